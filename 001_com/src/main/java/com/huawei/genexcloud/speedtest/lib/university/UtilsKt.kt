/*
 * Helpers for the renderers: converting drawables into bitmaps, creating textures on both the GL10
 * and GLES30 paths, checking OpenGL ES 3.0 support, reading the screen size, and computing a
 * bounded step value. Both texture builders generate and bind a texture and set its sampling. They
 * then upload a skin-resolved bitmap through loadBitmap, which caches bitmaps in a file-level map.
 */
@file:JvmName("UtilsKt")

package com.huawei.genexcloud.speedtest.lib.university

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.opengl.GLES30
import android.opengl.GLUtils
import android.util.DisplayMetrics
import android.util.Log

import com.huawei.skinner.car.utils.SkinResUtils

import javax.microedition.khronos.opengles.GL10

/**
 * Maps skin resource id to bitmap. Only loadBitmap adds entries and nothing in this file removes
 * them, so cached bitmaps stay for the life of the process.
 */
private val drawableMap = hashMapOf<Int, Bitmap?>()

/**
 * An existing bitmap is returned as is. Other drawables are drawn into a new ARGB_8888 bitmap of
 * their intrinsic size, or 1x1 when either dimension is non-positive.
 */
fun Drawable.drawableToBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        if (this.bitmap != null) {
            return this.bitmap
        }
    }
    val bitmap: Bitmap = if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
    } else {
        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    }
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

/**
 * The texture must be bound first, because the parameter and upload calls act on the currently
 * bound GL_TEXTURE_2D. Minification uses nearest filtering and magnification uses linear, and both
 * axes clamp to the edge. The id is returned even when loadBitmap uploads nothing, which leaves
 * the texture empty.
 */
fun GL10.initTexture(context: Context, resource: Int, internalFormat: Int = GL10.GL_RGBA): Int {
    val textures = IntArray(1)
    this.glGenTextures(1, textures, 0) // Generate a texture object
    val textureId = textures[0]
    this.glBindTexture(GL10.GL_TEXTURE_2D, textureId) // Bind texture object

    this.glTexParameterf(
        GL10.GL_TEXTURE_2D,
        GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST.toFloat()
    )
    this.glTexParameterf(
        GL10.GL_TEXTURE_2D,
        GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR.toFloat()
    )
    this.glTexParameterf(
        GL10.GL_TEXTURE_2D,
        GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE.toFloat()
    )
    this.glTexParameterf(
        GL10.GL_TEXTURE_2D,
        GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE.toFloat()
    )
    context.loadBitmap(resource, internalFormat)
    return textureId
}

/**
 * 判断是否支持 OpenGL ES 3.0
 */
fun Context.isSupportOpenGLES30(): Boolean {
    // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 (3.0) and 0x30002
    // (3.2) both pass. A missing service or configuration yields -1 and therefore false.
    return ((this.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.deviceConfigurationInfo?.reqGlEsVersion?.compareTo(
        0x30000
    ) ?: -1) >= 0
}

/**
 * The skin-resolved id is the cache key, so the same drawable under another skin gets its own
 * entry. On a miss, the drawable is fetched and converted once; a null drawable returns without
 * any upload.
 */
fun Context.loadBitmap(drawableRes: Int, internalFormat: Int) {
    val key = SkinResUtils.getSkinResId(this, drawableRes)
    val bitmap: Bitmap? = if (drawableMap.containsKey(key)) {
        drawableMap[key]
    } else {
        val drawable = SkinResUtils.getSkinDrawable(this, drawableRes) ?: return
        val bit = drawable.drawableToBitmap() ?: return
        drawableMap[key] = bit
        bit
    } ?: return
    // The upload targets whatever texture is bound, at mipmap level 0 with no border. An
    // IllegalArgumentException is only logged, leaving the texture without image data.
    try {
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, internalFormat, bitmap, 0)
    } catch (e: IllegalArgumentException) {
        Log.w("loadBitmap", "loadBitmap catch IllegalArgumentException.")
    }
}

/**
 * A height of 0 becomes 1, so callers that divide width by height, as calculateCoordinate does,
 * never divide by zero. Width is returned unchanged.
 */
fun Context.screenSize(): Pair<Int, Int> { // width，height
    val metrics: DisplayMetrics = resources.displayMetrics
    val screenWidth: Int = metrics.widthPixels
    val screenHeight: Int = if (metrics.heightPixels != 0) metrics.heightPixels else 1
    return Pair(screenWidth, screenHeight)
}

/**
 * Does the same steps as the GL10 extension but through static GLES30 calls, so it needs a current
 * GL context on the calling thread.
 */
fun initTexture(context: Context, resource: Int, internalFormat: Int = GLES30.GL_RGBA): Int {
    val textures = IntArray(1)
    GLES30.glGenTextures(1, textures, 0) // 生成一个纹理对象
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]) // 绑定纹理对象

    GLES30.glTexParameterf(
        GLES30.GL_TEXTURE_2D,
        GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST.toFloat()
    )
    GLES30.glTexParameterf(
        GLES30.GL_TEXTURE_2D,
        GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR.toFloat()
    )
    GLES30.glTexParameterf(
        GLES30.GL_TEXTURE_2D,
        GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE.toFloat()
    )
    GLES30.glTexParameterf(
        GLES30.GL_TEXTURE_2D,
        GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE.toFloat()
    )
    context.loadBitmap(resource, internalFormat)
    return textures[0]
}

/**
 * nowValue only chooses the branch. The result is targetValue minus factor, capped at unitValue
 * when rising and floored at -unitValue when falling. Example: now 0, target 5, factor 1, unit 2
 * gives 4, which is capped to 2. With now 6 and target 5, the result is 4, which is above -2 and
 * is returned. Equal values return 0.
 */
fun calculateValue(
    nowValue: Float,
    targetValue: Float,
    factor: Float,
    unitValue: Float
): Float {
    return if (targetValue > nowValue) { // 如果目的值大于当前值，则增加
        val deltaValue = targetValue - factor
        if (deltaValue > unitValue) {
            unitValue
        } else {
            deltaValue
        }
    } else if (targetValue < nowValue) { // 如果目的值小于当前值，则减少
        val deltaValue = targetValue - factor
        if (deltaValue < -unitValue) {
            -unitValue
        } else {
            deltaValue
        }
    } else {
        0f
    }
}
