/*
 * Tests chat history transfer in both directions, with the other phone played over loopback
 * sockets. Each unit on the wire is a four-byte length followed by that many UTF-8 bytes. The
 * first unit is a header "owner,chatId", and the rest are Gson-encoded Message objects. In the
 * sending test, one incoming message is seeded, the conversation is selected, the QR code is
 * decoded with ZXing to learn the port, and units are read until the stream ends. In the receiving
 * tests, otherPhone serves one conversation and a code naming this user makes the receive screen
 * connect, store it and finish.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * Moving the chat history to another phone: this phone shows a QR code and streams the chosen
 * conversations to the phone that scanned it; or it scanned such a code and takes them in. The
 * other phone is played by the test. Private chats are told from group chats by their six-digit
 * ids, so the friend here is 100086 (好友丙).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordTransferTest {
    private static final String FRIEND6 = "100086";
    private MyApplication app;

    @Before
    public void setUp() {
        MineTestSupport.login();
        // The roster reply lists 100086 alongside 100002 so that loadRoster knows the friend whose
        // message is seeded below.
        StandIns.backend().putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":["
                + "{\"user_uid\":\"100002\",\"nickname\":\"好友乙\",\"liveStatus\":1},"
                + "{\"user_uid\":\"100086\",\"nickname\":\"好友丙\",\"liveStatus\":1}]}");
        MineTestSupport.loadRoster();
        app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
    }

    private List<Message> history() {
        // Reads the stored private history between the logged-in user and 100086, through the same
        // call the transfer uses.
        return app.getIMClientManager().getMessagesProvider().getHistoryToUserTransfer(app, MineTestSupport.ME, FRIEND6);
    }

    /**
     * Reads one unit: a big-endian int length, then exactly that many bytes. At end of stream
     * readInt throws EOFException, which ends the caller's loop.
     */
    private static String read(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static String scan(ImageView qr) throws Exception {
        // Copies the drawable's pixels into an int array row by row and decodes them as a QR code;
        // the result is the URI the other phone would scan.
        Bitmap bm = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    @Test
    public void chosenConversationIsStreamedToThePhoneThatScansTheCode() throws Exception {
        // Seeds one incoming message dated 1700000000000 with fingerprint fp-t1. It is stored
        // asynchronously, hence the wait on the history.
        ChatMessageEventListener.addChatMessageData_incoming(app, app.getIMClientManager().getFriendsListProvider()
                .getFriendInfoByUid(FRIEND6), "迁移我", 1700000000000L, false, false, 0, "fp-t1");
        StandIns.await(() -> !history().isEmpty());
        CurrencySettingActivity currency = MineTestSupport.start(CurrencySettingActivity.class);
        currency.findViewById(R.id.btn_record_transfer).performClick();
        RecordTransferActivity transfer = MineTestSupport.next(currency, RecordTransferActivity.class);
        transfer.findViewById(R.id.submit).performClick();
        SelectRecordActivity select = MineTestSupport.next(transfer, SelectRecordActivity.class);
        RecyclerView rv = select.findViewById(R.id.rv);
        List<AlarmDto> rows = app.getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList();
        int row = -1;
        // The selection list follows the order of the alarms data, so the friend's row index is
        // looked up there; if the friend is missing, row stays -1 and the row lookup fails.
        for (int i = 0; i < rows.size(); i++) if (FRIEND6.equals(rows.get(i).getDataId())) row = i;
        MineTestSupport.row(rv, row).findViewById(R.id.groupchat_groupmember_list_item_contentLL).performClick();
        // Tapping the row selects that conversation, and the counter label then shows one chat.
        assertEquals("迁移数量: 1个聊天", ((TextView) select.findViewById(R.id.tvSelectNum)).getText().toString());
        select.findViewById(R.id.tvSubmit).performClick();
        TransferQRcoedActivity show = MineTestSupport.next(select, TransferQRcoedActivity.class);

        ImageView qr = show.findViewById(R.id.qrcode);
        StandIns.await(() -> qr.getDrawable() != null);
        // The code's query carries the action, this user's id and the port on which the sender
        // listens.
        Uri code = Uri.parse(scan(qr));
        assertEquals("sendChatHistory", code.getQueryParameter("action"));
        assertEquals(MineTestSupport.ME, code.getQueryParameter("userId"));
        List<String> got = new ArrayList<>();
        // The sender writes all units and closes the socket; the EOFException that follows marks
        // the end rather than an error.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(code.getQueryParameter("port")));
             DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) got.add(read(in));
        } catch (EOFException end) {
            // all sent
        }
        // The header pairs this user with the friend, and the last unit is the seeded message.
        assertEquals(MineTestSupport.ME + "," + FRIEND6, got.get(0));
        assertEquals("迁移我", new Gson().fromJson(got.get(got.size() - 1), Message.class).getText());
        MineTestSupport.awaitToast("发送聊天记录成功");
    }

    /** The other phone: shows nothing, listens, and sends one conversation when this phone connects. */
    private static ServerSocket otherPhone(String header, Message m) throws IOException {
        // Port 0 picks a free port, and a backlog of 1 suffices for the single connection. The
        // thread accepts once, writes the header and one message in the same framing, and closes.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept(); DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
                for (String line : new String[]{header, new Gson().toJson(m)}) {
                    byte[] b = line.getBytes(StandardCharsets.UTF_8);
                    out.writeInt(b.length);
                    out.write(b);
                }
            } catch (IOException e) {
                // the test fails on what was not received
            }
        }).start();
        return server;
    }

    /** The screen that had the scanner read the code (the scanner itself is another app's screen). */
    private static ReceiveChatHistoryActivity scanned(String code) {
        // ReceiveChatHistoryActivity.start needs an activity to launch from, so a plain one is
        // built and set up.
        android.app.Activity scanning = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ReceiveChatHistoryActivity.start(scanning, code);
        return MineTestSupport.next(scanning, ReceiveChatHistoryActivity.class);
    }

    private static String code(int port, String uid) {
        // The receiver takes ip, port and userId from the query. Here ip points at loopback, where
        // otherPhone listens on the given port.
        return "http://transfer.example:8092/?action=sendChatHistory&ip=127.0.0.1&port=" + port + "&userId=" + uid;
    }

    @Test
    public void scannedCodeOfMyOtherPhoneBringsItsConversationHere() throws Exception {
        Message m = new Message();
        m.setSenderId(FRIEND6);
        m.setSenderDisplayName("好友丙");
        m.setText("旧手机上的消息");
        m.setDate(1700000000000L);
        m.setMsgType(0);
        m.setFingerPrintOfProtocal("fp-r1");
        try (ServerSocket other = otherPhone(MineTestSupport.ME + "," + FRIEND6, m)) {
            ReceiveChatHistoryActivity a = scanned(code(other.getLocalPort(), MineTestSupport.ME));
            // The screen finishes once the stream has been stored; 5000 is the limit passed to
            // await because socket work runs off the main thread.
            StandIns.await(a::isFinishing, 5000);
            MineTestSupport.awaitToast("接收聊天记录成功");
        }
        // The received message is stored with its original date, not the time it arrived.
        Message got = history().stream().filter(x -> "旧手机上的消息".equals(x.getText())).findFirst().get();
        assertEquals(1700000000000L, got.getDate());
    }

    @Test
    public void groupMessageBroughtHereKeepsItsSendersName() throws Exception {
        // The header's chat id g-chat-1 is not six digits, so the message is stored as group
        // history rather than private history.
        Message m = new Message(MineTestSupport.FRIEND, "好友乙", 1700000000000L, "群里的旧消息", 0, "fp-g1");
        try (ServerSocket other = otherPhone(MineTestSupport.ME + ",g-chat-1", m)) {
            StandIns.await(scanned(code(other.getLocalPort(), MineTestSupport.ME))::isFinishing, 5000);
        }
        Message got = app.getIMClientManager().getGroupsProvider().getHistoryToUserTransfer(app, MineTestSupport.ME, "g-chat-1").get(0);
        assertEquals("好友乙", got.getSenderDisplayName());
    }

    @Test
    public void codeOfAnotherAccountIsRefused() {
        // The code names another user, so the check on userId finishes the screen at once, and the
        // port in the code plays no part.
        ReceiveChatHistoryActivity a = scanned(code(1, MineTestSupport.FRIEND));
        assertTrue(a.isFinishing());
        MineTestSupport.awaitToast("请登录相同账号迁移聊天记录");
    }
}
