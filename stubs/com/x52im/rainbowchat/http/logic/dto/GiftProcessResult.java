/*
 * Stands in for the shared gift-result DTO of the chat server (com.x52im.rainbowchat.http.logic.dto.GiftProcessResult),
 * which can't be had. The app only parses it with gson and reads no member.
 */
package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

public class GiftProcessResult implements Serializable
{
}
