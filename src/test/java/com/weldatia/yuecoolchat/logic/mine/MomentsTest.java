package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.dynamic.adapter.MomentsAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.logic.find.MomentsActivity;
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The moments tab, publishing a moment and commenting on one. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
        StandIns.backend().putReply("rpc/1008_2_7",
                "{\"success\":true,\"returnValue\":[{\"user_uid\":\"10002\",\"nickname\":\"好友乙\",\"liveStatus\":1}]}");
    }

    @Test
    public void feedKeepsOnlyFriendsAndOwnPostsAndLikeIsSent() {
        MomentsActivity a = MineTestSupport.start(MomentsActivity.class);
        RecyclerView rv = ((SmartRefreshView) a.findViewById(R.id.smartRefreshView)).getRecyclerView();
        StandIns.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        MomentsAdapter adapter = (MomentsAdapter) rv.getAdapter();
        assertEquals("10002", adapter.getList().get(0).getUserId());
        assertEquals("10001", adapter.getList().get(1).getUserId());
        assertEquals("10001", StandIns.backend().last("api/publishs/getPublishsList").param("checkUserId"));

        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_image_zan).performClick();
        StandIns.await(() -> StandIns.backend().last("api/publishsLike/postPublishsLike") != null);
        BackendServer.Received like = StandIns.backend().last("api/publishsLike/postPublishsLike");
        assertEquals("501", like.param("publishId"));
        assertEquals("1", like.param("status"));
        StandIns.await(() -> adapter.getList().get(0).isLike());
        assertEquals("3", adapter.getList().get(0).getLikeNum());
    }

    @Test
    public void textMomentIsPublishedPublicly() {
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("今天很开心");
        a.findViewById(R.id.mRight).performClick();
        StandIns.await(() -> StandIns.backend().last("api/publishs/addPublishs") != null);
        BackendServer.Received r = StandIns.backend().last("api/publishs/addPublishs");
        assertEquals("今天很开心", r.param("content"));
        assertEquals("1", r.param("noSeeStatus"));
        assertEquals("10001", r.param("userId"));
        StandIns.await(a::isFinishing);
    }

    @Test
    public void emptyMomentIsNotSent() {
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        a.findViewById(R.id.mRight).performClick();
        StandIns.await(() -> true);
        assertNull(StandIns.backend().last("api/publishs/addPublishs"));
    }

    @Test
    public void detailsShowCommentsAndSendANewOne() {
        DynamicBean bean = new DynamicBean();
        bean.setId("501");
        bean.setUserId("10002");
        bean.setNickname("好友乙");
        bean.setContent("今天天气很好，出去走走。");
        EventBus.getDefault().postSticky(new DynamicEvent(bean, 0));
        DynamicDetailsActivity a = MineTestSupport.start(DynamicDetailsActivity.class);
        RecyclerView comments = a.findViewById(R.id.rv_comment);
        StandIns.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 3);
        assertEquals("501", StandIns.backend().last("api/publishs/getPublishsById").param("id"));
        EditText et = a.findViewById(R.id.et_comment);
        et.setText("说得好");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        StandIns.await(() -> StandIns.backend().last("api/publishComments/addPublishComments") != null);
        BackendServer.Received r = StandIns.backend().last("api/publishComments/addPublishComments");
        assertEquals("说得好", r.param("comment"));
        assertEquals("501", r.param("publishId"));
        assertTrue(r.param("userName").contains("测试用户"));
        EventBus.getDefault().removeAllStickyEvents();
    }
}
