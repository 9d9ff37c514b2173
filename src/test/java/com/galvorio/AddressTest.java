/*
 * Robolectric tests that log in and then drive ConsultationAddressActivity and
 * ConsultationAddressDetailsActivity through their views. They check toasts, the result handed
 * back and the requests the backend recorded. The seeded list starts with two addresses: 体育西路100号
 * with id 1 in 广东省 天河区, and 文三路20号 with id 2. editFirst is the shared route from the list's first
 * row to its edit form.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.AddressListBean;
import com.google.gson.Gson;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;

/** Shipping addresses (ConsultationAddressActivity, ConsultationAddressDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        login();
    }

    private ConsultationAddressDetailsActivity editFirst() {
        ConsultationAddressActivity list = start(ConsultationAddressActivity.class);
        // Waits for the first seeded address to appear, so the list has loaded before row 0 is
        // touched.
        awaitText(list, "体育西路100号");
        RecyclerView rv = list.findViewById(R.id.rv);
        row(list, rv, 0).findViewById(R.id.edit).performClick();
        // Runs the main looper so the startActivity queued by the tap is done before startNext
        // picks up the new screen.
        idle();
        return startNext(ConsultationAddressDetailsActivity.class);
    }

    /** Tapping an address hands it back to the screen that asked for it. */
    @Test
    public void tappedAddressIsReturned() {
        ConsultationAddressActivity list = start(ConsultationAddressActivity.class);
        awaitText(list, "文三路20号");
        // The list request must carry the logged-in user's id.
        assertEquals("100001", backend().last("api/address/getAddress").param("userId"));
        // Taps the row of the second seeded address, whose id is 2.
        clickRow(list, "杭州市文三路20号");
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The chosen address comes back as JSON in the extra str, so Gson parses it to check the
        // id.
        AddressListBean chosen = new Gson().fromJson(shadowOf(list).getResultIntent().getStringExtra("str"), AddressListBean.class);
        assertEquals(2, chosen.getId());
        assertTrue(list.isFinishing());
    }

    /** A new address needs every field; the region comes from the picker. */
    @Test
    public void newAddressIsCheckedAndSaved() {
        ConsultationAddressDetailsActivity add = start(ConsultationAddressDetailsActivity.class,
                new Intent(app(), ConsultationAddressDetailsActivity.class).putExtra("type", 0));
        assertEquals("新增收货地址", text(add, R.id.mTitle));
        // Each save with a gap shows the toast for the first empty or wrong field, in this order:
        // name, phone, region, detail.
        click(add, R.id.addAddress);
        assertEquals("收货人不能为空", lastToast());
        type(add, R.id.mNameEt, "赵敏");
        // Seven digits fail the phone check, while the eleven-digit number below passes.
        type(add, R.id.mPhoneEt, "1380000");
        click(add, R.id.addAddress);
        assertEquals("手机号格式不对", lastToast());
        type(add, R.id.mPhoneEt, "13800000009");
        click(add, R.id.addAddress);
        assertEquals("所在区域不能为空", lastToast());
        // await repeats the click until the region picker dialog is showing.
        await(() -> {
            click(add, R.id.mCityEt);
            return latestDialog() != null && latestDialog().isShowing();
        });
        // Confirming keeps whatever the picker shows, so the test only checks that some region was
        // filled in.
        confirmDialog();
        assertTrue(text(add, R.id.mCityEt).length() > 0);
        click(add, R.id.addAddress);
        assertEquals("详细地址不能为空", lastToast());
        type(add, R.id.mCityDetailsEt, "中山路1号");
        click(add, R.id.addAddress);
        // With every field valid, save sends addAddress and the form then closes.
        BackendServer.Received r = awaitRequest("api/address/addAddress");
        assertEquals("赵敏", r.param("name"));
        assertEquals("13800000009", r.param("tel"));
        assertEquals("中山路1号", r.param("addressDetail"));
        assertTrue(r.param("province").length() > 0);
        await(add::isFinishing);
    }

    /** Editing keeps the stored region and sends the changes with the address id. */
    @Test
    public void editedAddressIsUpdated() {
        ConsultationAddressDetailsActivity edit = editFirst();
        assertEquals("编辑收货地址", text(edit, R.id.mTitle));
        assertEquals("测试用户", text(edit, R.id.mNameEt));
        type(edit, R.id.mCityDetailsEt, "体育西路200号");
        click(edit, R.id.addAddress);
        BackendServer.Received r = awaitRequest("api/address/upAddress");
        // The update carries id 1 of the first seeded address and keeps its stored province and
        // county, though only the detail was typed.
        assertEquals("1", r.param("id"));
        assertEquals("广东省", r.param("province"));
        assertEquals("天河区", r.param("county"));
        assertEquals("体育西路200号", r.param("addressDetail"));
        // Editing must not create a second address, so no addAddress request may be recorded.
        assertNull(backend().last("api/address/addAddress"));
    }

    /** 删除 deletes the address at once. */
    @Test
    public void addressIsDeleted() {
        ConsultationAddressDetailsActivity edit = editFirst();
        // mRight deletes in edit mode, and delAddress is sent straight from the tap with no dialog
        // to confirm.
        click(edit, R.id.mRight);
        assertEquals("1", awaitRequest("api/address/delAddress").param("id"));
        awaitToast("删除成功");
        assertTrue(edit.isFinishing());
    }

    /** Deletes the first of the listed addresses on the details screen, then comes back to the list. */
    private static void deleteFirst(ActivityController<ConsultationAddressActivity> c, int rows) {
        RecyclerView rv = c.get().findViewById(R.id.rv);
        // Waiting for exactly rows items makes sure the list has reloaded after the previous
        // delete before row 0 is opened.
        await(() -> rv.getAdapter().getItemCount() == rows);
        row(c.get(), rv, 0).findViewById(R.id.edit).performClick();
        idle();
        ConsultationAddressDetailsActivity edit = startNext(ConsultationAddressDetailsActivity.class);
        click(edit, R.id.mRight);
        await(edit::isFinishing);
        // Pausing and resuming the same list mimics coming back to it, so its next item count
        // reflects the delete.
        c.pause().resume();
    }

    /** Deleting the last address leaves the list empty, with nothing left to pick. */
    @Test
    public void lastAddressDeletedLeavesTheListEmpty() {
        // A controller is kept instead of calling start, so this same list can be paused and
        // resumed between deletes.
        ActivityController<ConsultationAddressActivity> c = Robolectric.buildActivity(ConsultationAddressActivity.class).setup().visible();
        // The two seeded addresses are deleted one at a time, each from row 0, with the expected
        // count falling from 2 to 1.
        deleteFirst(c, 2);
        deleteFirst(c, 1);
        RecyclerView rv = c.get().findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 0);
    }
}
