package standin;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM server stand-in for tests: {@link #server()} is the one {@link StandIns#im()} starts once
 * per test JVM on the port the app connects to (im.example:{@value ImServer#DEFAULT_PORT});
 * {@link Peer} is a second IM client speaking the same wire protocol (one JSON packet per line),
 * standing for the other user's phone.
 */
public final class ImStandIn
{
    private ImStandIn()
    {
    }

    public static ImServer server()
    {
        return StandIns.im();
    }

    /** Another user's IM client: logs in on creation and keeps every packet it receives. */
    public static final class Peer
    {
        public final String uid;
        private final Socket socket;
        private final Writer out;
        private final List<Protocal> received = Collections.synchronizedList(new ArrayList<Protocal>());

        public Peer(String uid, String token) throws IOException
        {
            this.uid = uid;
            socket = new Socket("127.0.0.1", server().getPort());
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try
                {
                    String line;
                    while ((line = in.readLine()) != null)
                    {
                        Protocal p = Protocal.parse(line);
                        if (p != null)
                            received.add(p);
                    }
                }
                catch (IOException e)
                {
                    // closed
                }
            }, "im-test-peer");
            reader.setDaemon(true);
            reader.start();
            write(new Protocal(Protocal.TYPE_LOGIN, token, uid, "0"));
        }

        /** Sends an app message (QoS on) and returns its fingerprint. */
        public String send(String to, int typeu, String dataContent) throws IOException
        {
            Protocal p = new Protocal(Protocal.TYPE_DATA, dataContent, uid, to, true, null, typeu);
            write(p);
            return p.getFp();
        }

        /** The first received app message of this typeu, or null. */
        public Protocal receivedData(int typeu)
        {
            synchronized (received)
            {
                for (Protocal p : received)
                    if (p.getType() == Protocal.TYPE_DATA && p.getTypeu() == typeu)
                        return p;
            }
            return null;
        }

        /** Whether an app message of this typeu has come whose content passes the test. */
        public boolean receivedData(int typeu, java.util.function.Predicate<String> content)
        {
            synchronized (received)
            {
                for (Protocal p : received)
                    if (p.getType() == Protocal.TYPE_DATA && p.getTypeu() == typeu && content.test(p.getDataContent()))
                        return true;
            }
            return false;
        }

        public boolean isLoggedIn()
        {
            synchronized (received)
            {
                for (Protocal p : received)
                    if (p.getType() == Protocal.TYPE_LOGIN_RESPONSE && "0".equals(p.getDataContent()))
                        return true;
            }
            return false;
        }

        public void close()
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }

        private void write(Protocal p) throws IOException
        {
            synchronized (out)
            {
                out.write(p.toGsonString());
                out.write('\n');
                out.flush();
            }
        }
    }
}
