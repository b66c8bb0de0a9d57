/*
 * Binds the nine view fields of HouseAdapter.ViewHolder to views looked up by id in one inflated
 * row, and clears them again on unbind. The constructor does every lookup at once with
 * findRequiredViewAsType, which throws if an id is missing or the view has a different type.
 * ButterKnife.bind in the holder's constructor locates this class by its name. unbind nulls the
 * same fields and may be called only once.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class HouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null value marks the bindings as already cleared.
   */
  private HouseAdapter.ViewHolder target;

  /**
   * Each field name string is used only in the error message when that view is missing or of the
   * wrong type, so the layout must contain all nine ids with matching view classes.
   */
  public HouseAdapter$ViewHolder_ViewBinding(HouseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvMyHomeName = Utils.findRequiredViewAsType(source, R.id.tv_my_home_name, "field 'mTvMyHomeName'", TextView.class);
    target.mIvMyHomeEdit = Utils.findRequiredViewAsType(source, R.id.iv_my_home_edit, "field 'mIvMyHomeEdit'", ImageButton.class);
    target.mIvMyHomeDelete = Utils.findRequiredViewAsType(source, R.id.iv_my_home_delete, "field 'mIvMyHomeDelete'", ImageButton.class);
    target.mIvMyHomeHistory = Utils.findRequiredViewAsType(source, R.id.iv_my_home_history, "field 'mIvMyHomeHistory'", ImageButton.class);
    target.mIvMyHomeHouseType = Utils.findRequiredViewAsType(source, R.id.iv_my_home_house_type, "field 'mIvMyHomeHouseType'", AppCompatImageView.class);
    target.mTvMyHomeCommunity = Utils.findRequiredViewAsType(source, R.id.tv_my_home_community, "field 'mTvMyHomeCommunity'", TextView.class);
    target.mTvMyHomeDate = Utils.findRequiredViewAsType(source, R.id.tv_my_home_date, "field 'mTvMyHomeDate'", TextView.class);
    target.mTvMyHomeArea = Utils.findRequiredViewAsType(source, R.id.tv_my_home_area, "field 'mTvMyHomeArea'", TextView.class);
    target.mIvMyHomeStart = Utils.findRequiredViewAsType(source, R.id.iv_my_home_start, "field 'mIvMyHomeStart'", HwButton.class);
  }

  @Override
  public void unbind() {
    HouseAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMyHomeName = null;
    target.mIvMyHomeEdit = null;
    target.mIvMyHomeDelete = null;
    target.mIvMyHomeHistory = null;
    target.mIvMyHomeHouseType = null;
    target.mTvMyHomeCommunity = null;
    target.mTvMyHomeDate = null;
    target.mTvMyHomeArea = null;
    target.mIvMyHomeStart = null;
  }
}
