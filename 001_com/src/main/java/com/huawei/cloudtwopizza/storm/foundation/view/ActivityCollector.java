/*
 * Keeps a static, process-wide list of activities. FoundActivity adds each instance in onCreate
 * and removes it in onDestroy, and other code can count, index, copy or finish them. The list is a
 * plain ArrayList with no locking.
 */
package com.huawei.cloudtwopizza.storm.foundation.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建的Activity
 */
public class ActivityCollector {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityCollector() {
    }

    /**
     * 获取Activity集合的大小
     *
     * @return 集合大小
     */
    public static int activitySizes() {
        return ACTIVITIES.size();
    }

    /**
     * 将Activity添加到集合中
     *
     * @param activityParam 要添加的Activity
     */
    public static void addActivity(Activity activityParam) {
        ACTIVITIES.add(activityParam);
    }

    /**
     * 完成结束List集合中的所有Activity
     */
    public static void finishAll() {
        // finish only requests closing, so each activity stays in the list until its own onDestroy
        // removes it, and the size does not drop during this loop.
        for (Activity activity : ACTIVITIES) {
            activity.finish();
        }
    }

    /**
     * 获取指定位置的Activity
     *
     * @param index Activity在集合的位置坐标
     * @return 返回当前位置的Activity
     */
    public static Activity getActivity(int index) {
        // An empty list and any index outside 0..size-1 both return null instead of throwing; with
        // 3 entries, index 3 or -1 gives null.
        if (ACTIVITIES.isEmpty()) {
            return null;
        } else if ((index >= 0) && (index < activitySizes())) {
            return ACTIVITIES.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取Activity集合的副本
     *
     * @return 返回Activity集合
     */
    public static List<Activity> getActivityList() {
        // Returning a copy lets callers iterate while activities are added or removed, without
        // touching the shared list.
        return new ArrayList<>(ACTIVITIES);
    }

    /**
     * 从List集合中移除指定的Activity
     *
     * @param activityParam 要移除的Activity
     */
    public static void removeActivity(Activity activityParam) {
        ACTIVITIES.remove(activityParam);
    }
}
