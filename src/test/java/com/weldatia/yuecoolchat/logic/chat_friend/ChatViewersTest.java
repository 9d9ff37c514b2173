/*
 * Checks what tapping a received message opens. Each test has the friend send one message, with a
 * type number and a Gson-serialised meta body, before the chat screen exists. It then opens the
 * one-to-one chat from the contacts, taps that message's row and checks the screen that starts and
 * what it shows. ChatSupport owns the flow: setUp starts it and tearDown stops it. list is set
 * only in open, so tap must come after open.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupBean;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupMessage;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.BigFileViewerActivity;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;
import com.weldatia.yuecoolchat.logic.sns_group.FindGroupInfoQiangZhiActivity;
import com.weldatia.yuecoolchat.network.http.HttpFileUploadHelper;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.weldatia.yuecoolchat.utils.ToolKits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import standin.StandIns;

/** Tapping received messages opens what they carry: file, location, contact card, chat record. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewersTest {
    private final ChatSupport chat = new ChatSupport();
    private ListView list;

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    /**
     * Waits for a row containing the text, then turns its adapter position into a child index by
     * subtracting the first visible position, because ListView children cover only the rows on
     * screen. Example: row 7 with first visible 5 is child 2. It clicks that row's content layout
     * and returns the next activity started within 5000 ms.
     */
    private Activity tap(String text) {
        StandIns.await(() -> ChatSupport.rowOf(list, text) >= 0);
        int row = ChatSupport.rowOf(list, text);
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.mv_chatcontent_main_layout).performClick();
        return chat.next(5000);
    }

    private void open() {
        Activity screen = chat.openFriendChatFromContacts();
        list = screen.findViewById(R.id.chatting_list_view_listView);
    }

    @Test
    public void aReceivedFileIsDownloadedInItsViewer() throws Exception {
        // the friend's phone uploaded the file before sending the message
        File f = new File(chat.flow.app.getCacheDir(), "合同.txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("甲方乙方".getBytes("UTF-8"));
        }
        // The same md5 is sent with the upload and put in the FileMeta, and the download request
        // must carry it back.
        String md5 = ToolKits.getFileMD5(f.getAbsolutePath());
        HashMap<String, String> p = new HashMap<>();
        p.put("file_md5", md5);
        p.put("file_name", f.getName());
        p.put("user_uid", ChatSupport.FRIEND);
        // The upload must succeed before the message is sent, or the viewer would have nothing to
        // download.
        assertTrue(HttpFileUploadHelper.uploadFile(f.getAbsolutePath(), f.getName(), BigFileUploadManager.UPLOAD_URL, p));
        // Type 5, with a FileMeta of name, md5, length and null.
        chat.friendSends(5, new Gson().toJson(new FileMeta(f.getName(), md5, f.length(), null)));
        open();

        Activity viewer = tap("合同.txt");
        assertTrue(viewer instanceof BigFileViewerActivity);
        // The viewer opens in the not-downloaded state; the action button starts the download, and
        // the state text changes once it finishes.
        assertTrue(CoreFlow.shows(viewer, "文件未下载"));
        viewer.findViewById(R.id.big_file_viewer_actionBtn).performClick();
        StandIns.await(() -> CoreFlow.shows(viewer, "文件已下载"));
        assertEquals(md5, chat.flow.backend.last("chat/BigFileDownloader").param("file_md5"));
    }

    @Test
    public void aReceivedLocationOpensTheLocationView() throws Exception {
        LocationMeta lm = new LocationMeta();
        lm.setLocationTitle("人民公园");
        lm.setLocationContent("上海市黄浦区南京西路231号");
        lm.setLatitude(31.2323);
        lm.setLongitude(121.4716);
        chat.friendSends(8, new Gson().toJson(lm));
        open();
        Activity view = tap("人民公园");
        assertTrue(view instanceof ViewLocationActivity);
        assertTrue(CoreFlow.shows(view, "上海市黄浦区南京西路231号"));
    }

    @Test
    public void aReceivedCardOpensThatUsersProfile() throws Exception {
        // A card of type 7 whose uid is OTHER_FRIEND; tapping it loads that user through
        // rpc/1008_3_8.
        chat.friendSends(7, new Gson().toJson(new ContactMeta(ChatSupport.OTHER_FRIEND, "好友丙", "13800000003")));
        open();
        Activity profile = tap("好友丙");
        assertTrue(profile instanceof FriendInfoActivity);
        assertTrue(chat.flow.backend.last("rpc/1008_3_8").param("newData").contains(ChatSupport.OTHER_FRIEND));
    }

    @Test
    public void aReceivedGroupCardOfAnotherGroupOpensItsPage() throws Exception {
        // The same card type with a group id; the third field, "20002", is expected on the group
        // page as 群号.
        chat.friendSends(7, new Gson().toJson(new ContactMeta("g-other-2", "读书会", "20002")));
        open();
        Activity page = tap("读书会");
        assertTrue(page instanceof FindGroupInfoQiangZhiActivity);
        StandIns.await(() -> CoreFlow.shows(page, "群号：20002"));
    }

    @Test
    public void aReceivedChatRecordOpensItsMessages() throws Exception {
        TransmitGroupBean record = new TransmitGroupBean();
        record.setContent("好友乙和好友丙的聊天记录");
        ArrayList<TransmitGroupMessage> msgs = new ArrayList<>();
        // Each row is {sendId, nickname, text}, giving two forwarded messages of type 0.
        for (String[] m : new String[][]{{"100002", "好友乙", "周末爬山？"}, {"100003", "好友丙", "好的，七点集合"}}) {
            TransmitGroupMessage tm = new TransmitGroupMessage();
            tm.setSendId(m[0]);
            tm.setSendNickName(m[1]);
            tm.setText(m[2]);
            tm.setType(0);
            tm.setDate(System.currentTimeMillis());
            msgs.add(tm);
        }
        record.setMessages(msgs);
        chat.friendSends(16, new Gson().toJson(record));
        open();
        Activity detail = tap("好友乙和好友丙的聊天记录");
        assertTrue(detail instanceof ChatRecordDetailActivity);
        androidx.recyclerview.widget.RecyclerView rv = detail.findViewById(R.id.rl_record_detail);
        // The detail list must settle at exactly two item views, one for each forwarded message.
        StandIns.await(() -> rv.getChildCount() == 2);
        assertTrue(CoreFlow.shows(rv, "好的，七点集合"));
    }
}
