// Stand-in for the engine's physics node Box2D (see README): owns a World, which hands on to JBox2D, and
// converts between pixels and meters.
package com.wiyun.engine.box2d;

import com.wiyun.engine.box2d.dynamics.World;
import com.wiyun.engine.nodes.Node;

public class Box2D extends Node {
	private final World world = new World();
	private float meterPixels = 32;

	public static Box2D make() {
		return new Box2D();
	}

	public World getWorld() {
		return world;
	}

	public void setMeterPixels(float pixels) {
		meterPixels = pixels;
	}

	public float getMeterPixels() {
		return meterPixels;
	}

	public float pixel2Meter(float pixels) {
		return pixels / meterPixels;
	}

	public float meter2Pixel(float meters) {
		return meters * meterPixels;
	}
}
