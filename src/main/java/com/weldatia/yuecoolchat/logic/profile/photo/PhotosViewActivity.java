package com.weldatia.yuecoolchat.logic.profile.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 某用户的相册。每行数据为 [文件名, 资源id]（相册查询 res_type 0）。
 * 点照片看大图；能管理（本人）时可上传新照片、长按删除照片。
 */
public class PhotosViewActivity extends BaseRootActivity {

	/** 相册资源类型：照片 */
	private static final int RES_TYPE_PHOTO = 0;
	private static final int REQUEST_CODE_CHOOSE = 0x1003;
	private static final int REQUEST_CODE_UPLOAD = 2;

	private String photoOfUid;
	private boolean canMgr;
	private final List<Vector> photos = new ArrayList<>();
	private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
	private TextView tvEmpty;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_photos_view;
	}

	@Override
	public void init() throws Exception {
		ArrayList args = IntentFactory.parsePhotosViewActivityIntent(getIntent());
		photoOfUid = (String) args.get(0);
		canMgr = (Boolean) args.get(1);
		getCustomeTitleBar().setText(canMgr ? "我的相册" : "相册");
		if (canMgr) {
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getRightGeneralButton().setText("上传");
			getCustomeTitleBar().getRightGeneralButton().setOnClickListener(v -> chooseImages(1, true, false, false));
		}
		tvEmpty = findViewById(R.id.tv_empty);
		RecyclerView rv = findViewById(R.id.rv);
		rv.setLayoutManager(new GridLayoutManager(this, 3));
		adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				ImageView iv = new ImageView(parent.getContext());
				int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
				iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setPadding(2, 2, 2, 2);
				return new RecyclerView.ViewHolder(iv) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				ImageView iv = (ImageView) holder.itemView;
				String fileName = (String) photos.get(position).get(0);
				GlideUtil.display(PhotosViewActivity.this,
						UploadPhotoHelper.getPhotoDownloadURL(PhotosViewActivity.this, "th_" + fileName), iv);
				iv.setOnClickListener(v -> showPhoto(holder.getAdapterPosition()));
				iv.setOnLongClickListener(v -> {
					if (canMgr) {
						confirmDelete(holder.getAdapterPosition());
					}
					return canMgr;
				});
			}

			@Override
			public int getItemCount() {
				return photos.size();
			}
		};
		rv.setAdapter(adapter);
		loadPhotos();
	}

	@Override
	public void initToolbar() throws Exception {
	}

	private void loadPhotos() {
		new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, false) {
			@Override
			protected DataFromServer doInBackground(Object... params) {
				return HttpRestHelper.queryPhotosOrVoicesListFromServer(photoOfUid, RES_TYPE_PHOTO);
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				photos.clear();
				if (result != null) {
					List<Vector> rows = new Gson().fromJson(String.valueOf(result), new TypeToken<List<Vector>>() {
					}.getType());
					if (rows != null) {
						photos.addAll(rows);
					}
				}
				adapter.notifyDataSetChanged();
				tvEmpty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	private void showPhoto(int position) {
		if (position < 0) {
			return;
		}
		ImagePreviewDialog dialog = new ImagePreviewDialog();
		dialog.setImageInfo(photos.size(), position, false, new ImagePreviewDialog.ActionListener() {
			@Override
			public void loadImage(ImageView imageView, int p) {
				GlideUtil.display(PhotosViewActivity.this,
						UploadPhotoHelper.getPhotoDownloadURL(PhotosViewActivity.this, (String) photos.get(p).get(0)), imageView);
			}

			@Override
			public void onDeleteClick(int p) {
			}
		});
		dialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
	}

	private void confirmDelete(int position) {
		if (position < 0) {
			return;
		}
		final Vector row = photos.get(position);
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定删除这张照片吗？")
				.setPositiveButton("删除", (d, w) -> deletePhoto(row))
				.setNegativeButton("取消", null)
				.show();
	}

	private void deletePhoto(Vector row) {
		final String fileName = (String) row.get(0);
		final String resourceId = row.size() > 1 ? String.valueOf(row.get(1)) : "";
		new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, "删除中…") {
			@Override
			protected DataFromServer doInBackground(Object... params) {
				return HttpRestHelper.submitDeleteProfileBinaryToServer(resourceId, fileName, String.valueOf(RES_TYPE_PHOTO));
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				WidgetUtils.showToast(PhotosViewActivity.this, "删除成功", WidgetUtils.ToastType.OK);
				loadPhotos();
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
			List<String> paths = Matisse.obtainPathResult(data);
			if (paths != null && !paths.isEmpty()) {
				startActivityForResult(IntentFactory.createPreviewAndUploadActivityIntent(this, 0, paths.get(0), photoOfUid),
						REQUEST_CODE_UPLOAD);
			}
		} else if (requestCode == REQUEST_CODE_UPLOAD) {
			loadPhotos();
		}
	}
}
