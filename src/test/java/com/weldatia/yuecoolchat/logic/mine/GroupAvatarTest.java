/*
 * Tests of changing a group's avatar from the group info screen. groupInfo builds a group whose
 * owner is the given user id and opens its info screen. The owner's path goes through picking a
 * picture, the crop intent, its result and the upload request. A non-owner only gets a refusal
 * toast, and no crop is started.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupInfoActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** Changing a group's avatar from the group's info screen: owner only, picked, cropped, uploaded. */
@RunWith(RobolectricTestRunner.class)
public class GroupAvatarTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    /**
     * Only the owner uid differs between the tests; whether it equals the logged-in user decides
     * whether the avatar can be changed.
     */
    private static GroupInfoActivity groupInfo(String owner) {
        GroupEntity g = new GroupEntity();
        g.setG_id("g-chat-1");
        g.setG_name("测试群");
        g.setG_owner_user_uid(owner);
        g.setG_member_count("2");
        g.setMax_member_count("500");
        return MineTestSupport.start(GroupInfoActivity.class,
                IntentFactory.createGroupInfoIntent(RuntimeEnvironment.getApplication(), g));
    }

    @Test
    public void ownerPicksCropsAndUploadsTheGroupAvatar() {
        GroupInfoActivity a = groupInfo(MineTestSupport.ME);
        a.findViewById(R.id.user_info_avatarRL).performClick();
        // Picking the picture makes the screen start a crop for a result.
        MineTestSupport.pick(a, MineTestSupport.picture("group.png"));
        // the crop screen writes the cropped picture over its output and says OK
        Intent crop = MineTestSupport.askedForResult(a, it -> "com.android.camera.action.CROP".equals(it.getAction()));
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The result carries no data Intent, because the crop writes over the output file named in
        // the crop intent.
        Shadows.shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        MineTestSupport.awaitToast(a.getString(R.string.user_info_avatar_upload_sucess));
        // The upload is found by its path suffix; its user_uid parameter carries the group id, not
        // a user id.
        BackendServer.Received r = StandIns.backend().received().stream()
                .filter(x -> x.path.endsWith("/UserGroupUploader")).findFirst().get();
        assertEquals("g-chat-1", r.param("user_uid"));
    }

    @Test
    public void othersCannotChangeIt() {
        GroupInfoActivity a = groupInfo(MineTestSupport.FRIEND);
        a.findViewById(R.id.user_info_avatarRL).performClick();
        assertEquals("您不是群主,无法修改群头像", MineTestSupport.lastToast());
        // Every activity started for a result must have no action, so neither the crop nor any
        // other action-based picker was launched.
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        while ((r = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null)
            assertNull(r.intent.getAction());
    }
}
