/*
 * Draws a textured 1 × 1 square twice per frame with OpenGL ES 3.0, once with each of two
 * textures. The constructor builds six vertices (two triangles) of position and texture data once.
 * onCreate stores the two texture ids, links the glow shaders and uploads the quad into a VAO and
 * a VBO. onChanged sets the same camera and orthographic projection as Earth. drawSelf renders the
 * first texture and then the second at one position and scale, and onDestroy releases the program,
 * vertex array and buffer.
 */
package com.huawei.genexcloud.speedtest.lib.university.v3

import android.content.Context
import android.opengl.GLES30
import com.huawei.genexcloud.speedtest.lib.university.BufferTools
import java.nio.FloatBuffer

class Glow(private val mContext: Context) {

    private var mProgramHandle: Int = 0
    private var mPositionHandle: Int = 0
    private var mTexCoorHandle: Int = 0
    private var mModelMatrixHandle: Int = 0
    private var mViewMatrixHandle: Int = 0
    private var mProjectionMatrixHandle: Int = 0
    private var mViewMatrix = FloatArray(16) { 1f }
    private var mProjectionMatrix = FloatArray(16) { 1f }
    private var mModelMatrix: FloatArray = FloatArray(16) { 1f }

    private var sawtoothId: Int = 0
    private var mTexId: Int = 0

    /**
     * This is half the quad's side: positions span -0.5..0.5 in x and y, at z = 0.
     */
    private val mUnitSize: Float = 0.5f

    private val mVertexBuffer: FloatBuffer

    private var VAO: IntArray = intArrayOf(-1)
    private var VBO: IntArray = intArrayOf(-1)


    init {
        // Two counter-clockwise triangles with x, y, z, u, v per vertex. v is 0 on the top edge
        // and 1 on the bottom edge.
        val vertices = floatArrayOf(
            -1 * mUnitSize, 1 * mUnitSize, 0.0f, 0.0f, 0.0f,
            -1 * mUnitSize, -1 * mUnitSize, 0.0f, 0.0f, 1.0f,
            1 * mUnitSize, 1 * mUnitSize, 0.0f, 1.0f, 0.0f,
            -1 * mUnitSize, -1 * mUnitSize, 0.0f, 0.0f, 1.0f,
            1 * mUnitSize, -1 * mUnitSize, 0.0f, 1.0f, 1.0f,
            1 * mUnitSize, 1 * mUnitSize, 0.0f, 1.0f, 0.0f,
        )
        mVertexBuffer = BufferTools.convertFloatToBuffer(vertices)
    }

    /**
     * Needs a current GL context; mTexId is drawn first and sawtoothId second.
     */
    fun onCreate(mTexId: Int, sawtoothId: Int) {
        this.sawtoothId = sawtoothId
        this.mTexId = mTexId
        android.opengl.Matrix.setIdentityM(mViewMatrix, 0)
        android.opengl.Matrix.setIdentityM(mProjectionMatrix, 0)
        initShader()
        initRender()
    }

    fun onChanged(width: Int, height: Int) {
        val ratio: Float = width.toFloat() / height
        // This matches Earth's camera and projection, so both objects line up when given the same
        // x, y and scale.
        android.opengl.Matrix.setLookAtM(mViewMatrix, 0, 0f, 1.55f, 1f, 0f, 1.55f, 0f, 0f, 1.0f, 0.0f)
        android.opengl.Matrix.orthoM(mProjectionMatrix, 0, -ratio, ratio, -1f, 1f, 0.1f, 100f)
    }

    fun drawSelf(x: Float, y: Float, scale: Float) {
        drawTexture(mTexId, x, y, scale)
        drawTexture(sawtoothId, x, y, scale)
    }

    fun onDestroy() {
        GLES30.glDeleteProgram(mProgramHandle)
        // Set to 0 so a later initShader's glDeleteProgram does not act on a name that has already
        // been freed.
        mProgramHandle = 0
        GLES30.glDeleteVertexArrays(1, VAO, 0)
        GLES30.glDeleteBuffers(1, VBO, 0)
        GLES30.glBindVertexArray(0)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)

    }

    /**
     * There is no rotation: the model matrix is T·S. For example, x = 0, y = 1.55 and scale 2
     * gives a 2 × 2 square centred on screen, filling the full height of the -1..1 view.
     */
    private fun drawTexture(textureId: Int, x: Float, y: Float, scale: Float) {
        GLES30.glUseProgram(mProgramHandle)

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glUniform1i(mTexCoorHandle, 0)
        android.opengl.Matrix.setIdentityM(mModelMatrix, 0)
        android.opengl.Matrix.translateM(mModelMatrix, 0, x, y, 0f)
        android.opengl.Matrix.scaleM(mModelMatrix, 0, scale, scale, scale)
        GLES30.glUniformMatrix4fv(mViewMatrixHandle, 1, false, mViewMatrix, 0)
        GLES30.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0)
        GLES30.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, mProjectionMatrix, 0)
        GLES30.glBindVertexArray(VAO[0])
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6)
        GLES30.glBindVertexArray(0)
    }

    private fun initShader() {
        val vertexShaderCode = ShaderTools.readShader(mContext, "texture/vertex_glow.glsl")
        val fragmentShaderCode = ShaderTools.readShader(mContext, "texture/frag_glow.glsl")
        GLES30.glDeleteProgram(mProgramHandle)
        mProgramHandle = ShaderTools.linkProgram(vertexShaderCode, fragmentShaderCode)
        mPositionHandle = GLES30.glGetAttribLocation(mProgramHandle, "vPosition")
        mTexCoorHandle = GLES30.glGetAttribLocation(mProgramHandle, "vTexCoords")
        mModelMatrixHandle = GLES30.glGetUniformLocation(mProgramHandle, "modelMatrix")
        mViewMatrixHandle = GLES30.glGetUniformLocation(mProgramHandle, "viewMatrix")
        mProjectionMatrixHandle = GLES30.glGetUniformLocation(mProgramHandle, "projectionMatrix")
    }

    /**
     * Deletes any earlier objects first, so repeated onCreate calls replace them. The vertex
     * layout matches Earth's: a 20-byte stride, with texture coordinates at offset 12.
     */
    private fun initRender() {
        GLES30.glDeleteVertexArrays(1, VAO, 0)
        GLES30.glDeleteBuffers(1, VBO, 0)

        GLES30.glGenVertexArrays(1, VAO, 0)
        // 创建VBO
        GLES30.glGenBuffers(1, VBO, 0)
        GLES30.glBindVertexArray(VAO[0])
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, VBO[0])
        // capacity() counts floats (30 here), so the upload is 120 bytes.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GLES30.GL_STATIC_DRAW)
        GLES30.glEnableVertexAttribArray(mPositionHandle)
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
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        GLES30.glBindVertexArray(0)
    }
}
