/*
 * Relative endpoint paths for the task service, each starting with a slash and a version segment,
 * so they must be joined to a base URL before a request is made. There are seven paths: nearby
 * list, records query, claim, complete, accumulated query, single reward claim and claim-all.
 */
package com.huawei.genexcloud.speedtest.task;

public class HttpConstant {

    /**
     * 获取附近任务列表
     */
    public static final String TASK_NEARBY_LIST = "/task/v1/missions/nearby/list";

    /**
     * 获取用户任务执行记录
     */
    public static final String TASK_RECORDS_QUERY = "/task/v1/records/query";

    /**
     * 终端用户认领任务
     */
    public static final String TASK_CLAIM = "/task/v1/missions/claim";

    /**
     * 终端用户完成任务
     */
    public static final String TASK_COMPLETE = "/task/v1/missions/complete";

    /**
     * 查询累计完成情况
     */
    public static final String TASK_ACCUMULATE_QUERY = "/task/v1/missions/accumulate-completed/query";

    /**
     * 领取奖励
     */
    public static final String TASK_RREWARDS_CLAIM = "/task/v1/rewards/claim";

    /**
     * 批量领取奖励
     */
    public static final String TASK_RREWARDS_CLAIM_ALL = "/task/v1/rewards/claim-all";
}
