/*
 * Fetches pages of popular house floor plans from HouseMap and hands them to the room-type view,
 * covering pull-down refresh, a non-swipe refresh that shows a progress dialog, and load-more. The
 * isRefresh and isSwipe flags choose which loading indicator is shown and later stopped. mPageNum
 * is the page cursor shared between a request and its callback: a refresh resets it to 1, and
 * load-more advances it before the request and steps it back on failure. Each callback checks that
 * the view is still attached before touching it.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.genexcloud.speedtest.mvp.IPresenter;
import com.huawei.genexcloud.speedtest.wifisimulation.activities.ChooseRoomTypeActivity;
import com.huawei.genexcloud.speedtest.wifisimulation.utils.WifiSimulateExceptionUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.naie.data.HouseImage;
import com.huawei.naie.housemap.HouseMap;
import com.huawei.naie.housemap.listener.HouseImageCallback;

/**
 * 选择户型界面逻辑类
 */
public class ChooseHouseTypePresenter extends BasePresenter<ChooseRoomTypeActivity> implements
        ChooseRoomTypeContract.Presenter {
    public static final String TAG = "ChooseHouseTypePresenter";

    public static final int PAGE_SIZE = 15;

    /**
     * One-based page cursor, read when the request is sent and rolled back by the failure
     * callback.
     */
    private int mPageNum = 1;

    public ChooseHouseTypePresenter(ChooseRoomTypeActivity view) {
        super(view);
    }

    /**
     * A timeout error code gives the network-error toast; any other code gives the "house picture
     * not found" toast.
     */
    private void dealException(String errorCode) {
        if (WifiSimulateExceptionUtils.checkIsTimeOutException(errorCode)) {
            getView().toastCenter(R.string.net_err_tips);
        } else {
            getView().toastCenter(R.string.not_fount_house_pic);
        }
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        // With no network, onCreate only swaps in the no-network layout and loads nothing.
        if (getView() == null) {
            return;
        }
        //无网络则显示无网络布局
        if (!getView().hasNetwork()) {
            getView().showNoNetWorkView();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
    }

    @Override
    public void searchHotHouse(final boolean isRefresh, final boolean isSwipe) {
        if (getView() == null) {
            return;
        }
        //无网络则提示无网络，停掉下拉和上拉的刷新动画
        if (!getView().hasNetwork()) {
            getView().toastCenter(R.string.speedtest_no_net);
            // Only a swipe refresh (true, true) or a load-more (false, false) stops an animation
            // here; a non-swipe refresh has not shown its progress dialog yet, so there is nothing
            // to stop.
            if (isRefresh && isSwipe) {
                getView().stopRefresh(false);
            } else {
                if (!isRefresh && !isSwipe) {
                    getView().stopLoadMore(false);
                }
            }
            return;
        }

        //非下拉的刷新弹出转圈弹框，下拉局部刷新不显示
        if (isRefresh && !isSwipe) {
            getView().showProgress();
        }

        //如果是刷新就默认查第一页
        if (isRefresh) {
            // The page is chosen before the async call, so the callback sees the page this request
            // asked for.
            mPageNum = 1;
        } else {
            mPageNum++;
        }

        HouseMap.getInstance(ContextHolder.getContext())
                .searchHotHouse(mPageNum, PAGE_SIZE, new HouseImageCallback() {
                    @Override
                    public void onSuccess(HouseImage houseImage) {
                        if (getView() == null) {
                            return;
                        }
                        if (isRefresh && !isSwipe) {
                            getView().dismissProgress();
                        }

                        // The page counts as the last one when fewer than PAGE_SIZE items come
                        // back. For example, 9 items means the last page, while exactly 15 still
                        // allows another load-more.
                        getView().processHouseImage(houseImage.getTotalElements(),
                                houseImage.getContent(), !isRefresh, houseImage.getContent().size()
                                        < PAGE_SIZE);
                    }

                    @Override
                    public void onFail(String errorCode) {
                        LogManager.w(TAG, "searchHotHouse onFail,err code ：" + errorCode);

                        if (getView() == null) {
                            return;
                        }

                        dealException(errorCode);

                        // A failed refresh leaves no list, so the empty view is shown after its
                        // own indicator is stopped.
                        if (isRefresh) {
                            if (isSwipe) {
                                getView().stopRefresh(false);
                            } else {
                                getView().dismissProgress();
                            }
                            getView().showEmptyView();
                        } else {
                            // Undoes the increment from the load-more request, so the next
                            // load-more asks for the same page again.
                            mPageNum--;
                            getView().stopLoadMore(false);
                        }
                    }
                });
    }
}
