// Stand-in for the engine's ScrollableLayer (pure Java, see README): a layer whose children the
// game scrolls itself.
package com.wiyun.engine.nodes;

public class ScrollableLayer extends Layer {
	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}
}
