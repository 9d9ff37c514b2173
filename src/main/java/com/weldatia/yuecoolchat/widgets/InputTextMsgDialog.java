/*
 * Bottom-anchored dialog fragment for typing a chat or comment message, with a toggleable emoji
 * panel and an optional attached picture. Callers set the reply name, picture URL and
 * OnTextSendListener before showing it. onActivityCreated binds the views, restores any earlier
 * draft, and opens either the emoji panel or the keyboard. The keyboard's send action trims the
 * text, checks it against maxNumber, hands it to the listener and dismisses, and every dismiss
 * also notifies the listener. mShowEmojicons and mHasLoadLast coordinate onActivityCreated and
 * onResume so the keyboard is not requested twice on first display.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.dynamic.utils.AbsDialogFragment;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.SystemUtils;

/**
 * 聊天输入框
 */
public class InputTextMsgDialog extends AbsDialogFragment implements View.OnClickListener {

    private EditText    messageTextView;   //输入框内容
    private Window      mWindow;           //window
    private InputMethodManager imm;
    private View        emojiconsLayout;   //表情布局
    private EmojiconsFragment emojiconsFragment;
    private OnTextSendListener mOnTextSendListener;

    /**
     * True while the emoji panel is open; onActivityCreated and onResume use it to choose between
     * the panel and the soft keyboard.
     */
    private boolean mShowEmojicons;
    private String mReplyName;  //回复的人昵称
    private String mPicUrl;     //评论图片地址
    private RelativeLayout rl_img;
    private View iv_confirm_image;
    private ImageView iv_comment;

    /**
     * Set at the end of onActivityCreated and cleared by the next onResume, so that first resume
     * skips its own keyboard request.
     */
    private boolean mHasLoadLast;
    private int mLastHeight = 0;
    /**
     * Character limit for a message; for example, 101 characters are refused with a toast and the
     * dialog stays open.
     */
    private int maxNumber = 100;
    @Override
    protected void setWindowAttributes(Window window) {
        mWindow = window;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the old field's text before the view is looked up again, so a rerun on the same
        // instance keeps the user's draft; it is restored further down.
        String text = null;
        if (messageTextView != null) {
            text = messageTextView.getText().toString();
        }


        rl_img = mRootView.findViewById(R.id.rl_img);
        iv_confirm_image = mRootView.findViewById(R.id.iv_confirm_image);
        iv_comment = mRootView.findViewById(R.id.iv_comment);
        messageTextView = mRootView.findViewById(R.id.et_input_message);
        emojiconsLayout = mRootView.findViewById(R.id.emojicons_layout);

        messageTextView.requestFocus();
        messageTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageTextView.setSingleLine(false);
        messageTextView.setHorizontallyScrolling(false);

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        mRootView.findViewById(R.id.iv_confirm).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_img_close).setOnClickListener(this);
        iv_confirm_image.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        //监听回车键点击事件
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // DONE and IME_NULL (the latter arrives for an Enter key press) only close the
                // dialog, while SEND delivers the text.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_NULL:
                        // Counts untrimmed text here, unlike the send branch below.
                        if (messageTextView.getText().length() > maxNumber) {
                            Toast.makeText(mContext, "超过最大字数限制", Toast.LENGTH_LONG).show();
                            return true;
                        }
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        dismiss();
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        // Trims before checking the length, so 100 characters plus two trailing
                        // spaces pass as 100.
                        String value = messageTextView.getText().toString().trim();
                        if (value.length() > maxNumber) {
                            ToastUtils.showShort("超过最大字数限制");
                        } else {
                            mOnTextSendListener.onTextSend(value);
                            imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            // Clears the field so no draft survives into the next
                            // onActivityCreated.
                            messageTextView.setText("");
                            dismiss();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        // A restored draft takes precedence, and the reply hint is set only when the field is
        // empty.
        if (!TextUtils.isEmpty(text)) {
            messageTextView.setText(text);
            messageTextView.setSelection(text.length());
        } else {
            if (!TextUtils.isEmpty(mReplyName)) {
                messageTextView.setHint(OtherUtil.contact("回复 ", mReplyName));
            }
        }

        // In reply mode the picture-picker button is hidden.
        if (!TextUtils.isEmpty(mReplyName)) {
            iv_confirm_image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPicUrl)) {
            rl_img.setVisibility(View.VISIBLE);
            GlideUtil.display(mContext, mPicUrl, iv_comment);
        }

        // On first creation a new emoji fragment is added under a tag; after state restore the
        // child FragmentManager has re-created it, so it is looked up by the same tag instead of
        // adding a duplicate.
        if (savedInstanceState == null) {
            emojiconsFragment = EmojiconsFragment.newInstance(false);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.emojicons_layout, emojiconsFragment, "EmotionFragemnt").attach(this).commit();
        } else {
            emojiconsFragment = (EmojiconsFragment) getChildFragmentManager()
                    .findFragmentByTag("EmotionFragemnt");
        }

        if (mShowEmojicons) {
            showEmotionView();
        } else {
            SystemUtils.showKeyBoard(messageTextView);
        }
        // Signals the onResume that follows that the keyboard or panel has already been handled.
        mHasLoadLast = true;

        // Set last, these replace the multi-line input type set above, so the keyboard shows a
        // send key that reaches the IME_ACTION_SEND branch.
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        messageTextView.setImeOptions(EditorInfo.IME_ACTION_SEND);


    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("=onResume=mShowEmojicons=" + mShowEmojicons);
        LogUtil.e("=onResume=mHasLoadLast=" + mHasLoadLast);
        // On later resumes the keyboard is reopened unless the emoji panel is showing.
        if (!mHasLoadLast && !mShowEmojicons) {
            SystemUtils.showKeyBoard(messageTextView);
        }
        if (mHasLoadLast) {
            mHasLoadLast = false;
        }

    }

    public EditText getMessageTextView() {
        return messageTextView;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    /**
     * Can be called before the views exist; the URL is stored and onActivityCreated displays it,
     * otherwise the container is shown and the image loads at once.
     */
    public void setImgUrl(String imgUrl) {
        mPicUrl = imgUrl;
        if (rl_img != null && rl_img.getVisibility() != View.VISIBLE)
            rl_img.setVisibility(View.VISIBLE);

        if (iv_comment != null)
            GlideUtil.display(mContext, imgUrl, iv_comment);
    }

    public void setReplyName(String nickname) {
        mReplyName = nickname;
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    /**
     * Every dismissal, including those from the editor actions, is forwarded to the listener after
     * the fragment is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnTextSendListener != null)
            mOnTextSendListener.dismiss();
    }
    /**
     * Toggles between the emoji panel and the keyboard; isShown is true only when the panel and
     * all its ancestors are visible.
     */
    private void showEmotionView() {
        if (emojiconsLayout.isShown()) {
            mShowEmojicons = false;
            emojiconsLayout.setVisibility(View.GONE);
            SystemUtils.showKeyBoard(messageTextView);
        } else {
            mShowEmojicons = true;
            SystemUtils.hideSoftInput(messageTextView);
            emojiconsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One-way version of the toggle, so it does nothing when the panel is already hidden.
     */
    public void hideEmotionView() {
        if (emojiconsLayout.isShown()) {
            mShowEmojicons = false;
            emojiconsLayout.setVisibility(View.GONE);
            SystemUtils.showKeyBoard(messageTextView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the URL to an empty string means getPicUrl returns "" and a later
        // onActivityCreated skips showing the picture.
        if (id == R.id.btn_img_close) {
            rl_img.setVisibility(View.GONE);
            mPicUrl = "";
        } else if (id == R.id.iv_confirm) {
            showEmotionView();
        } else if (id == R.id.iv_confirm_image) {
            if (mOnTextSendListener != null)
                mOnTextSendListener.onClickPic(false);        //type==false
        } else if (id == R.id.iv_comment) {
            if (mOnTextSendListener != null)
                mOnTextSendListener.onClickPic(true);         //type==true
        }
    }

    /**
     * onClickPic receives false from the picture-picker button and true from a tap on the attached
     * image.
     */
    public interface OnTextSendListener {
        void onTextSend(String text);

        void onClickPic(boolean type);

        void dismiss();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_transparent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_text_msg;
    }
}
