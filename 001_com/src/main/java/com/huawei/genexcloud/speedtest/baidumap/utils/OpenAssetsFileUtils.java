package com.huawei.genexcloud.speedtest.baidumap.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenAssetsFileUtils {
	/**
	 * 复制assets/customConfigdir下的文件到指定文件夹
	 * @param context
	 * @param customStyleFileName assets/customConfigdir目录下的文件名
	 * @return 修改后的文件路径
	 */
	public static String getCustomStyleFilePath(Context context, String customStyleFileName) {//定义个静态方法
		String parentPath = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;//声明两个流
		try {//捕获异常IOException 
			inputStream = context.getAssets().open("customConfigdir/" + customStyleFileName);//读一个流，assets/customConifgdir下的
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int len;
			while ((len = inputStream.read(chunk)) != -1) {//读到buffer数组里面
				byteStream.write(chunk, 0, len);
			}
			byte[] buffer = byteStream.toByteArray();//byte数组
			// Any file already at this path is deleted and created again, so its old contents are
			// replaced.
			parentPath = context.getFilesDir().getAbsolutePath();
			File outputFile = new File(parentPath + "/" + customStyleFileName);//找到路径
			if(outputFile.exists()){
				outputFile.delete();//删除
			}
			outputFile.createNewFile();//创建新的
			outputStream = new FileOutputStream(outputFile);//写到一个流里面
	        outputStream.write(buffer);//写进去
		} catch (IOException e) {
			Log.e("CustomMapDemo", "Copy custom style file failed", e);
			return null;
		} finally {//结束
			try {
				if(inputStream != null) {
					inputStream.close();//关闭流
				}
				if(outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				Log.e("CustomMapDemo", "Close stream failed", e);
				// A failure while copying or closing streams returns null; otherwise the target path is
				// returned.
				return null;
			}
		}
		return parentPath + "/" + customStyleFileName;//返回路径
	}
}
