/*
 * Binds SettingActivity's page title view to its pageTitleView field, using the window's decor
 * view as root when only the activity is given; unbind clears the field.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Throws if pageTitleView is missing or is not a PageTitleView.
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.pageTitleView, "field 'pageTitleView'", PageTitleView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Throws on a second unbind since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitleView = null;
  }
}
