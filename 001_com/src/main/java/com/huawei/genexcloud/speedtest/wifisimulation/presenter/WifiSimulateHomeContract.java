package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;

import java.util.List;

/**
 * WifiSimulateHomeContract
 *
 */
public interface WifiSimulateHomeContract {
    /**
     * Presenter
     */
    interface Presenter {
        /**
         * getListData
         */
        void getListData();

        /**
         * processClickEvent
         *
         * @param position position
         * @param clickType clickType
         */
        void processClickEvent(int position, int clickType);

        /**
         * intentToChooseHouse
         */
        void intentToChooseHouse();

        /**
         * onChooseHouse
         *
         * @param houseEntity MyHouseEntity
         */
        void onChooseHouse(MyHouseEntity houseEntity);

        /**
         * updateListData
         *
         * @param data     MyHouseEntity
         * @param position position
         */
        void updateListData(MyHouseEntity data, int position);

        /**
         * deleteItem
         *
         * @param position position
         */
        void deleteItem(int position);

    }

    /**
     * View
     */
    interface View {
        /**
         * updateListByPosition
         *
         * @param data     List(MyHouseEntity)
         * @param position position
         */
        void updateListByPosition(List<MyHouseEntity> data, int position);

        /**
         * showDeleteConfirmDialog
         *
         * @param position   position
         * @param houseEntity houseEntity
         */
        void showDeleteConfirmDialog(int position, MyHouseEntity houseEntity);

        /**
         * deleteItem
         *
         * @param data     data
         * @param position position
         */
        void deleteItem(List<MyHouseEntity> data, int position);

        /**
         * intentToSimulate
         *
         * @param houseEntity houseEntity
         */
        void intentToSimulate(MyHouseEntity houseEntity);

        /**
         * intentToHistory
         *
         * @param houseEntity houseEntity
         */
        void intentToHistory(MyHouseEntity houseEntity);

        /**
         * intentToChooseHouse
         */
        void intentToChooseHouse();


        /**
         * showEditDialog
         *
         * @param myHouseEntity  myHouseEntity
         * @param position       position
         * @param allHouseIdList allHouseIdList
         */
        void showEditDialog(MyHouseEntity myHouseEntity, int position, List<String> allHouseIdList);

        /**
         * showListData
         *
         * @param myHouseList myHouseList
         */
        void showListData(List<MyHouseEntity> myHouseList);
    }
}
