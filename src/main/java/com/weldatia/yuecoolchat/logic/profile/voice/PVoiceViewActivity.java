/*
 * Lists a user's voice introductions and plays one on tap. init reads the uid from the intent and
 * sets up a RecyclerView over the voices list. A background task then queries the server with
 * resource type 1 and refills that list from the JSON reply. Each row is a Vector whose element 0
 * is the file name. play streams that file through a single MediaPlayer, which is released before
 * the next track and when the activity is destroyed.
 */
package com.weldatia.yuecoolchat.logic.profile.voice;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 某用户的语音介绍列表（相册查询 res_type 1，每行 [文件名, 资源id]），点一条播放。
 */
public class PVoiceViewActivity extends BaseRootActivity {

	/**
	 * Resource type that the shared photo and voice list query uses for voice entries.
	 */
	private static final int RES_TYPE_PVOICE = 1;

	private String uid;
	/**
	 * Rows from the server; the list is rebuilt in full on each load and read directly by the
	 * adapter.
	 */
	private final List<Vector> voices = new ArrayList<>();
	private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
	private TextView tvEmpty;
	private MediaPlayer player;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_photos_view;
	}

	@Override
	public void init() throws Exception {
		ArrayList args = IntentFactory.parsePVoiceViewActivityIntent(getIntent());
		uid = (String) args.get(0);
		getCustomeTitleBar().setText("语音介绍");
		tvEmpty = findViewById(R.id.tv_empty);
		tvEmpty.setText("还没有语音介绍");
		RecyclerView rv = findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				TextView tv = new TextView(parent.getContext());
				tv.setPadding(40, 36, 40, 36);
				tv.setTextSize(15);
				tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return new RecyclerView.ViewHolder(tv) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText("▶ 语音 " + (position + 1));
				// The position is read at click time rather than bind time, so the click resolves
				// to the row currently at that place.
				holder.itemView.setOnClickListener(v -> play((String) voices.get(holder.getAdapterPosition()).get(0)));
			}

			@Override
			public int getItemCount() {
				return voices.size();
			}
		};
		rv.setAdapter(adapter);
		new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, false) {
			@Override
			protected DataFromServer doInBackground(Object... params) {
				return HttpRestHelper.queryPhotosOrVoicesListFromServer(uid, RES_TYPE_PVOICE);
			}

			@Override
			protected void onPostExecuteImpl(Object result) {
				// Cleared first, so a null result or a null parse leaves an empty list and shows
				// the empty hint.
				voices.clear();
				if (result != null) {
					// Gson turns each inner JSON array into a Vector; element 0 must be a string
					// because play casts it to String.
					List<Vector> rows = new Gson().fromJson(String.valueOf(result), new TypeToken<List<Vector>>() {
					}.getType());
					if (rows != null) {
						voices.addAll(rows);
					}
				}
				adapter.notifyDataSetChanged();
				tvEmpty.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	@Override
	public void initToolbar() throws Exception {
	}

	private void play(String fileName) {
		// Only one player exists at a time: the previous one is released before a new one is
		// built.
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource("http://im.example:8093/chat/BinaryDownloader?action=pvoice_d&file_name=" + fileName);
			// prepareAsync returns at once and playback starts only when the prepared callback
			// fires, so buffering does not hold the UI thread.
			player.setOnPreparedListener(MediaPlayer::start);
			player.prepareAsync();
		} catch (Exception e) {
			WidgetUtils.showToast(this, "播放失败", WidgetUtils.ToastType.WARN);
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees any playing stream so it does not outlive the screen.
		release();
		super.onDestroy();
	}
}
