package com.zendalor.utils;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * Reads the current time from a randomly chosen NTP server.
 */
public final class DateUtils
{
	/**
	 * The host is chosen at random for each call, so two calls may ask different servers.
	 */
	private static final String[] servers = {"nist1-ny.ustiming.org", "nist1-nj.ustiming.org", "nist1-pa.ustiming.org", "nist1.aol-va.symmetricom.com", "nist1.columbiacountyga.gov"};
 
	public static final long getTime() throws IOException
	{
		NTPUDPClient timeClient = new NTPUDPClient();
		
		// Math.random() is below 1, so the index stays within 0..servers.length - 1.
		int randomNum = (int) (Math.random()*servers.length);
		
		String server = servers[randomNum];
		
		InetAddress inetAddress = InetAddress.getByName(server);
		
		TimeInfo timeInfo;
		try {
			timeInfo = timeClient.getTime(inetAddress);
		} finally {
			// getTime opens the client's socket; it is closed whether or not an answer came.
			timeClient.close();
		}
		
		// The transmit time stamp is the server's clock reading when it sent the reply.
		long transmitTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();
		
		return transmitTime;
	}
}
