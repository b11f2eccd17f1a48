// Stand-in for the engine's JumpTo (pure Java, see README): moves a node along jumps of a height.
package com.wiyun.engine.actions;

public class JumpTo extends IntervalAction {
	private final float sx, sy, ex, ey, height;
	private final int jumps;

	private JumpTo(float d, float sx, float sy, float ex, float ey, float height, int jumps) {
		super(d);
		this.sx = sx;
		this.sy = sy;
		this.ex = ex;
		this.ey = ey;
		this.height = height;
		this.jumps = jumps;
	}

	public static JumpTo make(float d, float sx, float sy, float ex, float ey, float height, int jumps) {
		return new JumpTo(d, sx, sy, ex, ey, height, jumps);
	}

	protected void update(float t) {
		float f = (t * jumps) % 1f;
		float lift = t >= 1 ? 0 : height * 4 * f * (1 - f);
		target.setPosition(sx + (ex - sx) * t, sy + (ey - sy) * t + lift);
	}

	public Action copy() {
		return make(duration, sx, sy, ex, ey, height, jumps);
	}
}
