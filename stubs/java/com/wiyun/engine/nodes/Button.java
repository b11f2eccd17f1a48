// Stand-in for the engine's Button (pure Java, see README): state nodes, a selector called on a
// click, a click scale while pressed, and an enabled flag.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	Node normal, selected, disabled, focused;
	TargetSelector selector;
	float clickScale = 1;
	boolean enabled = true;
	boolean pressed;

	public static Button make(Node normal, Node selected, Node disabled, Node focused) {
		return make(normal, selected, disabled, focused, null);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector ts) {
		Button b = new Button();
		b.normal = normal;
		b.selected = selected;
		b.disabled = disabled;
		b.focused = focused;
		b.selector = ts;
		b.setContentSize(normal.getWidth(), normal.getHeight());
		return b;
	}

	public void setSelector(TargetSelector ts) {
		selector = ts;
	}

	public void setClickScale(float s) {
		clickScale = s;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Node getNormalState() {
		return normal;
	}

	/** The state node shown now: disabled, pressed or normal. */
	public Node getShownState() {
		if (!enabled && disabled != null)
			return disabled;
		if (pressed && selected != null)
			return selected;
		return normal;
	}

	void press() {
		pressed = true;
		setScale(getScale() * clickScale, getScaleY() * clickScale);
	}

	void release(boolean click) {
		pressed = false;
		setScale(getScale() / clickScale, getScaleY() / clickScale);
		if (click && selector != null)
			selector.invoke();
	}
}
