// Stand-in for the engine's Sprite (pure Java, draws nothing, see README): keeps its texture and
// texture rect.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	Texture2D texture;
	WYRect textureRect;
	boolean autoFit;

	public static Sprite make(Texture2D tex) {
		return make(tex, null);
	}

	public static Sprite make(Texture2D tex, WYRect rect) {
		Sprite s = new Sprite();
		s.texture = tex;
		s.setTextureRect(rect);
		if (rect == null)
			s.setContentSize(tex.getWidth(), tex.getHeight());
		return s;
	}

	/** An auto-fit sprite keeps its content size whatever its texture or texture rect. */
	public void setAutoFit(boolean b) {
		autoFit = b;
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
		textureRect = null;
		if (!autoFit)
			setContentSize(tex.getWidth(), tex.getHeight());
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
		if (rect != null && !autoFit)
			setContentSize(rect.size.width, rect.size.height);
	}

	public WYRect getTextureRect() {
		return textureRect;
	}
}
