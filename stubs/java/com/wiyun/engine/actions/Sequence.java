// Stand-in for the engine's Sequence (pure Java, see README): runs actions one after another, carrying the time over.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] actions;
	private int current;

	private Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static Sequence make(FiniteTimeAction... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node node) {
		super.start(node);
		current = 0;
		if (actions.length > 0)
			actions[0].start(node);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (current < actions.length) {
			FiniteTimeAction a = actions[current];
			a.step(dt);
			if (!a.isDone())
				return;
			if (a instanceof IntervalAction)
				dt = ((IntervalAction) a).elapsed - a.getDuration();
			if (++current < actions.length)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	protected void update(float t) {
	}

	public Action copy() {
		FiniteTimeAction[] c = new FiniteTimeAction[actions.length];
		for (int i = 0; i < c.length; i++)
			c[i] = (FiniteTimeAction) actions[i].copy();
		return make(c);
	}
}
