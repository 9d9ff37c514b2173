/*
 * Tests SMS invitations sent from the phone's contacts. PhoneContacts answers contact queries
 * under ContactsContract.AUTHORITY with two people and one number each. The first test goes from
 * the conversation tab's bell through FriendNewsActivity to ContactsMsgInviteActivity. It checks
 * that confirming with nobody ticked starts nothing, and that ticking everyone starts one
 * ACTION_SENDTO intent addressed to both numbers. The second test starts the invite screen
 * directly and checks that the SMS body ends with the download URL from the appConfig reply.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.ContactsMsgInviteActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendNewsActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Inviting people from the phone's contacts by SMS (新的朋友 → 邀请手机联系人). */
@RunWith(RobolectricTestRunner.class)
public class ContactsInviteTest {
    private final CoreFlow flow = new CoreFlow();

    /** The phone's address book: two people, one number each (one written with dashes). */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{"1", "张三"});
                c.addRow(new Object[]{"2", "李四"});
                return c;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Only the exact selection contact_id=1 gets the number written with a dash and a
                // space; any other selection gets 13900000002. The first test expects 13900000001
                // in the recipients, so the dash and space must be stripped before sending.
                c.addRow(new Object[]{"contact_id=1".equals(selection) ? "139-0000 0001" : "13900000002"});
                return c;
            }
            // An empty cursor with _ID and nickname columns, so other queries get no rows instead
            // of null.
            return new MatrixCursor(new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void tickedContactsGetAnInvitationBySms() {
        // The provider is registered before login so every contact query the app makes reaches
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PortalActivity portal = flow.loggedIn();
        AlarmsActivity alarms = (AlarmsActivity) RealTabHost.tabActivity(portal.getTabHost(), 0);
        CoreFlow.click(alarms, R.id.home_bell);
        Activity news = flow.next(3000);
        assertTrue(news instanceof FriendNewsActivity);
        CoreFlow.click(news, R.id.ll_add_contacts);
        Activity invite = flow.next(3000);
        assertTrue(invite instanceof ContactsMsgInviteActivity);
        RecyclerView people = invite.findViewById(R.id.roster_list_listView);
        // Both people appear, but their order is not pinned, so row 0 may show either name.
        assertEquals(2, people.getAdapter().getItemCount());
        assertTrue(CoreFlow.shows(CoreFlow.row(people, 0), "张三") || CoreFlow.shows(CoreFlow.row(people, 0), "李四"));

        // nobody ticked: nothing is sent
        CoreFlow.click(invite, R.id.tvSure);
        // With nothing ticked, tvSure starts no intent within 300 ms.
        assertNull(flow.nextIntent(300));

        ((ContactsMsgInviteActivity) invite).getCustomeTitleBar().getRightGeneralButton().performClick(); // 全选
        CoreFlow.click(invite, R.id.tvSure);
        Intent sms = flow.nextIntent(2000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The scheme-specific part of the sendto URI holds the recipients, each followed by a
        // semicolon.
        String to = sms.getData().getSchemeSpecificPart();
        assertTrue(to, to.contains("13900000001;") && to.contains("13900000002;"));
        assertTrue(sms.getStringExtra("sms_body").length() > 0);
    }

    @Test
    public void theInvitationEndsWithTheAppsDownloadAddress() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // The appConfig reply supplies androidDownloadUrl, which the expected SMS body ends with
        // after the fixed invitation text.
        flow.loggedIn(b -> b.putReply("api/appConfig/getAppConfig", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":"
                + "{\"isOpenWallet\":1,\"androidNewUrl\":\"0\",\"androidDownloadUrl\":\"http://download.example/im.apk\"}}"));
        ContactsMsgInviteActivity invite = flow.start(ContactsMsgInviteActivity.class);
        invite.getCustomeTitleBar().getRightGeneralButton().performClick(); // 全选
        CoreFlow.click(invite, R.id.tvSure);
        assertEquals("我正在用IM聊天，快来加我吧！http://download.example/im.apk", flow.nextIntent(2000).getStringExtra("sms_body"));
    }
}
