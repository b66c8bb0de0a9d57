/*
 * Makes a blurred copy of a bitmap. It first shrinks the bitmap to 40% on each side, then runs
 * RenderScript's built-in Gaussian blur on that small copy, so the result is smaller than the
 * input.
 */
package com.huawei.genexcloud.speedtest.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmapUtil {

    /**
     * Applied to both width and height, with rounding. For example, a 1000x500 input becomes
     * 400x200 before blurring.
     */
    private static final float BITMAP_SCALE = 0.4f;

    /**
     * 高斯模糊
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        //先缩小图片，在模糊
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE), false);

        // Gives an output bitmap with the same size and config as the scaled input, which the
        // output Allocation writes into.
        Bitmap blurBitmap = Bitmap.createBitmap(scaledBitmap);
        //定义一个RenderScript来管理资源
        RenderScript rs = RenderScript.create(context);
        //定义一个高斯模糊脚本
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //为RenderScript创建输入分配
        Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
        //为RenderScript输出创建分配
        Allocation allOut = Allocation.createFromBitmap(rs, blurBitmap);

        //设置模糊半径
        blur.setRadius(radius);
        //内核将使用此函数设置Allocation作为输入
        blur.setInput(allIn);
        //并且此功能将提供输出
        blur.forEach(allOut);
        //将结果复制到输出图片
        allOut.copyTo(blurBitmap);
        // Frees the RenderScript objects only after copyTo has filled blurBitmap, so the returned
        // bitmap is unaffected.
        allIn.destroy();
        allOut.destroy();
        blur.destroy();
        rs.destroy();

        return blurBitmap;
    }

}
