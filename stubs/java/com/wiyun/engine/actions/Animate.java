// Stand-in for the engine's Animate (pure Java, see README): shows an Animation's frames one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

public class Animate extends IntervalAction {
	private final Animation animation;

	private Animate(Animation animation) {
		super(total(animation));
		this.animation = animation;
	}

	private static float total(Animation a) {
		float d = 0;
		for (int i = 0; i < a.getFrameCount(); i++)
			d += a.getDelay(i);
		return d;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	protected void update(float t) {
		float at = t * duration, sum = 0;
		int i = 0;
		while (i < animation.getFrameCount() - 1 && sum + animation.getDelay(i) <= at)
			sum += animation.getDelay(i++);
		if (animation.getFrameCount() > 0)
			animation.showFrame(i, target);
	}

	public Action copy() {
		return make(animation);
	}
}
