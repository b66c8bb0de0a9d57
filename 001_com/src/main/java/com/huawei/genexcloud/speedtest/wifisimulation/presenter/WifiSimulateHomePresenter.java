/*
 * Keeps the list of saved houses on the Wi-Fi simulation home screen in step with the house
 * database and the view. onCreate loads every row through the house DAO, and the DAO callback is
 * posted to the main executor, which replaces the list and shows it. Adding, editing and deleting
 * change both the list and the database, and deleting a house also deletes its result history by
 * house id. Row clicks are routed by an action code to dialogs or navigation, and each is logged
 * as an analytics event.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.genexcloud.speedtest.wifisimulation.activities.WifiSimulateHomeActivity;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseDao;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryDao;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiSimulateHomePresenter extends BasePresenter<WifiSimulateHomeActivity>
    implements WifiSimulateHomeContract.Presenter {
    private static final String TAG = WifiSimulateHomePresenter.class.getSimpleName();
    /**
     * Adding is blocked when the list holds exactly this many houses; generatedEntityId separately
     * hands out ids only from 1 to 10.
     */
    public static final int NUM_LIMIT = 10;
    /**
     * Positions passed in by the view index into this list, so they are only valid against the
     * list most recently shown.
     */
    private List<MyHouseEntity> mHouseEntityList = new ArrayList<>();

    private MyHouseDao mHouseDao;
    private WifiResultHistoryDao mHistoryDao;

    public WifiSimulateHomePresenter(WifiSimulateHomeActivity view) {
        super(view);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        mHouseDao = new MyHouseDao();
        getListData();
    }


    @Override
    public void deleteItem(int position) {
        // The entity is read before it is removed so the asynchronous database delete gets it. An
        // invalid position throws here and is not caught. If the database delete fails, the item
        // is still gone from the list and only a toast is shown.
        deleteInDb(mHouseEntityList.get(position));
        mHouseEntityList.remove(position);
        if (getView() == null) {
            return;
        }
        getView().deleteItem(mHouseEntityList, position);
    }

    @Override
    public void processClickEvent(int action, int position) {
        // Action 0 opens the edit dialog, 1 the delete confirmation, 2 the history screen and 3
        // the simulation screen; other codes do nothing. Each branch catches a bad position and
        // any other exception and only logs it, and the analytics call comes second, so it is
        // skipped when the view call throws.
        switch (action) {
            case 0:
                try {
                    // The names of every saved house, including the one being edited, go to the
                    // dialog.
                    ArrayList<String> nameList = getNameList();
                    getView().showEditDialog(mHouseEntityList.get(position), position, nameList);
                    hiAnalyticsEditClick(mHouseEntityList.get(position));
                } catch (IndexOutOfBoundsException e) {
                    LogManager.w(TAG, "position > mHouseEntityList.size()");
                } catch (Exception e) {
                    LogManager.w(TAG, "processClickEvent Exception");
                }
                break;
            case 1:
                try {
                    getView().showDeleteConfirmDialog(position, mHouseEntityList.get(position));
                    hiAnalyticsDeleteClick(mHouseEntityList.get(position));
                } catch (IndexOutOfBoundsException e) {
                    LogManager.w(TAG, "position > mHouseEntityList.size()");
                } catch (Exception e) {
                    LogManager.w(TAG, "processClickEvent Exception");
                }
                break;
            case 2:
                try {
                    getView().intentToHistory(mHouseEntityList.get(position));
                    hiAnalyticsHistoryClick(mHouseEntityList.get(position));
                } catch (IndexOutOfBoundsException e) {
                    LogManager.w(TAG, "position > mHouseEntityList.size()");
                } catch (Exception e) {
                    LogManager.w(TAG, "processClickEvent Exception");
                }
                break;
            case 3:
                try {
                    getView().intentToSimulate(mHouseEntityList.get(position));
                    hiAnalyticsRenderingsClick(mHouseEntityList.get(position));
                } catch (IndexOutOfBoundsException e) {
                    LogManager.w(TAG, "position > mHouseEntityList.size()");
                } catch (Exception e) {
                    LogManager.w(TAG, "processClickEvent Exception");
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void updateListData(MyHouseEntity houseEntity, int position) {
        // The list is changed before the view check, but the database update below runs only while
        // a view is attached.
        mHouseEntityList.set(position, houseEntity);
        if (getView() == null) {
            return;
        }
        getView().updateListByPosition(mHouseEntityList, position);
        // A failed database update is only logged, and the list keeps the new value.
        updateDbByEntity(houseEntity);
    }

    @Override
    public void onChooseHouse(MyHouseEntity chooseHouse) {
        if (mHouseEntityList == null) {
            mHouseEntityList = new ArrayList<>();
        }
        if (chooseHouse == null) {
            return;
        }
        // The id is computed from the current list; the house joins the list only after the insert
        // succeeds.
        chooseHouse.setPrimaryId(generatedEntityId());
        // The create time is stored as a string in the pattern yyyy-MM-dd HH:mm:ss.
        chooseHouse.setCreateTime(
            TimeUtil.getTic2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        insertToDb(chooseHouse);
    }

    @Override
    public void intentToChooseHouse() {
        if (getView() == null) {
            return;
        }
        // Only a count equal to the limit shows the toast, with the limit formatted into the
        // message.
        if (!CollectionUtils.isEmpty(mHouseEntityList)
            && mHouseEntityList.size() == WifiSimulateHomePresenter.NUM_LIMIT) {
            getView().toastCenter(
                String.format(ResUtil.getString(R.string.house_type_add_limit), NUM_LIMIT));
        } else {
            getView().intentToChooseHouse();
        }
    }

    @Override
    public void getListData() {
        // getView() is not null-checked here, so this must run while a view is attached.
        getView().showProgress();
        getHouseDao().getAllData(data -> MainExecutor.getInstance().execute(() -> {
            // The list is replaced wholesale on the main thread. A null result from the DAO is not
            // guarded here; insertToDb copes with a null list by reloading.
            mHouseEntityList = data;
            if (getView() == null) {
                return;
            }
            getView().dismissProgress();
            getView().showListData(mHouseEntityList);
        }));
    }

    public ArrayList<String> getNameList() {
        ArrayList<String> list = new ArrayList<>();
        if (mHouseEntityList == null || mHouseEntityList.isEmpty()) {
            return list;
        }
        for (MyHouseEntity entity : mHouseEntityList) {
            list.add(entity.getName());
        }
        return list;
    }

    /**
     * Returns the smallest id from 1 to 10 not yet used by a saved house.
     */
    public int generatedEntityId() {
        if (mHouseEntityList == null || mHouseEntityList.isEmpty()) {
            return 1;
        }
        // Candidates are 1 to 10, and every saved id is removed from them. For example, saved ids
        // 1, 2 and 4 leave [3, 5, ..., 10], so 3 is returned.
        List<Integer> regularList = new ArrayList<>(10);
        try {
            for (int i = 1; i <= 10; i++) {
                regularList.add(i);
            }
            List<Integer> savedList = new ArrayList<>();
            for (int i = 0; i < mHouseEntityList.size(); i++) {
                int id = mHouseEntityList.get(i).getIntPrimaryId();
                savedList.add(id);
            }
            regularList.removeAll(savedList);
        } catch (ClassCastException | NullPointerException | UnsupportedOperationException | IndexOutOfBoundsException e) {
            // The candidate list is filled before anything that reads entities can throw, so this
            // normally returns 10.
            return regularList.get(9);
        }
        // When all ten ids are taken, 1 is returned, which duplicates an existing id.
        if (regularList.isEmpty()) {
            return 1;
        }
        return regularList.get(0);
    }

    private void insertToDb(MyHouseEntity chooseHouse) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // The callback gets the new row id, and -1 marks a failed insert, which is only logged.
        getHouseDao().insertDate(chooseHouse, rowId ->
            MainExecutor.getInstance().execute(() -> {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();
                if (-1L == rowId) {
                    LogManager.w(TAG, "insert exception");
                } else {
                    // A null list is reloaded from the database. Otherwise the house is appended
                    // and the whole list is shown again.
                    if (mHouseEntityList == null) {
                        getListData();
                    } else {
                        mHouseEntityList.add(chooseHouse);
                        getView().showListData(mHouseEntityList);
                    }
                }
            }));
    }

    private void deleteInDb(final MyHouseEntity houseEntity) {
        // On failure, a toast is posted to the main thread. On success, the house's history rows
        // are deleted from inside the same callback.
        getHouseDao().deleteItem(houseEntity, result -> {
            if (!result) {
                LogManager.w(TAG, "delete exception");
                MainExecutor.getInstance().execute(() -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().toast(R.string.delete_err_tips);
                });
            } else {
                deleteHistoryDbDate(houseEntity.getHouseId());
            }
        });
    }

    private void deleteHistoryDbDate(String houseId) {
        // The history DAO is created lazily, only the first time a house is deleted successfully.
        if (mHistoryDao == null) {
            mHistoryDao = new WifiResultHistoryDao();
        }
        mHistoryDao.deleteItem(houseId, result -> {
            if (!result) {
                LogManager.w(TAG, "delete history exception");
            }
        });
    }

    private void updateDbByEntity(MyHouseEntity house) {
        getHouseDao().updateOrder(house, result -> {
            if (!result) {
                LogManager.w(TAG, "update exception");
            }
        });
    }

    /**
     * The DAO is created lazily so that calls made before onCreate still have one.
     */
    private MyHouseDao getHouseDao() {
        if (mHouseDao == null) {
            mHouseDao = new MyHouseDao();
        }
        return mHouseDao;
    }

    /**
     * The event parameters are the name, the create time, the area formatted by a plural resource
     * with quantity 0, and the bandwidth with "Mbps" appended, e.g. 100 becomes "100Mbps". A null
     * house here throws, which processClickEvent catches.
     */
    private void hiAnalyticsEditClick(MyHouseEntity houseEntity) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("apartmentName", houseEntity.getName());
        eventParam.put("createTime", houseEntity.getCreateTime());
        eventParam.put("dwellingArea", ResUtil.getQuantityString(R.plurals.house_unit,
            0, houseEntity.getHouse().getArea()));
        eventParam
            .put("bandWidth", String.valueOf(houseEntity.getBroadband()) + "Mbps");
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_EDIT_BUTTON,
            eventParam);
    }

    /**
     * Builds the same parameters as the edit event, but sends them under the delete-button event.
     */
    private void hiAnalyticsDeleteClick(MyHouseEntity houseEntity) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("apartmentName", houseEntity.getName());
        eventParam.put("createTime", houseEntity.getCreateTime());
        eventParam.put("dwellingArea", ResUtil.getQuantityString(R.plurals.house_unit,
            0, houseEntity.getHouse().getArea()));
        eventParam
            .put("bandWidth", String.valueOf(houseEntity.getBroadband()) + "Mbps");
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_DELETE_BUTTON,
            eventParam);
    }

    /**
     * Builds the same parameters as the edit event, but sends them under the history-button event.
     */
    private void hiAnalyticsHistoryClick(MyHouseEntity houseEntity) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("apartmentName", houseEntity.getName());
        eventParam.put("createTime", houseEntity.getCreateTime());
        eventParam.put("dwellingArea", ResUtil.getQuantityString(R.plurals.house_unit,
            0, houseEntity.getHouse().getArea()));
        eventParam
            .put("bandWidth", String.valueOf(houseEntity.getBroadband()) + "Mbps");
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_HISTORY_BUTTON,
            eventParam);
    }

    /**
     * Builds the same parameters as the edit event, but sends them under the event for entering
     * the renderings.
     */
    private void hiAnalyticsRenderingsClick(MyHouseEntity houseEntity) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("apartmentName", houseEntity.getName());
        eventParam.put("createTime", houseEntity.getCreateTime());
        eventParam.put("dwellingArea", ResUtil.getQuantityString(R.plurals.house_unit,
            0, houseEntity.getHouse().getArea()));
        eventParam
            .put("bandWidth", String.valueOf(houseEntity.getBroadband()) + "Mbps");
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_ENTER_BUTTON,
            eventParam);
    }
}
