/*
 * Shows a plain-text agreement read from an assets file, using the intent's "title" extra as the
 * screen title and its "type" extra to choose the file.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.selsatec.android.widget.ActivityRoot;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.UriPathUtil;

import java.io.IOException;
import java.io.InputStream;

public class XieYiActivity extends ActivityRoot{
	private TextView tvContent;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customeTitleBarResId = R.id.ct_title;
		setContentView(R.layout.activity_user_clause);
		String title=this.getIntent().getStringExtra("title");
		type=this.getIntent().getIntExtra("type", 0);
		setTitle(title);

        tvContent=findViewById(R.id.tv_clause);
		setAgentText(title);
	}


	private void setAgentText(String title){
		try {
			InputStream is = null;
			// type 0, the default when the extra is absent, reads lianghao.txt; any other value
			// reads user_privacy.txt.
			if (type == 0) {
				is = getAssets().open("lianghao.txt");//从assets文件夹获取资源文件
			} else {
				is = getAssets().open("user_privacy.txt");//从assets文件夹获取资源文件
			}
			String clause = UriPathUtil.getString(is);

			tvContent.setText(clause);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
