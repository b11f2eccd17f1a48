// Stand-in for the engine's FadeTo (pure Java, see README): changes a node's alpha from one value to another.
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	private final int from, to;

	private FadeTo(float d, int from, int to) {
		super(d);
		this.from = from;
		this.to = to;
	}

	public static FadeTo make(float d, int from, int to) {
		return new FadeTo(d, from, to);
	}

	protected void update(float t) {
		target.setAlpha(Math.round(from + (to - from) * t));
	}

	public Action copy() {
		return make(duration, from, to);
	}
}
