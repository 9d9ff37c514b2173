/*
 * Robolectric tests for lecturer certification: the details form and the document upload screen.
 * The form is checked for its pre-filled profile, a category menu built from the loaded lecturer
 * categories, and its field checks in order. A failed category request is replaced through
 * putReply to show that a tap asks for the categories again. The documents test fills the upload
 * slots one by one, then reads the addLecturer and upload requests, and finally reopens the form
 * to see the submitted data.
 */
package com.normerix.activity;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvorio.bean.DoctorListBean;
import com.google.gson.Gson;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Lecturer certification — the details form and the documents. */
@RunWith(RobolectricTestRunner.class)
public class LecturerCertificationTest {

    @Before
    public void setUp() {
        login();
    }

    /** The form is pre-filled, offers the lecturer categories without 推荐 and checks its fields in order. */
    @Test
    public void certificationDetailsAreChecked() {
        // from individual hides the enterprise section, llEnterprise.
        CertificationActivity form = start(CertificationActivity.class,
                new Intent(app(), CertificationActivity.class).putExtra("from", "individual"));
        await(() -> "测试用户".equals(text(form, R.id.etName)));
        assertEquals("1990-01-15", text(form, R.id.tvChooseBirthday));
        assertEquals(View.GONE, form.findViewById(R.id.llEnterprise).getVisibility());
        // The category menu is built from the lecturer field, so the tap waits until it is loaded.
        await(() -> field(form, "lecturer") != null);
        click(form, R.id.tvShopType);
        android.widget.ListView menu = ((android.app.AlertDialog) latestDialog()).getListView();
        // Two entries: the lecturer categories without 推荐.
        assertEquals(2, menu.getAdapter().getCount());
        chooseInMenu("健康讲师");
        assertEquals("健康讲师", text(form, R.id.tvShopType));
        click(form, R.id.tvNext);
        // tvNext stops at the first failing field, so the shop name is reported before the
        // address.
        assertEquals("请输店铺名称", lastToast());
        type(form, R.id.etShopName, "周末课堂");
        click(form, R.id.tvNext);
        assertEquals("请输入店铺地址", lastToast());
    }

    /** With the lecturer categories not loaded (the request failed), tapping the category opens no empty menu and asks for them again. */
    @Test
    public void categoryTapWithoutCategories() {
        // An errno 500 reply with null data leaves the categories unloaded.
        backend().putReply("api/article/instructorCategory", "{\"errno\":500,\"errmsg\":\"服务繁忙\",\"data\":null}");
        CertificationActivity form = start(CertificationActivity.class,
                new Intent(app(), CertificationActivity.class).putExtra("from", "individual"));
        awaitRequest("api/article/instructorCategory");
        idle();
        // Clears the failed first request, so the await below sees only the one sent by the tap.
        backend().clearReceived();
        click(form, R.id.tvShopType);
        // Either no dialog was created or the latest one is not showing; both mean no empty menu.
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
        awaitRequest("api/article/instructorCategory");
    }

    /** A business certification needs the licence and both ID sides, then it is submitted and kept (the form shows it again). */
    @Test
    public void certificationDocumentsAreSubmitted() throws Exception {
        DoctorListBean bean = new DoctorListBean();
        bean.setName("测试用户");
        bean.setPhone("13800000009");
        bean.setBirthday("1990-01-15");
        // Type 2 is the business certification; the profile goes in as Gson JSON under the bean
        // extra.
        TeacherAuthenticationActivity docs = start(TeacherAuthenticationActivity.class, new Intent(app(), TeacherAuthenticationActivity.class)
                .putExtra("type", 2).putExtra("bean", new Gson().toJson(bean)));
        assertTrue(shows(docs, "企业认证"));
        click(docs, R.id.tvSubmit);
        assertEquals("请上传营业执照", lastToast());
        for (int slot : new int[]{R.id.rl2, R.id.rl3}) {
            click(docs, slot);
            pickPhoto(docs);
        }
        click(docs, R.id.tvSubmit);
        // With rl2 and rl3 filled, the next check that fails is the ID back.
        assertEquals("请上传身份证反面", lastToast());
        click(docs, R.id.rl4);
        pickPhoto(docs);
        click(docs, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("api/lecturer/addLecturer");
        // inquiryManagement carries the type extra, 2.
        assertEquals("2", r.param("inquiryManagement"));
        assertEquals("测试用户", r.param("name"));
        assertTrue(r.param("qualificationCertificate").contains("/storage/fetch/"));
        // All three photos go up in one upload request as a comma-separated files list.
        assertEquals(3, backend().last("api/storage/upload").param("files").split(",").length);
        awaitToast("提交成功，等待审核");
        CertificationActivity form = start(CertificationActivity.class,
                new Intent(app(), CertificationActivity.class).putExtra("from", "business"));
        // The reopened business form shows the submitted phone, so the certification was kept.
        await(() -> "13800000009".equals(text(form, R.id.etPhone)));
    }
}
