// Stand-in for the engine's RepeatForever (pure Java, see README): restarts an action each time it ends.
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
	private final IntervalAction action;

	private RepeatForever(IntervalAction action) {
		this.action = action;
	}

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(com.wiyun.engine.nodes.Node node) {
		super.start(node);
		action.start(node);
	}

	public void step(float dt) {
		action.step(dt);
		if (action.isDone() && action.getDuration() > 0) {
			float left = action.elapsed - action.getDuration();
			action.start(target);
			action.step(left);
		}
	}

	public boolean isDone() {
		return false;
	}

	public Action copy() {
		return make((IntervalAction) action.copy());
	}
}
