/*
 * Exercises the prescription flow under Robolectric: the upload form's checks and request, the
 * medicine order list with its status pages, and paying for an order through the pay-password
 * dialog. Every test starts from login() in setUp, and the list tests reach the orders through the
 * shared orders() path from the consultation hub. The payment test relies on the server first
 * refusing payment and then, after paid() changes the endpoint's reply, accepting the same
 * request.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.BackendServer;

/** Uploading a prescription, the medicine orders and paying for one. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    @Before
    public void setUp() {
        login();
    }

    /** The prescription needs an address, a description, a photo and a supplement; then it is uploaded. */
    @Test
    public void prescriptionIsUploaded() throws Exception {
        PrescriptionActivity form = start(PrescriptionActivity.class);
        click(form, R.id.tvAdd);
        // Submitting with nothing filled must stop at the address first. Each later step adds one
        // field and expects the toast for the next missing one.
        assertEquals("请选择收获地址", lastToast());
        click(form, R.id.rlAddAddress);
        // The address screen is launched for a result. The test builds it from the captured
        // intent, taps row 0, and feeds that screen's result intent back to the form.
        Intent ask = awaitStarted(ConsultationAddressActivity.class);
        ConsultationAddressActivity addresses = start(ConsultationAddressActivity.class, ask);
        awaitText(addresses, "体育西路100号");
        row(addresses, (RecyclerView) addresses.findViewById(R.id.rv), 0).performClick();
        idle();
        // Returning RESULT_OK with the chosen address reveals rlAddress. The upload later sends
        // addressId 1 taken from it.
        giveResult(form, ask, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(addresses).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlAddress).getVisibility());
        click(form, R.id.tvAdd);
        assertEquals("病情描述不能为空", lastToast());
        type(form, R.id.et1, "咳嗽三天需开止咳药");
        click(form, R.id.tvAdd);
        assertEquals("请上传处方照片", lastToast());
        click(form, R.id.addImg);
        pickPhoto(form);
        click(form, R.id.tvAdd);
        assertEquals("病情补充不能为空", lastToast());
        type(form, R.id.et2, "无过敏史");
        click(form, R.id.tvAdd);
        BackendServer.Received r = awaitRequest("api/doctor/andPrescription");
        assertEquals("咳嗽三天需开止咳药", r.param("desc"));
        assertEquals("无过敏史", r.param("supplement"));
        assertEquals("1", r.param("addressId"));
        // The picked photo must reach the request as a URL containing /storage/fetch/, not as a
        // local file path.
        assertTrue(r.param("imagaUrl").contains("/storage/fetch/"));
        awaitToast("上传成功");
        // The new order must then appear in the order list under its description.
        awaitText(orders(), "咳嗽三天需开止咳药");
    }

    /** 我的问诊 → 开药订单. */
    private static MyPrescriptionOrderActivity orders() {
        MyConsultationActivity hub = start(MyConsultationActivity.class);
        click(hub, R.id.btn3);
        return startNext(MyPrescriptionOrderActivity.class);
    }

    /** The medicine orders are listed per state; only a 待支付 order offers payment. */
    @Test
    public void medicineOrdersAreListedByState() {
        MyPrescriptionOrderActivity orders = orders();
        awaitText(orders, "KY20240311001");
        // The first page loads its orders with no status parameter.
        assertTrue(backend().received("api/doctor/getPrescription").stream().anyMatch(r -> r.param("status") == null));
        assertTrue(shows(orders, "KY20240311002"));
        clickRow(orders, "去支付");
        assertTrue(awaitStarted(MyPrescriptionOrderDetailActivity.class).getStringExtra("bean").contains("KY20240311001"));
        ViewPager vp = orders.findViewById(R.id.vp);
        // Moving to page 3 must send a fresh query with status 3, whose order KY20240311005 is
        // then shown.
        vp.setCurrentItem(3);
        idle();
        await(() -> backend().received("api/doctor/getPrescription").stream().anyMatch(r -> "3".equals(r.param("status"))));
        awaitText(orders, "KY20240311005");
    }

    /** Paying for an approved prescription with the pay password is refused by the server; with the paid reply it is paid. */
    @Test
    public void approvedPrescriptionIsPaid() {
        MyPrescriptionOrderActivity orders = orders();
        awaitText(orders, "KY20240311001");
        clickRow(orders, "去支付");
        MyPrescriptionOrderDetailActivity detail = startNext(MyPrescriptionOrderDetailActivity.class);
        assertEquals("待支付", text(detail, R.id.tvState));
        // The detail shows the amount with ￥ and two decimals; the payment request sends the same
        // 128.00 without the sign.
        assertEquals("￥128.00", text(detail, R.id.tvMoney));
        click(detail, R.id.tvAdd);
        assertTrue(dialogShows("按方开药"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/doctor/prescriptionPayment");
        assertEquals("1", r.param("id"));
        assertEquals("128.00", r.param("money"));
        // The first reply is a refusal, which must surface as 支付未成功.
        awaitToast("支付未成功");
        // After paid() switches the endpoint's reply, the same button and password must lead to
        // 支付成功.
        paid("api/doctor/prescriptionPayment");
        click(detail, R.id.tvAdd);
        typePayPassword("123456");
        awaitToast("支付成功");
    }
}
