/*
 * A pass-through screen. init reads the "RecCall" flag and the "localInvitation" string from its
 * intent and starts the voice or video chat activity that IntentFactory builds from them. It then
 * finishes itself at once, so it does not stay behind in the back stack.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import com.jaeger.library.StatusBarUtil;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;

public class SpringBoardActivity extends BaseActivity {
    private String token;
    private String localInvitation;
    private boolean isCall = false;

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        isCall = getIntent().getBooleanExtra("RecCall", false);
        localInvitation = getIntent().getStringExtra("localInvitation"); 

        //Jump to the video chat page 
        startActivity(IntentFactory.createVoiceAndVideoChatIntent(SpringBoardActivity.this, isCall, localInvitation));
        finish();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_spring_board;
    }
}
