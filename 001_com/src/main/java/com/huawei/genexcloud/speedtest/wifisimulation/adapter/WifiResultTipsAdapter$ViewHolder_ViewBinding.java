/*
 * Binds the tag image and tip text fields of WifiResultTipsAdapter.ViewHolder to views found by id
 * in an inflated row, and nulls them on unbind. Each lookup throws if the id is missing or the
 * view has a different type.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;

public class WifiResultTipsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WifiResultTipsAdapter.ViewHolder target;

  public WifiResultTipsAdapter$ViewHolder_ViewBinding(WifiResultTipsAdapter.ViewHolder target,
                                                      View source) {
    this.target = target;

    target.mViewTag = Utils.findRequiredViewAsType(source, R.id.view_tag, "field 'mViewTag'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiResultTipsAdapter.ViewHolder target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTag = null;
    target.mTvTips = null;
  }
}
