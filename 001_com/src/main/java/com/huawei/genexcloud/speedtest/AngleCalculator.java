package com.huawei.genexcloud.speedtest;

import com.huawei.naie.data.Point;

import java.util.List;

/**
 * Direction of a shape's edge, used to turn furniture icons along the shape.
 */
public class AngleCalculator {
    /**
     * Lazily created calculator instance.
     */
    public static class Holder {
        public static final AngleCalculator INSTANCE = new AngleCalculator();
    }

    /**
     * Angle of the edge from points[index] to the next corner (the first one after the last), in
     * degrees within [0, 360), measured like the canvas rotation: clockwise on screen from the x
     * axis, as y grows downwards.
     *
     * @param index index of the edge's first corner
     * @param points corners of the shape
     * @return the angle in degrees
     */
    public float getAngle(int index, List<Point> points) {
        Point from = points.get(index);
        Point to = points.get((index + 1) % points.size());
        double degrees = Math.toDegrees(Math.atan2(to.getY() - from.getY(), to.getX() - from.getX()));
        if (degrees < 0) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
