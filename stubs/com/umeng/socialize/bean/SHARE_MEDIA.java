// Stands in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize), which is not served: the
// platform to share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
