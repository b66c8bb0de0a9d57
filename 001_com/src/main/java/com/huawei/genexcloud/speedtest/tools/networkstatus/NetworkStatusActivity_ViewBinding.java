/*
 * Binds three views of NetworkStatusActivity by id into its fields, and clears them again on
 * unbind. The constructor does all the lookups at once. After unbind the activity's three view
 * fields are null, and unbind works only once per binding.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.view.View;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.ViewFinder;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public class NetworkStatusActivity_ViewBinding implements Unbinder {
    private NetworkStatusActivity target;

    /**
     * Uses the window's decor view as the search root, so the layout must already be in the window
     * for the ids to be found.
     */
    public NetworkStatusActivity_ViewBinding(NetworkStatusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NetworkStatusActivity_ViewBinding(NetworkStatusActivity target, View source) {
        this.target = target;

        target.pageTitleView = ViewFinder.findRequiredViewAsType(source, R.id.pageTitleView, "field 'pageTitleView'", PageTitleView.class);

        target.subTab = ViewFinder.findRequiredViewAsType(source, R.id.subTab, "field 'subTab'", HwSubTabWidget.class);

        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HwViewPager.class);
    }

    @Override
    public void unbind() {
        NetworkStatusActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the binding's own reference first means any later unbind hits the null check
        // and throws instead of running twice.
        this.target = null;

        target.pageTitleView = null;
        target.subTab = null;
        target.viewPager = null;
    }
}
