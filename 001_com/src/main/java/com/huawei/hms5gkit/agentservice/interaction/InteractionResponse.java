/*
 * Carries one response (result code, response type, serial number, data type and a byte payload)
 * across an Android Parcel. writeToParcel writes the four ints and then the payload as one byte
 * array. The Parcel constructor and readFromParcel read those values back in the same order. Both
 * turn the array back into an ArrayList of Byte. CREATOR lets the platform rebuild instances from
 * a Parcel.
 */
package com.huawei.hms5gkit.agentservice.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InteractionResponse implements Parcelable {

    public int resultCode;

    public int responseType;

    public int sn;

    public int dataType;

    public ArrayList<Byte> data;

    public InteractionResponse() {
    }

    /**
     * responseType and dataType keep their default of 0 here.
     */
    public InteractionResponse(int resultCode, int sn, ArrayList<Byte> data) {
        this.resultCode = resultCode;
        this.sn = sn;
        this.data = data;
    }

    /**
     * The reads must follow the exact order of writeToParcel: four ints, then the byte array;
     * reordering either side shifts every later value.
     */
    public InteractionResponse(Parcel in) {
        resultCode = in.readInt();
        responseType = in.readInt();
        sn = in.readInt();
        dataType = in.readInt();
        data = new ArrayList<>();
        byte[] byteArray = in.createByteArray();
        for (byte byteData : byteArray) {
            data.add(byteData);
        }
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances and
     * arrays of them.
     */
    public static final Creator<InteractionResponse> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new InteractionResponse(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new InteractionResponse[size];
        }
    };

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public ArrayList<Byte> getData() {
        return data;
    }

    public void setData(ArrayList<Byte> data) {
        this.data = data;
    }

    public InteractionResponse(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Same assignments as the three-argument constructor, applied to an existing object;
     * responseType and dataType are left as they were.
     */
    public void setCommonResponse(int result, int sn, ArrayList<Byte> data) {
        this.resultCode = result;
        this.sn = sn;
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommonResponse{" + "resultCode=" + resultCode + ", responseType=" + responseType + ", sn=" + sn
                + ", dataType=" + dataType + ", data=" + data + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeInt(responseType);
        dest.writeInt(sn);
        dest.writeInt(dataType);
        // With null data an empty array is written, so the reader always finds an array after the four ints.
        if (data != null) {
            // Each Byte is unboxed into a primitive array, e.g. a list [1, 2] becomes byte[]{1,
            // 2}, because Parcel writes byte arrays, not lists.
            byte[] writeData = new byte[data.size()];
            for (int i = 0; i < data.size(); i++) {
                writeData[i] = data.get(i);
            }
            dest.writeByteArray(writeData);
        } else {
            dest.writeByteArray(new byte[0]);
        }
    }

    /**
     * Refills this instance from a Parcel in the same order as the Parcel constructor, replacing
     * data with a new list rather than appending to the old one.
     */
    public void readFromParcel(Parcel in) {
        resultCode = in.readInt();
        responseType = in.readInt();
        sn = in.readInt();
        dataType = in.readInt();
        data = new ArrayList<>();
        byte[] byteArray = in.createByteArray();
        for (byte byteData : byteArray) {
            data.add(byteData);
        }
    }
}
