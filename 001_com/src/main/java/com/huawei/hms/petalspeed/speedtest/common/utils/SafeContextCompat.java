package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

/**
 * 对系统调用的安全兼容处理
 */
public class SafeContextCompat {
  private static final String TAG = "SafeContextCompat";

  /**
   * 同Context.getSystemService，防止直接调用时throws RuntimeException
   *
   * @param context 待安全调用的上下文
   * @param name    SystemService
   * @return 原调用的的返回结果，如果调用出错，返回为null
   */
  public static Object getSystemService(Context context, String name) {
    // A null result also covers an unknown service name, which getSystemService itself answers
    // with null. Callers cannot tell a failure from an absent service.
    Object ret = null;
    if (context == null) {
      LogManager.w(TAG, "context is null");
      return null;
    }
    try {
      ret = context.getSystemService(name);
    } catch (RuntimeException e) {
      LogManager.e(TAG, "SystemServer error:", e);
    }
    return ret;
  }

  /**
   * 同Context.registerReceiver，防止直接调用时throws RuntimeException
   *
   * @param context 待安全调用的上下文
   * @param filter  the filter to apply filter
   * @param r       To registered BroadcastReceiver
   * @return 原调用的的返回结果，如果调用出错，返回为null
   */
  public static Intent registerReceiver(Context context, BroadcastReceiver r, IntentFilter filter) {
    Intent ret = null;
    if (context == null) {
      LogManager.w(TAG, "context is null");
      return null;
    }
    try {
      // Null is also the normal result when no sticky broadcast matches the filter. Here, null
      // does not by itself mean registration failed.
      ret = context.registerReceiver(r, filter);
    } catch (RuntimeException e) {
      LogManager.e(TAG, "dealType rethrowFromSystemServer:", e);
    }
    return ret;
  }

  /**
   * 同Context.registerReceiver，防止直接调用时throws RuntimeException
   *
   * @param context 待安全调用的上下文
   * @param r       To registered BroadcastReceiver
   * @param filter  the filter to apply filter
   * @return 原调用的的返回结果，如果调用出错，返回为null
   */
  public static Intent registerReceiver(Context context, BroadcastReceiver r, IntentFilter filter, String broadcastPermission,
                                        Handler scheduler) {
    Intent ret = null;
    if (context == null) {
      LogManager.w(TAG, "context is null");
      return null;
    }
    try {
      // The same null ambiguity applies as above. A null scheduler runs onReceive on the main
      // thread.
      ret = context.registerReceiver(r, filter, broadcastPermission, scheduler);
    } catch (RuntimeException e) {
      LogManager.e(TAG, "dealType rethrowFromSystemServer:", e);
    }
    return ret;
  }

  /**
   * 同Context.startService，防止直接调用时throws RuntimeException
   *
   * @param context 待安全调用的上下文
   * @param intent  new Intent(this, LocalService.class)
   * @return 原调用的的返回结果，如果调用出错，返回为null
   */
  public static ComponentName startService(Context context, Intent intent) {
    ComponentName ret = null;
    if (context == null) {
      LogManager.w(TAG, "context is null");
      return null;
    }
    try {
      // Only RuntimeException is caught, for example IllegalStateException when a background start
      // is refused. A null ComponentName also comes back when the service does not exist.
      ret = context.startService(intent);
    } catch (RuntimeException e) {
      LogManager.e(TAG, "SystemServer error:", e);
    }
    return ret;
  }

  /**
   * 同Context.unregisterReceiver，防止直接调用时throws RuntimeException
   *
   * @param context 待安全调用的上下文
   * @param r       To registered BroadcastReceiver
   */
  public static void unregisterReceiver(Context context, BroadcastReceiver r) {
    if (context == null) {
      LogManager.w(TAG, "context is null");
      return;
    }
    try {
      // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
      // caught and logged here, so a repeated unregister only logs an error.
      context.unregisterReceiver(r);
    } catch (RuntimeException e) {
      LogManager.e(TAG, "SystemServer error:", e);
    }
  }
}
