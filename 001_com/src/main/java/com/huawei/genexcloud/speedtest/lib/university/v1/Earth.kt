/*
 * Draws a textured sphere that turns about its Y axis. The mesh is built lazily on first draw.
 * createSphereVertices walks latitude from 90 down and longitude from 360 down in SPAN-degree
 * steps, emitting two triangles per cell. initTextureCoordinate emits s,t pairs for the same 72 by
 * 36 cells in the same order. drawSelf sets an orthographic projection from the aspect ratio given
 * to onChanged, adds angleStep to the rotation on each call, and draws with the texture id given
 * to onCreate.
 */
package com.huawei.genexcloud.speedtest.lib.university.v1

import android.opengl.GLU
import com.huawei.genexcloud.speedtest.lib.university.BufferTools
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10
import kotlin.math.cos
import kotlin.math.sin

/*
    地球模型
*/
class Earth(private val mRadius: Float = 0.5f) {

    companion object {
        // 角度间隔
        const val SPAN = 5
    }

    /**
     * Accumulated rotation in degrees, wrapped by % 360 in drawSelf.
     */
    private var mAngleY = 0f
    private var mEarthTextureId = 0
    private var mRatio = 0.5f

    /**
     * 36 latitude rows times 72 longitude columns, 6 vertices each, 3 floats per vertex: 46656
     * floats.
     */
    private val mVertices: FloatArray by lazy { createSphereVertices(mRadius) }
    private val mTextures: FloatArray by lazy {
        // 横向
        // 表示在赤道上切分的份数
        val sliceCount = 72 // SPAN gets longitude band count
        // 纵向
        val stackCount = 36 // SPAN gets Latitude band count
        // The counts 72 and 36 must equal 360 / SPAN and 180 / SPAN, or the texture pairs stop
        // lining up with the vertices.
        initTextureCoordinate(sliceCount, stackCount)
    }

    private val mVerticesBuffer: FloatBuffer by lazy { BufferTools.convertFloatToBuffer(mVertices) }
    private val mTextureBuffer: FloatBuffer by lazy { BufferTools.convertFloatToBuffer(mTextures) }


    private fun createSphereVertices(radius: Float): FloatArray {
        // 点集合
        val vertices = arrayListOf<Float>()

        // Corner 1 is (i, j), 2 is (i - SPAN, j), 3 is (i - SPAN, j - SPAN) and 4 is (i, j -
        // SPAN); at i = 90 the cosine is 0, so the top row's points meet at the pole.
        var i = 90.0
        while (i > -90.0) {
            var j = 360.0
            while (j > 0.0) {
                // 顶点纵向横向切分大网格 每个小网格2个三角形 每个三角形3个顶点 每个顶点3个坐标
                // x = cos(i) * cos(j)
                val x1 = radius * cos(Math.toRadians(i)) * cos(Math.toRadians(j))
                // y = sin(i)
                val y1 = radius * sin(Math.toRadians(i))
                // z = cos(i) * sin(j)
                val z1 = radius * cos(Math.toRadians(i)) * sin(Math.toRadians(j))

                // 相邻切割线得到的顶点
                val x2 = radius * cos(Math.toRadians(i - SPAN)) * cos(Math.toRadians(j))
                val y2 = radius * sin(Math.toRadians(i - SPAN))
                val z2 = radius * cos(Math.toRadians(i - SPAN)) * sin(Math.toRadians(j))

                val x3 = radius * cos(Math.toRadians(i - SPAN)) * cos(Math.toRadians(j - SPAN))
                val y3 = radius * sin(Math.toRadians(i - SPAN))
                val z3 = radius * cos(Math.toRadians(i - SPAN)) * sin(Math.toRadians(j - SPAN))

                val x4 = radius * cos(Math.toRadians(i)) * cos(Math.toRadians(j - SPAN))
                val y4 = radius * sin(Math.toRadians(i))
                val z4 = radius * cos(Math.toRadians(i)) * sin(Math.toRadians(j - SPAN))

                // Each cell becomes triangles 1-2-4 and 4-2-3; initTextureCoordinate relies on
                // this exact order.
                vertices.add(x1.toFloat())
                vertices.add(y1.toFloat())
                vertices.add(z1.toFloat())

                vertices.add(x2.toFloat())
                vertices.add(y2.toFloat())
                vertices.add(z2.toFloat())

                vertices.add(x4.toFloat())
                vertices.add(y4.toFloat())
                vertices.add(z4.toFloat())

                vertices.add(x4.toFloat())
                vertices.add(y4.toFloat())
                vertices.add(z4.toFloat())

                vertices.add(x2.toFloat())
                vertices.add(y2.toFloat())
                vertices.add(z2.toFloat())

                vertices.add(x3.toFloat())
                vertices.add(y3.toFloat())
                vertices.add(z3.toFloat())

                j -= SPAN
            }
            i -= SPAN
        }
        return vertices.toFloatArray()
    }

    private fun initTextureCoordinate(sliceCount: Int, stackCount: Int): FloatArray {
        // 72 * 36 cells, 6 vertices, 2 floats each: 31104 floats, or 15552 pairs, one per sphere
        // vertex.
        val textureBuffer = FloatArray(sliceCount * stackCount * 6 * 2)
        // s 和 t 轴
        val dsStep = 1f / sliceCount //水平方向的切割纹理
        val dtStep = 1f / stackCount  //垂直方向的切割纹理

        // v1 v2
        // v4 v3

        // v1--------2
        // |  \      |
        // |    \    |
        // |      \  |
        // 4--------3

        // 水平切面
        var index = 0
        // Rows are outer and columns inner, as in createSphereVertices, so t grows from 0 at the
        // north pole row and s grows as longitude falls from 360.
        for (i in 0 until stackCount) {
            // 垂直方向偏移量
            val currentTextureT = dtStep * i
            // 垂直方向偏移量 + y轴的单位长度
            val nextTextureT = currentTextureT + dtStep
            // 纵向切割面
            for (j in 0 until sliceCount) {
                // 水平方向偏移量
                val currentTextureS = dsStep * j
                // 水平方向偏移量 + x轴的单位长度
                val nextTextureS = currentTextureS + dsStep

                // 录入矩阵的四个顶点
                // 左下角
                textureBuffer[index++] = currentTextureS
                textureBuffer[index++] = currentTextureT
                // 左上角
                textureBuffer[index++] = currentTextureS
                textureBuffer[index++] = nextTextureT
                // 右下角
                textureBuffer[index++] = nextTextureS
                textureBuffer[index++] = currentTextureT

                // The second triangle repeats corners 4 and 2 and ends at 3, matching the vertex
                // order.
                textureBuffer[index++] = nextTextureS
                textureBuffer[index++] = currentTextureT
                textureBuffer[index++] = currentTextureS
                textureBuffer[index++] = nextTextureT
                textureBuffer[index++] = nextTextureS
                textureBuffer[index++] = nextTextureT
            }
        }
        return textureBuffer
    }

    fun drawSelf(gl: GL10, x: Float, y: Float, scale: Float, angleStep: Float) {
        gl.glMatrixMode(GL10.GL_PROJECTION)
        gl.glLoadIdentity()
        // Half-height is 1 and half-width is the aspect ratio, so the sphere keeps its shape on
        // any surface.
        gl.glOrthof(-mRatio, mRatio, -1f, 1f, 0.1f, 100f)
        gl.glMatrixMode(GL10.GL_MODELVIEW)
        gl.glLoadIdentity()
        // The camera sits at y 1.55 looking down -z, so y 1.55 is the centre of the view.
        GLU.gluLookAt(gl, 0f, 1.55f, 1f, 0f, 1.55f, 0f, 0f, 1f, 0f)

        // angleStep 角速度
        mAngleY = (mAngleY + angleStep) % 360
        gl.glTranslatef(x, y, 0f)
        gl.glScalef(scale, scale, scale)
        gl.glRotatef(mAngleY, 0f, 1f, 0f)
        // Pushed after the transforms, so glPopMatrix restores the transformed matrix rather than
        // the look-at one.
        gl.glPushMatrix()

        gl.apply {
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
            // 开启法线向量
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY)

            //加载顶点、纹理坐标数据
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer)
            // Positions double as normals; for a sphere centred at the origin they point outward,
            // though with length radius rather than 1.
            gl.glNormalPointer(GL10.GL_FLOAT, 0, mVerticesBuffer)

            gl.glEnable(GL10.GL_TEXTURE_2D)
            //允许使用纹理数组
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)

            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer)
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mEarthTextureId)
            // 46656 / 3 = 15552 vertices, one texture pair each.
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, mVertices.size / 3)

            //禁用纹理
            gl.glDisable(GL10.GL_TEXTURE_2D)

            //禁用顶点、法向量
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY)
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY)
        }
        gl.glPopMatrix()
    }

    fun onChanged(width: Int, height: Int) {
        // Height 0 is treated as 1.
        mRatio = width.toFloat() / if (height == 0) 1 else height
    }

    fun onCreate(texId: Int) {
        mEarthTextureId = texId
    }

}
