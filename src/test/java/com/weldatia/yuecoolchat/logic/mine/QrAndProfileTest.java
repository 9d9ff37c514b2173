package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.profile.photo.PhotosViewActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** My QR card, the profile editor opened from the mine tab, and my photo album. */
@RunWith(RobolectricTestRunner.class)
public class QrAndProfileTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    @Test
    public void qrCardShowsNameAndCode() {
        QRcodeActivity a = MineTestSupport.start(QRcodeActivity.class);
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.qrcode)).getDrawable());
    }

    @Test
    public void mineTabOpensTheProfileEditorWhichShowsMyData() {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.btn_userinfo).performClick();
        Intent next = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        UserActivity a = MineTestSupport.start(UserActivity.class, next);
        TextView id = a.findViewById(R.id.tv_id);
        StandIns.await(() -> "10001".contentEquals(id.getText()));
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.tv_nickname)).getText().toString());
        a.findViewById(R.id.rl_nickname).performClick();
        assertEquals(EditNickNameActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarPickedInTheProfileEditorIsUploaded() {
        UserActivity a = MineTestSupport.start(UserActivity.class);
        a.findViewById(R.id.rl_avatar).performClick();
        MineTestSupport.pick(a, MineTestSupport.picture("me.png"));
        MineTestSupport.awaitToast(a.getString(R.string.user_info_avatar_upload_sucess));
        BackendServer.Received r = StandIns.backend().received().stream()
                .filter(x -> x.path.endsWith("/UserAvatarUploader")).findFirst().get();
        assertEquals("10001", r.param("user_uid"));
        assertTrue(r.param("file_name").startsWith("10001"));
    }

    @Test
    public void albumListsMyPhotos() {
        Intent it = IntentFactory.createPhotosViewActivityIntent(RuntimeEnvironment.getApplication(), "10001", true);
        PhotosViewActivity a = MineTestSupport.start(PhotosViewActivity.class, it);
        RecyclerView rv = a.findViewById(R.id.rv);
        StandIns.await(() -> rv.getAdapter().getItemCount() == 2);
        assertNotNull(StandIns.backend().last("rpc/1008_10_9"));
    }
}
