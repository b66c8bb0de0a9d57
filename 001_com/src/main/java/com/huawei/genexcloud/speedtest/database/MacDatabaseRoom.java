/*
 * Holds the single Room database behind DbQueryHelper, built from a bundled asset and exposing
 * four DAOs. init builds the database once under the class lock. Before init has run, getInstance
 * logs a warning and returns null, and afterwards it returns the stored instance. The create and
 * open callbacks only log.
 */
package com.huawei.genexcloud.speedtest.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

public abstract class MacDatabaseRoom extends RoomDatabase {

    private static final String DATABASE_SOURCE_NAME = "mac_device.db";
    private static final String DATABASE_CACHE_NAME = "mobileinfo_mac_device.db";
    /**
     * Null until init assigns it; init never replaces it after that.
     */
    private static MacDatabaseRoom instance;
    private static final String TAG = "MacDatabaseRoom";

    /**
     * get database instance
     *
     * @return the database instance
     */
     static MacDatabaseRoom getInstance() {
        if (instance == null) {
            LogManager.w(TAG, "getInstance:  database module has not beean init  ");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        // The application context is used, so the database keeps no reference to the Context
        // passed in.
        RoomDatabase.Builder<MacDatabaseRoom> builder =
                Room.databaseBuilder(context.getApplicationContext(), MacDatabaseRoom.class, DATABASE_CACHE_NAME);
        // On first creation, Room copies the mac_device.db asset into the app's
        // mobileinfo_mac_device.db file, and later opens use that copy.
        builder.createFromAsset(DATABASE_SOURCE_NAME);
        builder.addCallback(
                new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        LogManager.d(TAG, "onCreate:  database onCreate !!");
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        LogManager.d(TAG, "onCreate:  database onOpen !!");
                    }
                });
        // allowMainThreadQueries is never called, so Room rejects DAO queries made on the main
        // thread; DbQueryHelper callers must query from a background thread.
        instance = builder.build();
    }

    /**
     * macVendorDao
     *
     * @return mac vendor items dao
     */
    public abstract TableMacVendor.TableMacVendorDao vendorDao();

    /**
     * lteFreDao
     *
     * @return lte freq items dao
     */
    public abstract TableLtefreq.LteFreqDao lteFreqDao();

    /**
     * carrierTableDao
     *
     * @return carrier items dao
     */
    public abstract TableCarrier.CarrierTableDao carrierTableDao();

    /**
     * nrArfcnTableDao
     *
     * @return nrarfcn items dao
     */
    public abstract TableNrArfcn.NrArfcnTableDao nrArfcnTableDao();
}
