/*
 * Logs in with a two-friend roster replied for rpc/1008_2_7 and opens the 通讯录 tab. It then renders
 * each list row through the adapter to read the index letter and name that row shows, checking
 * that a non-empty remark, not the nickname, decides where a friend is filed.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** The 通讯录 tab's index: a friend is filed and sorted by the name his row shows. */
@RunWith(RobolectricTestRunner.class)
public class ContactsIndexTest {
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void aFriendWithARemarkIsFiledUnderTheRemark() {
        // 张伟 carries the remark 阿伟 while 好友乙's remark is empty. The expected order, A before H,
        // holds only if the remark is the name used for the letter and the sort.
        String roster = "{\"success\":true,\"returnValue\":["
                + "{\"user_uid\":\"100002\",\"nickname\":\"好友乙\",\"liveStatus\":1,\"userCornet\":\"100002\",\"remark\":\"\"},"
                + "{\"user_uid\":\"100003\",\"nickname\":\"张伟\",\"liveStatus\":1,\"userCornet\":\"100003\",\"remark\":\"阿伟\"}]}";
        PortalActivity portal = flow.loggedIn(b -> b.putReply("rpc/1008_2_7", roster));
        portal.getTabHost().setCurrentTab(1);
        FriendsListActivity contacts = (FriendsListActivity) RealTabHost.tabActivity(portal.getTabHost(), 1);
        StandIns.await(() -> CoreFlow.shows(contacts, "阿伟") && CoreFlow.shows(contacts, "好友乙"));
        // each row: its index letter (shown over the first row of a letter) and its name
        ListView list = contacts.findViewById(R.id.main_friends_list_listView);
        List<String> rows = new ArrayList<>();
        // Adapter positions start after the header views, so counting begins at
        // getHeaderViewsCount. Each row is built fresh with a null convertView.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView initial = row.findViewById(R.id.main_friends_list_item_initialView);
            // The letter is prefixed only where the initial view is visible, giving entries such
            // as "A 阿伟" and "H 好友乙".
            rows.add((initial.getVisibility() == View.VISIBLE ? initial.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.main_friends_list_item_nicknameView)).getText());
        }
        assertEquals("[A 阿伟, H 好友乙]", rows.toString());
    }
}
