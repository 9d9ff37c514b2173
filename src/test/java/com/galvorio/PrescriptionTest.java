package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BackendServer;

/** Jobs 25–27: uploading a prescription, the medicine orders and paying for one. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    @Before
    public void setUp() {
        login();
    }

    /** Job 25: the prescription needs an address, a description, a photo and a supplement; then it is uploaded. */
    @Test
    public void prescriptionIsUploaded() throws Exception {
        PrescriptionActivity form = start(PrescriptionActivity.class);
        click(form, R.id.tvAdd);
        assertEquals("请选择收获地址", lastToast());
        click(form, R.id.rlAddAddress);
        Intent ask = awaitStarted(ConsultationAddressActivity.class);
        ConsultationAddressActivity addresses = start(ConsultationAddressActivity.class, ask);
        awaitText(addresses, "体育西路100号");
        row(addresses, (RecyclerView) addresses.findViewById(R.id.rv), 0).performClick();
        idle();
        giveResult(form, ask, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(addresses).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlAddress).getVisibility());
        click(form, R.id.tvAdd);
        assertEquals("病情描述不能为空", lastToast());
        type(form, R.id.et1, "高血压复诊");
        click(form, R.id.tvAdd);
        assertEquals("请上传处方照片", lastToast());
        click(form, R.id.addImg);
        pickPhoto(form);
        click(form, R.id.tvAdd);
        assertEquals("病情补充不能为空", lastToast());
        type(form, R.id.et2, "无过敏史");
        click(form, R.id.tvAdd);
        BackendServer.Received r = awaitRequest("api/doctor/andPrescription");
        assertEquals("高血压复诊", r.param("desc"));
        assertEquals("无过敏史", r.param("supplement"));
        assertEquals("1", r.param("addressId"));
        assertTrue(r.param("imagaUrl").contains("/storage/fetch/"));
        awaitToast("上传成功");
    }

    /** Job 26: the medicine orders are listed per state; only a 待支付 order offers payment. */
    @Test
    public void medicineOrdersAreListedByState() {
        MyConsultationActivity hub = start(MyConsultationActivity.class);
        click(hub, R.id.btn3);
        MyPrescriptionOrderActivity orders = startNext(MyPrescriptionOrderActivity.class);
        awaitText(orders, "KY20240311001");
        assertTrue(backend().received("api/doctor/getPrescription").stream().anyMatch(r -> r.param("status") == null));
        assertTrue(shows(orders, "KY20240311002"));
        clickRow(orders, "去支付");
        assertTrue(awaitStarted(MyPrescriptionOrderDetailActivity.class).getStringExtra("bean").contains("KY20240311001"));
        ViewPager vp = orders.findViewById(R.id.vp);
        vp.setCurrentItem(3);
        idle();
        await(() -> backend().received("api/doctor/getPrescription").stream().anyMatch(r -> "3".equals(r.param("status"))));
        awaitText(orders, "KY20240311005");
    }

    /** Job 27: an approved prescription is paid with the pay password. */
    @Test
    public void approvedPrescriptionIsPaid() throws Exception {
        String reply = new String(Files.readAllBytes(Paths.get("stubs/standin/replies/api/doctor/getPrescription.json")), StandardCharsets.UTF_8);
        String order = JSON.parseObject(reply).getJSONObject("default").getJSONArray("data").getJSONObject(0).toJSONString();
        MyPrescriptionOrderDetailActivity detail = start(MyPrescriptionOrderDetailActivity.class,
                new Intent(app(), MyPrescriptionOrderDetailActivity.class).putExtra("bean", order));
        assertEquals("待支付", text(detail, R.id.tvState));
        assertEquals("￥128.00", text(detail, R.id.tvMoney));
        click(detail, R.id.tvAdd);
        assertTrue(dialogShows("按方开药"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/doctor/prescriptionPayment");
        assertEquals("1", r.param("id"));
        assertEquals("128.00", r.param("money"));
        awaitToast("支付成功");
    }
}
