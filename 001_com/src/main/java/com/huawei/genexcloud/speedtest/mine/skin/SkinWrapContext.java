/*
 * Wraps a Context so resource lookups follow the current skin. getResources returns the
 * application's Resources until SkinManager holds both skin Resources and a non-empty skin package
 * name. From then on it returns a SkinResourcesWrapper built from those and the original.
 */
package com.huawei.genexcloud.speedtest.mine.skin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.genexcloud.speedtest.SkinManager;

public class SkinWrapContext extends ContextWrapper {
    /**
     * 原始Resources
     */
    Resources origin;
    private SkinResourcesWrapper resourcesWrapper;

    public SkinWrapContext(Context base) {
        super(base);
        origin = base.getApplicationContext().getResources();
        // For an Activity, its density values are copied into the application Resources' metrics
        // object, which is shared, so every later user of those Resources sees this activity's
        // density.
        if (base instanceof Activity) {
            DisplayMetrics baseDm = base.getResources().getDisplayMetrics();

            origin.getDisplayMetrics().density = baseDm.density;
            origin.getDisplayMetrics().densityDpi = baseDm.densityDpi;
            origin.getDisplayMetrics().scaledDensity = baseDm.scaledDensity;
        }
    }

    @Override
    public Resources getResources() {
        // 如果没有加载皮肤，直接返回系统资源。
        Resources realmResources = SkinManager.getInstance().getSkinResources();
        if (realmResources == null || TextUtils.isEmpty(SkinManager.getInstance().getSkinPackageName())) {
            return origin;
        }
        // Built once and cached, so later changes to SkinManager's resources or package name do
        // not reach this context.
        if (resourcesWrapper == null) {
            resourcesWrapper = new SkinResourcesWrapper(realmResources, SkinManager.getInstance().getSkinPackageName(), origin);
        }
        return resourcesWrapper;
    }
}
