// Stand-in for the engine's Utilities (pure Java, see README): image loading and angle helpers.
package com.wiyun.engine.utils;

import android.graphics.Bitmap;

import com.wiyun.engine.opengl.Texture2D;

public class Utilities {
	public static BitmapRawData loadImage(String path, boolean ignored) {
		Bitmap bitmap = Texture2D.decodeAsset(path);
		BitmapRawData raw = new BitmapRawData();
		raw.width = bitmap.getWidth();
		raw.height = bitmap.getHeight();
		int[] pixels = new int[raw.width * raw.height];
		bitmap.getPixels(pixels, 0, raw.width, 0, 0, raw.width, raw.height);
		raw.data = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			raw.data[i * 4] = (byte) (pixels[i] >> 16);
			raw.data[i * 4 + 1] = (byte) (pixels[i] >> 8);
			raw.data[i * 4 + 2] = (byte) pixels[i];
			raw.data[i * 4 + 3] = (byte) (pixels[i] >>> 24);
		}
		return raw;
	}

	/** Radians to degrees. */
	public static float r2d(float radians) {
		return (float) Math.toDegrees(radians);
	}
}
