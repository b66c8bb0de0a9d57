/*
 * Copies primitive arrays into direct, native-ordered NIO buffers. Each method allocates array
 * size times element width in bytes and sets native byte order. It then views the bytes as the
 * typed buffer, copies the array in, and rewinds to position 0, so a consumer reads from the first
 * element.
 */
package com.huawei.genexcloud.speedtest.lib.university

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.ShortBuffer

class BufferTools {
    companion object {
        @JvmStatic
        fun convertFloatToBuffer(vertices: FloatArray, sizeOf: Int = Constant.SIZE_OF): FloatBuffer {
            // With the default width of 4, 3 floats take 12 bytes. A smaller sizeOf leaves too
            // little room, and put then throws BufferOverflowException.
            val bb = ByteBuffer.allocateDirect(vertices.size * sizeOf)
            // The order must be set before asFloatBuffer, because the view takes the byte order
            // the bytes have when it is created.
            bb.order(ByteOrder.nativeOrder())
            val buffer = bb.asFloatBuffer()
            buffer.put(vertices)
            // put leaves the position at the end; without this rewind, readers would see no
            // remaining elements.
            buffer.position(0)
            return buffer
        }

        @JvmStatic
        fun convertIntToBuffer(vertices: IntArray): IntBuffer {
            val bb = ByteBuffer.allocateDirect(vertices.size * Constant.SIZE_OF)
            bb.order(ByteOrder.nativeOrder())
            val buffer = bb.asIntBuffer()
            buffer.put(vertices)
            buffer.position(0)
            return buffer
        }

        @JvmStatic
        fun convertShortToBuffer(vertices: ShortArray): ShortBuffer {
            // Each short takes two bytes, so 6 indices need 12 bytes.
            val bb = ByteBuffer.allocateDirect(vertices.size * 2)
            bb.order(ByteOrder.nativeOrder())
            val buffer = bb.asShortBuffer()
            buffer.put(vertices)
            buffer.position(0)
            return buffer
        }
    }
}
