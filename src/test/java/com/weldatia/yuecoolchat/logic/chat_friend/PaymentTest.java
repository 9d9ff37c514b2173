/*
 * Covers paying by a scanned payment code and setting an amount on one's own receive-money code. A
 * scanned code is built as Gson JSON of PaymentQrCodeBean and handed to chat.scan; whether it
 * carries an amount decides which payment screen opens. Payments are checked against the backend's
 * last recorded request to api/redPacket/qrCodePayment. The pay password is entered in the latest
 * dialog once it shows its password field.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Paying by scanning someone's payment code, and one's own receive-money code with an amount. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    /**
     * Builds the friend's payment code. A null money makes a code with no amount, where the payer
     * types one; a non-null money fixes the amount, e.g. "12.5".
     */
    private static String friendsCode(String money) {
        PaymentQrCodeBean code = new PaymentQrCodeBean("PaymentQrCode", ChatSupport.FRIEND);
        code.setName("好友乙");
        code.setMoney(money);
        return new Gson().toJson(code);
    }

    private void typePayPassword(String password) {
        // Waits for a dialog that actually holds the password field, since the latest dialog may
        // still be an earlier confirm dialog.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.pay_password_verify_passwordInputView)).setText(password);
    }

    @Test
    public void aScannedPaymentCodeIsPaidWithTheTypedAmount() {
        // A code without an amount opens PaymentActivity, which shows the payee's name and asks
        // for the amount.
        Activity pay = chat.scan(friendsCode(null));
        assertTrue(pay instanceof PaymentActivity);
        assertTrue(CoreFlow.shows(pay, "好友乙"));
        pay.findViewById(R.id.transfer_btn).performClick();
        // An empty amount is refused before any password is asked.
        assertEquals("金额不能为空", ChatSupport.latestToast());

        ((EditText) pay.findViewById(R.id.et_transfer)).setText("30");
        pay.findViewById(R.id.transfer_btn).performClick();
        typePayPassword(ChatSupport.PAY_PASSWORD);
        StandIns.await(() -> chat.flow.backend.last("api/redPacket/qrCodePayment") != null);
        // The typed "30" reaches the backend as typed, together with the payee taken from the
        // code.
        assertEquals("30", chat.flow.backend.last("api/redPacket/qrCodePayment").param("money"));
        assertEquals(ChatSupport.FRIEND, chat.flow.backend.last("api/redPacket/qrCodePayment").param("toUserId"));
        // The success screen must follow within 5000.
        Activity done = chat.next(5000);
        assertTrue(done instanceof ScanPaymentSuccessActivity);
    }

    @Test
    public void aLoneDecimalPointIsNoAmountToPayOrTransfer() {
        Activity pay = chat.scan(friendsCode(null));
        ((EditText) pay.findViewById(R.id.et_transfer)).setText(".");
        pay.findViewById(R.id.transfer_btn).performClick();
        assertEquals("金额格式不正确", ChatSupport.latestToast());
        Intent i = new Intent(chat.flow.app, TransferMoneyActivity.class).putExtra("friendUID", ChatSupport.FRIEND);
        TransferMoneyActivity send = chat.flow.start(TransferMoneyActivity.class, i);
        ((EditText) send.findViewById(R.id.et_transfer)).setText(".");
        send.findViewById(R.id.transfer_btn).performClick();
        assertEquals("金额格式不正确", ChatSupport.latestToast());
    }

    @Test
    public void aScannedCodeWithAnAmountIsNotPaidWithAWrongPassword() {
        Activity pay = chat.scan(friendsCode("12.5"));
        // A code with an amount opens PaymentMoneyActivity, which shows the fixed 12.5 instead of
        // asking for one.
        assertTrue(pay instanceof PaymentMoneyActivity);
        assertTrue(CoreFlow.shows(pay, "12.5"));
        pay.findViewById(R.id.transfer_btn).performClick();
        // On this screen a confirm dialog comes before the password box.
        ChatSupport.clickDialogButton("确定");
        typePayPassword("000000");
        StandIns.await(() -> "密码错误".equals(ChatSupport.latestToast()));
        // After the wrong password, no payment request was ever recorded, so last returns null.
        assertEquals(null, chat.flow.backend.last("api/redPacket/qrCodePayment"));
    }

    @Test
    public void theReceiveMoneyCodeCarriesTheSetAmount() throws Exception {
        chat.cacheMyAvatar();
        PaymentQrCodeActivity mine = chat.flow.start(PaymentQrCodeActivity.class);
        mine.findViewById(R.id.tvSet).performClick();
        // tvSet starts the amount screen for a result. The test opens that intent itself, because
        // Robolectric does not run the started activity.
        ShadowActivity.IntentForResult asked = ChatSupport.awaitStartedForResult(mine);
        Activity set = chat.flow.open(asked.intent);
        ((EditText) set.findViewById(R.id.etMoney)).setText("66");
        ((EditText) set.findViewById(R.id.etTip)).setText("午饭钱");
        set.findViewById(R.id.transfer_btn).performClick();
        // Hands the amount screen's result code and intent back to the receive-money screen, as
        // the system would on return.
        shadowOf(mine).receiveResult(asked.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The code screen then shows the amount with the ￥ sign, the note, and an option to clear
        // the amount.
        StandIns.await(() -> CoreFlow.shows(mine, "￥66"));
        assertTrue(CoreFlow.shows(mine, "午饭钱"));
        assertTrue(CoreFlow.shows(mine, "清除金额"));
    }
}
