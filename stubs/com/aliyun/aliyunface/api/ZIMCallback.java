// Stands in for Aliyun's face verification ZIMCallback (com.aliyun.aliyunface.api), which is not
// served: told the outcome of a verification.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
