/*
 * Fills the activity's seven view fields with views found by id under a root view, and sets them
 * back to null on unbind. The one-argument constructor takes the activity window's decor view as
 * that root. Unbind works once per binding: it clears the stored target first, so a second call
 * throws.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;
import com.huawei.genexcloud.speedtest.view.EmptyView;

public class WifiSimulateHomeActivity_ViewBinding implements Unbinder {
    private WifiSimulateHomeActivity target;

    public WifiSimulateHomeActivity_ViewBinding(WifiSimulateHomeActivity activity) {
        // The decor view is the window's top-level view, so lookups reach every view the
        // activity's layout inflated.
        this(activity, activity.getWindow().getDecorView());
    }

    public void unbind() {
        WifiSimulateHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes any later unbind call fail fast at
        // the check above.
        this.target = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mToolBarLeftTitle = null;
        target.mLlAddRoomType = null;
        target.mViewEmpty = null;
        target.mRvMyHome = null;
    }

    public WifiSimulateHomeActivity_ViewBinding(WifiSimulateHomeActivity target, View view) {
        this.target = target;
        // The quoted field name is passed so a lookup that finds no view, or one of another type,
        // can report which field failed.
        target.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mToolBarLeftTitle = Utils.findRequiredViewAsType(view, R.id.tool_bar_left_title, "field 'mToolBarLeftTitle'", LinearLayout.class);
        target.mLlAddRoomType = Utils.findRequiredViewAsType(view, R.id.ll_add_room_type, "field 'mLlAddRoomType'", LinearLayout.class);
        target.mViewEmpty = Utils.findRequiredViewAsType(view, R.id.view_empty, "field 'mViewEmpty'", EmptyView.class);
        target.mRvMyHome = Utils.findRequiredViewAsType(view, R.id.rv_my_home, "field 'mRvMyHome'", RecyclerView.class);

    }
}
