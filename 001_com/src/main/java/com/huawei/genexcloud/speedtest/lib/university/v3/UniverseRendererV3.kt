/*
 * Drives a GLSurfaceView scene made of a star field, a textured earth and a glow layer, each
 * delegated to its own child object. The renderer callbacks pass texture creation, viewport
 * changes and per-frame drawing to the children in a fixed order. Callers set the earth's start
 * position and scale, then start a move toward a target. Each frame then steps the shared current
 * position and scale until no axis changes. Earth and glow are always drawn with the same current
 * values, so they stay aligned.
 */
package com.huawei.genexcloud.speedtest.lib.university.v3

import android.content.Context
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import com.huawei.genexcloud.speedtest.lib.R
import com.huawei.genexcloud.speedtest.lib.university.IRenderer
import com.huawei.genexcloud.speedtest.lib.university.calculateValue
import com.huawei.genexcloud.speedtest.lib.university.initTexture
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class UniverseRendererV3(private val mContext: Context) : GLSurfaceView.Renderer, IRenderer {

    private val mBaseSize = 1.0f
    /**
     * Star size and count are only read when the star field is built; later setStarConfig calls
     * bypass these fields.
     */
    private var mStarSize = 0.002f
    private var mStarNumber = 70

    private var mTranslateStartX = 0.0f
    private var mTranslateEndX = 0.0f
    private var mTranslateStartY = 0.0f
    private var mTranslateEndY = 0.0f
    private var mScaleStart = 2f
    private var mScaleEnd = 0f

    /**
     * Current values begin at the start values and are what every frame draws with.
     */
    private var mCurrentX = mTranslateStartX
    private var mCurrentY = mTranslateStartY
    private var mCurrentScale = mScaleStart

    private var mIsStartToMove = false

    private var mDuration = 2000L
    /**
     * Per-frame step sizes computed by moveToTargetPosition; they are magnitudes only, with no
     * sign.
     */
    private var mUnitX = 0f
    private var mUnitY = 0f
    private var mUnitScale = 0f

    private var mEarthSpeed = 0.2f

    private var mRed = 0f
    private var mGreen = 0f
    private var mBlue = 0f
    private var mAlpha = 1f

    private val mEarth: Earth = Earth(mContext, 0.5f)
    private val mGlow: Glow = Glow(mContext)
    private val mCelestial: Celestial = Celestial(mContext, mBaseSize, mStarSize, mStarNumber)

    /**
     * Runs once the GL context exists, so each texture is created here and handed to its child
     * before any draw. Glow receives the glow texture first and the sawtooth texture second.
     */
    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        GLES30.glDisable(GL10.GL_DEPTH_TEST)
        GLES30.glEnable(GL10.GL_CULL_FACE)
        GLES30.glCullFace(GL10.GL_BACK)
        GLES30.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST)

        val earthTexture = initTexture(mContext, R.drawable.earth)
        mEarth.onCreate(earthTexture)

        val texture1 = initTexture(mContext, R.drawable.sawtooth)
        val texture2 = initTexture(mContext, R.drawable.glow)
        mGlow.onCreate(texture2, texture1)

        val particleTexture = initTexture(mContext, R.drawable.particle)
        mCelestial.onCreate(particleTexture)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, surfaceHeight: Int) {
        var height = surfaceHeight
        // A zero height is raised to 1 so the children never receive a zero height.
        if (height == 0) height = 1
        GLES30.glViewport(0, 0, width, height)

        mCelestial.onChanged(width, height)
        mEarth.onChanged(width, height)
        mGlow.onChanged(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES30.glClearColor(mRed, mGreen, mBlue, mAlpha)
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT or GLES30.GL_DEPTH_BUFFER_BIT)

        // Depth testing is off and depth writes are masked, so draw order alone decides layering:
        // stars at the back, then earth, then glow on top.
        GLES30.glDepthMask(false)
        GLES30.glEnable(GLES30.GL_BLEND)
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)

        mCelestial.drawSelf()

        // The step is applied before earth and glow draw, so both use the same updated values this
        // frame.
        if (mIsStartToMove) {
            move()
        }

        mEarth.drawSelf(mCurrentX, mCurrentY, mCurrentScale, mEarthSpeed)
        mGlow.drawSelf(mCurrentX, mCurrentY, mCurrentScale)

        GLES30.glDisable(GLES30.GL_BLEND)
    }

    override fun setStarConfig(size: Float, number: Int, speed: Float) {
        mCelestial.setStarConfig(size, number, speed)
    }

    override fun setInitConfig(translateX: Float, translateY: Float, scale: Float) {
        mTranslateStartX = translateX
        mTranslateStartY = translateY
        mScaleStart = scale

        // Snaps the drawn state to the new start at once; an active move is not cancelled.
        mCurrentX = mTranslateStartX
        mCurrentY = mTranslateStartY
        mCurrentScale = mScaleStart
    }

    override fun canvasBackgroundColor(red: Float, green: Float, blue: Float, alpha: Float) {
        mRed = red
        mGreen = green
        mBlue = blue
        mAlpha = alpha
    }

    override fun moveToTargetPosition(
        translateStartX: Float,
        translateEndX: Float,
        translateStartY: Float,
        translateEndY: Float,
        scaleStart: Float,
        scaleEnd: Float,
        duration: Long
    ) {
        mTranslateStartX = translateStartX
        mTranslateEndX = translateEndX

        mTranslateStartY = translateStartY
        mTranslateEndY = translateEndY

        mScaleStart = scaleStart
        mScaleEnd = scaleEnd

        mIsStartToMove = true

        mDuration = duration
        // Assumes 60 frames per second. Integer division gives a 16 ms interval, so 2000 ms yields
        // 125 frames. Moving X from 0 to 1 then steps 0.008 per frame.
        val interval = 1000L / 60
        val count = mDuration / interval
        mUnitX = Math.abs(mTranslateEndX - mTranslateStartX) / count
        mUnitY = Math.abs(mTranslateEndY - mTranslateStartY) / count
        mUnitScale = Math.abs(mScaleEnd - mScaleStart) / count
    }

    override fun earthRotateSpeed(speed: Float) {
        mEarthSpeed = speed
    }

    override fun onDestroy() {
        mCelestial.onDestroy()
        mEarth.onDestroy()
        mGlow.onDestroy()
    }

    /**
     * The move ends only when calculateValue returns zero for X, Y and scale in the same frame.
     */
    private fun move() {
        val incrementX = calculateValue(mTranslateStartX, mTranslateEndX, mCurrentX, mUnitX)
        val incrementY = calculateValue(mTranslateStartY, mTranslateEndY, mCurrentY, mUnitY)
        val incrementScale = calculateValue(mScaleStart, mScaleEnd, mCurrentScale, mUnitScale)

        mCurrentX += incrementX
        mCurrentY += incrementY
        mCurrentScale += incrementScale

        if (incrementX == 0f && incrementY == 0f && incrementScale == 0f) {
            mIsStartToMove = false
        }
    }
}
