/*
 * Stands in for the IM socket SDK's connection event interface (net.x52im.mobileimsdk.android.event.ChatBaseEvent);
 * members as the app's ChatBaseEventListener implements them. Called on the Android main thread.
 */
package net.x52im.mobileimsdk.android.event;

public interface ChatBaseEvent
{
    /** The server answered a login: 0 = logged in, anything else = refused. */
    void onLoginResponse(int errorCode);

    /** The link to the server was lost (or closed by the server). */
    void onLinkClose(int errorCode);
}
