/*
 * Shows app-wide toasts so that a new one replaces the last: each show method cancels the stored
 * toast under the class lock, then creates and shows a new one. Error toasts map common network,
 * parsing and certificate exceptions to fixed Chinese messages. The resource-id overloads resolve
 * the string and then delegate to the text versions.
 */
package com.huawei.genexcloud.speedtest.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.genexcloud.speedtest.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

import org.json.JSONException;

public class ToastUtil {

    /**
     * Holds the most recent toast from any show method. It is written only inside the class lock,
     * so the next call can cancel it.
     */
    private static Toast toast;

    private ToastUtil() {/* not instantiable */}

    public static void cancel() {
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * Exception types are checked in order, so a subclass that matches an earlier branch gets that
     * branch's message. Anything unmatched shows its own message, which may be null.
     */
    public static void showThrowble(Throwable error) {
        if (error instanceof ConnectException) {
            showToastLong("网络连接异常了");
        } else if (error instanceof SocketTimeoutException) {
            showToastLong("网络连接超时");
        } else if (error instanceof HttpException) {
            showToastLong("网络连接异常！");
        } else if (error instanceof JsonParseException
                || error instanceof JSONException) {
            showToastLong("解析错误");
        } else if (error instanceof SSLHandshakeException) {
            showToastLong("证书验证失败");
        } else if (error instanceof UnknownHostException) {
            showToastLong("网络连接异常");
        } else {
            showToastLong(error.getMessage());
        }
    }

    public static void showToastLong(String toastStr) {
        synchronized (ToastUtil.class) {
            if (null != toast) {
                toast.cancel();
            }
            // Uses the application context, so the toast is not tied to an activity's lifetime.
            toast = Toast.makeText(FoundEnvironment.getApplication(), toastStr, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static void showToastShort(String toastStr) {
        synchronized (ToastUtil.class) {
            if (null != toast) {
                toast.cancel();
            }
            toast = Toast.makeText(FoundEnvironment.getApplication(), toastStr, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void toastCenterMessage(Context context, String msg, int length) {
        // Inflating happens outside the lock because it touches only local views.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_center, null);
        TextView textView = view.findViewById(R.id.toast_msg);
        textView.setText(msg);
        synchronized (ToastUtil.class) {
            if (null != toast) {
                toast.cancel();
            }
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Zero selects the short duration. Every other value, including negatives, selects the
            // long one.
            if (length == 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setView(view);
            toast.show();
        }
    }

    public static void showToastLong(int res) {
        synchronized (ToastUtil.class) {
            // Java monitors are reentrant, so the nested synchronized block in showToastLong does
            // not deadlock.
            showToastLong(ResUtil.getString(res));
        }
    }

    public static void showToastShort(int res) {
        synchronized (ToastUtil.class) {
            showToastShort(ResUtil.getString(res));
        }
    }
}
