/*
 * Draws a starfield of small textured squares that drift toward the camera and fade. The
 * constructor and setStarConfig fill a fixed array of particles at depths in (-3.5, -2.5]. Each
 * drawSelf call sets a perspective projection and binds the texture from onCreate. For each active
 * particle it then writes the quad into one shared vertex buffer, draws it and advances it. A
 * particle fades in while z <= -1.8 and fades out after that; once alpha reaches zero it is
 * replaced by a new one at z = -3.3.
 */
package com.huawei.genexcloud.speedtest.lib.university.v1

import android.opengl.GLU
import com.huawei.genexcloud.speedtest.lib.university.BufferTools
import com.huawei.genexcloud.speedtest.lib.university.model.Particle
import java.nio.FloatBuffer
import java.util.Random
import javax.microedition.khronos.opengles.GL10

class Celestial(private val mCoordSize: Float, private var mPointSize: Float, private var mStarNumber: Int) {

    private var mRandom = Random()
    /**
     * Depth acceleration copied into each new particle's zg; setStarConfig replaces it.
     */
    private var mFactor = 0.15f
    private var mParticles: Array<Particle>
    private var mColors = floatArrayOf(1f, 1f, 1f)
    /**
     * Texture coordinates for the four strip vertices, in the corner order fillBuffer writes.
     */
    private var mCoordsBuffer = BufferTools.convertFloatToBuffer(floatArrayOf(
            1f, 1f,
            1f, 0f,
            0f, 1f,
            0f, 0f))
    private var mVertexes = FloatArray(12)
    private lateinit var mVertexBuffer: FloatBuffer
    private var mRatio = 0.5f
    private var mTexId = 0

    private fun createParticle(z: Float = 0f): Particle {
        val particle = Particle()
        particle.apply {
            active = true
            lifeCycle = 1.0f
            // nextInt(n) is already below n, so the modulo changes nothing: fade falls in 2..n+1
            // over 10000, and mStarNumber must be positive.
            fade = (mRandom.nextInt(mStarNumber) % mStarNumber + 2).toFloat() / 10000f
            // With mCoordSize 1, w is one of 0.0..0.4 and h one of 0.0..0.9, in steps of 0.1.
            val w = ((mRandom.nextInt((mCoordSize * 5).toInt())).toFloat() / 10f)
            val h = ((mRandom.nextInt((mCoordSize * 10).toInt())).toFloat() / 10f)
            val spread = (mRandom.nextFloat()) / 10f// 缩小分布范围
            val scopeX = floatArrayOf(-w, w)
            val scopeY = floatArrayOf(h, -h)
            // A random sign picks the side, then spread shifts every star by up to 0.1 to the
            // right and up.
            x = scopeX[mRandom.nextInt(2)] + spread
            y = scopeY[mRandom.nextInt(2)] + spread
            // A z of 0 means the respawn depth -3.3, so 0 itself can't be requested.
            this.z = if (z == 0f) -3.3f else z
            zg = mFactor
            zi = (mRandom.nextInt(mStarNumber) + 10).toFloat() / 10000f
            red = mColors[0]
            green = mColors[1]
            bule = mColors[2]
            val value = Random().nextInt(4)
            // 0.05 appears twice, so it is picked half the time.
            val alphaArr = floatArrayOf(0.03f, 0.04f, 0.05f, 0.05f)
            alpha = alphaArr[value]
        }
        return particle
    }

    private fun fillBuffer(particle: Particle, pointSize: Float) {
        val x = particle.x
        val y = particle.y
        val z = particle.z
        // 星星点大小
        val size = pointSize + 0.004f
        // clear rewinds to index 0, so every particle overwrites the same twelve floats; corners
        // go in strip order top-right, bottom-right, top-left, bottom-left.
        mVertexBuffer.clear()
        mVertexBuffer.put(x + size)
        mVertexBuffer.put(y + size)
        mVertexBuffer.put(z)
        mVertexBuffer.put(x + size)
        mVertexBuffer.put(y)
        mVertexBuffer.put(z)
        mVertexBuffer.put(x)
        mVertexBuffer.put(y + size)
        mVertexBuffer.put(z)
        mVertexBuffer.put(x)
        mVertexBuffer.put(y)
        mVertexBuffer.put(z)
    }

    private fun resetParticle(particle: Particle) {
        val factor = 10000f
        // 当前成员的z轴位置
        particle.z = particle.z + particle.zi
        // The step grows each frame: with zg 0.15 and zi 0.001 it gains (0.00015 + 0.15) / 10000,
        // about 0.000015.
        particle.zi = particle.zi + (particle.zg * particle.zi + particle.zg) / factor
        if (particle.alpha <= 0) {
            particle.lifeCycle = 0f
        } else if (particle.z <= -1.8f) {
            particle.alpha += 0.002f
        } else if (-1.8f <= particle.z) {
            particle.alpha -= 0.01f
        }
    }

    fun drawSelf(gl: GL10) {
        gl.glMatrixMode(GL10.GL_PROJECTION)
        gl.glLoadIdentity()
        GLU.gluPerspective(gl, 40f, mRatio, 0.1f, 100f)
        gl.glMatrixMode(GL10.GL_MODELVIEW)
        gl.glLoadIdentity()
        GLU.gluLookAt(gl, 0f, 0f, 0.1f, 0f, 0f, 0f, 0f, 1f, 0f)

        mVertexBuffer = BufferTools.convertFloatToBuffer(mVertexes)
        // 启用顶点坐标数组
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
        // 启用纹理坐标数组
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
        // 设置顶点坐标数组
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer)
        // 设置纹理坐标数组
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCoordsBuffer)
        gl.glEnable(GL10.GL_TEXTURE_2D)
        // 绑定纹理
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexId)
        val length = mParticles.size
        for (i in 0 until length) {
            if (!mParticles[i].active) {
                continue
            }
            gl.glColor4f(mParticles[i].red, mParticles[i].green, mParticles[i].bule, mParticles[i].alpha)
            fillBuffer(mParticles[i], mPointSize)
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4)
            resetParticle(mParticles[i])
            // Checked after advancing, so a star is replaced on the same frame its alpha drops to
            // zero or below.
            if (mParticles[i].alpha <= 0) {
                mParticles[i] = createParticle()
            }
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY)
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
    }

    fun onChanged(width: Int, height: Int) {
        // Height 0 is treated as 1; 1080 by 2340 gives about 0.46.
        mRatio = width.toFloat() / if (height == 0) 1 else height
    }

    fun onCreate(texId: Int) {
        mTexId = texId
    }

    fun setStarConfig(pointSize: Float, number: Int, factor: Float) {
        mPointSize = pointSize
        mFactor = factor
        mStarNumber = number
        // Discards all current stars; a count of 0 leaves an empty field.
        mParticles = Array(mStarNumber) { Particle() }
        for (i in 0 until mStarNumber) {
            mParticles[i] = createParticle(-(mRandom.nextFloat() + 2.5f))
        }
    }

    /**
     * Declared after the property initializers, which run in textual order, so mRandom, mColors
     * and mFactor are set when createParticle reads them.
     */
    init {
        mParticles = Array(mStarNumber) { Particle() }
        for (i in 0 until mStarNumber) {
            mParticles[i] = createParticle(-(mRandom.nextFloat() + 2.5f))
        }
    }
}
