// Stands in for Aliyun's face verification ZIMFacadeBuilder (com.aliyun.aliyunface.api), which is
// not served.
package com.aliyun.aliyunface.api;

import android.content.Context;

public final class ZIMFacadeBuilder {

    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
