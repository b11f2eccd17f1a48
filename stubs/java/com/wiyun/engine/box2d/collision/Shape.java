// Stand-in for the engine's physics Shape (see README): the JBox2D shape a fixture takes.
package com.wiyun.engine.box2d.collision;

public abstract class Shape {
	public final org.jbox2d.collision.shapes.Shape shape;

	protected Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}
}
