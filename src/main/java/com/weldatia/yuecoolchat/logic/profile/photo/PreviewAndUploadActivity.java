/*
 * Shows a locally picked photo and uploads it to the current user's album. init finds the image
 * path through ViewPhotoActivity.findImageSource, displays the image and reveals the upload
 * button. The button runs upload, which posts the file on a background task through
 * HttpFileUploadHelper. On a true result it returns RESULT_OK to the caller and closes.
 */
package com.weldatia.yuecoolchat.logic.profile.photo;

import android.app.Activity;
import android.widget.ImageView;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.network.http.HttpFileUploadHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 预览选好的照片，点「上传」把它传到本人的相册，成功后返回 RESULT_OK。
 */
public class PreviewAndUploadActivity extends BaseRootActivity {

	private String imagePath;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_view_photo;
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText("上传照片");
		ImageView iv = findViewById(R.id.iv_photo);
		// Null when the intent carries no http(s) string or existing absolute file path; the image
		// then stays empty and upload refuses to run.
		imagePath = ViewPhotoActivity.findImageSource(getIntent());
		if (imagePath != null) {
			GlideUtil.display(this, new File(imagePath), iv);
		}
		// The button is made visible here; ViewPhotoActivity inflates the same layout without
		// touching it.
		findViewById(R.id.btn_upload).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.btn_upload).setOnClickListener(v -> upload());
	}

	@Override
	public void initToolbar() throws Exception {
	}

	private void upload() {
		RosterElementEntity local = u;
		if (imagePath == null || local == null) {
			WidgetUtils.showToast(this, "请先选择照片", WidgetUtils.ToastType.WARN);
			return;
		}
		final File f = new File(imagePath);
		new DataLoadingAsyncTask<Object, Integer, Boolean>(this, "上传中…") {
			@Override
			protected Boolean doInBackground(Object... params) {
				HashMap<String, String> oa = new HashMap<>();
				// The owner's uid and the file's own name go as plain form fields beside the file
				// part, and the file is uploaded under that same name.
				oa.put("user_uid", local.getUser_uid());
				oa.put("file_name", f.getName());
				return HttpFileUploadHelper.uploadFile(f.getAbsolutePath(), f.getName(), UploadPhotoHelper.PHOTO_UPLOAD_URL, oa);
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				if (Boolean.TRUE.equals(result)) {
					WidgetUtils.showToast(PreviewAndUploadActivity.this, "上传成功", WidgetUtils.ToastType.OK);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					WidgetUtils.showToast(PreviewAndUploadActivity.this, "上传失败", WidgetUtils.ToastType.WARN);
				}
			}
		}.execute();
	}
}
