// Stand-in for the engine's FiniteTimeAction (pure Java, see README): an action with an end.
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
	public abstract float getDuration();
}
