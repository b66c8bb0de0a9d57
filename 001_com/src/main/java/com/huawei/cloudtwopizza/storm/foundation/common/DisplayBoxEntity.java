/*
 * Holds one display box: four box floats, a puid, a score, a type and a face flag. The array is
 * copied on the way in and on the way out, so callers never share it with this object. A default
 * box is filled in the first time it is read while still unset.
 */
package com.huawei.cloudtwopizza.storm.foundation.common;

import java.util.Arrays;

/**
 * 显示模型类
 */
public class DisplayBoxEntity {
    /**
     * 默认X和Y的坐标
     */
    private static final float DEFAULT_X_Y = 0.1F;

    /**
     * 默认的宽和高
     */
    private static final float DEFAULT_W_H = 0.8F;
    private float[] boxes;

    private String puid;

    private double score;

    private String type;

    private boolean isFace;

    public float[] getBoxes() {
        // When no boxes were ever set, a default is stored: the first two entries are DEFAULT_X_Y
        // and the last two are DEFAULT_W_H, giving {0.1, 0.1, 0.8, 0.8}.
        if (boxes == null) {
            boxes = new float[] {DEFAULT_X_Y, DEFAULT_X_Y, DEFAULT_W_H, DEFAULT_W_H};
        }
        return boxes.clone();
    }

    public String getPuid() {
        return puid;
    }

    public double getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public boolean isFace() {
        return isFace;
    }

    /**
     * A null argument is ignored, so any earlier boxes stay in place.
     */
    public void setBoxes(float[] boxes) {
        if (boxes != null) {
            this.boxes = boxes.clone();
        }
    }

    public void setFace(boolean face) {
        isFace = face;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the raw field, so it shows "null" until getBoxes or setBoxes has filled it.
        return "DisplayBoxEntity{" + "boxes=" + Arrays.toString(boxes) + ", puid='" + puid + '\'' + ", score=" + score
            + ", type='" + type + '\'' + ", isFace=" + isFace + '}';
    }
}
