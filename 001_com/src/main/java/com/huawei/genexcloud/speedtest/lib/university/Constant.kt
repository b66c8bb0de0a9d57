/*
 * Holds shared numeric values for the universe rendering code. In the code here, BufferTools uses
 * SIZE_OF as the byte width of each float or int. OFFSET and UNIT_COORDINATE feed
 * calculateCoordinate in UniverseSurfaceView.
 */
package com.huawei.genexcloud.speedtest.lib.university

class Constant {
    companion object {
        const val OFFSET = 0.45f
        const val INIT_Z = -3.3f
        const val REFRESH_TIME = 16L
        const val STAR_SIZE = 2F / 1000F
        const val FOVY = 40.0f
        const val UNIT_SIZE = 10000.0f
        const val FACTOR = 0.15f
        const val SPEED = 0.4f
        const val PI = 3.14159f
        /**
         * The value is 6.28318.
         */
        const val DOUBLE_PI = 2 * PI
        const val ELEMENTS_NUM = 5
        const val SIZE_OF = 4
        const val POINT_COUNT = 6
        const val COUNT = 60
        const val MAX_PARTICLE = 70
        const val UNIT_COORDINATE = 1.0f
        const val TOUCH_SCALE_FACTOR = 0.5f
    }
}
