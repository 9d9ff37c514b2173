/*
 * Checks which notifications the roster list from FriendsListProvider sends to an Observer added
 * to it, and what each one carries. setUp takes the list from the provider and records every
 * notification argument in seen. Each test then changes the roster only through the provider and
 * compares the list with the recorded updates: a whole replaced list gives one update of type
 * unknow, a friend put again moves to the head with an add update, and a removal is heard or not
 * depending on its flag.
 */
package com.selsatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The observable list the roster (and the chat, group and alarm lists) keep their data in, as the
 * roster provider uses it: which changes reach the screens watching it, and with what.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrayListObservableTest {
    private FriendsListProvider roster;
    private ArrayListObservable<RosterElementChangeEntity> data;
    /**
     * Every argument the observer received, in delivery order; tests clear it so they count only
     * the notifications of the step under test.
     */
    private final List<ArrayListObservable.UpdateDataToObserver> seen = new ArrayList<>();

    private static RosterElementChangeEntity friend(String uid, String nick) {
        RosterElementChangeEntity f = new RosterElementChangeEntity();
        f.setUser_uid(uid);
        f.setNickname(nick);
        return f;
    }

    @Before
    public void setUp() {
        roster = new FriendsListProvider();
        data = roster.getRosterData(RuntimeEnvironment.getApplication(), false);
        // The cast assumes each notification passes an UpdateDataToObserver; any other argument
        // type would throw inside the observer.
        Observer o = (observable, arg) -> seen.add((ArrayListObservable.UpdateDataToObserver) arg);
        data.addObserver(o);
    }

    @Test
    public void aReplacedRosterNotifiesOnceWithItsLastFriend() {
        ArrayList<RosterElementChangeEntity> fromServer = new ArrayList<>();
        fromServer.add(friend("100002", "好友乙"));
        fromServer.add(friend("100003", "好友丙"));
        roster.putFriends(fromServer);

        assertEquals(2, data.getDataList().size());
        // Two friends put in one call give one notification, not two, and its extra data is the
        // last friend of the list, 100003.
        assertEquals(1, seen.size());
        assertEquals(ArrayListObservable.UpdateTypeToObserver.unknow, seen.get(0).getUpdateType());
        assertEquals("100003", ((RosterElementChangeEntity) seen.get(0).getExtraData()).getUser_uid());
    }

    @Test
    public void aFriendPutAgainIsReplacedAtTheHeadAndWatchersHearTheAdd() {
        roster.putFriend(friend("100002", "好友乙"));
        roster.putFriend(friend("100003", "好友丙"));
        // Clearing here leaves only the notifications caused by putting 100002 again below.
        seen.clear();

        RosterElementChangeEntity renamed = friend("100002", "乙改名");
        roster.putFriend(renamed);

        // Putting uid 100002 again keeps the size at 2: the entry with that uid is replaced rather
        // than added twice, and the new object sits at index 0, ahead of 100003.
        assertEquals(2, data.getDataList().size());
        assertSame(renamed, data.get(0));
        assertEquals("100003", data.get(1).getUser_uid());
        ArrayListObservable.UpdateDataToObserver last = seen.get(seen.size() - 1);
        assertEquals(ArrayListObservable.UpdateTypeToObserver.add, last.getUpdateType());
        assertSame(renamed, last.getExtraData());
    }

    @Test
    public void aQuietRemovalReachesNoWatcher() {
        roster.putFriend(friend("100002", "好友乙"));
        seen.clear();
        // With false as the second argument the item leaves the list, but no update reaches the
        // observer.
        roster.remove(0, false);
        assertEquals(0, data.getDataList().size());
        assertEquals(0, seen.size());

        // An ordinary removal is heard.
        roster.putFriend(friend("100004", "好友丁"));
        seen.clear();
        roster.remove(0);
        assertEquals(1, seen.size());
        assertEquals(ArrayListObservable.UpdateTypeToObserver.remove, seen.get(0).getUpdateType());
    }
}
