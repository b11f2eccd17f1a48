// Stand-in for the engine's RotateBy (pure Java, see README): turns a node by an angle.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends IntervalAction {
	private final float angle;
	private float from;

	private RotateBy(float d, float angle) {
		super(d);
		this.angle = angle;
	}

	public static RotateBy make(float d, float angle) {
		return new RotateBy(d, angle);
	}

	@Override
	public void start(Node node) {
		super.start(node);
		from = node.getRotation();
	}

	protected void update(float t) {
		target.setRotation(from + angle * t);
	}

	public Action copy() {
		return make(duration, angle);
	}
}
