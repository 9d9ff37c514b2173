/*
 * Holds a forwarded group-message bundle: a content string plus a list of TransmitGroupMessage
 * entries, built from JSON by Gson through fromJSON.
 */
package com.weldatia.yuecoolchat.logic.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class TransmitGroupBean implements Serializable {

    /**
     * messages : [{"senderNickname":"示例用户","content":"","avatar":"https://img.example/headpic/1/sample.jpg","sender":"10000000001","sendTime":1566220633661,"fromGroupName":"示例用户-10001"}]
     * content : a
     */

    private String                        content;
    /**
     * Gson fills this from the messages key and leaves it null when the key is absent.
     */
    private List<TransmitGroupMessage> messages;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TransmitGroupMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<TransmitGroupMessage> messages) {
        this.messages = messages;
    }

    /**
     * Creates a new Gson on each call and maps JSON keys onto the fields by name. A null argument
     * gives a null result.
     */
    public static
    TransmitGroupBean fromJSON(String jsonOfLocationMeta) {
        Gson gson = new Gson();
        return gson.fromJson(jsonOfLocationMeta, TransmitGroupBean.class);
    }

}
