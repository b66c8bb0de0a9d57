/*
 * Mutable speed test result that can be filled in field by field and passed between Android
 * components as a Parcelable. The outer object holds a status flag, one ping result, and download
 * and upload results; the nested Editable types override the SpeedResult getters to return their
 * own fields. The constructors that read a Parcel must read values in exactly the order
 * writeToParcel wrote them: the outer status first, then each nested result writing its own
 * fields. Results are set either as ready-made nested objects or from raw numbers through the
 * overloads at the end.
 */
package com.huawei.hms.petalspeed.speedtest.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.List;

@SuppressLint({"ParcelCreator"})
public class EditableSpeedResult extends SpeedResult {
    // Creator for the outer result; Android calls it to rebuild the object from a Parcel.
    public static final Parcelable.Creator<EditableSpeedResult> CREATOR = new Parcelable.Creator<EditableSpeedResult>() {
        @Override
        public EditableSpeedResult createFromParcel(Parcel parcel) {
            return new EditableSpeedResult(parcel);
        }

        @Override
        public EditableSpeedResult[] newArray(int size) {
            return new EditableSpeedResult[size];
        }
    };
    // Typed as the Editable subclass, so the setters that take a base SpeedResult type cast their
    // argument.
    private EditableLoadSpeedResult downloadSpeedResult;
    private EditablePingResult pingResult;
    private boolean status;
    private EditableLoadSpeedResult uploadSpeedResult;

    // Totals and average speed of one download or upload phase, plus a list of per-sample speed
    // values set through setSpeedValues.
    public static class EditableLoadSpeedResult extends SpeedResult.LoadSpeedResult {
        private static final String TAG = "EditableLoadSpeedResult";
        private long allByte;
        private long allDelay;
        private double avgSpeed;
        private List<SpeedValueBean> speedValueBeans;
        public static final Parcelable.Creator<EditableLoadSpeedResult> CREATOR = new Parcelable.Creator<EditableLoadSpeedResult>() {
            @Override
            public EditableLoadSpeedResult createFromParcel(Parcel parcel) {
                return new EditableLoadSpeedResult(parcel);
            }

            @Override
            public EditableLoadSpeedResult[] newArray(int size) {
                return new EditableLoadSpeedResult[size];
            }
        };

        public EditableLoadSpeedResult() {
        }

        @Override
        public long getAllByte() {
            return this.allByte;
        }

        @Override
        public long getAllDelay() {
            return this.allDelay;
        }

        @Override
        public double getAvgSpeed() {
            return this.avgSpeed;
        }

        @Override
        public List<SpeedValueBean> getSpeedValues() {
            return this.speedValueBeans;
        }

        public void setAllByte(long allByte) {
            this.allByte = allByte;
        }

        public void setAllDelay(long allDelay) {
            this.allDelay = allDelay;
        }

        public void setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public void setSpeedValues(List<SpeedValueBean> speedValueBeans) {
            this.speedValueBeans = speedValueBeans;
        }

        @Override
        public String toString() {
            // Logs the delay, byte count and average through LogManager, then returns the
            // superclass's text rather than the logged one.
            LogManager.i(TAG, "EditableLoadSpeedResult{allDelay=" + this.allDelay + ", allByte=" + this.allByte + ", avgSpeed=" + this.avgSpeed + '}');
            return super.toString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The field order here (allDelay, allByte, avgSpeed) is the order the Parcel
            // constructor reads. Changing one side alone shifts every later value.
            parcel.writeLong(this.allDelay);
            parcel.writeLong(this.allByte);
            parcel.writeDouble(this.avgSpeed);
        }

        /**
         * Called by CREATOR.createFromParcel when unparceling.
         */
        protected EditableLoadSpeedResult(Parcel parcel) {
            this.allDelay = parcel.readLong();
            this.allByte = parcel.readLong();
            this.avgSpeed = parcel.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    // Ping latency, jitter latency and pckLossPercent of the ping phase, stored as floats.
    public static class EditablePingResult extends SpeedResult.PingResult {
        public static final Parcelable.Creator<EditablePingResult> CREATOR = new Parcelable.Creator<EditablePingResult>() {
            @Override
            public EditablePingResult createFromParcel(Parcel parcel) {
                return new EditablePingResult(parcel);
            }

            @Override
            public EditablePingResult[] newArray(int size) {
                return new EditablePingResult[size];
            }
        };
        private float jitterLatency;
        private float pckLossPercent;
        private float pingLatency;

        public EditablePingResult() {
        }

        @Override
        public float getJitterLatency() {
            return this.jitterLatency;
        }

        @Override
        public float getPckLossPercent() {
            return this.pckLossPercent;
        }

        @Override
        public float getPingLatency() {
            return this.pingLatency;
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
        public void writeToParcel(Parcel parcel, int flags) {
            // Written as pingLatency, jitterLatency, pckLossPercent; the constructor below reads
            // them back in that order.
            parcel.writeFloat(this.pingLatency);
            parcel.writeFloat(this.jitterLatency);
            parcel.writeFloat(this.pckLossPercent);
        }

        protected EditablePingResult(Parcel parcel) {
            this.pingLatency = parcel.readFloat();
            this.jitterLatency = parcel.readFloat();
            this.pckLossPercent = parcel.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public EditableSpeedResult() {
    }

    @Override
    public SpeedResult.LoadSpeedResult getDownloadSpeedResult() {
        return this.downloadSpeedResult;
    }

    @Override
    public SpeedResult.PingResult getPingResult() {
        return this.pingResult;
    }

    @Override
    public boolean getStatus() {
        return this.status;
    }

    @Override
    public SpeedResult.LoadSpeedResult getUploadSpeedResult() {
        return this.uploadSpeedResult;
    }

    // Throws ClassCastException for any LoadSpeedResult that is not an EditableLoadSpeedResult;
    // null passes the cast and clears the field.
    public void setDownloadSpeedResult(SpeedResult.LoadSpeedResult loadSpeedResult) {
        this.downloadSpeedResult = (EditableLoadSpeedResult) loadSpeedResult;
    }

    // Same cast rule as the load setters: only an EditablePingResult or null is accepted.
    public void setPingResult(SpeedResult.PingResult pingResult) {
        this.pingResult = (EditablePingResult) pingResult;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUploadSpeedResult(SpeedResult.LoadSpeedResult loadSpeedResult) {
        this.uploadSpeedResult = (EditableLoadSpeedResult) loadSpeedResult;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Status is written as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        parcel.writeByte(this.status ? (byte) 1 : (byte) 0);
        // Nested results follow in the order ping, download, upload. This matches the reads in the
        // Parcel constructor, which pass each nested class's loader so readParcelable can find its
        // CREATOR.
        parcel.writeParcelable(this.pingResult, flags);
        parcel.writeParcelable(this.downloadSpeedResult, flags);
        parcel.writeParcelable(this.uploadSpeedResult, flags);
    }

    protected EditableSpeedResult(Parcel parcel) {
        this.status = parcel.readByte() != 0;
        // Each read is cast to the Editable type, which holds because writeToParcel writes only
        // the Editable fields.
        this.pingResult = (EditablePingResult) parcel.readParcelable(EditablePingResult.class.getClassLoader());
        this.downloadSpeedResult = (EditableLoadSpeedResult) parcel.readParcelable(EditableLoadSpeedResult.class.getClassLoader());
        this.uploadSpeedResult = (EditableLoadSpeedResult) parcel.readParcelable(EditableLoadSpeedResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Builds a fresh EditableLoadSpeedResult from raw numbers and replaces any earlier download
    // result, including its speed value list, which the new object leaves null.
    public void setDownloadSpeedResult(long allDelay, long allByte, double avgSpeed) {
        EditableLoadSpeedResult editableLoadSpeedResult = new EditableLoadSpeedResult();
        editableLoadSpeedResult.setAllDelay(allDelay);
        editableLoadSpeedResult.setAllByte(allByte);
        editableLoadSpeedResult.setAvgSpeed(avgSpeed);
        this.downloadSpeedResult = editableLoadSpeedResult;
    }

    // The long arguments widen to float, so 25 becomes 25.0f; very large values lose precision in
    // the conversion.
    public void setPingResult(long pingLatency, long jitterLatency, long pckLossPercent) {
        EditablePingResult editablePingResult = new EditablePingResult();
        editablePingResult.setPingLatency(pingLatency);
        editablePingResult.setJitterLatency(jitterLatency);
        editablePingResult.setPckLossPercent(pckLossPercent);
        this.pingResult = editablePingResult;
    }

    // Same construction as setDownloadSpeedResult, but the result replaces the upload slot.
    public void setUploadSpeedResult(long allDelay, long allByte, double avgSpeed) {
        EditableLoadSpeedResult editableLoadSpeedResult = new EditableLoadSpeedResult();
        editableLoadSpeedResult.setAllDelay(allDelay);
        editableLoadSpeedResult.setAllByte(allByte);
        editableLoadSpeedResult.setAvgSpeed(avgSpeed);
        this.uploadSpeedResult = editableLoadSpeedResult;
    }
}
