/*
 * An event object for the app's event bus: an int type code saying what happened plus an optional
 * untyped payload. The public constants are the outer type codes and are neither contiguous nor
 * sorted; the values in use run from 7 to 40 and 114 to 116. The nested class holds a second set
 * of account codes, 1 to 4, none of which equal an outer code. Senders build an event with one of
 * these codes and receivers branch on getType and cast getData themselves. Both fields have
 * setters, so an event can be changed after it is posted and every receiver holding it sees the
 * change.
 */
package com.huawei.hms.network.speedtest.engine.eventbus;

/**
 * 事件通知类
 */
public class EventBusEvent {
    /**
     * 事情类型
     */
    public static final int EVENT_SIGN_TYPE = 12;

    /**
     * 发送刷新积分通知
     */
    public static final int REFRESH_HCOIN = 7;

    /**
     * 获取最佳服务器地址
     */
    public static final int EVENT_GET_BEST_SERVER = 9;

    /**
     * 停止测速服务失败
     */
    public static final int EVENT_STOP_SERVICE_FAIL = 11;

    /**
     * 结束任务
     */
    public static final int EVENT_END_TASK = 19;

    /**
     * 登录成功任务
     */
    public static final int EVENT_LOG_SUCCESS_TASK = 22;

    /**
     * 事件获取活动信息
     */
    public static final int EVENT_GET_ACTIVITY_INFO = 21;

    /**
     * 条款更改类型
     */
    public static final int EVENT_TERMS_CHANGE_TYPE = 20;

    /**
     * 显示我的界面
     */
    public static final int EVENT_SHOW_MINE_FRAGMENT = 16;

    /**
     * 开始任务
     */
    public static final int EVENT_START_TASK = 18;

    /**
     * 账户登录任务失败
     */
    public static final int EVENT_ACCOUNT_LOGIN_FAIL_TASK = 23;

    /**
     * 刷新任务列表
     */
    public static final int REFRESH_TASK_LIST = 8;


    /**
     * 事件账户登录失败空任务
     */
    public static final int EVENT_ACCOUNT_LOGIN_FAIL_EMPTY_TASK = 24;

    /**
     * 应用切换到后台
     */
    public static final int EVENT_ONAPPBACKGROUND = 25;

    /**
     * 应用切换到前台
     */
    public static final int EVENT_ONAPPFOREGROUND = 26;

    /**
     * 同意隐私条款
     */
    public static final int EVENT_AGREE_PRIVACY = 27;

    /**
     * 不同意隐私条款
     */
    public static final int EVENT_DISAGREE_PRIVACY = 28;

    /**
     * 事件试用模型隐私
     */
    public static final int EVENT_TRIAL_MODEL_TO_PRIVACY = 29;

    /**
     * 事件结束主要活动
     */
    public static final int EVENT_FINISH_MAIN_ACTIVITY = 30;

    /**
     * 双击完成活动
     */
    public static final int EVENT_DOUBULE_CLICK_FINISH_ACTIVITY = 31;

    /**
     * 历史数据初始化成功
     */
    public static final int EVENT_HISTORY_DATA_INIT_SUCCESS = 115;

    /**
     * 显示试用对话框主要活动
     */
    public static final int EVENT_SHOW_TRAIL_DIALOG_MAIN_ACTIVITY = 39;

    /**
     * 历史记录选定的操作
     */
    public static final int EVENT_HISTORY_SELECTE_ACTION = 32;

    /**
     * 插入WiFi历史数据
     */
    public static final int EVENT_INSERT_WIFI_HISTORY = 35;

    /**
     * wifi模拟测速
     */
    public static final int EVENT_WIFI_SIMULATE_RESULT = 40;

    /**
     * 蜂窝请求查询支持结果
     */
    public static final int CELLAR_REQEST_QUERYSUPPORT_RESULT = 38;

    /**
     * 用户照片加载完成
     */
    public static final int EVENT_USER_PHOTO_LOAD_FINISH = 34;

    /**
     * 刷新wifi列表数据
     */
    public static final int EVENT_REFRESH_WIFI_LIST_DATA = 33;

    /**
     * 事件历史记录删除成功
     */
    public static final int EVENT_HISTORY_DELETE_SUCCESS = 114;

    /**
     * 事件历史数据加载成功
     */
    public static final int EVENT_HISTORY_DATA_LOAD_SUCCESS = 116;

    /**
     * 事件检测结果完成活动
     */
    public static final int EVENT_FINISH_CHECKRESULT_ACTIVITY = 36;

    /**
     * 蜂窝请求登录成功
     */
    public static final int CELLAR_REQEST_LOGIN_SUCCESS = 37;

    /**
     * 事件类型
     */
    private int type;

    /**
     * 事件内容
     */
    private Object data;

    /**
     * 事件构造
     *
     * @param type 事件类型
     */
    public EventBusEvent(int type) {
        // No payload with this constructor, so getData returns null.
        this.type = type;
    }

    /**
     * 事件构造
     *
     * @param type 事件类型
     * @param data 事件内容
     */
    public EventBusEvent(int type, Object data) {
        this.type = type;
        // Any object, or null, is stored as given; nothing checks that it suits the type.
        this.data = data;
    }

    /**
     * 数据
     *
     * @return 事件内容
     */
    public Object getData() {
        // The caller must know which class the payload has for this type and cast it; null is
        // possible.
        return data;
    }

    /**
     * 类型
     *
     * @return 事件类型
     */
    public int getType() {
        return type;
    }

    /**
     * 数据
     *
     * @param data 事件内容
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 类型
     *
     * @param type 事件类型
     */
    public void setType(int type) {
        // Any int is accepted, including values that match no constant.
        this.type = type;
    }

    @Override
    public String toString() {
        // The payload is rendered by string concatenation, so a null payload prints as "null".
        return "EventBusEvent{" + "type=" + type + ", data=" + data + '}';
    }

    /**
     * Account codes 1 to 4 form their own set; because none repeats an outer value, a receiver can
     * test both sets on the same getType result without confusing them.
     */
    public static final class AccountEventBusConstants {
        /**
         * 登录成功
         */
        public static final int EVENT_ACCOUNT_LOGIN_SUCCESS = 1;

        /**
         * 账户登录失败
         */
        public static final int EVENT_ACCOUNT_LOGIN_FAIL = 2;

        /**
         * 退出登录
         */
        public static final int EVENT_ACCOUNT_LOG_OUT = 3;

        /**
         * 更改账户信息
         */
        public static final int EVENT_ACCOUNT_INFO_CHANGED = 4;
    }

}
