/*
 * Serves the selected chat histories to another device over a plain TCP socket on the local Wi-Fi
 * network. init reads the owner uid and the selected ids from the intent, then on a background
 * task binds a one-connection server socket to the Wi-Fi address. It shows a QR code of a URL
 * carrying that address and port, accepts a single client and streams the records with write.
 * Static isOpen, uid and selectedUserIdList let moveToFront reopen the screen with the same
 * selection, and onDestroy clears isOpen and closes the socket.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.utils.AsyncUtils;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 将聊天记录迁移至新设备
 */
public class TransferQRcoedActivity extends BaseRootActivity {

    private ImageView qrcode;

    // 需要迁移的聊天记录
    private static List<String> selectedUserIdList = new ArrayList<>();
    private String selectedString;
    private static String uid;
    private ServerSocket serverSocket;
    /**
     * 用于判断用户是否确实进入到了本Activity
     */
    public static boolean isOpen;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_transfer_qrcoed;
    }


    /**
     * 将本Activity切换到前台
     */
    public static void moveToFront(final Context ctx) {
        // Does nothing unless an instance has set isOpen in init and has not yet been destroyed;
        // otherwise it relaunches with the stored ids and uid.
        if (!isOpen) {
            return;
        }
        Intent _Intent = new Intent(ctx, TransferQRcoedActivity.class);
        _Intent.putExtra("selectedUserIdList", OtherUtil.strListToString(selectedUserIdList));
        _Intent.putExtra("uid", uid);
        _Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(_Intent);
    }


    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("聊天记录迁移");
        isOpen = true;
        selectedString = getIntent().getStringExtra("selectedUserIdList");
        uid = getIntent().getStringExtra("uid");
        selectedUserIdList = OtherUtil.strListToString(selectedString);
        qrcode = findViewById(R.id.qrcode);

        //打开异步任务
        AsyncUtils.doAsync(
                /*注意Context不生命周期不适应 传入Activity之类信息*/
                this,
                /*错误回调 比如 断网 或者 异常信息传递到主线程*/
                e -> {
                    // Shows a toast while the activity is alive; once it is finishing, only a
                    // warning is logged.
                    if (!this.isFinishing()) {
                        runOnUiThread(() -> {
                        });
                        ToastUtils.showShort("导出聊天记录失败，请检查网络");
                    } else {
                        Log.w("TAG", "导出聊天记录失败，请检查网络", e);
                    }
                }, context -> {
                    try {
                        // 监听一个回送端口
                        String ipAddress = getIPAddress();

                        // Port 0 lets the system pick a free port, and backlog 1 queues at most
                        // one pending client; the field copy lets onDestroy close the socket,
                        // which makes a blocked accept throw.
                        try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getByName(ipAddress))) {
                            this.serverSocket = serverSocket;
                            Log.i("TAG", "bind: " + serverSocket);
                            // The QR code is drawn on the UI thread before accept blocks, so the
                            // receiver can learn the port it must connect to.
                            context.uiThread((activity -> showQrCode(ipAddress, serverSocket.getLocalPort())));
                            //等待一次连接
                            try (Socket socket = serverSocket.accept()) {
                                context.uiThread((activity -> {
                                }));

                                ToastUtils.showShort("已连接，正在迁移聊天记录");
                                // 向客户端写入聊天记录
                                try (DataOutputStream outputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()))) {
                                    String ownerId = uid;
                                    for (String friendId : selectedUserIdList) {
                                        Log.i("TAG", "write: ownerId=" + ownerId + ", friendId=" + friendId);
                                        // 写入头部头部索引信息
                                        List<String> fileNames = new ArrayList<>();
                                        // Each friend's block starts with an "ownerId,friendId"
                                        // record followed by one Gson JSON record per message; no
                                        // count or end marker separates blocks.
                                        write(outputStream, ownerId + "," + friendId);

                                        List<Message> messages = null;
                                        // An id of exactly 6 characters is read from the messages
                                        // provider, and any other length from the groups provider.
                                        if (friendId.length() == 6) {
                                            messages = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getHistoryToUserTransfer(this, uid, friendId);
                                        } else {
                                            messages = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getHistoryToUserTransfer(this, uid, friendId);
                                        }
                                        for (Message message : messages) {
                                            String json = new Gson().toJson(message);
                                            write(outputStream, json);
                                        }
                                    }
                                    outputStream.flush();
                                }
                            }
                        }
                        ToastUtils.showShort("发送聊天记录成功");
                        context.uiThread((activity -> {
                        }));
                    } catch (Throwable t) {
                        // rethrow always throws; the throw keyword here only marks that this
                        // branch ends.
                        throw rethrow(t);
                    }
                });
    }

    public String getIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        if (serverSocket != null && !serverSocket.isClosed()) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log.e("TAG", "onDestroy: serverSocket关闭失败", e);
            }
        }
        super.onDestroy();
    }

    // 电脑端接收聊天记录的H5服务器
    String host = "http://transfer.example:8092/";

    private void showQrCode(String ip, int localPort) {
        // Adds action, ip, port and userId as query parameters encoded by HttpUrl, then renders
        // the URL as an 814 by 814 bitmap.
        HttpUrl url = HttpUrl.parse(host)
                .newBuilder()
                .addQueryParameter("action", "sendChatHistory")
                .addQueryParameter("ip", ip)
                .addQueryParameter("port", String.valueOf(localPort))
                .addQueryParameter("userId", uid)
                .build();
        String qrCodeUrl = url.toString();
        Bitmap qrCode = OtherUtil.createQRCode(qrCodeUrl, 814, 814);
        qrcode.setImageBitmap(qrCode);
    }

    private void write(DataOutputStream outputStream, String str) throws IOException {
        // Frames each record as a 4-byte big-endian length followed by the bytes; the length
        // counts bytes in the default charset, so a 2-character Chinese string in UTF-8 gives 6.
        byte[] bytes = str.getBytes();
        outputStream.writeInt(bytes.length);
        outputStream.write(bytes);
    }

    // 不经声明地抛出受检异常，交由异步任务的错误回调处理
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // Throwable, checked or not, leaves without a throws clause.
        throw (T) thrown;
    }
}
