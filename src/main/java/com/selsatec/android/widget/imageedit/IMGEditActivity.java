/*
 * A screen that shows a local image whose path comes from the Intent and sends it as a chat image
 * when the Send button is tapped. onCreate decodes the file with sampling options based on the
 * screen size. A missing file or path instead gives a warning Toast and leaves imageFile null,
 * which turns the Send button into a no-op. sendImage passes the file to SendImageWrapper as a
 * successful photo-chooser result and then finishes.
 */
package com.selsatec.android.widget.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.selsatec.android.BitmapHelper;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageWrapper;
import com.zenverio.im.R;

import java.io.File;

/**
 * 图片预览与发送界面（如聊天中截屏后的“发送截图”）：显示 Intent 中的本地图片
 * （{@link IntentFactory#EXTRA_DATA_SRC}），点“发送”把它作为图片消息发给 {@link IntentFactory#EXTRA_STR1}
 * （好友、陌生人或群的 id），聊天类型为 {@link IntentFactory#EXTRA_STR2}（Const.CHAT_TYPE_*）。
 */
public class IMGEditActivity extends ActivityRoot
{
	private File imageFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		customeTitleBarResId = R.id.widget_img_edit_titleBar;
		setContentView(R.layout.widget_img_edit);
		setTitle(R.string.framework_img_edit_title);

		String src = getIntent().getStringExtra(IntentFactory.EXTRA_DATA_SRC);
		// A missing extra gives a null file, which goes down the same failure branch as a path to
		// a file that does not exist.
		imageFile = src == null ? null : new File(src);
		ImageView iv = findViewById(R.id.widget_img_edit_image);
		if (imageFile != null && imageFile.exists())
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The decode options come from BitmapHelper, computed from the file and the screen's
			// pixel width and height.
			BitmapFactory.Options opts = BitmapHelper.computeSampleSize2(imageFile.getAbsolutePath(), dm.widthPixels, dm.heightPixels);
			Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
			iv.setImageBitmap(bm);
		}
		else
		{
			WidgetUtils.showToast(this, getString(R.string.framework_media_load_failed), WidgetUtils.ToastType.WARN);
			// Cleared so that the Send button does nothing for a file that does not exist.
			imageFile = null;
		}

		findViewById(R.id.widget_img_edit_sendBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (imageFile == null)
					return;
				// The recipient id and the chat type are read from the Intent at tap time.
				sendImage(imageFile, getIntent().getStringExtra(IntentFactory.EXTRA_STR1)
						, getIntent().getStringExtra(IntentFactory.EXTRA_STR2));
			}
		});
	}

	/**
	 * 发送图片：经聊天的图片发送流程（与从相册选图发送相同）把图片作为图片消息发给 toId，然后关闭本界面。
	 */
	protected void sendImage(File image, String toId, String usedFor)
	{
		// The image goes in as a file Uri on a result Intent with the choose-photo request code
		// and RESULT_OK. The screen finishes right after the hand-off, without waiting for any
		// result.
		new SendImageWrapper(this, null, toId, usedFor).onParantActivityResult(
				SendImageWrapper.REQUEST_CODE_CHOOSE_PHOTO, RESULT_OK, new Intent().setData(Uri.fromFile(image)), 1);
		finish();
	}
}
