/*
 * A GLSurfaceView that draws continuously. It uses the ES 3.0 renderer when the device reports 3.0
 * support and the V1 renderer otherwise. Each IRenderer call is forwarded to that renderer only if
 * it implements IRenderer; otherwise the call is ignored. pause and resume map onto the
 * GLSurfaceView lifecycle. calculateCoordinate turns input coordinates into scene coordinates
 * using the screen aspect ratio.
 */
package com.huawei.genexcloud.speedtest.lib.university

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

import com.huawei.genexcloud.speedtest.lib.university.v1.UniverseRendererV1
import com.huawei.genexcloud.speedtest.lib.university.v3.UniverseRendererV3

class UniverseSurfaceView : GLSurfaceView, IRenderer {

    /**
     * This initializer runs before the constructor body, using the context already passed to
     * super, so setRenderer below receives a ready renderer. The renderer choice and the client
     * version follow the same check.
     */
    private val mRender: Renderer =
        if (context.isSupportOpenGLES30()) UniverseRendererV3(context) else UniverseRendererV1(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (context.isSupportOpenGLES30()) {
            setEGLContextClientVersion(3)
        } else {
            setEGLContextClientVersion(1)
        }
        setRenderer(mRender)
        // Continuous mode redraws every frame without any requestRender calls.
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    /**
     * x is multiplied by width over height, y is doubled and then shifted by OFFSET, and z passes
     * through. On a 1080x2160 screen, (1, 0.5, z) gives (0.5, 1.45, z). screenSize turns a zero
     * height into 1, so the division cannot fail.
     */
    fun calculateCoordinate(context: Context, x: Float, y: Float, z: Float): Triple<Float, Float, Float> {
        val screenSize = context.screenSize()
        val xNew: Float = x * (screenSize.first.toFloat() / screenSize.second) * 1 * Constant.UNIT_COORDINATE
        val yNew = 2 * y * 1 * Constant.UNIT_COORDINATE + Constant.OFFSET
        val zNew = z

        return Triple(xNew, yNew, zNew)
    }

    override fun setInitConfig(initX: Float, initY: Float, initZ: Float) {
        // The smart cast holds because mRender is a private val; a renderer that does not
        // implement IRenderer simply drops the call.
        if (mRender is IRenderer) {
            mRender.setInitConfig(initX, initY, initZ)
        }
    }

    override fun setStarConfig(size: Float, count: Int, speed: Float) {
        if (mRender is IRenderer) {
            mRender.setStarConfig(size, count, speed)
        }
    }

    /**
     * The host should call these from its own onPause and onResume so the GL thread stops and
     * restarts with it.
     */
    fun pause() = onPause()

    fun resume() = onResume()

    override fun onDestroy() {
        if (mRender is IRenderer) {
            mRender.onDestroy()
        }
    }

    override fun canvasBackgroundColor(red: Float, green: Float, blue: Float, alpha: Float) {
        if (mRender is IRenderer) {
            mRender.canvasBackgroundColor(red, green, blue, alpha)
        }
    }

    /**
     * Earth rotating at a specific speed
     * @param speed Earth speed
     */
    override fun earthRotateSpeed(speed: Float) {
        if (mRender is IRenderer) {
            mRender.earthRotateSpeed(speed)
        }
    }

    /**
     * Set the model to move from the original position to the specified relative position
     *
     * @param duration Time
     */
    override fun moveToTargetPosition(
        fromX: Float,
        fromY: Float,
        fromZ: Float,
        toX: Float,
        toY: Float,
        toZ: Float,
        duration: Long
    ) {
        if (mRender is IRenderer) {
            mRender.moveToTargetPosition(fromX, fromY, fromZ, toX, toY, toZ, duration)
        }
    }
}
