/*
 * Loads a skin by name: resolves the name to a file path, gets Resources for that file from
 * SkinChangeManager, and registers them with SkinManager under the fixed package WHITE_SKIN_PKG.
 * Returns the skin name on success; a missing file or null Resources gives null.
 */
package com.huawei.genexcloud.speedtest.mine.skin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.SkinFileUtils;
import com.huawei.genexcloud.speedtest.SkinManager;
import com.huawei.genexcloud.speedtest.SkinLoaderBase;

public class SkinLoader extends SkinLoaderBase{
    public final static String WHITE_SKIN_PKG = "com.huawei.genexcloud.speedtest.skin";

    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        if (TextUtils.isEmpty(skinName)) {
            // A null or empty name is returned unchanged rather than as null, and no file is
            // touched.
            return skinName;
        }

        String valueSkinPathName = getSkinPath(context, skinName);
        if (SkinFileUtils.isFileExists(valueSkinPathName)) {
            Resources mSkinResource = SkinChangeManager.getInstance().getSkinResources(valueSkinPathName);
            if (mSkinResource == null) {
                return null;
            }

            String useSkinPkg = WHITE_SKIN_PKG;
            if (TextUtils.isEmpty(useSkinPkg)) {
                return null;
            }

            // Reached only when the skin file exists and its Resources were obtained.
            SkinManager.getInstance().setupSkin(mSkinResource, useSkinPkg, skinName,this);
        } else {
            return null;
        }
        return skinName;
    }
}
