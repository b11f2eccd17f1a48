// Stand-in for the engine's ScaleTo (pure Java, see README): scales a node from one factor to another, one for both axes or one each.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float fromX, fromY, toX, toY;

	private ScaleTo(float d, float fromX, float fromY, float toX, float toY) {
		super(d);
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public static ScaleTo make(float d, float from, float to) {
		return new ScaleTo(d, from, from, to, to);
	}

	public static ScaleTo make(float d, float fromX, float fromY, float toX, float toY) {
		return new ScaleTo(d, fromX, fromY, toX, toY);
	}

	protected void update(float t) {
		target.setScale(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
	}

	public Action copy() {
		return make(duration, fromX, fromY, toX, toY);
	}
}
