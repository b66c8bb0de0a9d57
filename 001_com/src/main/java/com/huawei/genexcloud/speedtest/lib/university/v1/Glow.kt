/*
 * Draws one textured square, 2 * radius on a side, with the same orthographic projection and
 * camera as Earth, so equal x, y and scale centre it on the sphere. init builds the vertex and
 * texture buffers once; onCreate supplies the texture and onChanged the aspect ratio.
 */
package com.huawei.genexcloud.speedtest.lib.university.v1

import android.opengl.GLU
import com.huawei.genexcloud.speedtest.lib.university.BufferTools
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10

class Glow(radius: Float = 0.5f) {
    private var mTexId = 0
    private var mRatio = 0.5f
    private val mVertexBuffer: FloatBuffer
    private val mTextureBuffer: FloatBuffer
    fun drawSelf(gl: GL10, x: Float, y: Float, scale: Float) {
        gl.apply {
            glMatrixMode(GL10.GL_PROJECTION)
            glLoadIdentity()
            glOrthof(-mRatio, mRatio, -1f, 1f, 0.1f, 100f)
            // 指定当前模式为模型视图变换
            glMatrixMode(GL10.GL_MODELVIEW)
            // 加载单位矩阵
            glLoadIdentity()
            // 设置相机（观察者）
            GLU.gluLookAt(this, 0f, 1.55f, 1.0f, 0f, 1.55f, 0f, 0f, 1f, 0f)
            glTranslatef(x, y, 0.0f)
            glScalef(scale, scale, scale)
            // Pushed after the transforms, so the pop restores the transformed matrix.
            glPushMatrix()

            glEnableClientState(GL10.GL_VERTEX_ARRAY)
            glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer)

            glEnable(GL10.GL_TEXTURE_2D)
            glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
            glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer)
            glBindTexture(GL10.GL_TEXTURE_2D, mTexId)

            // Opaque white leaves texture colours unchanged under the default modulate mode.
            glColor4f(1.0f, 1.0f, 1.0f, 1.0f)
            // Six vertices: two triangles forming the square.
            glDrawArrays(GL10.GL_TRIANGLES, 0, 6)

            glDisableClientState(GL10.GL_VERTEX_ARRAY)
            glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
            glDisable(GL10.GL_TEXTURE_2D)
            glPopMatrix()
        }
    }

    fun onChanged(width: Int, height: Int) {
        mRatio = width.toFloat() / if (height == 0) 1 else height
    }

    fun onCreate(texId: Int) {
        mTexId = texId
    }

    init {
        // Triangles top-left, bottom-left, top-right and bottom-left, bottom-right, top-right.
        val vertices = floatArrayOf(
                -1 * radius, 1 * radius, 0f,
                -1 * radius, -1 * radius, 0f,
                1 * radius, 1 * radius, 0f,
                -1 * radius, -1 * radius, 0f,
                1 * radius, -1 * radius, 0f,
                1 * radius, 1 * radius, 0f
        )

        mVertexBuffer = BufferTools.convertFloatToBuffer(vertices)
        // Pairs follow the vertex order, with t 0 at the top edge and 1 at the bottom.
        mTextureBuffer = BufferTools.convertFloatToBuffer(floatArrayOf(
                0f, 0f,
                0f, 1f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
                1f, 0f))
    }
}
