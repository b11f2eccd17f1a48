// Stand-in for the engine's DelayTime (pure Java, see README): waits.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	private DelayTime(float d) {
		super(d);
	}

	public static DelayTime make(float d) {
		return new DelayTime(d);
	}

	protected void update(float t) {
	}

	public Action copy() {
		return make(duration);
	}
}
