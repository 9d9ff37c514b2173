/*
 * Exercises the delivery-address screens as the logged-in user from ShopTestSupport: choosing an
 * address at checkout, adding one, editing one and deleting one. Each test drives the screens by
 * clicks and typing and waits for requests to reach the backend (address/saveAddr, address/delete,
 * cart/PayOrder) so it can read their parameters. It then reopens a screen to see the change as
 * the server keeps it. Results between screens are passed on by hand, because Robolectric only
 * records the activities an app starts and does not run them.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;

/** Choosing, adding, editing and deleting delivery addresses (reached from checkout). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with a new event bus, with earlier requests
        // forgotten and user 100001 logged in.
        login();
    }

    /** The checkout's address row lists my addresses; the chosen one goes back to the order, which is delivered there. */
    @Test
    public void chooseAddress() {
        // checkOutFirstShop returns the intent the cart used to open the confirmation; the default
        // address is shown before anything is chosen.
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, checkOutFirstShop());
        awaitText(confirm, "建国路88号1单元101");
        click(confirm, R.id.rlAddress);
        ShadowActivity.IntentForResult forResult = awaitForResult(confirm);
        // The confirmation asks the address list for a result with request code 40; awaitForResult
        // skips any request whose code is negative.
        assertEquals(40, forResult.requestCode);
        ReceivingAddressActivity list = start(ReceivingAddressActivity.class, forResult.intent);
        awaitText(list, "世纪大道100号");
        // Clicking this row chooses the address and ends the list with RESULT_OK; that result is
        // then given to the confirmation with the same intent, as the system would do.
        clickRow(list, "李四　　　139****0002");
        assertTrue(list.isFinishing());
        ShadowActivity shadowList = shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadowList.getResultCode());
        shadowOf(confirm).receiveResult(forResult.intent, shadowList.getResultCode(), shadowList.getResultIntent());
        idle();
        assertTrue(shows(confirm, "上海市世纪大道100号"));
        // tvOnline is clicked before tvSubmit, and then the pay-password dialog must appear;
        // typing six digits sends cart/PayOrder with the chosen address id 2, with no further
        // click.
        click(confirm, R.id.tvOnline);
        click(confirm, R.id.tvSubmit);
        awaitPayDialog();
        typePayPassword("123456");
        assertEquals("2", awaitRequest("cart/PayOrder").param("addressId"));
        // Closing the pay dialog makes the app start the order detail, which must show the chosen
        // address.
        awaitPayDialog().findViewById(R.id.pay_password_verify_closeBtn).performClick();
        MyOrderDetailActivity order = startNext(MyOrderDetailActivity.class);
        awaitText(order, "李四");
        assertTrue(shows(order, "上海市上海市浦东新区世纪大道100号"));
    }

    /**
     * Type 0 opens an empty form for a new address, as the list's add button does; type 1 loads
     * the address with the given id for editing.
     */
    private AddressDetailsActivity form(int type, int id) {
        return start(AddressDetailsActivity.class, new Intent(app(), AddressDetailsActivity.class)
                .putExtra("type", type).putExtra("id", id));
    }

    /** Chooses the first region of the picker (北京市 北京市 东城区). */
    private void chooseRegion(AddressDetailsActivity a) {
        // The click is repeated on every pass until a dialog is showing, because the picker may
        // not be ready on the first click; its confirm button then takes the first region.
        await(() -> {
            a.findViewById(R.id.mCityEt).performClick();
            Dialog d = latestDialog();
            return d != null && d.isShowing();
        });
        Dialog picker = latestDialog();
        ((Button) findText(picker.getWindow().getDecorView(), "确定")).performClick();
        idle();
    }

    /** A new address is checked field by field, then saved, and the list shows it. */
    @Test
    public void addAddress() {
        ReceivingAddressActivity list = start(ReceivingAddressActivity.class);
        click(list, R.id.addAddress);
        Intent add = nextStarted(AddressDetailsActivity.class);
        assertEquals(0, add.getIntExtra("type", -1));
        AddressDetailsActivity a = start(AddressDetailsActivity.class, add);
        assertTrue(shows(a, "新增收货地址"));
        // Each save attempt stops at the first failing field and toasts it, in this order: name,
        // phone empty, phone format, region, detail; a seven-digit phone fails the format check.
        click(a, R.id.addAddress);
        assertEquals("收货人不能为空", lastToast());
        type(a, R.id.mNameEt, "王五");
        click(a, R.id.addAddress);
        assertEquals("手机号不能为空", lastToast());
        type(a, R.id.mPhoneEt, "1390000");
        click(a, R.id.addAddress);
        assertEquals("手机号格式不对", lastToast());
        type(a, R.id.mPhoneEt, "13900000003");
        click(a, R.id.addAddress);
        assertEquals("所在区域不能为空", lastToast());
        chooseRegion(a);
        assertEquals("北京市北京市东城区", ((TextView) a.findViewById(R.id.mCityEt)).getText().toString());
        click(a, R.id.addAddress);
        assertEquals("详细地址不能为空", lastToast());
        // None of the failed attempts above sent a save request.
        assertNull(backend().last("address/saveAddr"));
        type(a, R.id.mCityDetailsEt, "东直门内大街5号");
        click(a, R.id.addAddress);
        BackendServer.Received r = awaitRequest("address/saveAddr");
        assertEquals("王五", r.param("name"));
        assertEquals("13900000003", r.param("tel"));
        assertEquals("北京市", r.param("province"));
        assertEquals("东城区", r.param("county"));
        // A new address carries no id, whereas editing below sends id 2.
        assertNull(r.param("id"));
        // The form closes itself once the save has succeeded, and the list opened afterwards loads
        // the new address.
        await(a::isFinishing);
        awaitText(start(ReceivingAddressActivity.class), "东直门内大街5号");
    }

    /** Editing loads the address, and saving sends it back with its id; it opens changed. */
    @Test
    public void editAddress() {
        AddressDetailsActivity a = form(1, 2);
        // The fields fill only after the detail reply is handled, so the test waits for the name
        // before it reads the region.
        await(() -> "李四".equals(((TextView) a.findViewById(R.id.mNameEt)).getText().toString()));
        assertTrue(shows(a, "编辑收货地址"));
        assertEquals("上海市上海市浦东新区", ((TextView) a.findViewById(R.id.mCityEt)).getText().toString());
        type(a, R.id.mCityDetailsEt, "世纪大道200号");
        click(a, R.id.addAddress);
        BackendServer.Received r = awaitRequest("address/saveAddr");
        assertEquals("2", r.param("id"));
        assertEquals("世纪大道200号", r.param("addressDetail"));
        // Only the detail line was changed, so the county loaded with the address goes back
        // unchanged.
        assertEquals("浦东新区", r.param("county"));
        // Opening the form again loads the saved detail, which shows the server kept the change.
        AddressDetailsActivity again = form(1, 2);
        await(() -> "世纪大道200号".equals(((TextView) again.findViewById(R.id.mCityDetailsEt)).getText().toString()));
    }

    /** 删除 in edit mode deletes the address at once; the list shows it no more. */
    @Test
    public void deleteAddress() {
        AddressDetailsActivity a = form(1, 2);
        // Waits for the detail request so the delete acts on a loaded address; mRight is the 删除
        // button and asks for no confirmation.
        awaitRequest("address/detail");
        click(a, R.id.mRight);
        assertEquals("2", awaitRequest("address/delete").param("id"));
        awaitToast("删除成功");
        ReceivingAddressActivity list = start(ReceivingAddressActivity.class);
        awaitText(list, "建国路88号1单元101");
        // The default address remains, and the deleted one is gone from the list.
        assertFalse(shows(list, "世纪大道100号"));
    }
}
