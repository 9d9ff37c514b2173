/*
 * Stands in for the IM socket SDK's QoS event interface (net.x52im.mobileimsdk.android.event.MessageQoSEvent):
 * tells the app which QoS messages were acknowledged and which were given up after the retries.
 * Called on the Android main thread.
 */
package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

public interface MessageQoSEvent
{
    /** Messages not acknowledged after all resends. */
    void messagesLost(ArrayList<Protocal> lostMessages);

    /** The message with this fingerprint was acknowledged. */
    void messagesBeReceived(String theFingerPrint);
}
