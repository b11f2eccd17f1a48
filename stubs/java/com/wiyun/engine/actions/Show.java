// Stand-in for the engine's Show (pure Java, see README): sets the node visible.
package com.wiyun.engine.actions;

public class Show extends InstantAction {
	public static Show make() {
		return new Show();
	}

	protected void run() {
		target.setVisible(true);
	}

	public Action copy() {
		return make();
	}
}
