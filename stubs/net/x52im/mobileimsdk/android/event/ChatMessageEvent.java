/*
 * Stands in for the IM socket SDK's message event interface (net.x52im.mobileimsdk.android.event.ChatMessageEvent);
 * members as the app's ChatMessageEventListener implements them. Called on the Android main thread.
 */
package net.x52im.mobileimsdk.android.event;

public interface ChatMessageEvent
{
    /** A message arrived: its fingerprint, sender id, content and the app's message type. */
    void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

    /** The server reported an error. */
    void onErrorResponse(int errorCode, String errorMsg);
}
