// Stand-in for the engine's FadeOut (pure Java, see README): fades a node from its alpha to 0.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeOut extends IntervalAction {
	private int from;

	private FadeOut(float d) {
		super(d);
	}

	public static FadeOut make(float d) {
		return new FadeOut(d);
	}

	@Override
	public void start(Node node) {
		super.start(node);
		from = node.getAlpha();
	}

	protected void update(float t) {
		target.setAlpha(Math.round(from * (1 - t)));
	}

	public Action copy() {
		return make(duration);
	}
}
