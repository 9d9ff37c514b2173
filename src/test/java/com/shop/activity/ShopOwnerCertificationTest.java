package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.shop.bean.BusinessBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The shop owner's certification and shop profile. */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerCertificationTest {

    @Before
    public void setUp() {
        login();
    }

    /** An approved shop shows only that; without a shop the user chooses 个人/企业; an application under review shows its state. */
    @Test
    public void certificationStatus() {
        ChooseCertificationActivity approved = start(ChooseCertificationActivity.class,
                new Intent(app(), ChooseCertificationActivity.class).putExtra("userId", ME));
        awaitText(approved, "您已通过实名认证");
        assertFalse(shows(approved, "审核中，请耐心等待"));
        assertFalse(shows(approved, "重新认证"));

        backend().putReply("shop/queryShopkeeperByUserId", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":null}");
        ChooseCertificationActivity a = start(ChooseCertificationActivity.class,
                new Intent(app(), ChooseCertificationActivity.class).putExtra("userId", ME));
        awaitRequest("shop/queryShopkeeperByUserId");
        awaitText(a, "个人认证");
        clickText(a, "个人认证");
        Intent form = nextStarted(ShopCertificationActivity.class);
        assertEquals("individual", form.getStringExtra("from"));

        backend().putReply("shop/queryShopkeeperByUserId", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"status\":\"1\"}}");
        ChooseCertificationActivity review = start(ChooseCertificationActivity.class,
                new Intent(app(), ChooseCertificationActivity.class).putExtra("userId", ME));
        awaitText(review, "提交成功 等待审核中...");
        assertFalse(shows(review, "个人认证"));
    }

    private static LocationMeta place() {
        LocationMeta m = new LocationMeta();
        m.setLocationTitle("建国路88号");
        m.setProvinceName("北京市");
        m.setCityName("北京市");
        m.setAdName("朝阳区");
        m.setSnippet("建国路88号");
        m.setLatitude(39.908);
        m.setLongitude(116.46);
        return m;
    }

    /** The application form checks each field in order, then hands the filled shop on to the ID photos. */
    @Test
    public void fillShopApplication() {
        ShopCertificationActivity a = start(ShopCertificationActivity.class, new Intent(app(), ShopCertificationActivity.class)
                .putExtra("from", "individual").putExtra("userId", ME));
        awaitRequest("shop/ShopkeeperCategory");
        click(a, R.id.tvNext);
        assertEquals("请输入姓名", lastToast());
        type(a, R.id.etName, "测试用户");
        click(a, R.id.tvNext);
        assertEquals("请选择出生日期", lastToast());
        click(a, R.id.tvChooseBirthday);
        clickInDialog("确定");
        assertFalse(((TextView) a.findViewById(R.id.tvChooseBirthday)).getText().toString().isEmpty());
        click(a, R.id.tvNext);
        assertEquals("请输店铺名称", lastToast());
        type(a, R.id.etShopName, "测试小店");
        await(() -> {
            click(a, R.id.tvShopType);
            android.app.AlertDialog menu = (android.app.AlertDialog) latestDialog();
            if (menu.getListView() != null) return true;
            menu.dismiss();
            return false;
        });
        chooseInDialogList("洗车");
        assertEquals("洗车", ((TextView) a.findViewById(R.id.tvShopType)).getText().toString());
        click(a, R.id.tvNext);
        assertEquals("请选择店铺地址", lastToast());
        click(a, R.id.tvShopAddress);
        answerResult(a, Activity.RESULT_OK, new Intent().putExtra("selected_location", place()));
        assertEquals("北京市北京市朝阳区", ((TextView) a.findViewById(R.id.tvShopAddress)).getText().toString());
        click(a, R.id.tvNext);
        assertEquals("请输入店铺详细地址", lastToast());
        type(a, R.id.tvShopDetailAdd, "建国路88号");
        click(a, R.id.tvNext);
        assertEquals("请输入手机号", lastToast());
        type(a, R.id.etPhone, "13800000001");
        click(a, R.id.tvNext);
        assertEquals("请上传店铺图片", lastToast());
        click(a, R.id.ivShopPhoto);
        answerResult(a, Activity.RESULT_OK, pickedImage("shop.png"));
        click(a, R.id.tvNext);
        assertEquals("请输店铺简介", lastToast());
        type(a, R.id.etShopInfo, "精洗、打蜡");
        click(a, R.id.tvNext);
        Intent next = nextStarted(UpIdPhotoActivity.class);
        BusinessBean shop = (BusinessBean) next.getSerializableExtra("data");
        assertEquals("测试小店", shop.getName());
        assertEquals(7, shop.getPositionId().intValue());
        assertEquals("北京市北京市朝阳区建国路88号", shop.getDetailedAddress());
        assertEquals("39.908", shop.getLat());
        assertTrue(shop.getDoctorPhotos().endsWith("shop.png"));
    }

    /** The ID photos are required, then the application is sent with its photo files and waits for review. */
    @Test
    public void uploadIdPhotosAndSubmit() {
        BusinessBean shop = new BusinessBean();
        shop.setUserId(ME);
        shop.setInquiryManagement(1);
        shop.setRealName("测试用户");
        shop.setBirthday("1990-01-01");
        shop.setName("测试小店");
        shop.setPositionId(7);
        shop.setPositionName("洗车");
        shop.setDetailedAddress("北京市北京市朝阳区建国路88号");
        shop.setLat("39.908");
        shop.setLot("116.46");
        shop.setPhone("13800000001");
        shop.setUserDesc("精洗、打蜡");
        String photo = pickedImage("shop.png").getData().getPath();
        shop.setDoctorPhotos(photo);
        UpIdPhotoActivity a = start(UpIdPhotoActivity.class, new Intent(app(), UpIdPhotoActivity.class).putExtra("data", shop));
        click(a, R.id.tvSubmit);
        assertEquals("请上传身份证正面", lastToast());
        click(a, R.id.ivIdUp);
        answerResult(a, Activity.RESULT_OK, pickedImage("id_up.png"));
        click(a, R.id.tvSubmit);
        assertEquals("请上传身份证反面", lastToast());
        click(a, R.id.ivIdDown);
        answerResult(a, Activity.RESULT_OK, pickedImage("id_down.png"));
        click(a, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("shop/addShopkeeper");
        assertEquals("测试小店", r.param("name"));
        assertEquals("7", r.param("positionId"));
        assertEquals(ME, r.param("userId"));
        awaitToast("上传成功，等待审核");
        assertTrue(a.isFinishing());
        awaitText(start(ChooseCertificationActivity.class, new Intent(app(), ChooseCertificationActivity.class).putExtra("userId", ME)),
                "提交成功 等待审核中...");
    }

    /** A refused application shows the server's reason, and the photo screen stays open to send it again. */
    @Test
    public void refusedApplicationIsShown() {
        backend().putReply("shop/addShopkeeper", "{\"errno\":1,\"errmsg\":\"身份证照片不清晰\",\"data\":null}");
        BusinessBean shop = new BusinessBean();
        shop.setUserId(ME);
        shop.setInquiryManagement(1);
        shop.setName("测试小店");
        shop.setPositionId(7);
        shop.setDoctorPhotos(pickedImage("shop.png").getData().getPath());
        UpIdPhotoActivity a = start(UpIdPhotoActivity.class, new Intent(app(), UpIdPhotoActivity.class).putExtra("data", shop));
        click(a, R.id.ivIdUp);
        answerResult(a, Activity.RESULT_OK, pickedImage("id_up.png"));
        click(a, R.id.ivIdDown);
        answerResult(a, Activity.RESULT_OK, pickedImage("id_down.png"));
        click(a, R.id.tvSubmit);
        awaitRequest("shop/addShopkeeper");
        awaitToast("身份证照片不清晰");
        assertFalse(a.isFinishing());
    }

    /** The shop profile opens with the identity locked, and saving updates the shop page. */
    @Test
    public void editShopProfile() {
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        awaitRequest("shop/queryShopkeeperByUserId");
        awaitLoaded();
        click(admin, R.id.btn1);
        Intent edit = nextStarted(ShopCertificationActivity.class);
        assertEquals("editShop", edit.getStringExtra("from"));
        ShopCertificationActivity a = start(ShopCertificationActivity.class, edit);
        assertFalse(a.findViewById(R.id.etName).isEnabled());
        assertEquals("测试小店", ((TextView) a.findViewById(R.id.etShopName)).getText().toString());
        assertEquals("提交", ((TextView) a.findViewById(R.id.tvNext)).getText().toString());
        type(a, R.id.etShopInfo, "新的店铺简介");
        click(a, R.id.tvNext);
        BackendServer.Received r = awaitRequest("shop/updateShopkeeper");
        assertEquals("新的店铺简介", r.param("userDesc"));
        assertEquals(ME, r.param("userId"));
        assertNull(backend().last("api/storage/upload"));
        awaitToast("店铺信息更新成功");
        awaitText(start(ShopActivity.class, new Intent(app(), ShopActivity.class).putExtra("userId", ME).putExtra("id", ME)), "新的店铺简介");
    }

    /** An owner registered as 女 is still sent as 女 when she saves her shop profile. */
    @Test
    public void editKeepsOwnersSex() {
        backend().putReply("shop/queryShopkeeperByUserId", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userId\":\"100001\",\"name\":\"测试小店\","
                + "\"realName\":\"测试用户\",\"sex\":1,\"birthday\":\"1985-06-01\",\"inquiryManagement\":1,\"positionId\":7,\"positionName\":\"洗车\","
                + "\"detailedAddress\":\"北京市朝阳区建国路88号\",\"lat\":\"39.908\",\"lot\":\"116.460\",\"phone\":\"13800000001\","
                + "\"doctorPhotos\":\"http://api.example/api/storage/fetch/shop1.png\",\"userDesc\":\"测试用户的店铺\",\"status\":\"3\"}}");
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        awaitRequest("shop/queryShopkeeperByUserId");
        awaitLoaded();
        click(admin, R.id.btn1);
        ShopCertificationActivity a = startNext(ShopCertificationActivity.class);
        click(a, R.id.tvNext);
        assertEquals("1", awaitRequest("shop/updateShopkeeper").param("sex"));
    }
}
