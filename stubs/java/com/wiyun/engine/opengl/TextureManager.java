// Stand-in for the engine's TextureManager (pure Java, see README): the cache of loaded textures.
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	final Map<String, Texture2D> textures = new HashMap<String, Texture2D>();

	public static TextureManager getInstance() {
		return instance;
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
