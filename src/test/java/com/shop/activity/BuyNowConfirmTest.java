/*
 * Follows buy-now from a loaded goods detail through the confirm dialog to the older order
 * confirmation screen, and checks that the shop name field there is empty.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenverio.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The buy-now confirmation shows no sample words where the shop's name would go. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowConfirmTest {

    @Test
    public void theConfirmationNamesNoSampleShop() {
        login();
        GoodsDetailsActivity detail = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", "1").putExtra("type", 0));
        // The sold count shows that the detail has loaded before 立即购买 is pressed.
        awaitText(detail, "已售860");
        click(detail, R.id.tvNowBuy);
        latestDialog().findViewById(R.id.sure).performClick();
        OldConfirmOrderActivity confirm = start(OldConfirmOrderActivity.class, awaitStarted(OldConfirmOrderActivity.class));
        // The address text shows the confirmation has been filled in before the shop name is read.
        awaitText(confirm, "建国路88号1单元101");
        assertEquals("", ((TextView) confirm.findViewById(R.id.shopName)).getText().toString());
    }
}
