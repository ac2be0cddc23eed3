/*
 * Callback receiving a SessionManager and the key string it reports.
 */
package com.zendalor.ads;

public interface ISessionListener
{
    public void onNotifySession(SessionManager sessionManager, String keyReach);
}
