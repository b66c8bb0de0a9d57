/*
 * Assigns each of the activity's package-private view fields by finding its id under a root view
 * and checking that the view has the expected type. A view that is missing or of the wrong type
 * makes the lookup throw. The one-argument constructor uses the window's decor view as the root.
 * unbind sets all the fields back to null and can run only once.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

public class SimulateHistoryActivity_ViewBinding implements Unbinder {
  private SimulateHistoryActivity target;

  public SimulateHistoryActivity_ViewBinding(SimulateHistoryActivity target) {
    // Uses the whole window as the root, so every id must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public SimulateHistoryActivity_ViewBinding(SimulateHistoryActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
    // No type is checked here because the field is a plain View.
    target.mViewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'mViewTitle'");
    target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'mViewEmpty'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_history, "field 'mRefreshLayout'", HwSwipeRefreshLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_tab_result, "field 'mTvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    SimulateHistoryActivity target = this.target;
    // Nulling target on the first call makes any second unbind fail here, before it touches fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mRvHistory = null;
    target.mViewTitle = null;
    target.mViewEmpty = null;
    target.mRefreshLayout = null;
    target.mTvDelete = null;
    target.mTvResult = null;
  }
}
