/*
 * Draws a field of stars with OpenGL ES 3.0 instancing: one textured quad, six vertices of xyz
 * plus uv, is drawn mStarNumber times, with each instance taking its offset and RGBA color from
 * its own buffer. Each frame, drawSelf moves every star toward the camera at a growing speed,
 * fades it in while it is far away and out once it passes z = -2, and replaces it once its alpha
 * reaches zero. The CPU arrays are then uploaded and one instanced draw is issued. onCreate must
 * run on the GL thread before drawSelf, and onChanged sets the camera and projection.
 * setStarConfig only rebuilds the CPU-side data, which the next drawSelf uploads at the new size.
 */
package com.huawei.genexcloud.speedtest.lib.university.v3

import android.content.Context
import android.opengl.GLES30.*
import android.opengl.Matrix.*
import com.huawei.genexcloud.speedtest.lib.university.BufferTools.Companion.convertFloatToBuffer
import com.huawei.genexcloud.speedtest.lib.university.model.Particle
import java.nio.FloatBuffer
import java.util.Random

private const val BYTES_PER_FLOAT = 4

/**
 * Stars.
 */
@Suppress("MagicWordObjc")
class Celestial(private val mContext: Context, private val mCoordSize: Float, private var mPointSize: Float,
                private var mStarNumber: Int) {
    private val mRandom = Random()
    private var mFactor = 0.15f
    private val mColors = floatArrayOf(1f, 1f, 1f)
    /**
     * Holds one particle per instance; its size must equal mStarNumber, because instance i reads
     * slots i*3 and i*4 of the data arrays.
     */
    private var mParticles: Array<Particle>
    private var mPositionBuffer: FloatBuffer
    private var mTextureId = 0

    // Matrix uniform handles
    private var mModelMatrixHandle = 0
    private var mViewMatrixHandle = 0
    private var mProjectionMatrixHandle = 0

    // vertex attribute handle
    private var mPositionHandle = 0
    private var mTexCoorHandle = 0
    private var mOffsetHandle = 0
    private var mColorHandle = 0

    // Render Handle
    private var VAO = intArrayOf(-1)
    private var VBO = intArrayOf(-1, -1, -1)
    private var mProgramHandle = 0

    // Particle offset data
    private var mOffetData = FloatArray(mStarNumber * 3)
    /**
     * Per-instance data laid out as xyz for each star and RGBA for each star, refilled by
     * resetParticle each frame.
     */
    private var mColorData = FloatArray(mStarNumber * 4)

    /**
     * The world matrix
     */
    private var mModelMatrix = FloatArray(16) { 1.0f }

    /**
     * The view matrix
     */
    private var mViewMatrix = FloatArray(16) { 1.0f }

    /**
     * The projection matrix
     */
    private var mProjectionMatrix = FloatArray(16) { 1.0f }

    init {
        // Initial stars start at a z in (-3.5, -2.5]; mFactor is already 0.15 here because it is
        // declared above this block.
        mParticles = Array(mStarNumber) { createParticle(-(mRandom.nextFloat() + 2.5f)) }

        // Two triangles that cover a square of half-width mPointSize; each row is x, y, z, u, v.
        val vertexData = floatArrayOf(
                -mPointSize, mPointSize, 0f, 0f, 0f,
                -mPointSize, -mPointSize, 0f, 0f, 1f,
                mPointSize, mPointSize, 0f, 1f, 0f,
                -mPointSize, -mPointSize, 0f, 0f, 1f,
                mPointSize, -mPointSize, 0f, 1f, 1f,
                mPointSize, mPointSize, 0f, 1f, 0f
        )
        mPositionBuffer = convertFloatToBuffer(vertexData)
    }

    @Suppress("MagicWordObjc")
    private fun createParticle(z: Float = 0f): Particle {
        val particle = Particle()

        // initial particle
        particle.active = true
        particle.lifeCycle = 1f
        // With mStarNumber = 70 this gives (0..69 + 2) / 10000, that is 0.0002 to 0.0071.
        particle.fade = (mRandom.nextInt(mStarNumber) % mStarNumber + 2) / 10000f
        // Random.nextInt needs a positive bound, so mCoordSize * 5 must be at least 1; with
        // mCoordSize 1 the range is 0 to 0.4 for x and 0 to 0.9 for y.
        val rangeX = mRandom.nextInt((mCoordSize * 5).toInt()) / 10f
        val rangeY = mRandom.nextInt((mCoordSize * 10).toInt()) / 10f
        val offSet = mRandom.nextFloat() / 10f
        val xa = floatArrayOf(-rangeX, rangeX)
        val ya = floatArrayOf(rangeY, -rangeY)
        // Random sign, then a shared positive offset in [0, 0.1).
        particle.x = xa[mRandom.nextInt(2)] + offSet
        particle.y = ya[mRandom.nextInt(2)] + offSet
        // A z of 0 means use the default depth -3.3, which is where respawned stars begin.
        particle.z = if (z == 0f) {
            -3.3f
        } else {
            z
        }
        particle.zg = mFactor
        // Starting forward speed; with 70 stars it lies between 0.001 and 0.0079 per frame.
        particle.zi = (mRandom.nextInt(mStarNumber) + 10) / 10000f
        particle.red = mColors[0]
        particle.green = mColors[1]
        particle.bule = mColors[2]
        val index = Random().nextInt(4)
        // 0.05 appears twice, so half of new stars start at alpha 0.05.
        val fades = floatArrayOf(0.03f, 0.04f, 0.05f, 0.05f)
        particle.alpha = fades[index]
        return particle
    }

    /**
     * Deletes any earlier VAO and buffers before generating new ones, so repeated onCreate calls
     * replace them instead of adding more; the attribute handles from initShader must already be
     * set.
     */
    private fun initRender() {
        glDeleteVertexArrays(1, VAO, 0)
        glDeleteBuffers(3, VBO, 0)
        glGenVertexArrays(1, VAO, 0)
        glGenBuffers(3, VBO, 0)

        glBindVertexArray(VAO[0])
        glBindBuffer(GL_ARRAY_BUFFER, VBO[0])

        glBufferData(
                GL_ARRAY_BUFFER, mPositionBuffer.capacity() * BYTES_PER_FLOAT, mPositionBuffer, GL_STATIC_DRAW
        )

        // fill in the offset data
        glBindBuffer(GL_ARRAY_BUFFER, VBO[1])
        // The instance buffers get storage only here; updateParticles fills them each frame.
        glBufferData(
                GL_ARRAY_BUFFER, mStarNumber * 3 * BYTES_PER_FLOAT, null, GL_DYNAMIC_DRAW
        )

        // fill in the color data
        glBindBuffer(GL_ARRAY_BUFFER, VBO[2])
        glBufferData(
                GL_ARRAY_BUFFER, mStarNumber * 4 * BYTES_PER_FLOAT, null, GL_DYNAMIC_DRAW
        )

        // vPosition
        glEnableVertexAttribArray(mPositionHandle)
        glBindBuffer(GL_ARRAY_BUFFER, VBO[0])
        val verticesSize = 5
        // The stride is 5 floats (20 bytes): position uses the first 3 floats and texture
        // coordinates start 12 bytes in.
        glVertexAttribPointer(
                mPositionHandle,
                3,
                GL_FLOAT,
                false,
                verticesSize * BYTES_PER_FLOAT,
                0
        )

        // vTexCoords
        glEnableVertexAttribArray(mTexCoorHandle)
        glBindBuffer(GL_ARRAY_BUFFER, VBO[0])
        val coslocation = 3
        glVertexAttribPointer(
                mTexCoorHandle,
                2,
                GL_FLOAT,
                false,
                verticesSize * BYTES_PER_FLOAT,
                coslocation * BYTES_PER_FLOAT
        )

        // aOffset
        glEnableVertexAttribArray(mOffsetHandle)
        glBindBuffer(GL_ARRAY_BUFFER, VBO[1])
        val offsetSize = 3
        glVertexAttribPointer(mOffsetHandle, offsetSize, GL_FLOAT, false, 0, 0)

        // aParticlesColor
        glEnableVertexAttribArray(mColorHandle)
        glBindBuffer(GL_ARRAY_BUFFER, VBO[2])
        val colorSize = 4
        glVertexAttribPointer(mColorHandle, colorSize, GL_FLOAT, true, 0, 0)

        // A divisor of 1 makes offset and color advance once per instance, while position and
        // texture coordinates advance once per vertex.
        glVertexAttribDivisor(mPositionHandle, 0)
        glVertexAttribDivisor(mTexCoorHandle, 0)
        glVertexAttribDivisor(mOffsetHandle, 1)
        glVertexAttribDivisor(mColorHandle, 1)

        glBindVertexArray(0)
        glBindBuffer(GL_ARRAY_BUFFER, 0)
    }

    /**
     * Looks up attribute and uniform locations by their names in the shader text; a name missing
     * from the shader gives -1.
     */
    private fun initShader() {
        val vertexShaderCode = ShaderTools.readShader(mContext, "texture/vertex_particle.glsl")
        val fragShaderCode = ShaderTools.readShader(mContext, "texture/frag_particle.glsl")
        mProgramHandle = ShaderTools.linkProgram(vertexShaderCode, fragShaderCode)

        mPositionHandle = glGetAttribLocation(mProgramHandle, "vPosition")
        mTexCoorHandle = glGetAttribLocation(mProgramHandle, "vTexCoords")
        mColorHandle = glGetAttribLocation(mProgramHandle, "aParticlesColor")
        mOffsetHandle = glGetAttribLocation(mProgramHandle, "aOffset")
        mModelMatrixHandle = glGetUniformLocation(mProgramHandle, "modelMatrix")
        mViewMatrixHandle = glGetUniformLocation(mProgramHandle, "viewMatrix")
        mProjectionMatrixHandle = glGetUniformLocation(mProgramHandle, "projectionMatrix")
    }

    private fun resetParticle(particle: Particle, i: Int) {
        // Moves the star toward the camera, then raises its speed: with zg 0.15 and zi 0.001, zi
        // grows by about (0.00015 + 0.15) / 10000, roughly 0.000015.
        particle.z += particle.zi

        val radioZi = 10

        particle.zi += (particle.zg * particle.zi + particle.zg) / (radioZi * 1000f)

        // Cases are checked in order: at alpha 0 or below the star is marked dead; otherwise it
        // fades in at 0.002 per frame while z is at most -2, and fades out at 0.01 per frame after
        // that.
        when {
            particle.alpha <= 0f -> {
                particle.lifeCycle = 0f; }
            particle.z <= -2f -> {
                particle.alpha += 0.002f
            }
            -2f <= particle.z -> {
                particle.alpha -= 0.01f
            }
        }

        mOffetData[i * 3 + 0] = particle.x
        mOffetData[i * 3 + 1] = particle.y
        mOffetData[i * 3 + 2] = particle.z

        // The color comes from mColors, not from the particle's own color fields; only alpha
        // varies per star.
        mColorData[i * 4 + 0] = mColors[0]
        mColorData[i * 4 + 1] = mColors[1]
        mColorData[i * 4 + 2] = mColors[2]
        mColorData[i * 4 + 3] = particle.alpha
    }

    /**
     * Reallocating the instance buffers at the current mStarNumber keeps them matched to the
     * arrays after setStarConfig changes the count; the VAO keeps working because the buffer names
     * stay the same.
     */
    private fun updateParticles() {
        // upload the current quad data so a changed point size takes effect
        glBindBuffer(GL_ARRAY_BUFFER, VBO[0])
        // The quad is always 30 floats, so it fits the storage made in initRender.
        glBufferSubData(GL_ARRAY_BUFFER, 0, mPositionBuffer.capacity() * BYTES_PER_FLOAT, mPositionBuffer)

        // reallocate the instance buffers, then upload the current offset and color data
        glBindBuffer(GL_ARRAY_BUFFER, VBO[1])
        glBufferData(
                GL_ARRAY_BUFFER, mStarNumber * BYTES_PER_FLOAT * 3, null, GL_DYNAMIC_DRAW
        )
        glBufferSubData(
                GL_ARRAY_BUFFER, 0, mStarNumber * BYTES_PER_FLOAT * 3, convertFloatToBuffer(mOffetData)
        )

        glBindBuffer(GL_ARRAY_BUFFER, VBO[2])
        glBufferData(
                GL_ARRAY_BUFFER, mStarNumber * BYTES_PER_FLOAT * 4, null, GL_DYNAMIC_DRAW
        )
        glBufferSubData(
                GL_ARRAY_BUFFER, 0, mStarNumber * BYTES_PER_FLOAT * 4, convertFloatToBuffer(mColorData)
        )
    }

    fun drawSelf() {
        glUseProgram(mProgramHandle)

        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, mTextureId)
        glUniform1i(mTexCoorHandle, 0)

        // A 0-degree rotation leaves the model matrix as it was, which is the identity set in
        // onCreate.
        rotateM(mModelMatrix, 0, 0f, 0.0f, 1f, 0f)

        glUniformMatrix4fv(mViewMatrixHandle, 1, false, mViewMatrix, 0)
        glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0)
        glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, mProjectionMatrix, 0)

        val length = mParticles.size

        for (i in 0 until length) {
            if (mParticles[i].active) {
                // A faded star is replaced before it is updated, so the new star's first position
                // is written this same frame.
                if (mParticles[i].alpha <= 0) mParticles[i] = createParticle()
                resetParticle(mParticles[i], i)
            }
        }
        // rebind the buffers with the correct offset and color data
        updateParticles()

        glBindVertexArray(VAO[0])
        // Draws 6 vertices per instance for mStarNumber instances, using the layout recorded in
        // the VAO.
        glDrawArraysInstanced(GL_TRIANGLES, 0, 6, mStarNumber)
    }

    fun onChanged(width: Int, height: Int) {
        val gVColX = 0f
        val gVX = 0f
        val gVY = 0f
        val gVZ = 1.5f
        // The camera sits at z = 1.5 and looks at the origin with y up, so stars moving from about
        // -4 toward -2 come closer to the viewer.
        setLookAtM(mViewMatrix, 0, gVX, gVY, gVZ, gVColX, 0f, 0f, 0.0f, 1.0f, 0.0f)
        val ratio = width.toFloat() / height
        val near = 0.1f
        val far = 100f
        val fovy = 40f
        // A 40-degree vertical field of view with the surface aspect ratio, clipping between 0.1
        // and 100.
        perspectiveM(mProjectionMatrix, 0, fovy, ratio, near, far)
    }

    /**
     * The texture ID comes from the caller; the shaders must be compiled before initRender, which
     * reads their attribute locations.
     */
    fun onCreate(textureId: Int) {
        mTextureId = textureId
        setIdentityM(mModelMatrix, 0)
        setIdentityM(mViewMatrix, 0)
        setIdentityM(mProjectionMatrix, 0)
        initShader()
        initRender()
    }

    /**
     * Frees the VAO and buffers; the shown code creates them again only through onCreate.
     */
    fun onDestroy() {
        glDeleteVertexArrays(1, VAO, 0)
        glDeleteBuffers(3, VBO, 0)
        glBindVertexArray(0)
        glBindBuffer(GL_ARRAY_BUFFER, 0)
    }

    fun setStarConfig(pointSize: Float, starNumber: Int, factor: Float) {
        mPointSize = pointSize
        // The count and factor are set before the arrays and particles are rebuilt, because
        // createParticle uses both; new stars start at a z in (-4, -3].
        mStarNumber = starNumber
        mFactor = factor
        mOffetData = FloatArray(mStarNumber * 3)
        mColorData = FloatArray(mStarNumber * 4)
        mPositionBuffer.clear()

        mParticles = Array(mStarNumber) { createParticle(-(mRandom.nextFloat() + 3f)) }

        val vertexData = floatArrayOf(
                -mPointSize, mPointSize, 0f, 0f, 0f,
                -mPointSize, -mPointSize, 0f, 0f, 1f,
                mPointSize, mPointSize, 0f, 1f, 0f,
                -mPointSize, -mPointSize, 0f, 0f, 1f,
                mPointSize, -mPointSize, 0f, 1f, 1f,
                mPointSize, mPointSize, 0f, 1f, 0f
        )
        mPositionBuffer = convertFloatToBuffer(vertexData)
    }
}
