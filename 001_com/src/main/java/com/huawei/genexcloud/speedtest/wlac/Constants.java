/*
 * Integer codes for task states and for jump targets. Within each group the values are distinct
 * and consecutive.
 */
package com.huawei.genexcloud.speedtest.wlac;

public class Constants {

    public static class TaskStatus {
        public static final int TASK_NORMAL = 0;
        public static final int TASK_FINISHED = 1;
        public static final int TASK_END = 2;
    }

    public static class WirelessTaskType {
        public static final int JUMP_TO_SPEED_START = 1;
        public static final int JUMP_TO_DIAGNOSE = 2;
        public static final int JUMP_TO_FEEDBACK = 3;
    }
}
