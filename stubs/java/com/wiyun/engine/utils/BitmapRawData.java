// Stand-in for the engine's BitmapRawData (pure Java, see README): an image's RGBA bytes.
package com.wiyun.engine.utils;

public class BitmapRawData {
	public int width;
	public int height;
	public byte[] data;

	public void destroy() {
		data = new byte[0];
	}
}
