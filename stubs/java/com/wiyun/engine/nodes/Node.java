// Stand-in for the engine's Node (pure Java, draws nothing, see README): the scene graph's
// bookkeeping: children ordered by z then insertion, tags, geometry, timers and actions.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node {
	Node parent;
	final ArrayList<Node> children = new ArrayList<Node>();
	int zOrder;
	int tag = -1;
	float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height;
	float scaleX = 1, scaleY = 1, rotation;
	int alpha = 255;
	boolean visible = true;
	boolean virtualMethods;
	boolean timersPaused;
	final ArrayList<Timer> timers = new ArrayList<Timer>();
	final ArrayList<Action> actions = new ArrayList<Action>();

	static class Timer {
		TargetSelector selector;
		float interval, elapsed;
		boolean once;
	}

	public void addChild(Node child) {
		addChild(child, 0, -1);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, -1);
	}

	public void addChild(Node child, int z, int tag) {
		child.parent = this;
		child.zOrder = z;
		child.tag = tag;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			// Cleanup here stops the actions of the child and its subtree but keeps its timers,
			// unlike the engine, whose cleanup also unschedules them.
			if (cleanup)
				child.stopAllActions(true);
		}
	}

	public void reorderChild(Node child, int z) {
		if (child != null && children.remove(child))
			addChild(child, z, child.tag);
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public float getScale() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void autoRelease() {
	}

	public void autoRelease(boolean b) {
	}

	/** Turns jOnEnter and jOnEnterTransitionDidFinish on for this node. */
	public void setJavaVirtualMethods(Object o) {
		virtualMethods = true;
	}

	public void jOnEnter() {
	}

	public void jOnEnterTransitionDidFinish() {
	}

	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void stopAllActions(boolean withChildren) {
		stopAllActions();
		if (withChildren)
			for (Node c : children)
				c.stopAllActions(true);
	}

	public void schedule(TargetSelector selector, float interval) {
		addTimer(selector, interval, false);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		addTimer(selector, delay, true);
	}

	private void addTimer(TargetSelector selector, float interval, boolean once) {
		Timer t = new Timer();
		t.selector = selector;
		t.interval = interval;
		t.once = once;
		timers.add(t);
	}

	public void pauseAllTimers(boolean withChildren) {
		timersPaused = true;
		if (withChildren)
			for (Node c : children)
				c.pauseAllTimers(true);
	}

	/** Advances this node's timers and actions by dt seconds. */
	protected void tick(float dt) {
		if (!timersPaused)
			for (Timer t : new ArrayList<Timer>(timers)) {
				t.elapsed += dt;
				if (t.elapsed < t.interval || !timers.contains(t))
					continue;
				if (t.once)
					timers.remove(t);
				else
					t.elapsed -= t.interval;
				t.selector.invoke();
			}
		for (Action a : new ArrayList<Action>(actions)) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	public WYPoint convertToWorldSpace(float px, float py) {
		for (Node n = this; n != null; n = n.parent) {
			// Rotation is left out here, in convertToNodeSpace and in the bounding box, whereas
			// the engine's node transform also turns by each node's rotation.
			px = n.x + (px - n.anchorX * n.width) * n.scaleX;
			py = n.y + (py - n.anchorY * n.height) * n.scaleY;
		}
		return WYPoint.make(px, py);
	}

	public WYPoint convertToNodeSpace(float wx, float wy) {
		ArrayList<Node> chain = new ArrayList<Node>();
		for (Node n = this; n != null; n = n.parent)
			chain.add(0, n);
		for (Node n : chain) {
			wx = (wx - n.x) / n.scaleX + n.anchorX * n.width;
			wy = (wy - n.y) / n.scaleY + n.anchorY * n.height;
		}
		return WYPoint.make(wx, wy);
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		WYPoint a = convertToWorldSpace(0, 0);
		WYPoint b = convertToWorldSpace(width, height);
		return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}
}
