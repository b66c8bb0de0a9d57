/*
 * Keeps the user's privacy and terms consent state as one PrivacyData object, loaded once from a
 * JSON string in preferences when the singleton is created. Every setter changes the in-memory
 * object and then saves the whole object back as JSON, while getters answer from memory only, so
 * writes must go through this class to keep memory and preferences in step. The constructor also
 * carries an older standalone agreement flag over into the JSON record.
 */
package com.huawei.genexcloud.speedtest.cache;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;

public class PrivacyCacheData {

    private static final String TAG = "PrivacyCacheData";
    private static PrivacyCacheData mInstance;
    /**
     * Starts with all-false, zero-version defaults, which stay in use when no JSON is stored or it
     * does not parse into PrivacyData.
     */
    private PrivacyData privacyData = new PrivacyData();

    private PrivacyCacheData() {
        // Loading comes before the migration below so that the migration's save writes the loaded
        // fields rather than defaults.
        PrivacyData data = GsonUtil.fromStringToBean(getPrivacyData(), PrivacyData.class);
        if (data != null) {
            privacyData = data;
            LogManager.i(TAG,"privateAgree set from SP");
        }
        // A true legacy flag is copied into privacyData and saved, then set to false, so the copy
        // happens only once; a false flag leaves the loaded state as it is.
        boolean privateAgree = SpeedPreferencesManager.getInstance().getBoolean(CacheConstant.KEY_PRIVATEDESC_AGREE);
        if (privateAgree) {
            setPrivateAgree(true);
            //删除无用的字段
            SpeedPreferencesManager.getInstance().putBooleanCommit(CacheConstant.KEY_PRIVATEDESC_AGREE, false);
            LogManager.i(TAG,"privateAgree setPrivateAgree from oldAgree true");
        }
    }

    public static PrivacyCacheData getInstance() {
        synchronized (PrivacyCacheData.class) {
            if (mInstance == null) {
                mInstance = new PrivacyCacheData();
            }
        }
        return mInstance;
    }

    private String getPrivacyData() {
        return SpeedPreferencesManager.getInstance().getString("privacyData");
    }

    public void setPrivacyData(PrivacyData data) {
        SpeedPreferencesManager.getInstance().putString("privacyData", GsonUtil.fromBeanToString(data));
    }

    /**
     * This setter and the ones below it rewrite the full JSON, so one call persists every field,
     * not just the one changed.
     */
    public void setPrivateAgree(boolean isAgree) {
        privacyData.setPrivateAgree(isAgree);
        setPrivacyData(privacyData);
        LogManager.d(TAG, "put privateAgree:" + isAgree);
    }

    public void setHasSignPrivacy(boolean hasSign) {
        privacyData.setHasSignPrivacy(hasSign);
        setPrivacyData(privacyData);
    }

    public void setHasSignTerms(boolean hasSign) {
        privacyData.setHasSignTerms(hasSign);
        setPrivacyData(privacyData);
    }

    public void setSignTime(long signTime) {
        privacyData.setSignTime(signTime);
        setPrivacyData(privacyData);
    }

    public void setSignTermsVersion(int signTermsVersion) {
        privacyData.setSignTermsVersion(signTermsVersion);
        setPrivacyData(privacyData);
    }

    public void setSignPrivacyVersion(int signPrivacyVersion) {
        privacyData.setSignPrivacyVersion(signPrivacyVersion);
        setPrivacyData(privacyData);
    }

    public int getSignPrivacyVersion() {
        return privacyData.getSignPrivacyVersion();
    }

    public int getSignTermsVersion() {
        return privacyData.getSignTermsVersion();
    }

    public boolean isHasSignTerms() {
        return privacyData.isHasSignTerms();
    }

    public boolean isHasSignPrivacy() {
        return privacyData.isHasSignPrivacy();
    }

    public boolean isPrivateAgree() {
        boolean privateAgree = privacyData.isPrivateAgree();
        LogManager.d(TAG, "get privateAgree:" + privateAgree);
        return privateAgree;
    }

    /**
     * Replaces the state with defaults and persists them, which clears agreement, signatures and
     * versions in both memory and preferences.
     */
    public void resetData() {
        privacyData = new PrivacyData();
        setPrivacyData(privacyData);
        LogManager.d(TAG, "resetData privateAgree");
    }

    /**
     * Turned to and from JSON by GsonUtil, so its field names form the stored format; renaming a
     * field would make values saved under the old name load as defaults.
     */
    private class PrivacyData {
        private boolean privateAgree = false;

        private boolean hasSignPrivacy = false;
        private boolean hasSignTerms = false;

        private int signTermsVersion = 0;
        private int signPrivacyVersion = 0;

        public void setHasSignTerms(boolean hasSignTerms) {
            this.hasSignTerms = hasSignTerms;
        }

        public void setHasSignPrivacy(boolean hasSignPrivacy) {
            this.hasSignPrivacy = hasSignPrivacy;
        }

        public void setSignTime(long signTime) {
        }

        public void setPrivateAgree(boolean privateAgree) {
            this.privateAgree = privateAgree;
        }

        public boolean isHasSignPrivacy() {
            return hasSignPrivacy;
        }

        public boolean isPrivateAgree() {
            return privateAgree;
        }

        public int getSignPrivacyVersion() {
            return signPrivacyVersion;
        }

        public int getSignTermsVersion() {
            return signTermsVersion;
        }

        public boolean isHasSignTerms() {
            return hasSignTerms;
        }

        public void setSignPrivacyVersion(int signPrivacyVersion) {
            this.signPrivacyVersion = signPrivacyVersion;
        }

        public void setSignTermsVersion(int signTermsVersion) {
            this.signTermsVersion = signTermsVersion;
        }
    }
}
