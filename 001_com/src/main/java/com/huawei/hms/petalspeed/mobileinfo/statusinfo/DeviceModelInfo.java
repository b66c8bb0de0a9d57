/*
 * Decides whether a CPU description matches any entry of a comma-separated list stored under the
 * "cpu" key of a bundled JSON asset. The list is loaded lazily into the shared singleton on the
 * first containCpuInfo call that has a context. If loading fails, cpu stays null, so every later
 * call tries the asset again.
 */
package com.huawei.hms.petalspeed.mobileinfo.statusinfo;

import android.content.Context;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * adapter model compatible class
 */
public class DeviceModelInfo {
    private static final String ASSTES_PATH_CPU_MODELS = "5g_support_model.json";

    private static final String TAG = "DeviceModelInfo";

    private static DeviceModelInfo instance = new DeviceModelInfo();

    /**
     * cpu type list
     */
    private List<String> cpu = null;

    /**
     * get DeviceModelInfo instance
     *
     * @return DeviceModelInfo
     */
    public static DeviceModelInfo getInstance() {
        return instance;
    }

    /**
     * Lines are concatenated without separators before JSON parsing. Any IO or JSON failure,
     * including a missing "cpu" key, is only logged and leaves cpu unchanged.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(ASSTES_PATH_CPU_MODELS);
            try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                String jsData = sb.toString();
                JSONObject jsonObject = new JSONObject(jsData);
                // getString throws JSONException when the key is absent. That exception is caught
                // below, so cpu stays null.
                cpu = splitString(jsonObject.getString("cpu"), ",");
            }
        } catch (IOException | JSONException e) {
            LogManager.i(TAG, "init: read cpu asstes failed !!");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogManager.i(TAG, "close exception!");
            }
        }
    }

    /**
     * String.split treats split as a regular expression. Empty pieces are dropped, so "a,,b,"
     * yields [a, b]. A null string or separator returns an empty list, not null.
     */
    private List<String> splitString(String string, String split) {
        List<String> list = new ArrayList<>();
        if (string == null || (split == null)) {
            return list;
        }
        String[] strings = string.split(split);
        for (String item : strings) {
            if (!StringUtil.isEmpty(item)) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * CPU model determination
     *
     * @param context Context
     * @param cpuInfo cpu info text
     * @return true is ok
     */
    public boolean containCpuInfo(Context context, String cpuInfo) {
        if (cpuInfo == null || context == null) {
            return false;
        }
        // cpu is null both before the first load and after a failed one, so this also retries
        // after earlier failures.
        if (cpu == null) {
            init(context);
        }
        // the asset could not be read
        if (cpu == null) {
            return false;
        }
        // Example: with the list [X1, Y2], the cpuInfo "vendor X1 rev 3" matches because it
        // contains "X1".
        for (String item : cpu) {
            // This is a substring match. It returns true if any listed item occurs anywhere in
            // cpuInfo, and an empty cpu list always gives false.
            if (cpuInfo.contains(item)) {
                return true;
            }
        }

        return false;
    }
}
