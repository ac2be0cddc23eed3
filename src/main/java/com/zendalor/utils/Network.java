package com.zendalor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form, string and PUT requests, mostly with basic credentials built from the stored
 * country. Each call makes a new DefaultHttpClient and reads the whole response before checking
 * the status.
 */
public class Network {
	private static final String _user = "zendalor";
	/**
	 * Only entries 6 through 17 are read when building the password; the other entries are never
	 * used.
	 */
	private static final String[] pass = { "x", "x", "x", "x",
			"x", "x", "x", "x", "x", "x", "x", "x", "x", "x", "x", "x", "x",
			"x", "x", "x", "x", "x", "x", "x" };
	
	private String user;
	private String password;
	private static Network instance;
	
	/**
	 * Reads "country" once; if it is absent, user and password stay null and the credential calls
	 * below pass nulls.
	 */
	Network(Context context){
		SharedPreferences mPrefs = context.getSharedPreferences("sharePreference", 0);
		String country = mPrefs.getString("country", null);
		if (country != null)
		{
			// Example: country "US" gives user "zendalorUS".
			user = _user + country;
			
			StringBuilder sb = new StringBuilder(country);
			
			// Password is the country followed by twelve entries of pass, upper-cased except at 6, 10 and 17
			for (int i = 0, j = 6; i < 12; i++, j++)
				if (j == 6 || j == 10 || j == 17) sb.append(pass[j]);
				else sb.append(pass[j].toUpperCase());
			
			password = sb.toString();
		}
	}
	
	/**
	 * Creates the instance on the first call only; later calls ignore their context, so a country
	 * saved afterwards is not picked up while this instance lives.
	 */
	public static Network getNetwork(Context context) {
		 if (instance == null) {
		 	instance = new Network(context);
		 }
		 
		 return instance;
	}
	
	/**
	 * Check if there is any connectivity
	 * @param context Context needed for get service.
	 * @return boolean True if there is connectivity
	 */
	public boolean checkInternet(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and is connected.
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Send HTTP POST to server. Throw exceptions to be handled by caller.
	 * @param url URL for address
	 * @param name String array of name to put into request
	 * @param data String array of data to put into request
	 * @return {@link JSONObject} of the response, or null unless the status is 200 or 201
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public JSONObject requestServer(String url, String[] name, String[] data)
			throws ClientProtocolException, IOException, JSONException {

		List<NameValuePair> nvp = new ArrayList<NameValuePair>();

		// data needs at least name.length entries or this throws ArrayIndexOutOfBoundsException;
		// extra data entries are ignored.
		for (int i = 0; i < name.length; i++) {
			nvp.add(new BasicNameValuePair(name[i], data[i]));
		}

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
		// No credentials are set here, unlike the sendToServer methods.
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse hr = httpClient.execute(httpPost);

		// The body is read before the status check, so it is consumed on every response that has
		// one; a response without a body, such as 204, leaves it null.
		String server = hr.getEntity() == null ? null : Utils.input2String(new BufferedReader(
				new InputStreamReader(hr.getEntity().getContent(), HTTP.UTF_8)),
				HTTP.UTF_8);

		Log.e("Status", "Status:" + hr.getStatusLine().getStatusCode());

		int status = hr.getStatusLine().getStatusCode();

		// Any other status, including 204, returns null; a 200 or 201 body that is not JSON throws
		// JSONException.
		JSONObject request = (status == 200 || status == 201) ? new JSONObject(
				server) : null;

		return request;
	}

	/**
	 * Send HTTP GET to server. Throw exceptions to be handled by caller.
	 * @param url URL for address
	 * @return the response body, or null unless the status is 200 or 201
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 * @throws URISyntaxException
	 */
	public String requestServerGET(String url) throws ClientProtocolException,
			IOException, JSONException, URISyntaxException {
		
		HttpGet httpGET = new HttpGet(url);
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// set credentials
		httpClient
				.getCredentialsProvider()
				.setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD"));
	
		HttpResponse hr = httpClient.execute(httpGET);

		String server = hr.getEntity() == null ? null : Utils.input2String(new BufferedReader(
				new InputStreamReader(hr.getEntity().getContent(), HTTP.UTF_8)),
				HTTP.UTF_8);

		Log.e("Status", "Status GET:" + hr.getStatusLine().getStatusCode());
		Log.e("Status", "output " + server);

		int status = hr.getStatusLine().getStatusCode();

		// Only 200 and 201 return the body; other statuses return null even though the body was
		// read.
		return (status == 200 || status == 201) ? server : null;
	}

	/**
	 * Send HTTP POST to server. Throw exceptions to be handled by caller.
	 * @param url String for address
	 * @param data String to put into request
	 * @return the HTTP status code (200, 201, 404, etc)
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException 
	 */
	public int sendToServer(String url, String data)
			throws ClientProtocolException, IOException, JSONException {

		HttpPost httpPost = new HttpPost(url);
		// data is sent as a raw UTF-8 string body, not form-encoded.
		httpPost.setEntity(new StringEntity(data, "UTF-8"));
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// set credentials
		httpClient
				.getCredentialsProvider()
				.setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(user, password));

		// Execute POST method
		HttpResponse hr = httpClient.execute(httpPost);

		String server = hr.getEntity() == null ? null : Utils.input2String(new BufferedReader(
				new InputStreamReader(hr.getEntity().getContent(), HTTP.UTF_8)),
				HTTP.UTF_8);
		Log.e("SentTOserver", "SentToServer: " + server);
		

		// The status is returned whatever it is; the caller decides what counts as success.
		return hr.getStatusLine().getStatusCode();
	}
	
	/**
	 * Send HTTP POST to server. Throw exceptions to be handled by caller.
	 * @param url String for address
	 * @param name String array of name to put into request
	 * @param data String array of data to put into request
	 * @return the HTTP status code (200, 201, 404, etc)
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException 
	 */
	public int sendToServer(String url, String[] name, String[] data)
			throws ClientProtocolException, IOException, JSONException {

		List<NameValuePair> nvp = new ArrayList<NameValuePair>();

		// Same rule as requestServer: data needs at least name.length entries.
		for (int i = 0; i < name.length; i++) {
			nvp.add(new BasicNameValuePair(name[i], data[i]));
		}

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// set credentials
		httpClient
				.getCredentialsProvider()
				.setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(user, password));

		// Execute POST method
		HttpResponse hr = httpClient.execute(httpPost);

		String server = hr.getEntity() == null ? null : Utils.input2String(new BufferedReader(
				new InputStreamReader(hr.getEntity().getContent(), HTTP.UTF_8)),
				HTTP.UTF_8);

		Log.e("SentTOserver", "SentToServer: " + server);

		return hr.getStatusLine().getStatusCode();
	}

	/**
	 * Send HTTP PUT to server. Throw exceptions to be handled by caller.
	 * @param url String for address
	 * @param string String to append to URL. * must be URL safe
	 * @return the response body, or null unless the status is 200 or 201
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String sendToServerPUT(String url, String string) throws ClientProtocolException,
			IOException, JSONException {

		// string is appended as is, with no encoding, and this PUT has no body.
		HttpPut httpPut = new HttpPut(url + string);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		// set credentials
		httpClient
				.getCredentialsProvider()
				.setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(user, password));

		// Execute PUT method
		HttpResponse hr = httpClient.execute(httpPut);

		String server = hr.getEntity() == null ? null : Utils.input2String(new BufferedReader(
				new InputStreamReader(hr.getEntity().getContent(), HTTP.UTF_8)),
				HTTP.UTF_8);

		Log.e("SentTOserver", "Status: " + hr.getStatusLine().getStatusCode()
				+ " SentToServer: " + server);

		int status = hr.getStatusLine().getStatusCode();

		return (status == 200 || status == 201) ? server : null;
	}
	
	/**
	 * Send HTTP PUT to server. Throw exceptions to be handled by caller.
	 * @param url String for address
	 * @param string String to send as the request body
	 * @return the response body, or null unless the status is 200 or 201
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public String sendToServerPUTData(String url, String string) throws ClientProtocolException,
			IOException, JSONException {

		HttpPut httpPut = new HttpPut(url);
		// Unlike sendToServerPUT, the URL is used unchanged and string goes in the body.
		httpPut.setEntity(new StringEntity(string,"UTF-8"));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		// set credentials
		httpClient
				.getCredentialsProvider()
				.setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(user, password));

		// Execute PUT method
		HttpResponse hr = httpClient.execute(httpPut);

		String server = hr.getEntity() == null ? null : Utils.input2String(new BufferedReader(
				new InputStreamReader(hr.getEntity().getContent(), HTTP.UTF_8)),
				HTTP.UTF_8);

		Log.e("SentTOserver", "Status: " + hr.getStatusLine().getStatusCode()
				+ " SentToServer: " + server);

		int status = hr.getStatusLine().getStatusCode();

		return (status == 200 || status == 201) ? server : null;
	}
	
}
