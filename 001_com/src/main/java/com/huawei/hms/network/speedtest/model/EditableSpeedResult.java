/*
 * Provides mutable, parcelable implementations of the speed-test result types, so measured values
 * can be filled in and passed between Android components. EditableSpeedResult holds a status flag,
 * one ping result and one download and one upload result. Each result is either passed in as an
 * object or built from raw numbers by the overloaded setters. Each of the three classes writes its
 * fields to a Parcel in a fixed order and reads them back in that same order in its protected
 * Parcel constructor, which its CREATOR calls. The outer class nests the two inner result types
 * through writeParcelable and readParcelable.
 */
package com.huawei.hms.network.speedtest.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class EditableSpeedResult extends SpeedResult {
    private boolean status;

    /**
     * Fields hold the Editable subclasses so they can be written as Parcelables, while the getters
     * return them under the base types.
     */
    private EditablePingResult pingResult;
    private EditableLoadSpeedResult downloadSpeedResult;
    private EditableLoadSpeedResult uploadSpeedResult;

    public EditableSpeedResult() {

    }

    @Override
    public SpeedResult.LoadSpeedResult getDownloadSpeedResult() {
        return downloadSpeedResult;
    }

    @Override
    public SpeedResult.PingResult getPingResult() {
        return pingResult;
    }

    @Override
    public boolean getStatus() {
        return status;
    }

    @Override
    public SpeedResult.LoadSpeedResult getUploadSpeedResult() {
        return uploadSpeedResult;
    }

    /**
     * Because of the cast, any LoadSpeedResult other than an EditableLoadSpeedResult throws
     * ClassCastException; null passes the cast and clears the result.
     */
    public void setDownloadSpeedResult(SpeedResult.LoadSpeedResult downloadSpeedResult) {
        this.downloadSpeedResult = (EditableLoadSpeedResult) downloadSpeedResult;
    }

    public void setPingResult(SpeedResult.PingResult pingResult) {
        this.pingResult = (EditablePingResult) pingResult;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUploadSpeedResult(SpeedResult.LoadSpeedResult uploadSpeedResult) {
        this.uploadSpeedResult = (EditableLoadSpeedResult) uploadSpeedResult;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Builds a fresh object on each call instead of changing the current one, so a result returned
     * earlier by getDownloadSpeedResult keeps its old values.
     */
    public void setDownloadSpeedResult(long allDelay, long allByte, double avgSpeed) {
        EditableLoadSpeedResult downloadSpeedResult = new EditableLoadSpeedResult();
        downloadSpeedResult.setAllDelay(allDelay);
        downloadSpeedResult.setAllByte(allByte);
        downloadSpeedResult.setAvgSpeed(avgSpeed);
        this.downloadSpeedResult = downloadSpeedResult;
    }

    /**
     * The long arguments are widened to float, which is exact only up to 16777216; for example,
     * 16777217 is stored as 16777216.
     */
    public void setPingResult(long pingLatency, long jitterLatency, long pckLossPercent) {
        EditablePingResult pingResult = new EditablePingResult();
        pingResult.setPingLatency(pingLatency);
        pingResult.setJitterLatency(jitterLatency);
        pingResult.setPckLossPercent(pckLossPercent);
        this.pingResult = pingResult;
    }

    public void setUploadSpeedResult(long allDelay, long allByte, double avgSpeed) {
        EditableLoadSpeedResult uploadSpeedResult = new EditableLoadSpeedResult();
        uploadSpeedResult.setAllDelay(allDelay);
        uploadSpeedResult.setAllByte(allByte);
        uploadSpeedResult.setAvgSpeed(avgSpeed);
        this.uploadSpeedResult = uploadSpeedResult;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (status, ping, download, upload) must match the read order in the
        // Parcel constructor, or each field is read from another field's data.
        dest.writeByte((byte) (this.status ? 1 : 0));
        // writeParcelable records the concrete class name before the contents, and a null result
        // is written as a null marker that reads back as null.
        dest.writeParcelable(this.pingResult, flags);
        dest.writeParcelable(this.downloadSpeedResult, flags);
        dest.writeParcelable(this.uploadSpeedResult, flags);
    }

    protected EditableSpeedResult(Parcel in) {
        this.status = in.readByte() != 0;
        // The class loader given here resolves the class name stored by writeParcelable back to
        // the Editable class.
        this.pingResult = in.readParcelable(EditablePingResult.class.getClassLoader());
        this.downloadSpeedResult = in.readParcelable(EditableLoadSpeedResult.class.getClassLoader());
        this.uploadSpeedResult = in.readParcelable(EditableLoadSpeedResult.class.getClassLoader());
    }

    /**
     * Parcel calls this to rebuild instances through the protected Parcel constructor; newArray
     * supplies typed arrays for array reads.
     */
    public static final Parcelable.Creator<EditableSpeedResult> CREATOR = new Parcelable.Creator<EditableSpeedResult>() {
        @Override
        public EditableSpeedResult createFromParcel(Parcel source) {
            return new EditableSpeedResult(source);
        }

        @Override
        public EditableSpeedResult[] newArray(int size) {
            return new EditableSpeedResult[size];
        }
    };

    /**
     * Ping statistics kept as floats; the setPingResult overload that takes longs fills them.
     */
    public static class EditablePingResult extends SpeedResult.PingResult {

        private float pingLatency;

        private float jitterLatency;

        private float pckLossPercent;

        public EditablePingResult() {
        }

        @Override
        public float getJitterLatency() {
            return jitterLatency;
        }

        @Override
        public float getPckLossPercent() {
            return pckLossPercent;
        }

        @Override
        public float getPingLatency() {
            return pingLatency;
        }

        public void setJitterLatency(float jitterLatency) {
            this.jitterLatency = jitterLatency;
        }

        public void setPckLossPercent(float pckLossPercent) {
            this.pckLossPercent = pckLossPercent;
        }

        public void setPingLatency(float pingLatency) {
            this.pingLatency = pingLatency;
        }


        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is latency, jitter, loss; the Parcel constructor below reads the same three
            // floats in that order.
            dest.writeFloat(this.pingLatency);
            dest.writeFloat(this.jitterLatency);
            dest.writeFloat(this.pckLossPercent);
        }

        protected EditablePingResult(Parcel in) {
            this.pingLatency = in.readFloat();
            this.jitterLatency = in.readFloat();
            this.pckLossPercent = in.readFloat();
        }

        public static final Parcelable.Creator<EditablePingResult> CREATOR = new Parcelable.Creator<EditablePingResult>() {
            @Override
            public EditablePingResult createFromParcel(Parcel source) {
                return new EditablePingResult(source);
            }

            @Override
            public EditablePingResult[] newArray(int size) {
                return new EditablePingResult[size];
            }
        };
    }

    /**
     * Holds a byte total, a delay total and an average speed, each settable from outside.
     */
    public static class EditableLoadSpeedResult extends SpeedResult.LoadSpeedResult {

        public EditableLoadSpeedResult() {
        }

        @Override
        public long getAllByte() {
            return allByte;
        }

        @Override
        public long getAllDelay() {
            return allDelay;
        }

        @Override
        public double getAvgSpeed() {
            return avgSpeed;
        }

        private long allByte;

        private long allDelay;

        private double avgSpeed;

        public void setAllByte(long allByte) {
            this.allByte = allByte;
        }

        public void setAllDelay(long allDelay) {
            this.allDelay = allDelay;
        }

        public void setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
        }


        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as delay, bytes, speed, which is not the field declaration order; the Parcel
            // constructor reads in this same order, so the two must change together.
            dest.writeLong(this.allDelay);
            dest.writeLong(this.allByte);
            dest.writeDouble(this.avgSpeed);
        }

        protected EditableLoadSpeedResult(Parcel in) {
            this.allDelay = in.readLong();
            this.allByte = in.readLong();
            this.avgSpeed = in.readDouble();
        }

        public static final Parcelable.Creator<EditableLoadSpeedResult> CREATOR = new Parcelable.Creator<EditableLoadSpeedResult>() {
            @Override
            public EditableLoadSpeedResult createFromParcel(Parcel source) {
                return new EditableLoadSpeedResult(source);
            }

            @Override
            public EditableLoadSpeedResult[] newArray(int size) {
                return new EditableLoadSpeedResult[size];
            }
        };
    }
}
