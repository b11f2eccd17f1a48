// Stand-in for the engine's Hide (pure Java, see README): sets the node hidden.
package com.wiyun.engine.actions;

public class Hide extends InstantAction {
	public static Hide make() {
		return new Hide();
	}

	protected void run() {
		target.setVisible(false);
	}

	public Action copy() {
		return make();
	}
}
