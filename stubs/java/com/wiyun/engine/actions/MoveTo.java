// Stand-in for the engine's MoveTo (pure Java, see README): moves a node from one point to another.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	private final float sx, sy, ex, ey;

	private MoveTo(float d, float sx, float sy, float ex, float ey) {
		super(d);
		this.sx = sx;
		this.sy = sy;
		this.ex = ex;
		this.ey = ey;
	}

	public static MoveTo make(float d, float sx, float sy, float ex, float ey) {
		return new MoveTo(d, sx, sy, ex, ey);
	}

	protected void update(float t) {
		target.setPosition(sx + (ex - sx) * t, sy + (ey - sy) * t);
	}

	public Action copy() {
		return make(duration, sx, sy, ex, ey);
	}
}
