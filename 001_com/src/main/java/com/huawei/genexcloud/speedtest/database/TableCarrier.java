/*
 * Plain holder for one carrier row. The package's CarrierTableDao implementation fills it directly
 * and may replace the empty-string defaults with null.
 */
package com.huawei.genexcloud.speedtest.database;

public class TableCarrier
{
    int id;
    String country = "";
    String carrierName = "";
    String carrierNumber = "";

    public String getCarrierName() {
        return carrierName;
    }

    public String getCarrierNumber() {
        return carrierNumber;
    }

    public String getCountry() {
        return country;
    }

    interface CarrierTableDao
    {
        TableCarrier getItem(String iccId);
    }

    @Override
    public String toString()
    {
        // Returns Object's default text, not the field values.
        return super.toString();
    }
}
