/*
 * Stands in for the chat server's shared message-body root (com.x52im.rainbowchat.im.dto.MsgBodyRoot),
 * which can't be had. JSON carried in an IM message: ty = content type (0 text, 1 image …, see
 * MsgType), f = sender uid, t = receiver uid or group id, m = content, m3 = sending platform.
 */
package com.x52im.rainbowchat.im.dto;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class MsgBodyRoot implements Serializable
{
    protected int ty;
    protected String f;
    protected String t;
    protected String m;
    protected String m3;

    /** 解析收到的消息体；不是合法 JSON 时返回 null. */
    public static MsgBodyRoot parseFromSender(String msgBodyJson)
    {
        try
        {
            return new Gson().fromJson(msgBodyJson, MsgBodyRoot.class);
        }
        catch (JsonSyntaxException e)
        {
            return null;
        }
    }

    public int getTy() { return ty; }
    public void setTy(int ty) { this.ty = ty; }
    public String getF() { return f; }
    public void setF(String f) { this.f = f; }
    public String getT() { return t; }
    public void setT(String t) { this.t = t; }
    public String getM() { return m; }
    public void setM(String m) { this.m = m; }
    public String getM3() { return m3; }
    public void setM3(String m3) { this.m3 = m3; }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
