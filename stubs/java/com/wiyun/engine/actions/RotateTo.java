// Stand-in for the engine's RotateTo (pure Java, see README): turns a node from one angle to another.
package com.wiyun.engine.actions;

public class RotateTo extends IntervalAction {
	private final float from, to;

	private RotateTo(float d, float from, float to) {
		super(d);
		this.from = from;
		this.to = to;
	}

	public static RotateTo make(float d, float from, float to) {
		return new RotateTo(d, from, to);
	}

	protected void update(float t) {
		target.setRotation(from + (to - from) * t);
	}

	public Action copy() {
		return make(duration, from, to);
	}
}
