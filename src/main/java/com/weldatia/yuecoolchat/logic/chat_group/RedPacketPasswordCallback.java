/*
 * HTTP callback for the pay password check. It carries the red packet's count, type selector,
 * words and amount, and calls sendRedPacket on the activity when the answer is "1"; any other
 * answer shows a wrong-password toast.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.http.HttpCallback;

/**
 * Sends the red packet once the pay password check answers "1".
 */
class RedPacketPasswordCallback extends HttpCallback {
    final MucSendRedPacketActivity mucSendRedPacketActivity;
    final  String finalCount;
    final  int item;
    final  String finalWords;
    final  String finalMoney;

    RedPacketPasswordCallback(final MucSendRedPacketActivity mucSendRedPacketActivity, final  String finalCount, final  int item, final  String finalWords, final  String finalMoney) {
        this.mucSendRedPacketActivity = mucSendRedPacketActivity;
        this.finalCount = finalCount;
        this.item = item;
        this.finalWords = finalWords;
        this.finalMoney = finalMoney;
    }

    @Override
    public void onSuccess(int code, String msg, String info) {
        if (info.equals("1")) {
            // item maps to the type sent: 0 gives 2, 1 gives 1, and any other value gives 3.
            // finalCount must parse as an int, and finalWords fills two arguments.
            mucSendRedPacketActivity.sendRedPacket(Integer.parseInt(finalCount), item ==0?2:item ==1?1:3, finalWords, finalMoney, finalWords);
        } else {
            ToastUtils.showShort("密码错误");
        }
    }
}
