/*
 * Draws an animated scene with OpenGL ES 1.x: a star field, a lit textured earth, and a blended
 * glow placed at the earth's position and scale. The GL thread calls onSurfaceCreated first
 * (light, material, three textures), then onSurfaceChanged with the surface size, then onDrawFrame
 * once per frame. The IRenderer setters only store values in fields that the next onDrawFrame
 * reads. moveToTargetPosition starts an animation that move() advances one step per drawn frame,
 * and the animation stops once all three steps come back as zero.
 */
package com.huawei.genexcloud.speedtest.lib.university.v1

import android.content.Context
import android.opengl.GLSurfaceView
import com.huawei.genexcloud.speedtest.lib.R
import com.huawei.genexcloud.speedtest.lib.university.BufferTools.Companion.convertFloatToBuffer
import com.huawei.genexcloud.speedtest.lib.university.IRenderer
import com.huawei.genexcloud.speedtest.lib.university.calculateValue
import com.huawei.genexcloud.speedtest.lib.university.initTexture
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs

/**
 * Universe renderer controlled by OpenGL es 1.0, use to render universe.
 *
 */
class UniverseRendererV1(private val mContext: Context) : GLSurfaceView.Renderer, IRenderer {

    private val mBaseSize = 1.0f

    private var mRed = 0f
    private var mGreen = 0f
    private var mBlue = 0f
    private var mStarSize = 0.002f
    private var mStarNumber = 70
    private var mTranslateStartX = 0f
    private var mTranslateStartY = 0f
    private var mTranslateEndX = 0f
    private var mTranslateEndY = 0f
    private var mScaleStart = 2f
    private var mScaleEnd = 0f
    /**
     * Current earth and glow position and scale; they start at the start values and are changed by
     * setInitConfig and by move().
     */
    private var mCurrentX = mTranslateStartX
    private var mCurrentY = mTranslateStartY
    private var mCurrentScale = mScaleStart
    /**
     * Per-frame step sizes set by moveToTargetPosition; they are absolute values, so the direction
     * of travel comes from calculateValue, which compares start and end.
     */
    private var mUnitX = 0f
    private var mUnitY = 0f
    private var mUnitScale = 0f
    private var mEarthSpeed = 0.2f
    private var mDuration = 1500L
    private var mAlpha = 1f
    private val mEarth = Earth()
    private val mGlow = Glow()
    /**
     * Built once with the initial size and count; later star changes reach it only through
     * setStarConfig.
     */
    private val mCelestial = Celestial(mBaseSize, mStarSize, mStarNumber)

    /**
     * When true, each onDrawFrame calls move() before drawing the earth and glow.
     */
    private var mIsStartToMove = false

    /**
     * Sets up a single white light; it must run on the GL thread with a current context, which is
     * why it is called from onSurfaceCreated.
     */
    private fun initLight(gl: GL10) {
        val ambient = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
        val ambientBuffer = convertFloatToBuffer(ambient)

        val diffuse = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
        val diffuseBuffer = convertFloatToBuffer(diffuse)

        val specular = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
        val specularBuffer = convertFloatToBuffer(specular)

        // The fourth component is 0, so under fixed-function OpenGL this is a directional light
        // along (-1, 0, -1), not a point light.
        val position = floatArrayOf(-1.0f, 0.0f, -1.0f, 0.0f)
        val positionBuffer = convertFloatToBuffer(position)

        gl.glEnable(GL10.GL_LIGHTING)
        gl.glEnable(GL10.GL_LIGHT0)
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientBuffer)
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseBuffer)
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specularBuffer)
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, positionBuffer)
    }


    /**
     * Applies one material to both faces; its emission term is added to lit color whatever the
     * light setup.
     */
    private fun initMaterialLight(gl: GL10) {
        val materialAmbient = floatArrayOf(0.7f, 0.7f, 0.7f, 1f)
        val ambientBuffer = convertFloatToBuffer(materialAmbient)

        val materialDifuse = floatArrayOf(0.8f, 0.8f, 0.8f, 1f)
        val diffuseBuffer = convertFloatToBuffer(materialDifuse)

        val materialSpecular = floatArrayOf(1f, 1f, 1f, 1f)
        val specularBuffer = convertFloatToBuffer(materialSpecular)

        val materialShininess = 150f

        val emission = floatArrayOf(1f, 1f, 1f, 1f)
        val emsissionBuffer = convertFloatToBuffer(emission)
        with(gl) {
            glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambientBuffer)
            glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuseBuffer)
            glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specularBuffer)
            glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, materialShininess)
            glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, emsissionBuffer)
        }
    }

    override fun canvasBackgroundColor(red: Float, green: Float, blue: Float, alpha: Float) {
        mRed = red
        mGreen = green
        mBlue = blue
        mAlpha = alpha
    }

    override fun earthRotateSpeed(speed: Float) {
        mEarthSpeed = speed
    }

    /**
     * Sets the current values as well as the start values, so the next frame draws at the new
     * place with no animation.
     */
    override fun setInitConfig(x: Float, y: Float, scale: Float) {
        mTranslateStartX = x
        mTranslateStartY = y
        mScaleStart = scale
        mCurrentX = x
        mCurrentY = y
        mCurrentScale = scale
    }

    override fun moveToTargetPosition(
            startX: Float,
            endX: Float,
            startY: Float,
            endY: Float,
            startScale: Float,
            endScale: Float,
            duration: Long
    ) {
        // A new call during a running animation replaces its endpoints but keeps mCurrentX,
        // mCurrentY and mCurrentScale, so motion continues from where the earth is now.
        mTranslateStartX = startX
        mTranslateEndX = endX
        mTranslateStartY = startY
        mTranslateEndY = endY
        mScaleStart = startScale
        mScaleEnd = endScale
        mIsStartToMove = true
        mDuration = duration
        // Integer division of a Long gives the step count, for example 1500 / 16 = 93; moving x
        // from 0 to 0.5 then gives a unit of about 0.00538 per frame.
        val loopNumber = mDuration / 16
        // x,y div by duration/16 to get unit value x,y ,scale_end div by duration/16 to get unit value of scale
        mUnitX = abs(mTranslateEndX - mTranslateStartX) / loopNumber
        mUnitY = abs(mTranslateEndY - mTranslateStartY) / loopNumber
        mUnitScale = abs(mScaleEnd - mScaleStart) / loopNumber
    }

    override fun setStarConfig(pointSize: Float, starNumber: Int, factor: Float) {
        mCelestial.setStarConfig(pointSize, starNumber, factor)
    }

    /**
     * Adds one calculated step to each current value; this runs at most once per frame, so the
     * animation speed follows the frame rate.
     */
    private fun move() {
        val valueX = calculateValue(mTranslateStartX, mTranslateEndX, mCurrentX, mUnitX)
        val valueY = calculateValue(mTranslateStartY, mTranslateEndY, mCurrentY, mUnitY)
        val valueScale = calculateValue(mScaleStart, mScaleEnd, mCurrentScale, mUnitScale)
        mCurrentX += valueX
        mCurrentY += valueY
        mCurrentScale += valueScale

        // The animation ends only when all three axes report no step, so one axis finishing early
        // does not stop the others.
        if (valueX == 0f && valueY == 0f && valueScale == 0f) {
            mIsStartToMove = false
        }
    }

    /**
     * Drawing order is stars, then earth, then glow, so the glow blends over the earth and the
     * earth over the stars.
     */
    override fun onDrawFrame(gl: GL10) {
        with(gl) {
            glClearColor(mRed, mGreen, mBlue, mAlpha)
            glClear(GL10.GL_COLOR_BUFFER_BIT or GL10.GL_DEPTH_BUFFER_BIT)
            glEnable(GL10.GL_BLEND)
            // Culling is off for the star pass and back on for the earth pass.
            glDisable(GL10.GL_CULL_FACE)
            mCelestial.drawSelf(this)
            glDisable(GL10.GL_BLEND)


            // The position is advanced before both the earth and the glow draw, so both use the
            // same coordinates in this frame.
            if (mIsStartToMove) {
                move()
            }

            glEnable(GL10.GL_CULL_FACE)
            glEnable(GL10.GL_LIGHTING)
            mEarth.drawSelf(this, mCurrentX, mCurrentY, mCurrentScale, mEarthSpeed)
            glDisable(GL10.GL_LIGHTING)
            // Depth writes are turned off so the translucent glow does not write to the depth
            // buffer.
            glDepthMask(false)
            glEnable(GL10.GL_BLEND)
            glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA)
            mGlow.drawSelf(this, mCurrentX, mCurrentY, mCurrentScale)
            glDisable(GL10.GL_BLEND)
        }
    }

    /**
     * Passes the new surface size to all three drawables.
     */
    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        with(gl) {
            mCelestial.onChanged(width, height)
            mEarth.onChanged(width, height)
            mGlow.onChanged(width, height)
        }
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        with(gl) {
            glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST)
            glDisable(GL10.GL_DEPTH_TEST)
            glShadeModel(GL10.GL_SMOOTH)
            glEnable(GL10.GL_CULL_FACE)
            initLight(this)
            initMaterialLight(this)

            // Each texture is loaded here because textures need a live GL context; the IDs go to
            // earth, glow and stars in that order.
            var bitmapId = R.drawable.earth
            var textureId = this.initTexture(mContext, bitmapId)
            mEarth.onCreate(textureId)
            bitmapId = R.drawable.glow
            textureId = this.initTexture(mContext, bitmapId)
            mGlow.onCreate(textureId)
            bitmapId = R.drawable.particle
            textureId = this.initTexture(mContext, bitmapId)
            mCelestial.onCreate(textureId)
        }
    }

    override fun onDestroy() {

    }
}
