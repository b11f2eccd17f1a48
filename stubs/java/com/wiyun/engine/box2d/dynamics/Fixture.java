// Stand-in for the engine's physics Fixture (see README): a thin wrapper of a JBox2D fixture, known to the
// listeners by an int handle.
package com.wiyun.engine.box2d.dynamics;

import com.wiyun.engine.types.WYPoint;

import org.jbox2d.common.Vec2;

import java.util.HashMap;

public class Fixture {
	private static final HashMap<Integer, Fixture> handles = new HashMap<Integer, Fixture>();
	private static int next = 1;
	final org.jbox2d.dynamics.Fixture fixture;
	final int handle;
	private Object userData;

	Fixture(org.jbox2d.dynamics.Fixture fixture) {
		this.fixture = fixture;
		handle = next++;
		handles.put(handle, this);
		fixture.setUserData(this);
	}

	public static Fixture from(int handle) {
		return handles.get(handle);
	}

	void forget() {
		handles.remove(handle);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object o) {
		userData = o;
	}

	public boolean testPoint(WYPoint p) {
		return fixture.testPoint(new Vec2(p.x, p.y));
	}

	public Body getBody() {
		return (Body) fixture.getBody().getUserData();
	}
}
