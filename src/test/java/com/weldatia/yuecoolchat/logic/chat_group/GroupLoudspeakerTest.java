/*
 * Robolectric tests check the group chat's loudspeaker icon (ivQlb). One test waits for the unread
 * badge, clicks once the screen holds its group details, and checks the GroupLBActivity intent and
 * screen. The other test makes the group details request fail and checks that the icon still opens
 * the screen with the same price text. Each test starts the ChatSupport fixture itself, and
 * tearDown stops it.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.mine.GroupLBActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

/** The group chat's loudspeaker icon: its unread badge and the loudspeaker screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class GroupLoudspeakerTest {
    private final ChatSupport chat = new ChatSupport();

    @After
    public void tearDown() {
        chat.stop();
    }

    @Test
    public void theIconShowsTheUnreadNoticeAndOpensTheLoudspeaker() throws Exception {
        chat.start();
        Activity screen = chat.openGroupChat();
        View icon = screen.findViewById(R.id.ivQlb);
        TextView badge = screen.findViewById(R.id.tvNum);
        // the group's newest loudspeaker notice is unread
        StandIns.await(badge::isShown);
        // The badge shows "新" (new) rather than a count.
        assertEquals("新", badge.getText().toString());
        assertTrue(icon.isShown());
        // the icon opens the screen once the group's details have come
        StandIns.await(() -> ReflectionHelpers.getField(screen, "groupDetail") != null);
        icon.performClick();
        Intent loudspeaker = chat.flow.nextIntent(2000);
        assertEquals(GroupLBActivity.class.getName(), loudspeaker.getComponent().getClassName());
        // The loudspeaker screen is told which group it belongs to through the "gId" extra.
        assertEquals(ChatSupport.GROUP, loudspeaker.getStringExtra("gId"));
        GroupLBActivity lb = (GroupLBActivity) chat.flow.open(loudspeaker);
        StandIns.await(() -> CoreFlow.shows(lb, "群喇叭：今晚八点开会"));
        // the price comes from the app config
        assertEquals("发布群喇叭内容(10积分/次)", ((TextView) lb.findViewById(R.id.ivShareBtn)).getText().toString());
    }

    @Test
    public void theIconOpensTheLoudspeakerWhenTheGroupsDetailsFailedToCome() throws Exception {
        chat.start();
        // errno 1 makes the group details request fail. The wait that follows lets the screen
        // handle that failure before the icon is clicked.
        chat.flow.backend.putReply("api/groupBase/getGroupInformation", "{\"errno\":1,\"errmsg\":\"系统繁忙\",\"data\":null}");
        Activity screen = chat.openGroupChat();
        CoreFlow.awaitRepliesHandled();
        screen.findViewById(R.id.ivQlb).performClick();
        GroupLBActivity lb = (GroupLBActivity) chat.flow.open(chat.flow.nextIntent(2000));
        // The price text is the same as when the details arrived, so it does not depend on them.
        assertEquals("发布群喇叭内容(10积分/次)", ((TextView) lb.findViewById(R.id.ivShareBtn)).getText().toString());
    }
}
