// Stand-in for the engine's physics FixtureDef (see README): a shape and its material.
package com.wiyun.engine.box2d.dynamics;

import com.wiyun.engine.box2d.collision.Shape;

public class FixtureDef {
	final org.jbox2d.dynamics.FixtureDef def = new org.jbox2d.dynamics.FixtureDef();

	public static FixtureDef make() {
		return new FixtureDef();
	}

	public void setShape(Shape shape) {
		def.shape = shape.shape;
	}

	public void setDensity(float d) {
		def.density = d;
	}

	public void setRestitution(float r) {
		def.restitution = r;
	}

	public void setFriction(float f) {
		def.friction = f;
	}

	public void destroy() {
	}
}
