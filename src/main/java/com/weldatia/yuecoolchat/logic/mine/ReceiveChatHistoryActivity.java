/*
 * Receives migrated chat history from another device. The scanned URL carries userId, ip and port;
 * once userId matches the logged-in user, a background task connects to that address and reads
 * length-prefixed text records until the stream ends. Records not starting with "{" set the
 * current owner and friend ids. JSON records are Message objects stored as private or group
 * messages under the current friendId, skipping any whose fingerprint is already stored. End of
 * stream counts as success and closes the screen; any other exception shows a failure toast.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;
import com.weldatia.yuecoolchat.utils.AsyncUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import okhttp3.HttpUrl;

public class ReceiveChatHistoryActivity extends BaseRootActivity {
	private ImageView qrcode;
	private RosterElementEntity localUserInfo = null;

	private String ip;
	private int port;
	private ServerSocket serverSocket;
	private Socket socket;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_transfer_qrcoed;
	}

	/**
	 * Pass the raw scan text; init reads it back under the same extra key.
	 */
	public static void start(Context ctx, String qrCodeResult) {
		Intent intent = new Intent(ctx, ReceiveChatHistoryActivity.class);
		intent.putExtra("qrCodeResult", qrCodeResult);
		ctx.startActivity(intent);
	}

	/**
	 * A plain substring test on the scan text; the URL is parsed later, in init.
	 */
	public static boolean checkQrCode(String qrCodeResult) {
		return qrCodeResult.contains("action=sendChatHistory");
	}

	/**
	 * True only when the URL's userId query value equals the local user's uid.
	 */
	private boolean checkUserId(HttpUrl url) {
		return TextUtils.equals(url.queryParameter("userId"), localUserInfo.getUser_uid());
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText("聊天记录迁移");
		localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		String qrCodeResult = getIntent().getStringExtra("qrCodeResult");

		qrcode = findViewById(R.id.qrcode);
		qrcode.setVisibility(View.GONE);
		findViewById(R.id.tvTip).setVisibility(View.GONE);


		// Without scan text there is nothing to connect to, so the screen closes at once.
		if (TextUtils.isEmpty(qrCodeResult)) {
			finish();
			return;
		}

		HttpUrl url = HttpUrl.parse(qrCodeResult);
		if (!checkUserId(url)) {
			ToastUtils.showShort("请登录相同账号迁移聊天记录");
			finish();
			return;
		}
		ip = url.queryParameter("ip");
		port = Integer.parseInt(url.queryParameter("port"));

		// 显示 loading dialog
		WaitDialog dialog = WaitDialog.show(this, "正在迁移聊天记录");
		// The dialog cannot be cancelled; it is dismissed only from the uiThread callbacks on the
		// success and failure paths.
		dialog.setCancelable(false);

		// The first lambda is an empty error handler; the second runs on a background thread,
		// where the blocking socket reads below are done.
		AsyncUtils.doAsync(this, e -> {
		}, context -> {
			try {
				// Waits one second before connecting.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// sneakyThrow rethrows the InterruptedException unchecked, because the lambda
				// cannot declare checked exceptions.
				throw sneakyThrow(e);
			}
			try (Socket socket = new Socket(ip, port)) {
				// Kept in the field so onDestroy can close it; closing a socket blocked in a read
				// makes that read throw, which ends this loop through the outer catch.
				this.socket = socket;
				try (DataInputStream dataInputStream = new DataInputStream(
						new BufferedInputStream(socket.getInputStream()))
				) {
					String ownerId = null;
					String friendId = null;

					// The loop has no break; it ends only by an exception, and an EOFException
					// from readLine is the normal finish.
					while (true) {
						String line = readLine(dataInputStream);
						// A header record has the form "ownerId,friendId" and applies to every
						// JSON record after it; ownerId is only logged.
						if (!line.startsWith("{")) {
							String[] split = line.split(",");
							ownerId = split[0];
							friendId = split[1];
							Log.i("TAG", "read: ownerId=" + ownerId + ", friendId=" + friendId);
						} else {
							Message chatMessage = new Gson().fromJson(line, Message.class);
							Log.i("TAG", "input chatMessage, fromUserName: " + chatMessage.getTitle() + ", content: " + chatMessage.getText());
							// 加入聊天记录表
							if (friendId.length() == 6) {
								//private
								int count = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().selectFP(this, localUserInfo.getUser_uid(), chatMessage.getFingerPrintOfProtocal());
								boolean existsForNeedCheck = (count != 0);
								FriendsListProvider friendsListProvider = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider();
								// When no friends provider is available, the message is not
								// stored.
								if (friendsListProvider != null) {
									if (!existsForNeedCheck) {
										ChatMessageEventListener.addChatMessageData_incoming(this,
												friendsListProvider.getFriendInfoByUid(friendId),
												chatMessage.getText(), chatMessage.getDate(),
												false, false,
												chatMessage.getMsgType(), chatMessage.getFingerPrintOfProtocal());
									}
								}
							} else {
								//group
								int count = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().selectFP(this, localUserInfo.getUser_uid(), chatMessage.getFingerPrintOfProtocal());
								boolean existsForNeedCheck = (count != 0);
								if (!existsForNeedCheck) {
									// The group is looked up by friendId only to get its name for
									// the stored record.
									GroupEntity group = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(friendId);
									String gid = friendId;
									String gName = group.getG_name();
									int messageType = chatMessage.getMsgType();
									String senderUid = chatMessage.getSenderId();
									String senderNickName = chatMessage.getSenderDisplayName();
									String chatContent = chatMessage.getText();

									// Rebuilds a group message body from the sender, type and text
									// carried in the message.
									MsgBody4Group2 msgBody = MsgBody4Group2.constructGroupChatMsgBody(messageType,
											senderUid, senderNickName, gid, chatContent);
									GChatDataHelper.addChatMessageData_incoming(this, gid, gName, msgBody,
											chatMessage.getDate(),
											false, false,
											chatMessage.getFingerPrintOfProtocal());
								}
							}
						}
					}
				} catch (EOFException e) {
					Log.e("jz",e.toString());
					Log.i("TAG", "读取完成");
					// Reaching the end of the stream is the success path: toast first, then
					// dismiss the dialog and close the screen on the UI thread.
					ToastUtils.showShort("接收聊天记录成功");
					context.uiThread(activity -> {
						WaitDialog.dismiss();
						finish();
					});
				}
			}catch (Exception e){
				// Any other failure, such as a refused connection or a record that fails to parse,
				// dismisses the dialog but leaves the screen open.
				ToastUtils.showShort("导出聊天记录失败，请检查网络");
				context.uiThread(activity -> WaitDialog.dismiss());
				Log.e("jzq",e.toString());
			}
		});
	}

	/**
	 * Formats the Wi-Fi interface's integer IPv4 address as dotted text.
	 */
	public String getIPAddress() {
		int ip = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
		return Formatter.formatIpAddress(ip);
	}

	@Override
	protected void onDestroy() {
		// Closes a socket still open when the screen goes away during a transfer, which also stops
		// the blocked read on the worker thread.
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e("TAG", "onDestroy: socket关闭失败", e);
			}
		}

		super.onDestroy();
	}

	private String readLine(DataInputStream inputStream) throws IOException {
		// Each record is a four-byte big-endian length followed by that many bytes; at a clean end
		// between records, readInt throws the EOFException the caller waits for.
		int len = inputStream.readInt();
		if (len < 0) {
			throw new IOException("Invalid length: " + len);
		}
		// The starting capacity is capped at 8192, so a large declared length does not allocate
		// the whole size up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] buffer = new byte[8192];
		int remaining = len;
		// Reads in chunks of at most 8192 bytes; a 20000-byte record is read as 8192, 8192 and
		// then 3616 bytes, or in smaller pieces if read returns fewer.
		while (remaining > 0) {
			int n = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
			// A stream that ends in the middle of a record also raises EOFException, which the
			// caller handles the same way as a clean end.
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		// Decoded with the platform default charset, which is UTF-8 on Android.
		return new String(out.toByteArray());
	}

	@Override
	public void initToolbar() throws Exception {

	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics are erased, so the cast does not check the type and the original checked
		// exception is thrown as is; the RuntimeException return type lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
}
