// Stand-in for the engine's Scene (pure Java, see README): the root of a screen's node tree.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	public static Scene make() {
		Scene s = new Scene();
		WYSize size = Director.getInstance().getWindowSize();
		s.setAnchor(0, 0);
		s.setContentSize(size.width, size.height);
		return s;
	}
}
