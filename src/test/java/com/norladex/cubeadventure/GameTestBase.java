/*
 * Launches MainActivity under Robolectric before each test and ends the engine Director after it.
 * Subclasses get helpers that play the game through real input: taps, swipes and back presses are
 * dispatched to the activity, and then the paused main looper is run so the work they queue is
 * done before the test reads state. Screen positions come from scene nodes. find walks the running
 * scene in draw order for a shown node with a given texture path. tap(Node) and cell turn the
 * engine's bottom-up y into Android's top-down y, using the 800-pixel height from the qualifier.
 * openStage chains these steps to go from the menu to a game layer.
 */
package com.norladex.cubeadventure;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortador.pub.PubLayerHelper;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Runs the game as MainActivity joins it, on a 480x800 screen, and plays it like a person. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected CollectManager g;

	@Before
	public void launch() {
		// setup() takes the activity through its start-up lifecycle to visible, so collectManager
		// is read only after the activity has built it.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		g = activity.collectManager;
	}

	@After
	public void endDirector() {
		// The Director is a shared instance reached through getInstance, so it is ended after each
		// test rather than left running into the next one.
		Director.getInstance().end();
	}

	protected static void idle(double seconds) {
		// Advances the paused looper's clock and runs the tasks that fall due; for example, 2.5
		// becomes 2500 ms, and fractions of a millisecond are dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected Node layer() {
		// Assumes the current screen is the first child of the running scene; the casts in
		// openStage depend on this.
		return Director.getInstance().getRunningScene().getChildren().get(0);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		// Runs whatever the touch posted, so each event is handled before the next one is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at screen pixels, origin top-left. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void tap(Node n) {
		WYRect r = n.getBoundingBoxRelativeToWorld();
		// The bounding box is in world space with y pointing up; for example, a midY of 700
		// becomes y 100 from the top.
		tap(r.midX(), 800 - r.midY());
	}

	protected void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// A single move event jumps straight to the end point, with no steps in between.
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String picture(Node n) {
		// A button is matched by the picture of its currently shown state, so a pressed or
		// disabled look has a different path.
		if (n instanceof Button)
			n = ((Button) n).getShownState();
		// Any other kind of node gives an empty path.
		return n instanceof Sprite ? ((Sprite) n).getTexture().getPath() : "";
	}

	/** The first shown node of the running scene with this picture, or null. */
	protected Node find(String pic) {
		// Nodes are searched in draw order and hidden nodes are skipped; the first match wins.
		for (Node n : Director.drawOrder(Director.getInstance().getRunningScene()))
			if (Director.isShown(n) && picture(n).equals(pic))
				return n;
		return null;
	}

	/** From the menu through the stage screen into stage index, past its help pages. */
	protected CollectLayerGame openStage(int index) {
		// Each wait gives the screen change that the previous tap started time to finish.
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.5);
		tap(((CollectLayerStage) layer()).buttons[index]);
		idle(0.5);
		// Help pages can come one after another, so forward is tapped until the layer is no longer
		// a helper.
		while (layer() instanceof PubLayerHelper) {
			tap(find("pic_help/button_forward.png"));
			idle(0.1);
		}
		return (CollectLayerGame) layer();
	}

	/** Where a cell of the board shows, in screen pixels. */
	protected float[] cell(CollectLayerGame game, int r, int c) {
		CollectPanelGame p = game.panel_game;
		// The cell's centre in the batch's own space is ((c + 0.5) * width, (r + 0.5) * height);
		// with 60-pixel cells, r 0 and c 1 give (90, 30). This point is then converted to world
		// space.
		com.wiyun.engine.types.WYPoint w = p.sprite_batch.convertToWorldSpace((c + 0.5f) * p.length_w, (r + 0.5f) * p.length_h);
		return new float[] { w.x, 800 - w.y };
	}

	protected void tapCell(CollectLayerGame game, int r, int c) {
		float[] p = cell(game, r, c);
		tap(p[0], p[1]);
	}
}
