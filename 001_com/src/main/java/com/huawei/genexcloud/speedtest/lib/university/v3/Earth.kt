/*
 * Builds a textured sphere on the CPU and draws it with OpenGL ES 3.0. The constructor generates
 * interleaved position and texture data and triangle-strip indices once. onCreate runs on the GL
 * thread with a current context: it stores the texture id, links the shader program and uploads
 * both arrays into a VAO with its VBO and EBO. onChanged must run before drawing, to set the view
 * and the orthographic projection from the surface size. drawSelf then adds to a Y-axis spin and
 * issues one indexed draw, and onDestroy frees the vertex array and buffers.
 */
package com.huawei.genexcloud.speedtest.lib.university.v3

import android.content.Context
import android.opengl.GLES30
import com.huawei.genexcloud.speedtest.lib.university.BufferTools
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import kotlin.math.cos
import kotlin.math.sin

/**
 * mRadius is the sphere radius in model units; the default 0.5 gives a diameter of 1, the same
 * size as the Glow quad at equal scale.
 */
class Earth(
    private val mContext: Context,
    private val mRadius: Float = 0.5f
) {

    private var mProgramHandle: Int = 0
    private var mPositionHandle: Int = 0
    private var mTexCoorHandle: Int = 0
    private var mModelMatrixHandle: Int = 0
    private var mViewMatrixHandle: Int = 0
    private var mProjectionMatrixHandle: Int = 0
    /**
     * The contents before onCreate are not a usable transform; onCreate sets both to identity and
     * onChanged replaces them.
     */
    private var mViewMatrix = FloatArray(16) { 1f }
    private var mProjectionMatrix = FloatArray(16) { 1f }
    private var mModelMatrix: FloatArray = FloatArray(16)

    /**
     * These are counts of floats and shorts, not bytes; initRender multiplies them by 4 and 2 for
     * glBufferData, and drawSelf passes mIndicesSize as the element count.
     */
    private var mVerticesSize: Int = 0
    private var mIndicesSize: Int = 0
    private var mEarthTextureId: Int = 0
    /**
     * This is the accumulated rotation in degrees. The modulo in drawSelf keeps it between -360
     * and 360, because Kotlin's % keeps the sign of negative increments.
     */
    private var mDegree: Float = 0f
    /**
     * They start at -1 so the deletes at the top of initRender act on names that are not existing
     * objects, which GL ignores.
     */
    private var VAO: IntArray = intArrayOf(-1)
    private var VBO: IntArray = intArrayOf(-1, -1, -1)
    private var EBO: IntArray = intArrayOf(-1)

    private val mVerticesBuffer: FloatBuffer
    private val mIndicesBuffer: ShortBuffer

    init {
        // 60 segments give 31 rings of 61 vertices, which is 1891 vertices of 5 floats each, so
        // mVerticesSize is 9455.
        val vertices: FloatArray = createVertices(60)
        mVerticesSize = vertices.size
        mVerticesBuffer = BufferTools.convertFloatToBuffer(vertices)
        // Using the same segment count keeps the indices aligned with the vertices: 3721 indices,
        // the highest being 1890, well within Short range.
        val indices: ShortArray = createIndex(60)
        mIndicesSize = indices.size
        mIndicesBuffer = BufferTools.convertShortToBuffer(indices)
    }

    /**
     * Needs a current GL context. Calling it again rebuilds everything, since initShader and
     * initRender delete their earlier objects first.
     */
    fun onCreate(mEarthTextureId: Int) {
        this.mEarthTextureId = mEarthTextureId
        android.opengl.Matrix.setIdentityM(mViewMatrix, 0)
        android.opengl.Matrix.setIdentityM(mProjectionMatrix, 0)
        initShader()
        initRender()
    }

    fun onChanged(width: Int, height: Int) {
        val ratio: Float = width.toFloat() / height
        // The eye sits at (0, 1.55, 1) looking down -Z at (0, 1.55, 0) with +Y up, so the view
        // only moves the scene down by 1.55 and back by 1.
        android.opengl.Matrix.setLookAtM(mViewMatrix, 0, 0f, 1.55f, 1f, 0f, 1.55f, 0f, 0f, 1.0f, 0.0f)
        // The visible box spans -ratio..ratio across and -1..1 vertically. For example, 1080x1920
        // gives a ratio of 0.5625, and one model unit then covers half the screen height.
        android.opengl.Matrix.orthoM(mProjectionMatrix, 0, -ratio, ratio, -1f, 1f, 0.1f, 100f)
    }

    fun drawSelf(x: Float, y: Float, scale: Float, degree: Float) {
        GLES30.glUseProgram(mProgramHandle)
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, mEarthTextureId)
        GLES30.glUniform1i(mTexCoorHandle, 0)
        // degree is an increment per call, not an absolute angle: passing 1 every frame turns the
        // sphere one degree per frame.
        this.mDegree = (mDegree + degree) % 360
        // The model matrix is rebuilt from identity each call as T·S·R, so the sphere spins about
        // its own Y axis, is then scaled, and is then moved to (x, y).
        android.opengl.Matrix.setIdentityM(mModelMatrix, 0)
        android.opengl.Matrix.translateM(mModelMatrix, 0, x, y, 0f)
        android.opengl.Matrix.scaleM(mModelMatrix, 0, scale, scale, scale)
        android.opengl.Matrix.rotateM(mModelMatrix, 0, mDegree, 0f, 1f, 0f)
        GLES30.glUniformMatrix4fv(mViewMatrixHandle, 1, false, mViewMatrix, 0)
        GLES30.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0)
        GLES30.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, mProjectionMatrix, 0)
        // The VAO carries the attribute layout and the element buffer binding set up in
        // initRender, so no buffer has to be bound here.
        GLES30.glBindVertexArray(VAO[0])
        // Draws from offset 0 of the EBO; each new pair of indices adds two triangles between
        // adjacent rings.
        GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, mIndicesSize, GLES30.GL_UNSIGNED_SHORT, 0)
        GLES30.glBindVertexArray(0)
    }

    fun onDestroy() {
        GLES30.glDeleteVertexArrays(1, VAO, 0)
        GLES30.glDeleteBuffers(3, VBO, 0)
        GLES30.glDeleteBuffers(1, EBO, 0)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        GLES30.glBindVertexArray(0)
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    /**
     * Walks latitude from 0 to π and longitude from 0 to 2π in steps of 2π/bigCircleNumber,
     * emitting x, y, z, u, v per vertex, ring by ring. The first and last vertex of each ring
     * share a position but carry u = 1 and u = 0, so the texture meets at that seam.
     */
    private fun createVertices(bigCircleNumber: Int): FloatArray {
        val angleSpan: Float = 6.28318f / bigCircleNumber
        val sTextureSpan: Float = 1.0f / bigCircleNumber
        // The integer division happens first: 60 / 2 = 30, so v steps by 1/30 and reaches 1 on the
        // last ring.
        val tTextureSpan = 1.0f / (bigCircleNumber / 2)
        val circleNumber: Int = bigCircleNumber / 2 + 1
        val smallCircleVertexNumber: Int = bigCircleNumber + 1
        val r: FloatArray = FloatArray(5)
        // The loop below overwrites every one of the circleNumber × smallCircleVertexNumber slots.
        val vertices = Array(circleNumber * smallCircleVertexNumber) { i ->
            r
        }
        for (latitude in 0 until circleNumber) {
            val currentLatitude = angleSpan * latitude
            val vCoor = latitude * tTextureSpan
            // At latitude 0, y is -mRadius (the bottom pole); the last ring, at angle π, gives
            // +mRadius. The ring radius sin(angle) is 0 at both poles.
            val y = -(mRadius * cos(currentLatitude))
            val currentRadius = mRadius * sin(currentLatitude)
            for (longitude in 0 until smallCircleVertexNumber) {
                val currentLongitude = angleSpan * longitude
                // u runs from 1 down to 0 as longitude grows.
                val uCoor = 1.0f - longitude * sTextureSpan
                val x = currentRadius * cos(currentLongitude)
                val z = currentRadius * sin(currentLongitude)
                vertices[latitude * smallCircleVertexNumber + longitude] = floatArrayOf(x, y, z, uCoor, vCoor)
            }
        }
        // Flattens the rings into one interleaved array of 5 floats per vertex in index order,
        // which matches the 20-byte stride in initRender.
        val dataList = ArrayList<Float>()
        vertices.map { e: FloatArray ->
            e.forEach {
                dataList.add(it)
            }
        }
        return dataList.toFloatArray()
    }

    /**
     * Builds a single triangle strip. For each ring i below the last, it alternates vertex j of
     * ring i with vertex j of ring i+1, giving 122 indices per ring pair, then appends the last
     * ring's 61 vertices in order.
     */
    private fun createIndex(bigCircleNumber: Int): ShortArray {
        val circleNumber: Int = bigCircleNumber / 2 + 1
        val smallCircleVertexNumber: Int = bigCircleNumber + 1

        // The size is 61 × 61 = 3721, which equals 30 × 122 + 61 written below, so no -1 is left
        // in the array.
        val vertexIndices = ShortArray(smallCircleVertexNumber * smallCircleVertexNumber) {
            -1
        }
        for (i: Int in 0 until circleNumber) {
            if (i + 1 < circleNumber) {
                for (j: Int in 0 until smallCircleVertexNumber) {
                    // For example, ring 0 with j = 1 writes vertex 1 at position 2 and vertex 62
                    // at position 3.
                    vertexIndices[i * smallCircleVertexNumber * 2 + j * 2] = (i * smallCircleVertexNumber + j).toShort()
                    vertexIndices[i * smallCircleVertexNumber * 2 + j * 2 + 1] =
                        ((i + 1) * smallCircleVertexNumber + j).toShort()
                }
            } else {
                for (j in 0 until smallCircleVertexNumber) {
                    // Here i = 30, so positions 3660..3720 receive vertices 1830..1890.
                    vertexIndices[i * smallCircleVertexNumber * 2 + j] = (i * smallCircleVertexNumber + j).toShort()
                }
            }
        }
        return vertexIndices
    }

    /**
     * The attribute and uniform names must match those declared in the asset GLSL, or GL returns
     * -1 for that location.
     */
    private fun initShader() {
        val vertexShaderCode = ShaderTools.readShader(mContext, "texture/vertex_earth.glsl")
        val fragmentShaderCode = ShaderTools.readShader(mContext, "texture/frag_earth.glsl")
        // Frees the program from an earlier onCreate; on the first call the handle is 0, which GL
        // ignores.
        GLES30.glDeleteProgram(mProgramHandle)
        mProgramHandle = ShaderTools.linkProgram(vertexShaderCode, fragmentShaderCode)
        mPositionHandle = GLES30.glGetAttribLocation(mProgramHandle, "vPosition")
        mTexCoorHandle = GLES30.glGetAttribLocation(mProgramHandle, "vTexCoords")
        mModelMatrixHandle = GLES30.glGetUniformLocation(mProgramHandle, "modelMatrix")
        mViewMatrixHandle = GLES30.glGetUniformLocation(mProgramHandle, "viewMatrix")
        mProjectionMatrixHandle = GLES30.glGetUniformLocation(mProgramHandle, "projectionMatrix")
    }

    /**
     * The order of steps matters. The EBO is bound while the VAO is bound, so the VAO records it,
     * and it is unbound only after the VAO so that binding is not dropped. The array buffer can be
     * unbound earlier, because the attribute pointers have already captured it.
     */
    private fun initRender() {
        GLES30.glDeleteVertexArrays(1, VAO, 0)
        GLES30.glDeleteBuffers(3, VBO, 0)
        GLES30.glDeleteBuffers(1, EBO, 0)

        GLES30.glGenVertexArrays(1, VAO, 0)
        // 创建VBO
        GLES30.glGenBuffers(1, VBO, 0)
        // 创建EBO
        GLES30.glGenBuffers(1, EBO, 0)
        // 绑定VAO
        GLES30.glBindVertexArray(VAO[0])
        // 绑定VBO，然后用数据填充
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, VBO[0])
        // 第一个参数目标缓冲区
        // 第二个参数传输数据长度
        // 第三个传输数据
        // 第四个参数表示我们希望显卡如何管理给定的数据 GL_STATIC_DRAW 静态绘制
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, mVerticesSize * 4, mVerticesBuffer, GLES30.GL_STATIC_DRAW)
        // 将数据写入切换到EBO
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, EBO[0])
        // The buffer holds 3721 shorts × 2 = 7442 bytes; the vertex upload above is 9455 floats ×
        // 4 bytes.
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, mIndicesSize * 2, mIndicesBuffer, GLES30.GL_STATIC_DRAW)
        // 设置顶点着色器属性指针（链接程序化的顶点索引；顶点属性的大小；数据类型；数据是否标准化（坐标点是否标准化）；步长（一组数据占的字节数）；偏移量）
        // 使用 glEnableVertexAttribArray 启用顶点属性
        GLES30.glEnableVertexAttribArray(mPositionHandle)
        // Positions are 3 floats at offset 0 of each 20-byte vertex; texture coordinates are 2
        // floats at offset 12.
        GLES30.glVertexAttribPointer(
            mPositionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            5 * 4,
            0
        )
        GLES30.glEnableVertexAttribArray(mTexCoorHandle)
        GLES30.glVertexAttribPointer(
            mTexCoorHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            5 * 4,
            3 * 4
        )

        // 解绑VBO
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        // 解绑VAO
        GLES30.glBindVertexArray(0)
        // 解绑EBO
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0)
    }
}
