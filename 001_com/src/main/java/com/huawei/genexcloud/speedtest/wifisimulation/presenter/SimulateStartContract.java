package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.naie.data.Marker;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.Wifi;
import com.huawei.naie.houseview.HouseView;

import java.util.List;

/**
 * Contract for the simulation start page, covering the view's result and loading callbacks and the
 * presenter's simulate, save and data-passing calls.
 */
public interface SimulateStartContract {
    /**
     * The view also supplies state to the presenter: the AP point list, the house view and history
     * AP points through addHistoryAp. showWifiResult takes the average coverage and the counts of
     * excellent and good points.
     */
    interface View {
        /**
         * 处理加载消息
         *
         * @param num 数值
         */
        void processLoadingMsg(int num);

        /**
         * 显示户型图
         *
         * @param isVisible isVisible
         */
        void showHouseView(boolean isVisible);

        /**
         * 前往结果
         *
         * @param data 数据
         */
        void intentToResult(Wifi data);

        /**
         * 发送消息刷新列表数据
         */
        void postMsgRefreshListData();

        /**
         * 显示 WIFI结果
         *
         * @param wifiCoverAvg       wifiCoverAvg
         * @param wifiExcellentNum   wifiExcellentNum
         * @param wifiGoodNum        wifiGoodNum
         * @param pointsOnTheCurrent pointsOnTheCurrent
         */
        void showWifiResult(double wifiCoverAvg, int wifiExcellentNum, int wifiGoodNum,
                int pointsOnTheCurrent);

        /**
         * 按类型处理视图
         *
         * @param type type
         */
        void processViewByType(int type);

        /**
         * 显示有限的对话框
         */
        void showLimitedDialog();

        /**
         * 处理保存按钮状态
         *
         * @param canSaved canSaved
         */
        void processSavedBtnState(boolean canSaved);

        /**
         * 获取 AP 列表
         *
         * @return List
         */
        List<Point> getApList();

        /**
         * 获取户型视图
         *
         * @return HouseView
         */
        HouseView getHouseView();

        /**
         * 添加历史 AP列表
         * @param historyApList 历史AP列表
         */
        void addHistoryAp(List<Point> historyApList);
    }

    /**
     * startSimulate takes the markers to simulate. setIntentData passes the house entity and
     * setEventData a saved history entry. onBackPressed is told whether the result was saved.
     */
    interface Presenter {
        /**
         * 开始模拟
         *
         * @param wifiList WIFI列表
         */
        void startSimulate(List<Marker> wifiList);

        /**
         * 重新模拟
         *
         * @param isShowDialog isShowDialog
         */
        void reSimulate(boolean isShowDialog);

        /**
         * 保存结果
         */
        void saveResult();

        /**
         * 处理返回事件
         *
         * @param hasSaved hasSaved
         */
        void onBackPressed(boolean hasSaved);

        /**
         * 初始化数据
         */
        void initData();

        /**
         * 搜索房子图像
         */
        void searchHouseImg();

        /**
         * 传递WIFI历史记录
         * @param entity WIFI历史记录
         */
        void setEventData(WifiResultHistoryEntity entity);

        /**
         * 设置Intent数据
         *
         * @param entity 实体
         */
        void setIntentData(MyHouseEntity entity);
    }
}
