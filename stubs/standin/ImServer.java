// Stands in for the app's IM server (not available here): a plain loopback TCP server speaking the
// wire protocol of the IM SDK replacement (net.x52im.mobileimsdk.*): one packet per line, JSON of
// net.x52im.mobileimsdk.server.protocal.Protocal (type LOGIN/KEEP_ALIVE/DATA/RECEIVED/LOGOUT…,
// from, to, fp, QoS, typeu, dataContent).
//
// START
//   In process: ImServer s = ImServer.startDefault();  (port 7901, the app's setting
//   IMClientManager.IM_SERVER_PORT; accounts and groups read from the shared Store), or
//   new ImServer().start(0) for a free port (getPort()). From a shell:
//   java standin.ImServer [port]. The app reaches it as im.example (JVM hosts file stubs/hosts).
//
// WHAT IT DOES
//   LOGIN     user id + token. Refused (code 1) unless they are an account and its token in the
//             backend stand-in's kept data (Store "users", the accounts the login rpc/1009
//             accepts). One session per user: a second login of the same user sends the old session typeu 20 ("forced offline", from "0") and a KICKOUT packet, then closes it.
//             Others online get typeu 1 (content = uid); typeu 2 when the user leaves.
//   KEEP_ALIVE answered; a session silent for 60 s is closed.
//   DATA      (after login only, else ERROR 301). QoS packets are acknowledged (RECEIVED, content =
//             fp) when handled. to = a user id: relayed unchanged to that user when online. Chat
//             messages and friend-request notices (typeu 3, 43, 45, 7, 10, 12) for a user who is
//             offline are kept and delivered at the next login; anything else is then dropped.
//             to = "0" (the server), by typeu:
//               44 group message (body MsgBody4Group, t = group id): sent as typeu 45 to every
//                  member but the sender: the kept group's members (Store "group_members", as
//                  rpc/1016_25_9 lists them; setGroupMembers() sets them); group "-1" = everyone online.
//               42 temporary chat (body MsgBody4Guest, t = user id): delivered as typeu 43.
//               5  add-friend request (localUserUid, friendUserUid, desc): kept for friendUserUid
//                  (Store "friend_requests", listed by rpc/1008_4_7), who gets typeu 7 with the
//                  requester as a user DTO (ex1 = desc, ex10 = time).
//               53 group join request (localUserUid, inviteUid, desc): inviteUid gets typeu 7 likewise.
//               8 / 9 accept / reject a friend request (srcUserUid, localUserUid, localUserNickName):
//                  the request is dropped, on 8 both become friends (Store "friends", rpc/1008_2_7);
//                  srcUserUid gets typeu 10 / 12 with the answering user.
//               other typeu (56 read receipt …): acknowledged and logged only.
//   Every DATA packet received is kept in received() for tests.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImServer
{
    public static final int DEFAULT_PORT = 7901;
    /** ERROR code: a DATA packet before login. */
    public static final int ERROR_NOT_LOGINED = 301;
    /** typeu kept for a user who is offline: chat messages and friend-request notices. */
    private static final List<Integer> KEPT_OFFLINE = Arrays.asList(3, 43, 45, 7, 10, 12);
    /** A session silent this long is closed (ms). */
    public static final long SESSION_IDLE_TIMEOUT = 60000;

    private final Store store = Store.shared();
    private ServerSocket serverSocket;
    private volatile boolean running;
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final List<Session> allSessions = Collections.synchronizedList(new ArrayList<Session>());
    private final List<Protocal> received = Collections.synchronizedList(new ArrayList<Protocal>());
    /** Messages for users who were offline, delivered at their next login. */
    private final Map<String, List<Protocal>> offline = new ConcurrentHashMap<String, List<Protocal>>();

    public static ImServer startDefault() throws IOException
    {
        return new ImServer().start(DEFAULT_PORT);
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ImServer s = new ImServer().start(port);
        System.out.println("IM server stand-in listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1:port (0 = a free port). */
    public synchronized ImServer start(int port) throws IOException
    {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = ss;
        running = true;
        Thread acceptor = new Thread(this::acceptLoop, "im-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        Thread sweeper = new Thread(this::sweepLoop, "im-server-sweep");
        sweeper.setDaemon(true);
        sweeper.start();
        return this;
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop()
    {
        running = false;
        try
        {
            if (serverSocket != null)
                serverSocket.close();
        }
        catch (IOException e)
        {
            // ignore
        }
        synchronized (allSessions)
        {
            for (Session s : new ArrayList<Session>(allSessions))
                s.close();
        }
        sessions.clear();
    }

    /** DATA packets received so far. */
    public List<Protocal> received()
    {
        synchronized (received)
        {
            return new ArrayList<Protocal>(received);
        }
    }

    /** DATA packets received with this typeu. */
    public List<Protocal> received(int typeu)
    {
        List<Protocal> r = new ArrayList<Protocal>();
        for (Protocal p : received())
            if (p.getTypeu() == typeu)
                r.add(p);
        return r;
    }

    public void clearReceived()
    {
        received.clear();
    }

    public boolean isOnline(String uid)
    {
        return uid != null && sessions.containsKey(uid);
    }

    /** Sets the kept members of a group (Store "group_members"; the store's reset forgets them). */
    public void setGroupMembers(String gid, String... uids)
    {
        synchronized (store)
        {
            store.delete("group_members", "g_id", gid);
            for (String uid : uids)
                store.table("group_members").add(AccountState.row("g_id", gid, "user_uid", uid, "nickname_ingroup", ""));
        }
    }

    /** Pushes a message from the server ("0") to a user; false when not online. */
    public boolean sendTo(String uid, int typeu, String dataContent)
    {
        Session s = uid == null ? null : sessions.get(uid);
        if (s == null)
            return false;
        return s.send(new Protocal(Protocal.TYPE_DATA, dataContent, "0", uid, true, null, typeu));
    }

    // ------------------------------------------------------------------ connections

    private void acceptLoop()
    {
        while (running)
        {
            try
            {
                Socket sock = serverSocket.accept();
                sock.setTcpNoDelay(true);
                final Session s = new Session(sock);
                allSessions.add(s);
                Thread t = new Thread(s::readLoop, "im-server-session");
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                if (running)
                    log("accept failed: " + e);
            }
        }
    }

    private void sweepLoop()
    {
        while (running)
        {
            try
            {
                Thread.sleep(5000);
            }
            catch (InterruptedException e)
            {
                return;
            }
            long now = System.currentTimeMillis();
            synchronized (allSessions)
            {
                for (Session s : new ArrayList<Session>(allSessions))
                    if (now - s.lastSeen > SESSION_IDLE_TIMEOUT)
                    {
                        log("session " + s.uid + " idle, closed");
                        s.close();
                    }
            }
        }
    }

    private final class Session
    {
        final Socket socket;
        final Writer out;
        volatile String uid;
        volatile long lastSeen = System.currentTimeMillis();
        volatile boolean closed;

        Session(Socket socket) throws IOException
        {
            this.socket = socket;
            this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void readLoop()
        {
            try
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null)
                {
                    lastSeen = System.currentTimeMillis();
                    Protocal p = Protocal.parse(line);
                    if (p != null)
                        handle(this, p);
                }
            }
            catch (IOException e)
            {
                // connection gone
            }
            close();
        }

        boolean send(Protocal p)
        {
            if (closed)
                return false;
            try
            {
                synchronized (out)
                {
                    out.write(p.toGsonString());
                    out.write('\n');
                    out.flush();
                }
                return true;
            }
            catch (IOException e)
            {
                close();
                return false;
            }
        }

        void close()
        {
            if (closed)
                return;
            closed = true;
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // ignore
            }
            allSessions.remove(this);
            String u = uid;
            if (u != null && sessions.remove(u, this))
            {
                log("user " + u + " offline");
                broadcast(u, 2, u);
            }
        }
    }

    // ------------------------------------------------------------------ packets

    private void handle(Session s, Protocal p)
    {
        switch (p.getType())
        {
            case Protocal.TYPE_LOGIN:
                login(s, p.getFrom(), p.getDataContent());
                break;
            case Protocal.TYPE_KEEP_ALIVE:
                s.send(new Protocal(Protocal.TYPE_KEEP_ALIVE_RESPONSE, null, "0", s.uid));
                break;
            case Protocal.TYPE_LOGOUT:
                log("user " + s.uid + " logged out");
                s.close();
                break;
            case Protocal.TYPE_DATA:
                data(s, p);
                break;
            default:
                // RECEIVED from clients (receipts of what the server pushed): nothing to do
                break;
        }
    }

    private void login(Session s, String uid, String token)
    {
        int code = 0;
        if (uid == null || uid.isEmpty() || token == null || token.isEmpty())
            code = 1;
        else
        {
            com.alibaba.fastjson.JSONObject known = store.first("users", "user_uid", uid);
            if (known == null || !token.equals(known.getString("token")))
                code = 1;
        }
        if (code != 0)
        {
            log("login refused: uid=" + uid);
            s.send(new Protocal(Protocal.TYPE_LOGIN_RESPONSE, String.valueOf(code), "0", uid));
            return;
        }

        s.uid = uid;
        Session old = sessions.put(uid, s);
        if (old != null && old != s)
        {
            log("user " + uid + " logged in again: old session kicked out");
            old.send(new Protocal(Protocal.TYPE_DATA, "您的账号已在其它设备登录", "0", uid, false, Protocal.genFingerPrint(), 20));
            old.send(new Protocal(Protocal.TYPE_KICKOUT, "1", "0", uid));
            old.uid = null; // its close must not drop the new session
            old.close();
        }
        s.send(new Protocal(Protocal.TYPE_LOGIN_RESPONSE, "0", "0", uid));
        log("user " + uid + " online");
        if (old == null)
            broadcast(uid, 1, uid);
        List<Protocal> kept = offline.remove(uid);
        if (kept != null)
            synchronized (kept)
            {
                for (Protocal p : kept)
                    s.send(p);
            }
    }

    private void data(Session s, Protocal p)
    {
        if (s.uid == null)
        {
            Protocal err = new Protocal(Protocal.TYPE_ERROR, "未登录", "0", p.getFrom());
            err.setTypeu(ERROR_NOT_LOGINED);
            s.send(err);
            return;
        }
        p.setFrom(s.uid);
        received.add(p);
        log("data typeu=" + p.getTypeu() + " " + s.uid + " -> " + p.getTo() + ": " + p.getDataContent());

        String to = p.getTo();
        if (to != null && !to.isEmpty() && !"0".equals(to))
        {
            deliver(to, p);
        }
        else
        {
            toServer(s.uid, p);
        }

        if (p.isQoS() && p.getFp() != null)
            s.send(new Protocal(Protocal.TYPE_RECEIVED, p.getFp(), "0", s.uid));
    }

    private void toServer(String from, Protocal p)
    {
        JsonObject body = parseObject(p.getDataContent());
        switch (p.getTypeu())
        {
            case 44:
            {
                String gid = str(body, "t");
                List<String> targets = new ArrayList<String>();
                if ("-1".equals(gid))
                    targets.addAll(sessions.keySet());
                else
                    targets.addAll(groupMembersOf(gid));
                for (String uid : targets)
                    if (!uid.equals(from))
                        push(uid, from, 45, p.getDataContent(), p.getFp());
                break;
            }
            case 42:
                push(str(body, "t"), from, 43, p.getDataContent(), p.getFp());
                break;
            case 5:
                AccountState.request(store, str(body, "localUserUid"), str(body, "friendUserUid"), str(body, "desc"));
                push(str(body, "friendUserUid"), "0", 7, userJson(str(body, "localUserUid"), null, str(body, "desc")), null);
                break;
            case 53:
                push(str(body, "inviteUid"), "0", 7, userJson(str(body, "localUserUid"), null, str(body, "desc")), null);
                break;
            case 8:
                AccountState.dropRequest(store, str(body, "srcUserUid"), str(body, "localUserUid"));
                AccountState.befriend(store, str(body, "srcUserUid"), str(body, "localUserUid"));
                push(str(body, "srcUserUid"), "0", 10, userJson(str(body, "localUserUid"), str(body, "localUserNickName"), null), null);
                break;
            case 9:
                AccountState.dropRequest(store, str(body, "srcUserUid"), str(body, "localUserUid"));
                push(str(body, "srcUserUid"), "0", 12, userJson(str(body, "localUserUid"), str(body, "localUserNickName"), null), null);
                break;
            default:
                break;
        }
    }

    private void push(String to, String from, int typeu, String content, String fp)
    {
        if (to != null)
            deliver(to, new Protocal(Protocal.TYPE_DATA, content, from, to, true, fp, typeu));
    }

    /** Sends a message to a user; a chat message for an offline user is kept until the next login. */
    private void deliver(String to, Protocal p)
    {
        Session peer = sessions.get(to);
        if (peer != null && peer.send(p))
            return;
        if (KEPT_OFFLINE.contains(p.getTypeu()))
        {
            log("user " + to + " not online, typeu=" + p.getTypeu() + " kept for the next login");
            offline.computeIfAbsent(to, k -> Collections.synchronizedList(new ArrayList<Protocal>())).add(p);
        }
        else
            log("user " + to + " not online, typeu=" + p.getTypeu() + " dropped");
    }

    private void broadcast(String except, int typeu, String content)
    {
        for (Map.Entry<String, Session> e : sessions.entrySet())
            if (!e.getKey().equals(except))
                e.getValue().send(new Protocal(Protocal.TYPE_DATA, content, "0", e.getKey(), false, null, typeu));
    }

    /** A user as the app's user DTO (RosterElementEntity) JSON. */
    private String userJson(String uid, String nickname, String desc)
    {
        com.alibaba.fastjson.JSONObject known = uid == null ? null : store.first("users", "user_uid", uid);
        JsonObject o = new JsonObject();
        o.addProperty("user_uid", uid);
        o.addProperty("nickname", nickname != null ? nickname : (known != null && known.getString("nickname") != null ? known.getString("nickname") : uid));
        o.addProperty("userAvatarFileName", known != null ? known.getString("userAvatarFileName") : "");
        if (desc != null)
            o.addProperty("ex1", desc);
        o.addProperty("ex10", String.valueOf(System.currentTimeMillis()));
        return new Gson().toJson(o);
    }

    // ------------------------------------------------------------------ backend stand-in data

    /** The kept group's members. */
    private List<String> groupMembersOf(String gid)
    {
        List<String> r = new ArrayList<String>();
        for (com.alibaba.fastjson.JSONObject m : store.where("group_members", "g_id", gid))
            r.add(m.getString("user_uid"));
        return r;
    }

    private static JsonElement parse(String s)
    {
        try
        {
            return s == null ? null : JsonParser.parseString(s);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static JsonObject parseObject(String s)
    {
        JsonElement e = parse(s);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A JSON value as text: a string's content, else its JSON. */
    private static String valueOf(JsonElement e)
    {
        if (e == null || e.isJsonNull())
            return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(JsonObject o, String name)
    {
        return o == null ? null : valueOf(o.get(name));
    }

    private static void log(String msg)
    {
        System.out.println("[ImServer] " + msg);
    }
}
