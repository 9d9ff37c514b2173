// Stands in for LFilePicker's com.leon.lfilepickerlibrary.LFilePicker (not served): the builder the
// chat's file chooser uses. start() opens LFilePickerActivity for a result; the chosen files come
// back as the string list extra "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Activity mActivity;
    private int mRequestCode;
    private String mTitle;
    private String mStartPath;
    private boolean mMutilyMode = true;
    private int mMaxNum = Integer.MAX_VALUE;

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        mTitle = title;
        return this;
    }

    /** The directory the list opens in (default: the external storage root). */
    public LFilePicker withStartPath(String startPath) {
        mStartPath = startPath;
        return this;
    }

    /** true: several files may be ticked and confirmed; false: a tap on a file chooses it. */
    public LFilePicker withMutilyMode(boolean mutilyMode) {
        mMutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        mMaxNum = maxNum;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_TITLE, mTitle);
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, mStartPath);
        intent.putExtra(LFilePickerActivity.EXTRA_MUTILY_MODE, mMutilyMode);
        intent.putExtra(LFilePickerActivity.EXTRA_MAX_NUM, mMaxNum);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
