// Stand-in for the engine's Action (pure Java, see README): an action run on a node by the frame loop.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class Action {
	protected Node target;

	public Action autoRelease() {
		return this;
	}

	/** Binds the action to its node; called by runAction, and again each time it restarts. */
	public void start(Node node) {
		target = node;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public abstract Action copy();
}
