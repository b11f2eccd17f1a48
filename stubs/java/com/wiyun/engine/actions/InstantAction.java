// Stand-in for the engine's InstantAction (pure Java, see README): an action done at once.
package com.wiyun.engine.actions;

public abstract class InstantAction extends FiniteTimeAction {
	private boolean done;

	public float getDuration() {
		return 0;
	}

	@Override
	public void start(com.wiyun.engine.nodes.Node node) {
		super.start(node);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (!done) {
			done = true;
			run();
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}

	protected abstract void run();
}
