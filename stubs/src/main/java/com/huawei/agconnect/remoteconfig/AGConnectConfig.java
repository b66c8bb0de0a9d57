package com.huawei.agconnect.remoteconfig;

import backend.LocalBackend;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for AGConnect remote config. fetch() asks the local backend for the values
 * (GET {@code /agc/remote-config/v1/values}, a JSON object of key to string), at most once per
 * given interval; apply() makes fetched values the ones getValueAsString() reads.
 * Like the SDK, there is no instance before AGConnectInstance is initialised.
 */
public final class AGConnectConfig {
    public static final byte[] DEFAULT_BYTE_ARRAY_VALUE = new byte[0];

    static final String VALUES_PATH = "/agc/remote-config/v1/values";

    private static volatile AGConnectConfig instance;

    /**
     * Held only in memory, so each process starts with no applied values, unlike the SDK, which
     * keeps the last fetched values on the device for loadLastFetched.
     */
    private volatile Map<String, String> applied = Collections.emptyMap();

    private volatile Values lastFetched;

    private volatile long lastFetchTime;

    private AGConnectConfig() {
    }

    public static AGConnectConfig getInstance() {
        if (AGConnectInstance.getInstance() == null) {
            return null;
        }
        if (instance == null) {
            synchronized (AGConnectConfig.class) {
                if (instance == null) {
                    instance = new AGConnectConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the values; within intervalSeconds of the last successful fetch, the last values are
     * answered again.
     */
    public Task<ConfigValues> fetch(long intervalSeconds) {
        Values cached = lastFetched;
        if (cached != null && System.currentTimeMillis() - lastFetchTime < intervalSeconds * 1000L) {
            return Tasks.fromResult(cached);
        }
        return Tasks.call(() -> {
            Values values = new Values(download());
            lastFetched = values;
            lastFetchTime = System.currentTimeMillis();
            return values;
        });
    }

    public void apply(ConfigValues values) {
        Map<String, String> map = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.getAll().entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        applied = Collections.unmodifiableMap(map);
    }

    /**
     * The applied value of the key, or "" when there is none.
     */
    public String getValueAsString(String key) {
        // Only fetched and applied values are looked up here; the SDK also falls back to values
        // given through applyDefault, which this stub does not offer.
        String value = applied.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> download() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalBackend.url() + VALUES_PATH).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("remote config fetch failed: " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key).toString());
            }
            return map;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Fetched values.
     */
    private static final class Values implements ConfigValues {
        private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

        private final Map<String, String> values;

        Values(Map<String, String> values) {
            this.values = values;
        }

        @Override
        public boolean containKey(String key) {
            return values.containsKey(key);
        }

        @Override
        public Map<String, Object> getAll() {
            return new HashMap<String, Object>(values);
        }

        @Override
        public Boolean getBoolean(String key) {
            String value = values.get(key);
            return value != null && TRUE.matcher(value).matches();
        }

        @Override
        public byte[] getByteArray(String key) {
            String value = values.get(key);
            return value == null ? DEFAULT_BYTE_ARRAY_VALUE : value.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Double getDouble(String key) {
            try {
                return Double.parseDouble(values.get(key));
            } catch (NumberFormatException | NullPointerException e) {
                return 0.0d;
            }
        }

        @Override
        public Long getLong(String key) {
            try {
                return Long.parseLong(values.get(key));
            } catch (NumberFormatException e) {
                return 0L;
            }
        }

        @Override
        public String getString(String key) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }
}
