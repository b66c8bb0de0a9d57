/*
 * Binds HistoryRecordActivity's title, sub-tab and delete-button views from a layout root to its
 * fields with ButterKnife, and unbind clears them. The one-argument constructor uses the window's
 * decor view as that root.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import skin.support.uikit.widget.SkinHwSubTabWidget;

public class HistoryRecordActivity_ViewBinding implements Unbinder {
  private HistoryRecordActivity target;

  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the layout or the view has the wrong
    // type, so layout changes must keep these ids.
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.pageTitleView, "field 'pageTitleView'", PageTitleView.class);
    target.subTab = Utils.findRequiredViewAsType(source, R.id.subTab, "field 'subTab'", SkinHwSubTabWidget.class);
    target.llDeleteBtn = Utils.findRequiredView(source, R.id.llDeleteBtn, "field 'llDeleteBtn'");
    target.ivDeleteBtn = Utils.findRequiredView(source, R.id.ivDeleteBtn, "field 'ivDeleteBtn'");
    target.tvDeleteBtn = Utils.findRequiredViewAsType(source, R.id.tvDeleteBtn, "field 'tvDeleteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryRecordActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitleView = null;
    target.subTab = null;
    target.llDeleteBtn = null;
    target.ivDeleteBtn = null;
    target.tvDeleteBtn = null;
  }
}
