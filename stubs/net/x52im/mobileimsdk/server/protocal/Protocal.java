/*
 * Stands in for the IM socket SDK's protocol packet (net.x52im.mobileimsdk.server.protocal.Protocal),
 * which can't be had. The app only calls genFingerPrint(); the rest is this replacement's own wire
 * format, spoken by the client replacement (net.x52im.mobileimsdk.android.*) and by the IM server
 * stand-in (standin.ImServer):
 *   one packet = one line of JSON (UTF-8, '\n' terminated) over a plain TCP connection:
 *   {"type":4,"from":"u1","to":"u2","fp":"...","QoS":true,"typeu":3,"dataContent":"..."}
 */
package net.x52im.mobileimsdk.server.protocal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.UUID;

public class Protocal
{
    /** Client -> server: log in; from = user id, dataContent = token. */
    public static final int TYPE_LOGIN = 0;
    /** Server -> client: login answer; dataContent = code ("0" = ok). */
    public static final int TYPE_LOGIN_RESPONSE = 1;
    /** Client -> server: keep-alive. */
    public static final int TYPE_KEEP_ALIVE = 2;
    /** Server -> client: keep-alive answer. */
    public static final int TYPE_KEEP_ALIVE_RESPONSE = 3;
    /** Both ways: an app message (typeu = the app's message type). */
    public static final int TYPE_DATA = 4;
    /** Both ways: QoS receipt; dataContent = fingerprint of the acknowledged DATA packet. */
    public static final int TYPE_RECEIVED = 5;
    /** Client -> server: log out. */
    public static final int TYPE_LOGOUT = 6;
    /** Server -> client: error; typeu = error code, dataContent = message. */
    public static final int TYPE_ERROR = 7;
    /** Server -> client: this session was replaced by a newer login of the same user. */
    public static final int TYPE_KICKOUT = 8;

    private static final Gson GSON = new Gson();

    private int type;
    private String from;
    private String to;
    private String fp;
    private boolean QoS;
    private int typeu;
    private String dataContent;

    public Protocal()
    {
    }

    public Protocal(int type, String dataContent, String from, String to)
    {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
    }

    public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fp, int typeu)
    {
        this(type, dataContent, from, to);
        this.QoS = QoS;
        this.fp = (QoS && fp == null) ? genFingerPrint() : fp;
        this.typeu = typeu;
    }

    /** A new unique fingerprint for a packet (used as the message id by the app). */
    public static String genFingerPrint()
    {
        return UUID.randomUUID().toString();
    }

    /** One line of JSON, without the line end. */
    public String toGsonString()
    {
        return GSON.toJson(this);
    }

    /** Parses one line; null when it is not a packet. */
    public static Protocal parse(String line)
    {
        try
        {
            return line == null || line.trim().isEmpty() ? null : GSON.fromJson(line, Protocal.class);
        }
        catch (JsonSyntaxException e)
        {
            return null;
        }
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getFp() { return fp; }
    public void setFp(String fp) { this.fp = fp; }
    public boolean isQoS() { return QoS; }
    public void setQoS(boolean qoS) { QoS = qoS; }
    public int getTypeu() { return typeu; }
    public void setTypeu(int typeu) { this.typeu = typeu; }
    public String getDataContent() { return dataContent; }
    public void setDataContent(String dataContent) { this.dataContent = dataContent; }

    @Override
    public String toString()
    {
        return toGsonString();
    }
}
