/*
 * Looks up the refresh layout and the write-off record list in the activity's view tree and stores
 * them in the activity's fields, then clears those fields again on unbind. The one-argument
 * constructor searches from the window's decor view, so it needs the activity's content to be set
 * first.
 */
package com.shop.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

public class WriteOffRecordActivity_ViewBinding implements Unbinder {
  private WriteOffRecordActivity target;

  @UiThread
  public WriteOffRecordActivity_ViewBinding(WriteOffRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteOffRecordActivity_ViewBinding(WriteOffRecordActivity target, View source) {
    this.target = target;

    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvWriteOffRecord = Utils.findRequiredViewAsType(source, R.id.rvWriteOffRecord, "field 'rvWriteOffRecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WriteOffRecordActivity target = this.target;
    // A second unbind finds the target already nulled and throws, so each binding must be paired
    // with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.rvWriteOffRecord = null;
  }
}
