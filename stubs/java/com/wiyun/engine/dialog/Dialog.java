// Stand-in for the engine's Dialog (pure Java, see README): a window-sized node shown over the
// running scene, modal until hidden; its buttons call their selectors.
package com.wiyun.engine.dialog;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class Dialog extends Node {
	private final ArrayList<TargetSelector> selectors = new ArrayList<TargetSelector>();
	private int backKeyIndex = -1;

	public static Dialog make_3() {
		Dialog d = new Dialog();
		WYSize s = Director.getInstance().getWindowSize();
		d.setAnchor(0, 0);
		d.setContentSize(s.width, s.height);
		return d;
	}

	public Dialog setBackground(Node background) {
		background.setPosition(getWidth() / 2, getHeight() / 2);
		addChild(background, 0);
		return this;
	}

	public Dialog setBackgroundPadding(float left, float top, float right, float bottom) {
		return this;
	}

	public Dialog addButton(Button button, Node label, TargetSelector selector) {
		button.setSelector(selector);
		selectors.add(selector);
		addChild(button, 1);
		if (label != null)
			button.addChild(label, 1);
		return this;
	}

	public Dialog setTransition(DialogPopupTransition transition) {
		return this;
	}

	public Dialog setBackKeyEquivalentButtonIndex(int index) {
		backKeyIndex = index;
		return this;
	}

	public Dialog show(boolean b) {
		Director.getInstance().getRunningScene().addChild(this, Integer.MAX_VALUE);
		return this;
	}

	/** What back does while the dialog is open. */
	public void clickBackKeyButton() {
		if (backKeyIndex >= 0 && backKeyIndex < selectors.size())
			selectors.get(backKeyIndex).invoke();
	}
}
