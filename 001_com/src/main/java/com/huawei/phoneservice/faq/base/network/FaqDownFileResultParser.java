/*
 * Parses a server reply that was saved to a local file. The result string is a file path: the file
 * is read into one string, parsed by Gson as a RestResult envelope, checked with throwError, and
 * unwrapped with getData. Only a requested type of File is handled; any other type yields null.
 */
package com.huawei.phoneservice.faq.base.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

public class FaqDownFileResultParser implements FaqIResultParser {
    private static final String TAG = "FaqDownFileResultParser";

    protected static final Gson gson = new Gson();

    /**
     * When true, the raw JSON text is passed to throwError; otherwise an empty string is passed.
     */
    private boolean isDebugConfig;

    public FaqDownFileResultParser(boolean isDebugConfig) {
        this.isDebugConfig = isDebugConfig;
    }

    private void closeStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            FaqLogger.e(TAG, "closeStream failed " + e.getMessage());
        }
    }

    private void closeReader(Reader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            FaqLogger.e(TAG, "closeReader failed " + e.getMessage());
        }
    }

    /**
     * Returns an empty string when the path is missing, is not a regular file, or is 200 bytes or
     * larger. Lines are joined with no separators, so a file holding "{" and "}" on two lines
     * gives "{}".
     */
    private String convertFileToString(String filePath) {
        StringBuilder temp = new StringBuilder();
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        File languageCodeFile = new File(filePath);
        try {
            if (languageCodeFile.exists() && languageCodeFile.isFile() && languageCodeFile.length() < 200) {
                inputStream = new FileInputStream(languageCodeFile);
                inputStreamReader = new InputStreamReader(inputStream, FaqConstants.BYTES_ENCODING_TYPE);
                reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    temp.append(line);
                }
            }
        } catch (IOException e) {
            // On a read error the message is logged and whatever was read so far is returned.
            FaqLogger.e(TAG, e.getMessage());
        } finally {
            // Each close is guarded on its own, so a failure closing one object does not skip the
            // others.
            closeStream(inputStream);
            closeReader(inputStreamReader);
            closeReader(reader);
        }
        return temp.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object parse(Type type, String resultStr, boolean isResultString) throws Throwable {
        if (type == null || type != File.class) {
            return null;
        }
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }
        // An empty string from an unreadable or oversized file makes Gson return null, which leads
        // to the null return below.
        String json = convertFileToString(resultStr);
        RestResult restResult = gson.fromJson(json, RestResult.class);
        if (restResult == null) {
            return null;
        }
        restResult.throwError(isDebugConfig ? json : "");
        // A null key is passed, so getData receives no key to select a field.
        return restResult.getData(type, null);
    }
}
