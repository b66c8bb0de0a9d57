package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BaseActivity;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.genexcloud.speedtest.wifisimulation.adapter.HouseAdapter;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.component.EditHouseDialog;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.WifiSimulateHomeContract;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.WifiSimulateHomePresenter;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiSimulateHomeActivity extends BaseActivity<WifiSimulateHomePresenter>
        implements WifiSimulateHomeContract.View {
    /**
     * CHOOSE ROOM TYPE INTENT LIST KEY
     */
    public static final String CHOOSE_ROOM_TYPE_INTENT_LIST_KEY = "CHOOSE_ROOM_TYPE_INTENT_KEY";
    /**
     * CHOOSE ROOM TYPE INTENT ID KEY
     */
    public static final String CHOOSE_ROOM_TYPE_INTENT_ID_KEY = "CHOOSE_ROOM_TYPE_INTENT_ID_KEY";
    /**
     * CHOOSE ROOM TYPE REQUEST CODE
     */
    public static final int CHOOSE_ROOM_TYPE_REQUEST_CODE = 11111;
    /**
     * CHOOSE ROOM TYPE RESULT KEY
     */
    public static final String CHOOSE_ROOM_TYPE_RESULT_KEY = "HOUSE_ENTITY";
    /**
     * iv back
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * tv title
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tool_bar_left_title)
    LinearLayout mToolBarLeftTitle;

    @BindView(R.id.ll_add_room_type)
    LinearLayout mLlAddRoomType;
    /**
     * EmptyView
     */
    @BindView(R.id.view_empty)
    EmptyView mViewEmpty;
    /**
     * RecyclerView
     */
    @BindView(R.id.rv_my_home)
    RecyclerView mRvMyHome;
    private HouseAdapter mAdapter = new HouseAdapter();
    /**
     * Whether to display the edit dialog box
     */
    private boolean isShowEditDialog;


    /**
     * Reports exposure of the delete confirmation page.
     */
    private void exposureDeleteHouseOnEvent(int behavior) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("pageid", "0401");
        eventMap.put("pagename", "delete_house_type_map_page");
        eventMap.put("activity", "");
        eventMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("delete_house_type_map_page",
                eventMap, behavior);
    }

    /**
     * Exposure of the dialog box for editing home information
     *
     * @param behavior 1 when the exposure begins, 2 when it ends
     */
    private void exposureEditDialogOnEvent(int behavior) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("pageid", "0305");
        eventMap.put("pagename", "family_information_page");
        eventMap.put("activity", "");
        eventMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("family_information_page",
                eventMap, behavior);
    }


    /**
     * Reports exposure of the home page. Behavior 1 marks the start and 2 the end.
     */
    private void exposureOnEvent(int behavior) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("pageid", "0225");
        eventMap.put("pagename", "wifi_emulation_page");
        eventMap.put("activity", "");
        eventMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("wifi_emulation_page", eventMap, behavior);
    }

    private void hiAnalyticsAddApartmentClick() {
        HashMap<String, String> eventMap = new HashMap<>();
        HiAnalyticsManager.getInstance().speedEvent(WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_ADD_APARTMENT_RENDERINGS,
                eventMap);
    }

    private void hiAnalyticsConfirmClick(MyHouseEntity mineHouseEntity, boolean isCancel) {
        Map<String, String> eventMap = new HashMap<>();
        // "apartmentName":The name of the apartment type card that is clicked
        eventMap.put("apartmentName", mineHouseEntity.getName());
        // "createTime":The creation time of the apartment type card that is clicked
        eventMap.put("createTime", mineHouseEntity.getCreateTime());
        //"dwellingArea":The area of the apartment type card that is clicked
        String area = ResUtil.getQuantityString(R.plurals.house_unit, 0, mineHouseEntity.getHouse().getArea());
        eventMap.put("dwellingArea", area);
        // bandWidth
        eventMap.put("bandWidth", mineHouseEntity.getBroadband() + "Mbps");
        eventMap.put("isConfirm", isCancel ? "0" : "1");
        HiAnalyticsManager.getInstance().speedEvent(WifiSimulationEventConstant.CLICK_FAMILY_INFORMATION_PAGE_CITY_ICON,
                eventMap);
    }

    /**
     * User behavior collection for deleting home information
     *
     * @param mineHouseEntity the house being deleted
     * @param isConfirm "1" if the deletion was confirmed, "0" if cancelled
     */
    private void hiAnalyticsDeleteConfirmClick(MyHouseEntity mineHouseEntity, String isConfirm) {
        Map<String, String> eventMap = new HashMap<>();
        // "apartmentName":The name of the apartment type card that is clicked
        eventMap.put("apartmentName", mineHouseEntity.getName());
        // "createTime":The creation time of the apartment type card that is clicked
        eventMap.put("createTime", mineHouseEntity.getCreateTime());
        //"dwellingArea":The area of the apartment type card that is clicked
        String area = ResUtil.getQuantityString(R.plurals.house_unit, 0, mineHouseEntity.getHouse().getArea());
        eventMap.put("dwellingArea", area);
        // bandWidth
        eventMap.put("bandWidth", mineHouseEntity.getBroadband() + "Mbps");
        eventMap.put("isConfirm", isConfirm);
        HiAnalyticsManager.getInstance().speedEvent(
                WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_DELETE_CONFIRM_BUTTON
                , eventMap);
    }


    /**
     * An empty list switches to the empty view, but the adapter is still told to delete so its
     * data matches the presenter's list.
     */
    @Override
    public void deleteItem(List<MyHouseEntity> mineHouseEntities, int position) {
        if (CollectionUtils.isEmpty(mineHouseEntities)) {
            showEmptyView();
        }
        mAdapter.deleteItem(mineHouseEntities, position);
    }

    @Override
    protected void initData() {

    }

    @Override
    public Dialog initLoadingDialog() {
        return new LoadingDialog(this);
    }

    @Override
    public void initView() {
        mTvTitle.setText(R.string.wifi_simulate);
        mIvBack.setOnClickListener(getOnClickListener());
        mViewEmpty.setOnClick(view -> {

        });
        mLlAddRoomType.setOnClickListener(getOnClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvMyHome.setLayoutManager(linearLayoutManager);
        // Item clicks go to the presenter with position and click type. The presenter calls back
        // into the view to navigate, edit or delete.
        mAdapter.setItemClick((position, type) -> mPresenter.processClickEvent(position, type));
        mRvMyHome.setAdapter(mAdapter);
    }

    /**
     * intent To Choose House
     */
    @Override
    public void intentToChooseHouse() {
        // The chooser gets the names already in use and a new entity id. It returns the created
        // house under CHOOSE_ROOM_TYPE_RESULT_KEY.
        Intent mIntent = new Intent(this, ChooseRoomTypeActivity.class);
        mIntent.putStringArrayListExtra(CHOOSE_ROOM_TYPE_INTENT_LIST_KEY, mPresenter.getNameList());
        mIntent.putExtra(CHOOSE_ROOM_TYPE_INTENT_ID_KEY, mPresenter.generatedEntityId());
        IntentUtils.safeStartActivityForResultStatic(this, mIntent, CHOOSE_ROOM_TYPE_REQUEST_CODE);

    }

    /**
     * intent To History
     *
     * @param mineHouseEntity mineHouseEntity
     */
    @Override
    public void intentToHistory(MyHouseEntity mineHouseEntity) {
        Intent mIntent = new Intent(this, SimulateHistoryActivity.class);
        // The history screen reads the house under "intent_key".
        mIntent.putExtra("intent_key", mineHouseEntity);
        IntentUtils.safeStartActivity(this, mIntent);
    }

    /**
     * intent To Simulate
     *
     * @param mineHouseEntity mineHouseEntity
     */
    @Override
    public void intentToSimulate(MyHouseEntity mineHouseEntity) {
        Intent intent = new Intent(this, SimulateStartActivity.class);
        // The simulation screen reads the house under "MyHouseEntity_key".
        intent.putExtra("MyHouseEntity_key", mineHouseEntity);
        IntentUtils.safeStartActivity(this, intent);
    }

    /**
     * Only a successful result for the choose-room-type request that carries the house extra
     * reaches the presenter. Any other result adds nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CHOOSE_ROOM_TYPE_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            if (data.hasExtra(CHOOSE_ROOM_TYPE_RESULT_KEY)) {
                MyHouseEntity mineHouseEntity = data.getParcelableExtra(CHOOSE_ROOM_TYPE_RESULT_KEY);
                mPresenter.onChooseHouse(mineHouseEntity);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The presenter decides whether to open the chooser. The add click is recorded either way.
        if (v.getId() == R.id.ll_add_room_type) {
            mPresenter.intentToChooseHouse();
            hiAnalyticsAddApartmentClick();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Ends the exposure (2) of whichever page is in front, the edit dialog or the home list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isShowEditDialog) {
            exposureEditDialogOnEvent(2);
        } else {
            exposureOnEvent(2);
        }
    }

    /**
     * Begins the exposure (1) of whichever page is in front, the edit dialog or the home list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isShowEditDialog) {
            exposureEditDialogOnEvent(1);
        } else {
            exposureOnEvent(1);
        }
    }

    @Override
    public void showContentView() {
        mViewEmpty.setVisibility(View.GONE);
        mRvMyHome.setVisibility(View.VISIBLE);
    }

    /**
     * Displays the delete confirmation dialog
     *
     * @param position position of the house in the list
     * @param mineHouseEntity the house to delete
     **/
    @Override
    public void showDeleteConfirmDialog(int position, MyHouseEntity mineHouseEntity) {
        // Outside taps cannot cancel, so the dialog closes only through one of the two buttons.
        // Each button sends the exposure end event (2) that pairs with the begin event below.
        new CommonConfirmDialog.Builder(this).setText(getString(R.string.sure_to_delete_item))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setOutsideCancelable(false).setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
            @Override
            public void onBtn1Click() {
                hiAnalyticsDeleteConfirmClick(mineHouseEntity, "0");
                exposureDeleteHouseOnEvent(2);
            }

            @Override
            public void onBtn2Click() {
                // Analytics is recorded before the presenter deletes, while the entity is still in
                // the list.
                hiAnalyticsDeleteConfirmClick(mineHouseEntity, "1");
                mPresenter.deleteItem(position);
                exposureDeleteHouseOnEvent(2);
            }
        }).build().show();
        // The delete page exposure begins once the dialog is shown.
        exposureDeleteHouseOnEvent(1);
    }

    /**
     * Displays the edit dialog box
     *
     * @param mineHouseEntity the house to edit
     * @param position position of the house in the list
     * @param nameList names of the existing houses
     */
    @Override
    public void showEditDialog(MyHouseEntity mineHouseEntity, int position, List<String> nameList) {
        // isShowEditDialog decides whether onPause and onResume report the edit dialog page or the
        // home page. It is true from show until dismiss.
        EditHouseDialog editHouseDialog = new EditHouseDialog(this);
        // The dialog reports its own page exposure on show and dismiss. The home page exposure
        // ends on show (behavior 2) and starts again on dismiss (behavior 1).
        editHouseDialog.setOnDismissListener(dialog -> {
            isShowEditDialog = false;
            exposureOnEvent(1);
        });
        editHouseDialog.show();
        isShowEditDialog = true;
        exposureOnEvent(2);
        editHouseDialog.processData(mineHouseEntity);
        editHouseDialog.setNameList(nameList, position);
        // The confirm analytics is recorded on both outcomes; isConfirm tells which.
        // Only a non-cancel result changes the entity and refreshes its row at position.
        editHouseDialog.setOnClickConfirm(((mineHouseName, broadBand, isCancel) -> {
            hiAnalyticsConfirmClick(mineHouseEntity, isCancel);
            if (!isCancel) {
                mineHouseEntity.setName(mineHouseName);
                mineHouseEntity.setBroadband(broadBand);
                mPresenter.updateListData(mineHouseEntity, position);
            }
        }));
    }

    @Override
    public void showEmptyView() {
        mViewEmpty.setVisibility(View.VISIBLE);
        mRvMyHome.setVisibility(View.GONE);
    }

    /**
     * An empty list shows the empty view and returns, so the adapter keeps its previous data.
     */
    @Override
    public void showListData(List<MyHouseEntity> mineHouseEntities) {
        if (CollectionUtils.isEmpty(mineHouseEntities)) {
            showEmptyView();
            return;
        }
        mAdapter.setData(mineHouseEntities);
        showContentView();
    }

    /**
     * Refreshes only the row at position from the given list.
     */
    @Override
    public void updateListByPosition(List<MyHouseEntity> mineHouseEntities, int position) {
        mAdapter.notifyItem(mineHouseEntities, position);
    }

    @Override
    public WifiSimulateHomePresenter bindPresenter() {
        return new WifiSimulateHomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_simulate_home;
    }
}
