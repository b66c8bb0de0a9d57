package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import com.huawei.naie.data.House;

import java.util.List;

/**
 * Contract between the room type screen and ChooseHouseTypePresenter.
 */
public interface ChooseRoomTypeContract {
    interface View {
        /**
         * 结束下拉刷新
         *
         * @param hasMore hasMore
         */
        void stopRefresh(boolean hasMore);

        /**
         * 结束上拉刷新
         *
         * @param hasMore hasMore
         */
        void stopLoadMore(boolean hasMore);

        /**
         * 处理热点户型图信息
         *
         * @param numberSum 总数
         * @param data 热户型内容
         * @param isLoadMore 是否为加载更多
         * @param isLastPage 是否已无更多数据
         */
        void processHouseImage(int numberSum, List<House> data, boolean isLoadMore,
                boolean isLastPage);
    }

    /**
     * isPullDown is the isSwipe flag in ChooseHouseTypePresenter. That presenter always passes
     * false for hasMore when it stops an animation.
     */
    interface Presenter {
        /**
         * 搜索热门户型
         *
         * @param isRefresh  isRefresh
         * @param isPullDown isPullDown
         */
        void searchHotHouse(boolean isRefresh, boolean isPullDown);
    }
}
