package com.weldatia.yuecoolchat.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selsatec.android.widget.WidgetUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.EditInstroduceActivity;
import com.weldatia.yuecoolchat.logic.mine.EditNickNameActivity;
import com.weldatia.yuecoolchat.logic.mine.EditSignActivity;
import com.weldatia.yuecoolchat.logic.mine.QRcodeActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.List;

/**
 * 个人资料（编辑本人信息）：头像（点击从相册或相机选一张并上传）、昵称、ID、二维码名片、个性签名、个人介绍。
 * 昵称、签名、介绍分别在各自的编辑页修改，返回后刷新。
 */
public class UserActivity extends BaseRootActivity implements View.OnClickListener {

	/** 本人头像的上传地址 */
	private static final String AVATAR_UPLOAD_URL = "http://chat-server.example:8093/app/UserAvatarUploader";
	/** 与 BaseActivity.chooseImages 的请求码一致 */
	private static final int REQUEST_CODE_CHOOSE_AVATAR = 0x1003;
	private static final int REQUEST_CODE_EDIT = 1;
	/** 上传前头像缩放到的最大边长 */
	private static final int AVATAR_SIZE = 640;

	private ImageView ivAvatar;
	private TextView tvNickname, tvId, tvSign, tvDesc;
	private RosterElementEntity localUser;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_user_info;
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText("个人资料");
		localUser = u;
		ivAvatar = findViewById(R.id.iv_avatar);
		tvNickname = findViewById(R.id.tv_nickname);
		tvId = findViewById(R.id.tv_id);
		tvSign = findViewById(R.id.tv_sign);
		tvDesc = findViewById(R.id.tv_desc);
		findViewById(R.id.rl_avatar).setOnClickListener(this);
		findViewById(R.id.rl_nickname).setOnClickListener(this);
		findViewById(R.id.rl_qrcode).setOnClickListener(this);
		findViewById(R.id.rl_sign).setOnClickListener(this);
		findViewById(R.id.rl_desc).setOnClickListener(this);
		if (localUser != null) {
			new ShowUserAvatar(this, localUser.getUser_uid(), ivAvatar, false, 120, 120, true).showCahedAvatar();
			loadUserBase();
		}
		refreshTexts();
	}

	@Override
	public void initToolbar() throws Exception {
	}

	private void refreshTexts() {
		if (localUser == null) {
			return;
		}
		tvNickname.setText(localUser.getNickname());
		tvSign.setText(localUser.getWhatsUp());
		tvDesc.setText(localUser.getUserDesc());
	}

	private void loadUserBase() {
		HttpUtil.getUserBase(localUser.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				UserBase user = new Gson().fromJson(info, UserBase.class);
				if (user != null) {
					tvId.setText(user.getUserCornet());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_avatar) {
			chooseImages(1, true, false, false);
		} else if (id == R.id.rl_nickname) {
			startActivityForResult(new Intent(this, EditNickNameActivity.class), REQUEST_CODE_EDIT);
		} else if (id == R.id.rl_qrcode) {
			startActivity(new Intent(this, QRcodeActivity.class));
		} else if (id == R.id.rl_sign) {
			startActivityForResult(new Intent(this, EditSignActivity.class), REQUEST_CODE_EDIT);
		} else if (id == R.id.rl_desc) {
			startActivityForResult(new Intent(this, EditInstroduceActivity.class), REQUEST_CODE_EDIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_EDIT) {
			refreshTexts();
		} else if (requestCode == REQUEST_CODE_CHOOSE_AVATAR && data != null) {
			List<String> paths = Matisse.obtainPathResult(data);
			if (paths != null && !paths.isEmpty()) {
				uploadAvatar(paths.get(0));
			}
		}
	}

	/**
	 * 把选中的图片缩小后存为临时文件，上传成功后改名为本地头像缓存（uid_md5.jpg）并显示。
	 */
	private void uploadAvatar(String imagePath) {
		String dir = AvatarHelper.getUserAvatarSavedDir(this);
		Bitmap src = BitmapFactory.decodeFile(imagePath);
		if (dir == null || src == null) {
			WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
			return;
		}
		final Bitmap avatar = scaleDown(src);
		final byte[] data;
		final File temp;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
			data = out.toByteArray();
			File d = new File(dir);
			if (!d.exists()) {
				d.mkdirs();
			}
			temp = new File(d, "local_avatar_temp.jpg");
			try (FileOutputStream fos = new FileOutputStream(temp)) {
				fos.write(data);
			}
		} catch (Exception e) {
			WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
			return;
		}
		final String uid = localUser.getUser_uid();
		final String fileName = AvatarHelper.getUserCachedAvatarFileName(uid, md5(data));
		new AvatarHelper.AvatarUploadAsync(this) {
			@Override
			protected void afterSucess(Bitmap bm) {
				AvatarHelper.deleteUserAvatar(UserActivity.this, uid, null);
				temp.renameTo(new File(temp.getParentFile(), fileName));
				ivAvatar.setImageBitmap(bm);
				WidgetUtils.showToast(UserActivity.this, getString(R.string.user_info_avatar_upload_sucess), WidgetUtils.ToastType.OK);
			}

			@Override
			protected void afterFaild() {
				WidgetUtils.showToast(UserActivity.this, getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
			}
		}.execute(temp.getAbsolutePath(), fileName, AVATAR_UPLOAD_URL, uid, avatar);
	}

	private static Bitmap scaleDown(Bitmap src) {
		int max = Math.max(src.getWidth(), src.getHeight());
		if (max <= AVATAR_SIZE) {
			return src;
		}
		float r = (float) AVATAR_SIZE / max;
		return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * r), Math.round(src.getHeight() * r), true);
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(System.currentTimeMillis());
		}
	}
}
