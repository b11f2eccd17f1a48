// Stand-in for the engine's AtlasLabel (pure Java, see README): text drawn from glyph rects of a
// texture; its content size is the sum of the mapped glyphs.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	Texture2D texture;
	CharMap map;
	String text = "";

	public static AtlasLabel make(String text, Texture2D tex, CharMap map) {
		AtlasLabel l = new AtlasLabel();
		l.texture = tex;
		l.map = map;
		l.setText(text);
		return l;
	}

	public void setText(String s) {
		text = s;
		float w = 0, h = 0;
		for (char c : s.toCharArray()) {
			WYRect r = map.rects.get((int) c);
			if (r != null) {
				w += r.size.width;
				h = Math.max(h, r.size.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}

	public Texture2D getTexture() {
		return texture;
	}
}
