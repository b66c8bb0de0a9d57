/*
 * Lets the user pick a house layout image from a paged two-column grid, then name it and set
 * broadband in a dialog, and returns the resulting MyHouseEntity as the activity result. initData
 * reads the existing house names and a primary id from the intent, and initView wires the grid,
 * selection and pull-to-refresh before asking the presenter for the first page. The presenter
 * answers through processHouseImage and the show/stop view callbacks. The adapter's current check
 * index is the single record of the selection, and it gates the title button that opens the
 * dialog. Page exposure is logged on every resume and pause.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BaseActivity;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.genexcloud.speedtest.wifisimulation.adapter.HouseImageAdapter;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.component.EditHouseDialog2;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.SpeedHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.ChooseHouseTypePresenter;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.ChooseRoomTypeContract;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.naie.data.House;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseRoomTypeActivity extends BaseActivity<ChooseHouseTypePresenter> implements
    ChooseRoomTypeContract.View {
    /**
     * The view fields are package-private so ChooseRoomTypeActivity_ViewBinding can assign and
     * clear them directly.
     */
    ImageView mIvBack;

    TextView mTvTitle;

    HwButton mBtnTitle;

    RecyclerView mRvHouseType;

    HwSwipeRefreshLayout mRefreshLayout;

    EmptyView mViewEmpty;

    HwTextView mTvHouseTips;

    private HouseImageAdapter mHouseImageAdapter;

    /**
     * Created on the first confirm tap and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    private EditHouseDialog2 dialog;

    /**
     * Becomes the new house's primary id and is formatted into its default name; initData sets it
     * to 10 when the intent carries no id.
     */
    private int primaryId;

    /**
     * initData replaces this list with the intent extra, so it is null when that extra is absent;
     * it is handed to the dialog unchanged.
     */
    private List<String> nameList = new ArrayList<>();

    /**
     * Callers pass 1 from onResume and 2 from onPause; the map keeps its insertion order and
     * always sends the same page id and name.
     */
    private void exposureOnEvent(int success) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0302");
        linkedHashMap.put("pagename", "add_apartment_renderings_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("add_apartment_renderings_page",
            linkedHashMap, success);
    }

    private void hiAnalyticsChoiceApartmentClick(SpeedHouseEntity houseEntity) {
        Map<String, String> forecastStartMap = new HashMap<>();
        forecastStartMap.put("apartmentName", houseEntity.getType());
        // The area string uses quantity 0 to pick the plural form, with the area as the format
        // argument.
        forecastStartMap.put("dwellingArea",
            ResUtil.getQuantityString(R.plurals.house_unit, 0, houseEntity.getArea()));
        HiAnalyticsManager.getInstance()
            .speedEvent(WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_CHOICE_APARTMENT_CONFIRM_BUTTON, forecastStartMap);
    }

    /**
     * Builds a fresh MyHouseEntity on each call: broadband 0, the current time as creation time,
     * the chosen layout's id, primaryId, and a default name filled from the string template.
     */
    private void showChooseHouseDialog(SpeedHouseEntity houseEntity) {
        if (dialog == null) {
            dialog = new EditHouseDialog2(this);
        }
        dialog.show();
        MyHouseEntity house = new MyHouseEntity();
        house.setHouse(houseEntity);
        house.setBroadband(0);
        house.setCreateTime(TimeUtil.getTic2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        house.setHouseId(houseEntity.getId());
        house.setPrimaryId(primaryId);
        house.setName(String.format(StringUtil.getStringRes(R.string.my_house_name_extra), house.getStringPrimaryId()));
        dialog.processData(house);
        // Passes -1 as the second argument alongside the existing names.
        dialog.setNameList(nameList, -1);
        // The lambda keeps the house built above; modifyDefaultName becomes true only when the
        // dialog reports the name as changed. The result is set with RESULT_OK and the analytics
        // event sent before finish.
        dialog.setOnClickConfirm((houseName, broadband, isUnchanged) -> {
            house.setModifyDefaultName(!isUnchanged);
            house.setName(houseName);
            house.setBroadband(broadband);
            dialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("HOUSE_ENTITY", house);
            setResult(RESULT_OK, intent);
            hiAnalyticsChoiceApartmentClick(houseEntity);
            finish();
        });
    }

    @Override
    protected void initData() {
        nameList = getIntent().getStringArrayListExtra("CHOOSE_ROOM_TYPE_INTENT_KEY");
        primaryId = getIntent().getIntExtra("CHOOSE_ROOM_TYPE_INTENT_ID_KEY", 10);
    }

    @Override
    public Dialog initLoadingDialog() {
        return new LoadingDialog(this);
    }

    @Override
    public void initView() {
        mTvTitle.setText(R.string.choose_house_type);
        mIvBack.setOnClickListener(getOnClickListener());
        mBtnTitle.setVisibility(View.VISIBLE);
        // Stays disabled until a grid item is tapped, so the confirm path always has a selected
        // index.
        mBtnTitle.setEnabled(false);
        mBtnTitle.setOnClickListener(getOnClickListener());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRvHouseType.setLayoutManager(gridLayoutManager);
        mHouseImageAdapter = new HouseImageAdapter(this, null, true);
        // Adapter paging requests go to the same methods as the pull gesture and scroll loading,
        // which both check for a null presenter.
        mHouseImageAdapter.setLoadMoreListener(isRefresh -> {
            if (isRefresh) {
                onRefresh();
            } else {
                onLoadMore();
            }
        });
        // Tapping the already checked item does nothing. Otherwise, with index 0 checked and item
        // 3 tapped, item 0 is unchecked and redrawn, then index 3 is stored, checked and redrawn,
        // so only one item shows as checked.
        mHouseImageAdapter.setItemClickListener((holder, item, position) -> {
            if (mHouseImageAdapter.getCurrentCheckIndex() == position) {
                return;
            }
            if (mHouseImageAdapter.getCurrentCheckIndex() >= 0) {
                mHouseImageAdapter.getData(mHouseImageAdapter.getCurrentCheckIndex()).setChecked(false);
                mHouseImageAdapter.notifyItemChanged(mHouseImageAdapter.getCurrentCheckIndex());
            }
            mHouseImageAdapter.setCurrentCheckIndex(position);
            mHouseImageAdapter.getData(position).setChecked(true);
            mHouseImageAdapter.notifyItemChanged(position);
            mBtnTitle.setEnabled(true);
        });
        mRvHouseType.setAdapter(mHouseImageAdapter);
        mRefreshLayout.setContentView(mRvHouseType);
        mRefreshLayout.setNestedScrollingEnabled(true);
        // A pull on the layout starts the same refresh as the adapter path; the callback always
        // reports itself enabled.
        mRefreshLayout.setCallback(new com.huawei.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout.Callback() {
            @Override
            public void onRefreshStart() {
                ChooseRoomTypeActivity.this.onRefresh();
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean needToWait() {
                return true;
            }
        });
        // Initial page request; it runs after the adapter is attached so the response has
        // somewhere to go.
        mPresenter.searchHotHouse(true, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (R.id.btn_title_right == view.getId()) {
            // Relies on the title button being enabled only after a selection, so the checked
            // index is not negative here.
            showChooseHouseDialog(mHouseImageAdapter.getData(mHouseImageAdapter.getCurrentCheckIndex()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so a showing window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onLoadMore() {
        if (mPresenter != null) {
            mPresenter.searchHotHouse(false, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureOnEvent(2);
    }

    public void onRefresh() {
        if (mPresenter != null) {
            mPresenter.searchHotHouse(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    /**
     * A total of zero or less shows the empty view and ignores the list. Otherwise the tips text
     * takes its plural form from total, and each House is wrapped in a SpeedHouseEntity before it
     * reaches the adapter.
     */
    @Override
    public void processHouseImage(int total, List<House> list, boolean refresh, boolean isReachEnd) {
        if (total <= 0) {
            showEmptyView();
            return;
        }
        mTvHouseTips.setText(ResUtil.getQuantityString(R.plurals.house_img_tips, total));
        List<SpeedHouseEntity> houseEntityList = new ArrayList<>(list.size());
        for (House item : list) {
            houseEntityList.add(new SpeedHouseEntity(item));
        }
        if (refresh) {
            // With refresh true the entities go to setLoadMoreData, and the load-more footer is
            // told whether the end was reached.
            mHouseImageAdapter.setLoadMoreData(houseEntityList);
            stopLoadMore(isReachEnd);
        } else {
            // On this path the adapter gets new data, so the title button is disabled again and
            // confirm waits for a fresh tap on the new items.
            mBtnTitle.setEnabled(false);
            showContentView();
            mHouseImageAdapter.setNewData(houseEntityList);
            stopRefresh(isReachEnd);
        }
    }

    @Override
    public void showContentView() {
        mViewEmpty.setVisibility(View.GONE);
        mTvHouseTips.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        mViewEmpty.setVisibility(View.VISIBLE);
        mViewEmpty.setTips(R.string.not_fount_house_pic);
        mTvHouseTips.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike showEmptyView, this variant also sets the network error icon on the empty view.
     */
    @Override
    public void showNoNetWorkView() {
        mViewEmpty.setVisibility(View.VISIBLE);
        mViewEmpty.setIcon(R.drawable.ic_error_network);
        mViewEmpty.setTips(R.string.speedtest_no_net);
        mTvHouseTips.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore(boolean isReachEnd) {
        if (mHouseImageAdapter != null && isReachEnd) {
            mHouseImageAdapter.onLoadEnd();
        }
    }

    @Override
    public void stopRefresh(boolean isReachEnd) {
        // The refresh indicator is always ended here when the adapter exists; the adapter end
        // signal is sent only when the last page was reached.
        if (mHouseImageAdapter != null) {
            mRefreshLayout.notifyRefreshStatusEnd();
            if (isReachEnd) {
                mHouseImageAdapter.onLoadEnd();
            }
        }
    }

    @Override
    public ChooseHouseTypePresenter bindPresenter() {
        return new ChooseHouseTypePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_room_type;
    }
}
