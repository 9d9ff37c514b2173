/*
 * Stands in for the IM socket SDK's settings (net.x52im.mobileimsdk.android.conf.ConfigEntity):
 * where the IM server is and the timings of this replacement. Set by IMClientManager before init.
 */
package net.x52im.mobileimsdk.android.conf;

public class ConfigEntity
{
    /** IM server host (resolved through the hosts file on this machine). */
    public static String serverIP = "im.example";
    /** IM server TCP port. */
    public static int serverPort = 7901;

    /** Connect timeout, ms. */
    public static int connectTimeout = 5000;
    /** Keep-alive interval, ms; the link counts as lost after 3 intervals without a packet from the server. */
    public static int keepAliveInterval = 15000;
    /** A QoS message unacknowledged for this long is resent (twice), then reported lost, ms. */
    public static int qosResendAfter = 3000;
    /** Pause between reconnect attempts after the link was lost, ms. */
    public static int reconnectInterval = 3000;
}
