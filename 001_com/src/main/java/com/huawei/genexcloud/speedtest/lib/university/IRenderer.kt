package com.huawei.genexcloud.speedtest.lib.university

/**
 * Earth and star controls shared by UniverseSurfaceView and its renderers. The view implements
 * this itself and passes each call on only when its renderer also implements it; otherwise the
 * call does nothing. onDestroy is not called by GLSurfaceView and must be triggered by the owner.
 */
interface IRenderer {

    /**
     * Earth rotating at a specific speed
     * @param speed Earth speed
     */
    fun earthRotateSpeed(speed: Float)

    /**
     * Canvas background color
     * @param red Red color value
     * @param green Green color value
     * @param blue Blue color value
     * @param alpha Transparency
     */
    fun canvasBackgroundColor(red: Float, green: Float, blue: Float, alpha: Float)

    /**
     * Initial rotation parameter of the earth model
     */
    fun setInitConfig(initX: Float, initY: Float, initZ: Float)

    /**
     * Set the model to move from the original position to the specified relative position
     * @param fromX Origin x-axis coordinates
     * @param fromY origin y-axis coordinates
     * @param fromZ origin z-axis coordinates
     * @param toX Stop x-axis coordinates
     * @param toY Stop y-axis coordinates
     * @param toZ Stop z-axis coordinates
     * @param duration Time
     */
    fun moveToTargetPosition(
        fromX: Float,
        fromY: Float,
        fromZ: Float,
        toX: Float,
        toY: Float,
        toZ: Float,
        duration: Long
    )

    /**
     * Set the particle parameters when the destination value is reached
     *
     * @param size Star size
     * @param count Starting amount of particle production
     * @param speed Particle production speed
     */
    fun setStarConfig(size: Float, count: Int, speed: Float)

    /**
     * Page particle release
     */
    fun onDestroy()
}
