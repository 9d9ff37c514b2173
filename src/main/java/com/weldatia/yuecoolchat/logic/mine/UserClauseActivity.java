/*
 * Displays one of two bundled text assets chosen by the title extra: the terms title loads
 * user_clause.txt, and any other title loads user_privacy.txt.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.selsatec.android.widget.ActivityRoot;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.UriPathUtil;

import java.io.IOException;

public class UserClauseActivity extends ActivityRoot {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customeTitleBarResId = R.id.ct_title;
        setContentView(R.layout.activity_user_clause);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        tvContent = findViewById(R.id.tv_clause);
        // Runs after setContentView so tvContent exists; the intent must carry a non-null title,
        // since equals is called on it.
        setAgentText(title);
    }

    private void setAgentText(String title) {
        try {
            final String detail;

            if (title.equals(getString(R.string.main_about_terms_conditions))) {
                detail = UriPathUtil.getString(getAssets().open("user_clause.txt"));
            } else {
                detail = UriPathUtil.getString(getAssets().open("user_privacy.txt"));
            }
            tvContent.setText(detail);
        } catch (IOException e) {
            // On a read failure the stack trace is printed, and the text view keeps its layout
            // content.
            e.printStackTrace();
        }
    }

}
