// Stands in for the Umeng share SDK's PlatformConfig (com.umeng.socialize), which is not served:
// keeps the WeChat app id and secret and the FileProvider authority the share SDK would use.
package com.umeng.socialize;

public final class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;
    private static String sWXFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        sWXFileProvider = authority;
    }
}
