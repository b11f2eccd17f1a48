// Stand-in for the engine's Layer (pure Java, see README): a window-sized node that may take
// touches and keys.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	boolean touchEnabled;
	boolean keyEnabled;

	public Layer() {
		WYSize s = Director.getInstance().getWindowSize();
		setAnchor(0, 0);
		setContentSize(s.width, s.height);
	}

	public void setTouchEnabled(boolean b) {
		touchEnabled = b;
	}

	public void setKeyEnabled(boolean b) {
		keyEnabled = b;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return true;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return true;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}

	public boolean wyKeyUp(KeyEvent event) {
		return false;
	}
}
