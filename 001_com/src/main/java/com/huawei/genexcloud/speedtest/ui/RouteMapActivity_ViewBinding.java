/*
 * Binds RouteMapActivity's back button, walk and bike choosers, map view and test-or-go button
 * from a layout root, and routes clicks on four of those views to the activity's onClick. The
 * one-argument constructor uses the window's decor view as the root. The four clickable views are
 * also kept in this binding's own fields, so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.amap.api.maps.MapView;
import butterknife.internal.DebouncingOnClickListener;
import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;

public class RouteMapActivity_ViewBinding implements Unbinder {
  private RouteMapActivity target;

  /**
   * These four references let unbind reach the clickable views after the activity's fields are
   * nulled.
   */
  private View routemapBackView;

  private View routemapChooseWalkLinView;

  private View routemapChooseBikeLinView;

  private View tvTestOrGoView;

  public RouteMapActivity_ViewBinding(RouteMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it.
   */
  public RouteMapActivity_ViewBinding(final RouteMapActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is missing, and castView throws when the view is not of the
    // expected type.
    view = Utils.findRequiredView(source, R.id.routemap_back, "field 'routemapBack' and method 'onViewClicked'");
    target.routemapBack = Utils.castView(view, R.id.routemap_back, "field 'routemapBack'", LinearLayout.class);
    routemapBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClick, which must tell the views apart by v.
        target.onClick(v);
      }
    });
    target.routemapChooseWalkTv = Utils.findRequiredViewAsType(source, R.id.routemap_choose_walk_tv, "field 'routemapChooseWalkTv'", TextView.class);
    target.routemapChooseWalkView = Utils.findRequiredView(source, R.id.routemap_choose_walk_view, "field 'routemapChooseWalkView'");
    view = Utils.findRequiredView(source, R.id.routemap_choose_walk_lin, "field 'routemapChooseWalkLin' and method 'onViewClicked'");
    target.routemapChooseWalkLin = Utils.castView(view, R.id.routemap_choose_walk_lin, "field 'routemapChooseWalkLin'", ConstraintLayout.class);
    routemapChooseWalkLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.routemapChooseBikeTv = Utils.findRequiredViewAsType(source, R.id.routemap_choose_bike_tv, "field 'routemapChooseBikeTv'", TextView.class);
    target.routemapChooseBikeView = Utils.findRequiredView(source, R.id.routemap_choose_bike_view, "field 'routemapChooseBikeView'");
    view = Utils.findRequiredView(source, R.id.routemap_choose_bike_lin, "field 'routemapChooseBikeLin' and method 'onViewClicked'");
    target.routemapChooseBikeLin = Utils.castView(view, R.id.routemap_choose_bike_lin, "field 'routemapChooseBikeLin'", ConstraintLayout.class);
    routemapChooseBikeLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.routemap_map, "field 'mMapView'", MapView.class);
    // This view is wired for clicks only and never assigned to the activity, so tvTestOrGoView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_test_or_go, "method 'onViewClicked'");
    tvTestOrGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RouteMapActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routemapBack = null;
    target.routemapChooseWalkTv = null;
    target.routemapChooseWalkView = null;
    target.routemapChooseWalkLin = null;
    target.routemapChooseBikeTv = null;
    target.routemapChooseBikeView = null;
    target.routemapChooseBikeLin = null;
    target.mMapView = null;

    // Removing the listeners drops their captured reference to the activity from each view.
    routemapBackView.setOnClickListener(null);
    routemapBackView = null;
    routemapChooseWalkLinView.setOnClickListener(null);
    routemapChooseWalkLinView = null;
    routemapChooseBikeLinView.setOnClickListener(null);
    routemapChooseBikeLinView = null;
    tvTestOrGoView.setOnClickListener(null);
    tvTestOrGoView = null;
  }
}
