// Stand-in for the engine's Director (pure Java, draws nothing, see README): the scene stack,
// lifecycle listeners, a frame loop on the main looper that advances the running scene's timers
// and actions, and the dispatch of touches and keys.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.ArrayList;
import java.util.List;

public class Director {
	public interface IDirectorLifecycleListener {
		void onDirectorPaused();
		void onDirectorResumed();
		void onDirectorEnded();
		void onDirectorScreenCaptured(String path);
		void onSurfaceCreated();
		void onSurfaceChanged(int w, int h);
		void onSurfaceDestroyed();
	}

	private static final long FRAME_MS = 16;
	private static Director instance;
	private static ResourceDecoder decoder;

	private final ArrayList<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private float width, height;
	private boolean paused, looping;
	private long lastFrame;
	private Node touchTarget;

	public static Director getInstance() {
		if (instance == null)
			instance = new Director();
		return instance;
	}

	/** Kept, not applied: the stand-in's art is plain. */
	public static void setResourceDecoder(ResourceDecoder d) {
		decoder = d;
	}

	public void setScaleMode(int mode) {
	}

	public void setCullFace(boolean b) {
	}

	public void setDefaultInDensity(float density) {
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		listeners.add(l);
	}

	public void setContext(Context c) {
		context = c;
	}

	public Context getContext() {
		return context;
	}

	/** Called by the surface view when it gets its size. */
	public void onSurface(int w, int h) {
		width = w;
		height = h;
		// Each call reports onSurfaceCreated and onSurfaceChanged together. This stub never calls
		// onSurfaceDestroyed or onDirectorScreenCaptured, which the engine sends for those events.
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onSurfaceCreated();
			l.onSurfaceChanged(w, h);
		}
	}

	public WYSize getWindowSize() {
		return WYSize.make(width, height);
	}

	/** Android's top-left y to the engine's bottom-left y. */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, height - y);
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene s) {
		scenes.clear();
		pushScene(s);
	}

	public void replaceScene(Scene s) {
		if (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1);
		pushScene(s);
	}

	public void pushScene(Scene s) {
		scenes.add(s);
		enter(s);
	}

	public void popScene() {
		if (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1);
		if (scenes.isEmpty())
			end();
		else
			enter(getRunningScene());
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorPaused();
	}

	public void resume() {
		paused = false;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorResumed();
		startLoop();
	}

	/** Ends the director: no scene runs, and the next getInstance starts clean. */
	public void end() {
		scenes.clear();
		handler.removeCallbacksAndMessages(null);
		if (instance == this)
			instance = null;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorEnded();
	}

	private void enter(Scene s) {
		touchTarget = null;
		for (Node n : drawOrder(s))
			if (n.virtualMethods && getRunningScene() == s) {
				// Both enter callbacks run back to back because this stub plays no scene
				// transition. In the engine, jOnEnterTransitionDidFinish waits until the
				// transition has ended.
				n.jOnEnter();
				n.jOnEnterTransitionDidFinish();
			}
		startLoop();
	}

	private void startLoop() {
		if (looping || paused || scenes.isEmpty())
			return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	private final Runnable frame = new Runnable() {
		public void run() {
			looping = false;
			if (paused || scenes.isEmpty() || instance != Director.this)
				return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			Scene s = getRunningScene();
			for (Node n : drawOrder(s))
				if (getRunningScene() == s && isIn(n, s))
					n.tick(dt);
			startLoop();
		}
	};

	private static boolean isIn(Node n, Node root) {
		while (n != null && n != root)
			n = n.parent;
		return n == root;
	}

	/** The nodes of a tree in drawing order: children below z 0, the node, the others. */
	public static List<Node> drawOrder(Node root) {
		ArrayList<Node> out = new ArrayList<Node>();
		addInDrawOrder(root, out);
		return out;
	}

	private static void addInDrawOrder(Node n, List<Node> out) {
		int i = 0;
		ArrayList<Node> kids = new ArrayList<Node>(n.children);
		for (; i < kids.size() && kids.get(i).zOrder < 0; i++)
			addInDrawOrder(kids.get(i), out);
		out.add(n);
		for (; i < kids.size(); i++)
			addInDrawOrder(kids.get(i), out);
	}

	/** True when the node and all its parents are visible. */
	public static boolean isShown(Node n) {
		for (; n != null; n = n.parent)
			if (!n.visible)
				return false;
		return true;
	}

	/** Visible nodes of the running scene, or of its open dialog, topmost first. */
	private List<Node> topmostFirst() {
		Dialog dialog = openDialog();
		Node root = dialog != null ? dialog : getRunningScene();
		ArrayList<Node> out = new ArrayList<Node>();
		if (root == null)
			return out;
		List<Node> all = drawOrder(root);
		for (int i = all.size() - 1; i >= 0; i--)
			if (isShown(all.get(i)))
				out.add(all.get(i));
		return out;
	}

	private Dialog openDialog() {
		Scene s = getRunningScene();
		if (s != null)
			for (Node n : s.children)
				if (n instanceof Dialog && n.visible)
					return (Dialog) n;
		return null;
	}

	public boolean dispatchTouch(MotionEvent e) {
		WYPoint p = convertToGL(e.getX(), e.getY());
		Node target = touchTarget;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchTarget = null;
			List<Node> nodes = topmostFirst();
			for (Node n : nodes)
				if (n instanceof Button && ((Button) n).enabled && n.getBoundingBoxRelativeToWorld().containsPoint(p)) {
					touchTarget = n;
					((Button) n).press();
					return true;
				}
			for (Node n : nodes)
				if (n instanceof Layer && ((Layer) n).touchEnabled && ((Layer) n).wyTouchesBegan(e)) {
					touchTarget = n;
					return true;
				}
			return openDialog() != null;
		case MotionEvent.ACTION_MOVE:
			if (target instanceof Layer)
				((Layer) target).wyTouchesMoved(e);
			return target != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchTarget = null;
			boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
			if (target instanceof Button)
				((Button) target).release(up && target.getBoundingBoxRelativeToWorld().containsPoint(p));
			else if (target instanceof Layer && up)
				((Layer) target).wyTouchesEnded(e);
			else if (target instanceof Layer)
				((Layer) target).wyTouchesCancelled(e);
			return target != null;
		}
		return false;
	}

	/** Keys go to an open dialog, else to the key-enabled layers, topmost first. */
	public boolean dispatchKey(KeyEvent e) {
		Dialog dialog = openDialog();
		if (dialog != null) {
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP)
				dialog.clickBackKeyButton();
			return true;
		}
		for (Node n : topmostFirst())
			if (n instanceof Layer && ((Layer) n).keyEnabled) {
				Layer l = (Layer) n;
				if (e.getAction() == KeyEvent.ACTION_DOWN ? l.wyKeyDown(e) : l.wyKeyUp(e))
					return true;
			}
		return false;
	}
}
