/*
 * Drives the privacy screen under Robolectric after a test login, reaching it through the system
 * settings screen. setUp waits until the moments time-range label shows its loaded value, so each
 * test starts after the settings reply has been applied. Tests click switches, dialog choices and
 * list cells, then read the request the backend recorded last for a path and check its parameters,
 * the toast, or what a freshly started screen shows. The moments-list tests go from the privacy
 * screen to a member grid and on to a contact picker, whose choice is posted when its title button
 * is clicked. The backend's recorded requests and seeded replies are shared state, so each
 * last(path) check depends on which requests the earlier steps made.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.adapter.ContactsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The privacy screen: its switches, the moments time range, the moments lists and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {
    /**
     * The privacy screen that setUp opens through the settings screen; every test starts from this
     * instance.
     */
    private PrivateSettingActivity privacy;

    @Before
    public void setUp() {
        MineTestSupport.login();
        SysSettingActivity settings = MineTestSupport.start(SysSettingActivity.class);
        settings.findViewById(R.id.btn_private).performClick();
        // next takes the activity that the click above started and brings it up, so this must
        // follow the click.
        privacy = MineTestSupport.next(settings, PrivateSettingActivity.class);
        TextView time = privacy.findViewById(R.id.tv_dynamic_time);
        // The settings load asynchronously; until this label shows the loaded range, the switches
        // may still show their defaults rather than the server's values.
        StandIns.await(() -> "最近半年".contentEquals(time.getText()));
    }

    @Test
    public void loadedSwitchesAreShownAndEachChangeIsPosted() {
        assertTrue(((CheckBox) privacy.findViewById(R.id.group_chat_switch)).isChecked());
        // showing the loaded values posts nothing back
        assertNull(StandIns.backend().last("api/user/setPersonalSettings"));
        privacy.findViewById(R.id.search_phone_switch).performClick();
        // The post happens off the click, so the test waits for it instead of reading the request
        // at once.
        StandIns.await(() -> StandIns.backend().last("api/user/setPersonalSettings") != null);
        BackendServer.Received r = StandIns.backend().last("api/user/setPersonalSettings");
        // The phone search switch starts off and the click turns it on, so "1" is sent; the user
        // id is that of the logged-in user.
        assertEquals("1", r.param("isSearchPhone"));
        assertEquals("100001", r.param("userId"));
        MineTestSupport.awaitToast("设置成功");
        privacy.findViewById(R.id.group_chat_switch).performClick();
        // Until the second post arrives, last() still returns the phone post; waiting for a
        // groupChat parameter tells the two apart, which relies on the phone post carrying none.
        StandIns.await(() -> StandIns.backend().last("api/user/setPersonalSettings").param("groupChat") != null);
        // The group chat switch was loaded as on, so the click sends "0".
        assertEquals("0", StandIns.backend().last("api/user/setPersonalSettings").param("groupChat"));
        // both are kept: the screen opened again shows them
        PrivateSettingActivity again = MineTestSupport.start(PrivateSettingActivity.class);
        CheckBox phone = again.findViewById(R.id.search_phone_switch);
        // The checks wait on this switch because the reopened screen also loads asynchronously;
        // the group chat check can then follow at once.
        StandIns.await(phone::isChecked);
        assertFalse(((CheckBox) again.findViewById(R.id.group_chat_switch)).isChecked());
    }

    @Test
    public void temporarySessionSwitchIsPostedAndShownAgain() {
        privacy.findViewById(R.id.temp_session_switch).performClick();
        StandIns.await(() -> StandIns.backend().last("api/user/setPersonalSettings") != null);
        assertEquals("1", StandIns.backend().last("api/user/setPersonalSettings").param("temporarySession"));
        MineTestSupport.awaitToast("设置成功");
        PrivateSettingActivity again = MineTestSupport.start(PrivateSettingActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.temp_session_switch)).isChecked());
    }

    @Test
    public void momentsTimeRangeIsChosenInItsDialog() {
        privacy.findViewById(R.id.btn_dynamic_time).performClick();
        Dialog d = MineTestSupport.latestDialog();
        ((RadioButton) d.findViewById(R.id.btn_month)).setChecked(true);
        StandIns.await(() -> StandIns.backend().last("api/user/setPersonalSettings") != null);
        assertEquals("3", StandIns.backend().last("api/user/setPersonalSettings").param("dynamicDisplayTime"));
        assertEquals("最近一个月", ((TextView) privacy.findViewById(R.id.tv_dynamic_time)).getText().toString());
        // Choosing a range also closes the dialog.
        assertTrue(!d.isShowing());
    }

    @Test
    public void friendIsAddedToTheHideMyMomentsList() {
        // The seeded list has one member, who is not a roster friend; the grid then shows three
        // cells, the member plus two extra cells.
        StandIns.backend().putReply("api/user/getMyDynamicUser",
                "{\"errno\":0,\"errmsg\":\"成功\",\"data\":[{\"userUid\":\"100003\",\"nickname\":\"陌生人丙\"}]}");
        // Loads the friend list into the client, which is where the picker takes its contacts
        // from.
        MineTestSupport.loadRoster();
        privacy.findViewById(R.id.btn_not_ta_see).performClick();
        DynamicSeeActivity see = MineTestSupport.next(privacy, DynamicSeeActivity.class);
        RecyclerView grid = see.findViewById(R.id.recylerview);
        StandIns.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals("不让他（她）看我的动态", ((TextView) see.findViewById(R.id.widget_title_textView)).getText().toString());
        // This list is asked for with dynamicType "2"; the other moments list uses "1".
        assertEquals("2", StandIns.backend().last("api/user/getMyDynamicUser").param("dynamicType"));

        // Cell 1 is the first cell after the single member, and it opens the contact picker.
        MineTestSupport.row(grid, 1).performClick();
        SelectContactsActivity pick = MineTestSupport.next(see, SelectContactsActivity.class);
        RecyclerView contacts = pick.findViewById(R.id.recylerviewContacts);
        ContactsAdapter adapter = (ContactsAdapter) contacts.getAdapter();
        StandIns.await(() -> adapter.getList() != null && adapter.getList().size() == 2); // 好友乙 and the doctor 张明
        TextView name = MineTestSupport.row(contacts, 0).findViewById(R.id.roster_list_nicknameView);
        assertEquals("好友乙", name.getText().toString());
        // The button in a row toggles that contact's selection.
        MineTestSupport.row(contacts, 0).findViewById(R.id.tvNowBuy).performClick();
        // Clicking the title button posts the selection and then closes the picker.
        pick.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(pick::isFinishing);
        BackendServer.Received r = StandIns.backend().last("api/user/dynamicUser");
        assertEquals("2", r.param("dynamicType"));
        // type "1" adds a user to the list; the removal test below sends "0".
        assertEquals("1", r.param("type"));
        assertEquals("100002", r.param("blackUserId"));
        // The picker is already finishing, so the toast has been shown and need not be awaited.
        assertEquals("设置成功", MineTestSupport.lastToast());
    }

    @Test
    public void friendsAlreadyOnTheListAreNotOfferedAgain() {
        // Both users are already listed, giving four cells: two members and two extra cells.
        StandIns.backend().putReply("api/user/getMyDynamicUser", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":["
                + "{\"userUid\":\"100002\",\"nickname\":\"好友乙\"},{\"userUid\":\"100003\",\"nickname\":\"陌生人丙\"}]}");
        MineTestSupport.loadRoster();
        privacy.findViewById(R.id.btn_not_ta_see).performClick();
        DynamicSeeActivity see = MineTestSupport.next(privacy, DynamicSeeActivity.class);
        RecyclerView grid = see.findViewById(R.id.recylerview);
        StandIns.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // With two members, cell 2 is the one that opens the picker.
        MineTestSupport.row(grid, 2).performClick();
        SelectContactsActivity pick = MineTestSupport.next(see, SelectContactsActivity.class);
        ContactsAdapter adapter = (ContactsAdapter) ((RecyclerView) pick.findViewById(R.id.recylerviewContacts)).getAdapter();
        StandIns.await(() -> adapter.getList() != null && adapter.getList().size() > 0);
        // The picker's list can fill in more than one step; waiting for every reply to be handled
        // makes the size check read the final list.
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
        // The friend already listed is left out, and the other listed user is not a roster friend,
        // so one contact remains.
        assertEquals(1, adapter.getList().size()); // only the doctor 张明
        assertFalse("100002".equals(adapter.getList().get(0).getEntity().getUser_uid()));
    }

    @Test
    public void touchingALetterScrollsTheContactsToIt() {
        MineTestSupport.loadRoster();
        SelectContactsActivity pick = MineTestSupport.start(SelectContactsActivity.class);
        RecyclerView contacts = pick.findViewById(R.id.recylerviewContacts);
        ContactsAdapter adapter = (ContactsAdapter) contacts.getAdapter();
        StandIns.await(() -> adapter.getList() != null && adapter.getList().size() == 2); // 好友乙 (H), 张明 (Z)
        View bar = pick.findViewById(R.id.mIndexBar);
        // Robolectric does not lay views out here, so the bar is given an explicit 40×200 size
        // before it gets touches.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 200);
        // With two letters over 200 px each takes 100 px, so y = 150 falls on the second letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 150, 0)); // the lower half: Z
        // a list one line high shows at its top the row it was scrolled to
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 1080, 1);
        assertEquals(1, ((LinearLayoutManager) contacts.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aPickThatASearchHidesIsSavedToo() {
        MineTestSupport.loadRoster();
        SelectContactsActivity pick = MineTestSupport.start(SelectContactsActivity.class);
        RecyclerView contacts = pick.findViewById(R.id.recylerviewContacts);
        ContactsAdapter adapter = (ContactsAdapter) contacts.getAdapter();
        StandIns.await(() -> adapter.getList() != null && adapter.getList().size() == 2);
        // Selects the first contact before filtering, so the selection has to survive the search.
        MineTestSupport.row(contacts, 0).findViewById(R.id.tvNowBuy).performClick(); // 好友乙
        ((EditText) pick.findViewById(R.id.et_search)).setText("张");
        // The adapter's own list shrinks to the one match, which hides the selected contact.
        StandIns.await(() -> adapter.getList().size() == 1);
        pick.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(pick::isFinishing);
        // The hidden contact is still posted, so selections are kept apart from the filtered list.
        assertEquals("100002", StandIns.backend().last("api/user/dynamicUser").param("blackUserId"));
    }

    @Test
    public void friendsAreRemovedFromTheHideTheirMomentsListAfterLeavingIsConfirmed() {
        privacy.findViewById(R.id.btn_not_see_ta).performClick();
        DynamicSeeActivity see = MineTestSupport.next(privacy, DynamicSeeActivity.class);
        RecyclerView grid = see.findViewById(R.id.recylerview);
        // The default reply for this list has two members, giving four cells.
        StandIns.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertEquals("1", StandIns.backend().last("api/user/getMyDynamicUser").param("dynamicType"));
        // The last cell switches the grid to removing, which drops the two extra cells and leaves
        // the two members.
        MineTestSupport.row(grid, 3).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        // The removal stays local until the title button saves it.
        MineTestSupport.row(grid, 0).findViewById(R.id.btn_del).performClick();

        // leaving with an unsaved removal asks first
        see.onBackPressed();
        Dialog ask = MineTestSupport.latestDialog();
        assertTrue(MineTestSupport.texts(ask.getWindow().getDecorView()).contains("放弃本次修改吗？"));
        // Cancelling the prompt keeps the screen open with the removal still pending.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!see.isFinishing());

        see.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(() -> StandIns.backend().last("api/user/dynamicUser") != null);
        BackendServer.Received r = StandIns.backend().last("api/user/dynamicUser");
        assertEquals("1", r.param("dynamicType"));
        // type "0" removes; the user id is the member in the first row that was deleted.
        assertEquals("0", r.param("type"));
        assertEquals("100004", r.param("blackUserId"));
        MineTestSupport.awaitToast("保存成功");
    }

    @Test
    public void blacklistedUserIsReleasedAfterConfirming() {
        privacy.findViewById(R.id.btn_black_list).performClick();
        BlackListActivity a = MineTestSupport.next(privacy, BlackListActivity.class);
        RecyclerView rv = a.findViewById(R.id.recylerview);
        // The blacklist request is answered asynchronously; two rows show once the default reply
        // is applied.
        StandIns.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("黑名单丁", ((TextView) MineTestSupport.row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
        // Clicking a row asks for confirmation in an AlertDialog before anything is posted.
        MineTestSupport.row(rv, 0).performClick();
        AlertDialog d = (AlertDialog) MineTestSupport.latestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> StandIns.backend().last("api/user/blackUser") != null);
        BackendServer.Received r = StandIns.backend().last("api/user/blackUser");
        assertEquals("100004", r.param("blackUserId"));
        // type "0" takes the user off the blacklist, for the logged-in user's id.
        assertEquals("0", r.param("type"));
        assertEquals("100001", r.param("userId"));
        MineTestSupport.awaitToast("取消成功");
        // the list is fetched again from the server
        StandIns.await(() -> StandIns.backend().received("api/user/getMyBlackUser").size() == 2);
    }
}
