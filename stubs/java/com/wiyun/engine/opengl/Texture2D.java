// Stand-in for the engine's Texture2D (pure Java, see README): no GL; it keeps the picture's asset
// path and its size, read from the asset itself.
package com.wiyun.engine.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.BitmapRawData;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
	private final String path;
	private final int width;
	private final int height;

	private Texture2D(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public static Texture2D make(String path) {
		Texture2D tex = TextureManager.getInstance().textures.get(path);
		if (tex == null) {
			Bitmap bitmap = decodeAsset(path);
			tex = new Texture2D(path, bitmap.getWidth(), bitmap.getHeight());
			TextureManager.getInstance().textures.put(path, tex);
		}
		return tex;
	}

	public static Texture2D make(BitmapRawData raw) {
		return new Texture2D("(bitmap)", raw.width, raw.height);
	}

	/** Decodes an asset picture; a missing or unreadable asset fails loudly, naming it. */
	public static Bitmap decodeAsset(String path) {
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IllegalStateException("not a picture: " + path);
			return bitmap;
		} catch (IOException e) {
			throw new IllegalStateException("missing asset: " + path, e);
		}
	}

	public String getPath() {
		return path;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void loadTexture() {
	}

	public void autoRelease() {
	}
}
