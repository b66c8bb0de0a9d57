/*
 * Gives subclasses one private SharedPreferences file, whose name joins "spf_", the environment
 * name and this class's simple name. The file is fetched when an instance is built, so
 * FoundEnvironment must already hold the application by then. Subclasses read through spf() and
 * write through editor(), and can use the shared parcel format as well.
 */
package com.huawei.cloudtwopizza.storm.foundation.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.parcel.IfsParcelFormat;
import com.huawei.cloudtwopizza.storm.foundation.parcel.ParcelFormatImpl;

/**
 * 功能描述 获取SharedPreference类
 */

public class FoundPreferences {
    /**
     * Spf的标签
     */
    private static final String SPF_TAG = "spf_" + FoundEnvironment.environmentName();

    /**
     * 解析IfsParcelFormatImpl接口
     */
    protected final IfsParcelFormat mParcelFormat = ParcelFormatImpl.getInstance();

    /**
     * SharedPreferences唯一实例
     */
    private final SharedPreferences sharedPreferences =
            FoundEnvironment.getApplication().getSharedPreferences(SPF_TAG + FoundPreferences.class.getSimpleName(), Context.MODE_PRIVATE);

    /**
     * 获取Editor实例
     *
     * @return Editor
     */
    protected final SharedPreferences.Editor editor() {
        // Each call returns a new Editor. Put related writes on one editor and apply or commit it,
        // or they are lost.
        return sharedPreferences.edit();
    }

    /**
     * 获取SharedPreferences实例
     *
     * @return SharedPreferences
     */
    protected final SharedPreferences spf() {
        return sharedPreferences;
    }
}
