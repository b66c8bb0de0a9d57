package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;

import java.util.List;

/**
 * Contract for the history page. The type and pageType values are the presenter's page types: 0
 * browse, 1 delete mode entered from the clear button, 2 delete mode with items selected.
 */
public interface SimulateHistoryContract {
    /**
     * SimulateHistoryPresenter posts finishRefresh and finishLoadMore to the main executor after a
     * database callback. isLoadAll is true when the page came back shorter than the page size.
     */
    interface View {
        /**
         * 显示选择信息
         */
        void showChooseNum();

        /**
         * 删除项目
         *
         * @param chooseList 选择列表
         */
        void deleteItem(List<WifiResultHistoryEntity> chooseList);

        /**
         * 完成刷新
         *
         * @param isLoadAll  是否加载完毕
         * @param data 列表数据
         * @param type 类型
         */
        void finishRefresh(boolean isLoadAll, List<WifiResultHistoryEntity> data, int type);

        /**
         * 完成加载更多
         *
         * @param isLoadAll  表示是否加载完全
         * @param data 数据列表
         * @param type 类型
         */
        void finishLoadMore(boolean isLoadAll, List<WifiResultHistoryEntity> data, int type);

        /**
         * 全选更改
         *
         * @param isAllSelect isAllSelect
         */
        void onSelectAllChange(boolean isAllSelect);

        /**
         * 按页面类型显示视图
         *
         * @param data      数据
         * @param pageType type
         */
        void showViewByPageType(List<WifiResultHistoryEntity> data, int pageType);
    }

    /**
     * getHistoryList always restarts from page 1. loadMore asks for the next page and appends its
     * rows.
     */
    interface Presenter {
        /**
         * 获取历史列表
         *
         * @param nedProgress nedProgress
         */
        void getHistoryList(boolean nedProgress);

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 选择一项
         *
         * @param isChecked isChecked
         * @param pos       pos
         */
        void chooseOneItem(boolean isChecked, int pos);

        /**
         * 处理删除按下事件
         */
        void processDeletePressed();

        /**
         * 设置页面类型
         *
         * @param pageType pageType
         */
        void setPageType(int pageType);

        /**
         * 处理右键按下事件
         */
        void processRightPressed();

        /**
         * 处理返回按下事件
         */
        void processBackPressed();

        /**
         * 是否全选
         *
         * @return boolean
         */
        boolean isSelectAll();

        /**
         * 获取选择列表
         *
         * @return WifiResultHistoryEntity
         */
         List<WifiResultHistoryEntity> getChooseList();


        /**
         * 得到选择数量
         * @return int
         */
        int getChooseNum();
    }
}
