package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandIns;

/** My favourites: the list and the detail of a text favourite. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    @Test
    public void listShowsFavouritesAndOpensTheDetail() {
        MineCollectActivity a = MineTestSupport.start(MineCollectActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        StandIns.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("10001", StandIns.backend().last("api/missuCollect/getMissuCollectList").param("userId"));
        a.onclick(0, 0);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MineCollectDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("id", 0));
    }

    @Test
    public void detailShowsTheText() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MineCollectDetailedActivity.class).putExtra("id", 11);
        MineCollectDetailedActivity a = MineTestSupport.start(MineCollectDetailedActivity.class, it);
        TextView text = a.findViewById(R.id.text);
        StandIns.await(() -> "收藏的一段文字".contentEquals(text.getText()));
        assertEquals("11", StandIns.backend().last("api/missuCollect/getMissuCollectById/11").param("id"));
    }
}
