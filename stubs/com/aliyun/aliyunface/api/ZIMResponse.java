// Stands in for Aliyun's face verification ZIMResponse (com.aliyun.aliyunface.api), which is not
// served: the outcome of a verification, 1000 meaning verified.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String reason;
}
