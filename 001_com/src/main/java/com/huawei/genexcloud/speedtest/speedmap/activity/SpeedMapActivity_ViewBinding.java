/*
 * Connects a SpeedMapActivity's view fields to views found by id under a root view, and routes
 * clicks on four of them to the activity's onClick. The one-argument constructor uses the window
 * decor view as root. The two-argument constructor stores the target, fills each field, keeps the
 * four clickable views and gives each a DebouncingOnClickListener. unbind nulls every bound field,
 * detaches the four listeners and drops its own references; a second call throws
 * IllegalStateException.
 */
package com.huawei.genexcloud.speedtest.speedmap.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.amap.api.maps.TextureMapView;
import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.huawei.genexcloud.speedtest.speedmap.widget.SpeedMapTipsView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class SpeedMapActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private SpeedMapActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View heatmapBackView;
    private View heatMapWifiView;
    private View heatmap5gView;
    private View heatmap4gView;

    public SpeedMapActivity_ViewBinding(SpeedMapActivity activity) {
        // Uses the activity's window decor view as the root in which every id is searched.
        this(activity, activity.getWindow().getDecorView());
    }

    public void unbind() {
        SpeedMapActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before any field, so the check above also trips if a later step
        // throws.
        this.target = null;

        target.mMapView = null;
        target.downloadAvgSpeed = null;
        target.uploadAvgSpeed = null;
        target.speedmapAddress = null;
        target.contributorNum = null;
        target.speedmapCardTips = null;
        target.hwProgressBar = null;
        target.speedmapCardContent = null;
        target.mRefresh = null;
        target.mLocating = null;
        target.mBackLayout = null;
        target.mTypeWife = null;
        target.mTypeWifeView = null;
        target.mType5g = null;
        target.mType5gView = null;
        target.mType4g = null;
        target.mType4gView = null;
        target.speedMapTipsView = null;

        // Each anonymous listener holds the activity, so detaching it lets the activity be freed
        // even if a view outlives this binding.
        heatmapBackView.setOnClickListener(null);
        heatmapBackView = null;
        heatMapWifiView.setOnClickListener(null);
        heatMapWifiView = null;
        heatmap5gView.setOnClickListener(null);
        heatmap5gView = null;
        heatmap4gView.setOnClickListener(null);
        heatmap4gView = null;
    }

    public SpeedMapActivity_ViewBinding(final SpeedMapActivity activity, View source) {
        this.target = activity;

        // findRequiredViewAsType throws when the id is absent under the root or the view has
        // another type; the quoted text names the field in that error.
        activity.mMapView = Utils.findRequiredViewAsType(source, R.id.heat_map, "field 'mMapView'", TextureMapView.class);
        activity.downloadAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'downloadAvgSpeed'", HwTextView.class);
        activity.uploadAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'uploadAvgSpeed'", HwTextView.class);
        activity.speedmapAddress = Utils.findRequiredViewAsType(source, R.id.speedmap_address, "field 'speedmapAddress'", HwTextView.class);
        activity.contributorNum = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'contributorNum'", HwTextView.class);
        activity.speedmapCardTips = Utils.findRequiredViewAsType(source, R.id.speedmap_tips, "field 'speedmapCardTips'", RelativeLayout.class);
        activity.hwProgressBar = Utils.findRequiredViewAsType(source, R.id.speedmap_progress, "field 'hwProgressBar'", HwProgressBar.class);
        activity.speedmapCardContent = Utils.findRequiredViewAsType(source, R.id.speedmapcard_content, "field 'speedmapCardContent'", LinearLayout.class);
        activity.mRefresh = Utils.findRequiredViewAsType(source, R.id.heat_refreshing, "field 'mRefresh'", ImageButton.class);
        activity.mLocating = Utils.findRequiredViewAsType(source, R.id.heat_locating, "field 'mLocating'", ImageButton.class);
        // Clickable views are found first as plain View, so the same reference can fill the typed
        // field, be stored for unbind and take a listener.
        View view = Utils.findRequiredView(source, R.id.heatmap_back, "field 'mBackLayout' and method 'onViewClicked'");
        activity.mBackLayout = Utils.castView(view, R.id.heatmap_back, "field 'mBackLayout'", LinearLayout.class);
        heatmapBackView = view;
        // All four clickable views route to the same activity.onClick, which must tell them
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.heat_map_wifi, "field 'mTypeWife' and method 'onViewClicked'");
        activity.mTypeWife = Utils.castView(view, R.id.heat_map_wifi, "field 'mTypeWife'", TextView.class);
        heatMapWifiView = view;
        // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the
        // view's next posted message, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // No cast is needed, since findRequiredView returns a View and the value is stored as is.
        activity.mTypeWifeView = Utils.findRequiredView(source, R.id.heat_map_wifi_view, "field 'mTypeWifeView'");
        view = Utils.findRequiredView(source, R.id.heatmap_5g_tv, "field 'mType5g' and method 'onViewClicked'");
        activity.mType5g = Utils.castView(view, R.id.heatmap_5g_tv, "field 'mType5g'", TextView.class);
        heatmap5gView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.mType5gView = Utils.findRequiredView(source, R.id.heatmap_choose_5g_view, "field 'mType5gView'");
        view = Utils.findRequiredView(source, R.id.heatmap_4g_tv, "field 'mType4g' and method 'onViewClicked'");
        activity.mType4g = Utils.castView(view, R.id.heatmap_4g_tv, "field 'mType4g'", TextView.class);
        heatmap4gView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.mType4gView = Utils.findRequiredView(source, R.id.heatmap_4g_view, "field 'mType4gView'");
        // The last lookup: if view_tips is missing or has another type, this throws after all
        // fields above are already set.
        activity.speedMapTipsView = Utils.findRequiredViewAsType(source, R.id.view_tips, "field 'speedMapTipsView'", SpeedMapTipsView.class);
    }
}
