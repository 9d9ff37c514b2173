/*
 * Sends voice, picture, file, contact-card, location and screenshot messages from the one-to-one
 * chat opened from the contacts in setUp. Most paths start from an item of the plus panel; the
 * test then answers the screen started for a result, either directly or by opening it and passing
 * its result back with receiveResult. Each test then waits for the body sent to the friend with a
 * given type number and checks its content against the backend upload requests.
 * MediaStoreWithOneImage provides the media store the screenshot test needs, through a static path
 * set before it is registered.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.BackendServer;
import standin.StandIns;

/** Voice, picture, file and contact-card messages in the one-to-one chat opened from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatMediaTest {
    private final ChatSupport chat = new ChatSupport();
    private Activity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        chat.start();
        screen = chat.openFriendChatFromContacts();
        list = screen.findViewById(R.id.chatting_list_view_listView);
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    @Test
    public void aHeldDownVoiceRecordingIsUploadedAndSent() throws Exception {
        // Switching to voice input shows the hold-to-talk button.
        screen.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
        View hold = screen.findViewById(R.id.record_btn);
        StandIns.await(() -> hold.getVisibility() == View.VISIBLE);

        // Pressing the button creates a recording file starting with "rec_" in the voice folder,
        // and exactly one is expected. The test writes bytes into it so that a non-empty file is
        // uploaded.
        ChatSupport.touch(hold, MotionEvent.ACTION_DOWN, 100);
        // the microphone records into the voice folder
        File dir = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(screen));
        File[] recording = dir.listFiles((d, n) -> n.startsWith("rec_"));
        assertEquals(1, recording.length);
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            out.write("#!AMR\n voice".getBytes());
        }
        // Advancing the main looper 3 seconds between press and release gives a 3-second
        // recording, which shows in the file name.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ChatSupport.touch(hold, MotionEvent.ACTION_UP, 100);

        // Type 2 carries the voice file name. The upload's file_name must equal it, and the row
        // shows the duration as 3''.
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(2);
        assertEquals(3, SendVoiceHelper.getDurationFromVoiceFileName(got.getM()));
        BackendServer.Received up = chat.flow.backend.last("chat/BinaryUploader");
        assertNotNull(up);
        assertEquals(got.getM(), up.param("file_name"));
        StandIns.await(() -> ChatSupport.rowOf(list, "3''") >= 0);
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedWithItsThumbnailAndSent() throws Exception {
        File picture = ChatSupport.pictureFile(screen, "holiday.jpg");
        ChatSupport.choosePlusItem(screen, R.id.chatting_list_view_plusBtn, R.id.chatting_list_view_bottomContentFL, "相册");
        Intent chosen = new Intent().setData(Uri.fromFile(picture));
        // Answers the album request with a file Uri of the picture.
        ChatSupport.answerStartedForResult(screen, Activity.RESULT_OK, chosen);

        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(1);
        assertTrue(got.getM().endsWith(".jpg"));
        // Two uploads are expected, the picture first and then its thumbnail, named with a "th_"
        // prefix.
        StandIns.await(() -> chat.flow.backend.received("chat/BinaryUploader").size() == 2);
        assertEquals(got.getM(), chat.flow.backend.received("chat/BinaryUploader").get(0).param("file_name"));
        assertEquals("th_" + got.getM(), chat.flow.backend.received("chat/BinaryUploader").get(1).param("file_name"));
    }

    @Test
    public void aChosenFileIsConfirmedUploadedAndSent() throws Exception {
        // The file is written to external storage so the file picker lists it.
        File doc = new File(android.os.Environment.getExternalStorageDirectory(), "报告.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("%PDF-1.4 a small report".getBytes());
        }
        ChatSupport.choosePlusItem(screen, R.id.chatting_list_view_plusBtn, R.id.chatting_list_view_bottomContentFL, "大文件");
        // the file list: tap the file
        org.robolectric.shadows.ShadowActivity.IntentForResult started = ChatSupport.awaitStartedForResult(screen);
        Activity picker = chat.flow.open(started.intent);
        ListView files = (ListView) ChatSupport.findList(picker.getWindow().getDecorView());
        int row = ChatSupport.rowOf(files, "报告.pdf");
        files.performItemClick(files.getChildAt(row - files.getFirstVisiblePosition()), row, row);
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Sending a file waits for a confirmation dialog.
        CoreFlow.awaitShown("确定");

        ChatSupport.clickDialogButton("确定");
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(5);
        // Type 5 carries a FileMeta JSON. Its md5 must match the BigFileUploader request, and its
        // length must match the file on disk.
        FileMeta fm = FileMeta.fromJSON(got.getM());
        assertEquals("报告.pdf", fm.getFileName());
        assertEquals(doc.length(), fm.getFileLength());
        BackendServer.Received up = chat.flow.backend.last("chat/BigFileUploader");
        assertEquals(fm.getFileMd5(), up.param("file_md5"));
        StandIns.await(() -> ChatSupport.rowOf(list, "报告.pdf") >= 0);
    }

    @Test
    public void aContactCardIsChosenConfirmedAndSentWithTheWords() throws Exception {
        ChatSupport.choosePlusItem(screen, R.id.chatting_list_view_plusBtn, R.id.chatting_list_view_bottomContentFL, "名片");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = ChatSupport.awaitStartedForResult(screen);
        Activity chooser = chat.flow.open(started.intent);
        assertTrue(CoreFlow.shows(chooser, "选择好友"));
        androidx.recyclerview.widget.RecyclerView users = chooser.findViewById(R.id.user_choose_list_listView);
        // The list fills asynchronously; its first entry is expected to be OTHER_FRIEND.
        StandIns.await(() -> users.getChildCount() > 0);
        users.getChildAt(0).performClick();
        ((com.selsatec.android.DataLoadableActivity) chooser).getCustomeTitleBar().getRightGeneralButton().performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The confirm dialog is recognised by its words field, since other dialogs may be the
        // latest one.
        StandIns.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit) != null);

        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) confirm.findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit)).setText("推荐给你");
        ChatSupport.clickDialogButton("发送");
        MsgBody4Friend2 card = ChatSupport.awaitSentToFriend(7);
        assertEquals(ChatSupport.OTHER_FRIEND, ContactMeta.fromJSON(card.getM()).getUid());
        // The words are sent as a separate type-0 message after the card.
        StandIns.await(() -> ChatSupport.sentToFriend().stream().anyMatch(b -> b.getTy() == 0 && "推荐给你".equals(b.getM())));
    }

    /** The card chooser's search box finds a friend by name, and clearing it shows the whole list again. */
    @Test
    public void theCardChoosersSearchFindsTheFriend() throws Exception {
        ChatSupport.choosePlusItem(screen, R.id.chatting_list_view_plusBtn, R.id.chatting_list_view_bottomContentFL, "名片");
        Activity chooser = chat.flow.open(ChatSupport.awaitStartedForResult(screen).intent);
        androidx.recyclerview.widget.RecyclerView users = chooser.findViewById(R.id.user_choose_list_listView);
        // Only one friend can be chosen, so the list starts with one entry.
        StandIns.await(() -> users.getChildCount() == 1);
        android.widget.EditText search = chooser.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        search.setText("丙");
        StandIns.await(() -> users.getAdapter().getItemCount() == 1 && CoreFlow.shows(chooser, "好友丙"));
        search.setText("");
        // Clearing the query shows the single entry again.
        StandIns.await(() -> users.getAdapter().getItemCount() == 1 && users.isShown());
    }

    /**
     * 位置: the map screen needs the device's position (AMap); without one it says so and 发送
     * stays off. The place the screen hands back is sent as a location message.
     */
    @Test
    public void aPlaceFromTheLocationScreenIsSentAsALocation() throws Exception {
        ChatSupport.choosePlusItem(screen, R.id.chatting_list_view_plusBtn, R.id.chatting_list_view_bottomContentFL, "位置");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = ChatSupport.awaitStartedForResult(screen);
        Activity map = chat.flow.open(started.intent);
        assertTrue(map instanceof com.weldatia.yuecoolchat.logic.chat_root.sendlocation.GetLocationActivity);
        StandIns.await(() -> CoreFlow.shows(map, "定位"));
        // Until a position is known, the send button in the title bar stays disabled.
        assertFalse(((com.selsatec.android.DataLoadableActivity) map).getCustomeTitleBar().getRightGeneralButton().isEnabled());

        com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta place = new com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta();
        place.setLocationTitle("人民公园");
        place.setLocationContent("南京西路231号");
        place.setLatitude(31.23);
        place.setLongitude(121.47);
        // The place comes back in the "selected_location" extra, delivered straight to the chat
        // screen.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("selected_location", place));
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(8);
        com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta sent =
                com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta.fromJSON(got.getM());
        assertEquals("人民公园", sent.getLocationTitle());
        // Doubles are compared with a tolerance of 0.0001.
        assertEquals(121.47, sent.getLongitude(), 0.0001);
    }

    /** A screenshot taken in the chat is told to the friend; the “+” panel previews it and sends it. */
    @Test
    public void aScreenshotIsToldToTheFriendAndItsPreviewIsSent() throws Exception {
        File shot = ChatSupport.pictureFile(screen, "Screenshot_20261216_120000.jpg");
        // Set before registration because query reads this static path.
        MediaStoreWithOneImage.path = shot.getAbsolutePath();
        // Registers the provider under the MediaStore authority, so the screen's queries go to it.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreWithOneImage.class, android.provider.MediaStore.AUTHORITY);
        // the system saves the screenshot into the media store, which tells its observers
        screen.getContentResolver().notifyChange(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Type 24 carries the notice as a JSON string, so it is decoded with Gson before
        // comparing.
        assertEquals("对方截图了你的聊天记录", new com.google.gson.Gson().fromJson(ChatSupport.awaitSentToFriend(24).getM(), String.class));

        screen.findViewById(R.id.chatting_list_view_plusBtn).performClick();
        View preview = screen.findViewById(R.id.b_shots_ll);
        StandIns.await(() -> preview.getVisibility() == View.VISIBLE);
        // Tapping the preview opens the image editor, and its send button sends the picture as
        // type 1.
        preview.performClick();
        Activity edit = chat.next(5000);
        assertTrue(edit instanceof com.selsatec.android.widget.imageedit.IMGEditActivity);
        edit.findViewById(R.id.widget_img_edit_sendBtn).performClick();
        MsgBody4Friend2 image = ChatSupport.awaitSentToFriend(1);
        assertTrue(image.getM().endsWith(".jpg"));
    }

    /** The device's media store, holding the one picture just saved. */
    public static class MediaStoreWithOneImage extends android.content.ContentProvider {
        /**
         * Static, because Robolectric builds the provider itself, so the test can only hand it the
         * path through a shared field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // Only paths under /external/images get the row: the file path, then the current time
            // in seconds. Other Uris get an empty cursor. The row has two values, so the
            // projection must name two columns in that order, or MatrixCursor.addRow throws.
            if (uri.getPath().startsWith("/external/images"))
                c.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods return null or 0, so the provider only answers queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
