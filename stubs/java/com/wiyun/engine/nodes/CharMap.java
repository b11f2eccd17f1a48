// Stand-in for the engine's CharMap (pure Java, see README): glyph rects by character code.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

public class CharMap {
	final HashMap<Integer, WYRect> rects = new HashMap<Integer, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public void autoRelease() {
	}

	public void mapChar(WYRect rect, int code) {
		rects.put(code, rect);
	}
}
