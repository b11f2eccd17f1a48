// Stand-in for the engine's CallFunc (pure Java, see README): calls its selector.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends InstantAction {
	private final TargetSelector selector;

	private CallFunc(TargetSelector selector) {
		this.selector = selector;
	}

	public static CallFunc make(TargetSelector selector) {
		return new CallFunc(selector);
	}

	protected void run() {
		selector.invoke();
	}

	public Action copy() {
		return make(selector);
	}
}
