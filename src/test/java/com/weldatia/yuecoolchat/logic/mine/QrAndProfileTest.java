/*
 * Tests the profile editor as the mine tab opens it, uploading an avatar from it, and the photo
 * album. The tests click through real screens and take each started activity's intent to bring up
 * the next screen, then check what is shown and which requests the backend recorded. The album
 * test counts the album list requests to tell each fresh load apart, showing that a deletion and
 * an upload are kept by the server across reopenings.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.profile.photo.PhotosViewActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** The profile editor opened from the mine tab, my avatar, and my photo album. */
@RunWith(RobolectricTestRunner.class)
public class QrAndProfileTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    @Test
    public void mineTabOpensTheProfileEditorWhichShowsMyData() {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.btn_userinfo).performClick();
        // getNextStartedActivity takes the intent off the queue; the same intent then starts the
        // editor so it gets the tab's extras.
        Intent next = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        UserActivity a = MineTestSupport.start(UserActivity.class, next);
        TextView id = a.findViewById(R.id.tv_id);
        // The profile data is filled in asynchronously, so the test waits for the id label.
        StandIns.await(() -> "100001".contentEquals(id.getText()));
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.tv_nickname)).getText().toString());
        a.findViewById(R.id.rl_qrcode).performClick();
        assertEquals(QRcodeActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarPickedInTheProfileEditorIsUploaded() {
        UserActivity a = MineTestSupport.start(UserActivity.class);
        a.findViewById(R.id.rl_avatar).performClick();
        // Feeds the picture back as the result of the picker the avatar row opened.
        MineTestSupport.pick(a, MineTestSupport.picture("me.png"));
        MineTestSupport.awaitToast(a.getString(R.string.user_info_avatar_upload_sucess));
        // Takes the first recorded request whose path ends with the uploader's name; get() throws
        // if no upload was sent.
        BackendServer.Received r = StandIns.backend().received().stream()
                .filter(x -> x.path.endsWith("/UserAvatarUploader")).findFirst().get();
        assertEquals("100001", r.param("user_uid"));
        // The uploaded file's name starts with the user id.
        assertTrue(r.param("file_name").startsWith("100001"));
    }

    @Test
    public void albumListsMyPhotosAndKeepsADeletion() {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.btn_photo).performClick();
        PhotosViewActivity a = MineTestSupport.next(tab, PhotosViewActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        StandIns.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("100001", StandIns.backend().last("rpc/1008_10_9").param("user_uid"));
        // The album is requested with res_type "0" for this user.
        assertEquals("0", StandIns.backend().last("rpc/1008_10_9").param("res_type"));
        // A long press asks for confirmation, and the positive button deletes the photo.
        Flows.row(rv, 0).performLongClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> rv.getAdapter().getItemCount() == 1);
        a.finish();
        tab.findViewById(R.id.btn_photo).performClick();
        RecyclerView again = MineTestSupport.next(tab, PhotosViewActivity.class).findViewById(R.id.rv);
        // Reaching three album requests shows the reopened screen made its own fetch, so the
        // single item left comes from what the server kept.
        StandIns.await(() -> StandIns.backend().received("rpc/1008_10_9").size() == 3);
        StandIns.await(() -> again.getAdapter().getItemCount() == 1);

        // a photo uploaded to the album is listed when it is opened again
        com.weldatia.yuecoolchat.logic.profile.photo.PreviewAndUploadActivity up = MineTestSupport.start(
                com.weldatia.yuecoolchat.logic.profile.photo.PreviewAndUploadActivity.class,
                com.weldatia.yuecoolchat.utils.IntentFactory.createPreviewAndUploadActivityIntent(tab, 0,
                        MineTestSupport.picture("new.jpg").getAbsolutePath(), "100001"));
        up.findViewById(R.id.btn_upload).performClick();
        StandIns.await(up::isFinishing);
        tab.findViewById(R.id.btn_photo).performClick();
        RecyclerView third = MineTestSupport.next(tab, PhotosViewActivity.class).findViewById(R.id.rv);
        // The fourth album request is the third opening's own load, which now lists the uploaded
        // photo.
        StandIns.await(() -> StandIns.backend().received("rpc/1008_10_9").size() == 4);
        StandIns.await(() -> third.getAdapter().getItemCount() == 2);
    }
}
