/*
 * Creates views by passing each name and attribute set to one shared d instance. The caller's
 * context is wrapped in a new SkinWrapContext, so resource lookups go through the skin.
 */
package com.huawei.genexcloud.speedtest.mine.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.d;
import skin.support.app.e;

public class DefaultSkinUikitViewInflater implements e {
    d skinCompatViewInflater = new d();

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        SkinWrapContext wrapContext = new SkinWrapContext(context);
        return skinCompatViewInflater.a(wrapContext, name, attrs);
    }
}
