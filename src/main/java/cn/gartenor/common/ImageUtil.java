/*
 * Scales a bitmap by one factor on both axes and returns a new, filtered bitmap; e.g. a factor of
 * 0.5 turns 800x600 into 400x300.
 */
package cn.gartenor.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放
 */
public class ImageUtil {
	/**
	 * 按比例缩放图片
	 */
	public static Bitmap zoomImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
