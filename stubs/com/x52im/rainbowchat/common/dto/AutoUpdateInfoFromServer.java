/*
 * Stands in for the chat server's update-info DTO (com.x52im.rainbowchat.common.dto.AutoUpdateInfoFromServer),
 * which can't be had. The app only parses it with gson and reads no member.
 */
package com.x52im.rainbowchat.common.dto;

import java.io.Serializable;

public class AutoUpdateInfoFromServer implements Serializable
{
}
