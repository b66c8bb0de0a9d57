/*
 * Wraps the list of tasks, each a nested bean carrying an id, texts, icon and action addresses, a
 * status, progress counts and a sub-type. The list getter returns the held object itself, so
 * callers share it, and it stays null until setList is called. Every field of a task is
 * independent: setters store values without checks, and unset numbers read as 0.
 */
package com.huawei.genexcloud.speedtest.wlac.http.response;

import java.util.List;

public class QueryAppTasksResponse {

    private List<AppTask> list;

    public List<AppTask> getList() {
        return list;
    }

    public void setList(List<AppTask> list) {
        this.list = list;
    }

    /**
     * This class is static and nested, so a task can be built and filled without an outer
     * response.
     */
    public static class AppTask {
        /**
         * 任务Id
         */
        private long taskId;

        /**
         * 主标题
         */
        private String title;

        /**
         * 副标题
         */
        private String subTitle;

        /**
         * icon url
         */
        private String iconUrl;

        private String actionSchemeUrl;

        /**
         * 任务状态【0：待完成，1：完成，2：领取奖励】
         */
        private int taskStatus;

        /**
         * 任务描述
         */
        private String taskDesc;

        /**
         * 总任务数
         */
        private int totalNum;

        /**
         * 已完成任务数
         */
        private int completedNum;

        private int subTaskType;

        /**
         * Returns the stored address string as it is; nothing here parses or checks it.
         */
        public String getActionSchemeUrl() {
            return actionSchemeUrl;
        }

        public int getCompletedNum() {
            return completedNum;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * No meaning for the sub-type values is recorded in this class; the int is passed through
         * unchanged.
         */
        public int getSubTaskType() {
            return subTaskType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public long getTaskId() {
            return taskId;
        }

        /**
         * When the status was never set the value is 0, which the documented scale treats as not
         * yet completed.
         */
        public int getTaskStatus() {
            return taskStatus;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setActionSchemeUrl(String actionSchemeUrl) {
            this.actionSchemeUrl = actionSchemeUrl;
        }

        public void setCompletedNum(int completedNum) {
            this.completedNum = completedNum;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setSubTaskType(int subTaskType) {
            this.subTaskType = subTaskType;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

}
