/*
 * Compiles and links OpenGL ES shader programs and loads their GLSL source from app assets.
 * readShader supplies the text. linkProgram compiles a vertex shader and a fragment shader through
 * loadShader, attaches and links them, and returns the program handle. It returns 0 when creation
 * or linking fails, logging GL's info log. All calls except readShader need a current GL context.
 */
package com.huawei.genexcloud.speedtest.lib.university.v3

import android.content.Context
import android.opengl.GLES30
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * The private constructor allows only the companion's static functions to be used.
 */
class ShaderTools private constructor() {

    companion object {

        private const val TAG = "ShaderTools"

        @JvmStatic
        private fun loadShader(type: Int, source: String): Int {
            var shader: Int = GLES30.glCreateShader(type)
            if (shader != 0) {
                // 加载着色器源
                GLES30.glShaderSource(shader, source)
                // 编译着色器源
                GLES30.glCompileShader(shader)
                val compiled = IntArray(1) { 0 }
                GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0)
                if (compiled[0] == 0) {
                    Log.e(TAG, "Error:Compile shader failed!:${GLES30.glGetShaderInfoLog(shader)}")
                    GLES30.glDeleteShader(shader)
                    shader = 0
                }
            }
            // This check covers both the create and the compile failure, so a compile failure logs
            // twice.
            if (shader == 0) {
                Log.e(TAG, "Create shader failed.")
            }
            return shader
        }

        @JvmStatic
        fun linkProgram(vertexShaderContent: String, fragmentShaderContent: String): Int {
            var program: Int = GLES30.glCreateProgram()
            if (program != 0) {
                val vertexShader: Int = loadShader(GLES30.GL_VERTEX_SHADER, vertexShaderContent)
                val fragmentShader: Int = loadShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderContent)
                GLES30.glAttachShader(program, vertexShader)
                GLES30.glAttachShader(program, fragmentShader)
                // 链接程序化片段
                GLES30.glLinkProgram(program)
                // 着色器已附加，标记删除，随程序一起释放
                GLES30.glDeleteShader(vertexShader)
                GLES30.glDeleteShader(fragmentShader)
                val linked = IntArray(1) { 0 }
                GLES30.glGetProgramiv(program,GLES30.GL_LINK_STATUS, linked, 0)
                if (linked[0] == 0) {
                    Log.e(TAG, "Error:Link program failed!:${GLES30.glGetProgramInfoLog(program)}")
                    GLES30.glDeleteProgram(program)
                    program = 0
                }
            }
            return program
        }

        @JvmStatic
        fun readShader(context: Context, fileName: String): String {
            try {
                val reader = BufferedReader((InputStreamReader(context.assets.open(fileName), Charset.forName("utf-8"))), 8192)
                return reader.useLines {lines ->
                    val builder = StringBuffer()
                    lines.forEach {
                        builder.append(it)
                        builder.append("\n")
                    }
                    builder.toString()
                }
            } catch (e: Exception) {
                throw Exception(e)
            }
        }

        @JvmStatic
        fun shutdown(program: Int) {
            GLES30.glDeleteProgram(program)
        }
    }

}
