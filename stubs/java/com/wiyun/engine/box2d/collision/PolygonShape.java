// Stand-in for the engine's physics PolygonShape (see README).
package com.wiyun.engine.box2d.collision;

import com.wiyun.engine.types.WYPoint;

import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
	private PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
	}

	public static PolygonShape make() {
		return new PolygonShape();
	}

	public void setVertices(WYPoint[] points) {
		Vec2[] v = new Vec2[points.length];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vec2(points[i].x, points[i].y);
		((org.jbox2d.collision.shapes.PolygonShape) shape).set(v, v.length);
	}
}
