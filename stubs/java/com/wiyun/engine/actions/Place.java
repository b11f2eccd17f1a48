// Stand-in for the engine's Place (pure Java, see README): puts the node at a point.
package com.wiyun.engine.actions;

public class Place extends InstantAction {
	private final float x, y;

	private Place(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static Place make(float x, float y) {
		return new Place(x, y);
	}

	protected void run() {
		target.setPosition(x, y);
	}

	public Action copy() {
		return make(x, y);
	}
}
