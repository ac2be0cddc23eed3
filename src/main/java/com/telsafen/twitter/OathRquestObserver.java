/*
 * Declares one callback method that hands an exception to implementing observers.
 */
package com.telsafen.twitter;

public interface OathRquestObserver {
	public void onError(Exception e);
}
