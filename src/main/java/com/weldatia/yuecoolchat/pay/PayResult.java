/*
 * Copies the three known keys of the Alipay payV2 result map into fields, ignoring other keys.
 */
package com.weldatia.yuecoolchat.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 SDK 支付结果（PayTask.payV2 返回的 Map）。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null)
            return;
        // Keys are matched exactly; any other key is ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus"))
                resultStatus = rawResult.get(key);
            else if (TextUtils.equals(key, "result"))
                result = rawResult.get(key);
            else if (TextUtils.equals(key, "memo"))
                memo = rawResult.get(key);
        }
    }

    /** 结果码：9000 为支付成功 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Example output: resultStatus={9000};memo={};result={...}; a missing field prints as
        // "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
