package com.weldatia.yuecoolchat.dynamic.bean;

/**
 * 发布动态成功后经 EventBus 发出，各动态列表收到后刷新。
 */
public class DynamicSuccessEvent {
}
