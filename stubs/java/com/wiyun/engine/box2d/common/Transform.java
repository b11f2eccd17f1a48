// Stand-in for the engine's physics Transform (see README): a body's position p and rotation q.
package com.wiyun.engine.box2d.common;

import com.wiyun.engine.types.WYPoint;

public class Transform {
	public final WYPoint p;
	public final Rot q;

	public Transform(WYPoint p, float angle) {
		this.p = p;
		this.q = new Rot(angle);
	}

	public static class Rot {
		private final float angle;

		Rot(float angle) {
			this.angle = angle;
		}

		public float getAngle() {
			return angle;
		}
	}
}
