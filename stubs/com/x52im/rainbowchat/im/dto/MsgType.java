/*
 * Stands in for the chat server's content-type constants (com.x52im.rainbowchat.im.dto.MsgType), which
 * can't be had. The app's ChattingListItemTypeManager implements it; the values are the content
 * types ("ty" of a message body) the app sends and shows, the same as its own logic.bean.MsgTypes.
 */
package com.x52im.rainbowchat.im.dto;

public interface MsgType
{
    int TYPE_TEXT = 0;
    int TYPE_IMAGE = 1;
    int TYPE_VOICE = 2;
    int TYPE_GIFT$SEND = 3;
    int TYPE_GIFT$GET = 4;
    int TYPE_FILE = 5;
    int TYPE_SHORTVIDEO = 6;
    int TYPE_CONTACT = 7;
    int TYPE_LOCATION = 8;
    int TYPE_SYSTEAM$INFO = 90;
}
