// Stand-in for the device (see README): starts MainActivity under Robolectric on a 480x800
// portrait full screen and plays it from standard input, one command a line:
//   tap X Y | swipe X1 Y1 X2 Y2 | back | wait SECONDS | screen | restart | quit
// (screen pixels, origin top-left). "screen" prints the running scene's visible nodes.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norladex.cubeadventure.MainActivity;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = { "com.norladex", "com.tortador" })
public class GameLauncher {
	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(GameLauncher.class);
		for (org.junit.runner.notification.Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private ActivityController<MainActivity> controller;
	private Activity activity;

	@Test
	public void play() throws Exception {
		open();
		System.out.println("started; commands: tap X Y, swipe X1 Y1 X2 Y2, back, wait SECONDS, screen, restart, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].isEmpty())
					continue;
				if (w[0].equals("quit"))
					break;
				run(w);
			} catch (RuntimeException e) {
				System.out.println("! " + line.trim() + ": " + e);
			}
		}
	}

	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void run(String[] w) {
		switch (w[0] + "/" + w.length) {
		case "tap/3":
			touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
			touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2]));
			break;
		case "swipe/5":
			touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
			touch(MotionEvent.ACTION_MOVE, f(w[3]), f(w[4]));
			touch(MotionEvent.ACTION_UP, f(w[3]), f(w[4]));
			break;
		case "back/1":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait/2":
			// Unlike a device, time here is Robolectric's simulated clock: idleFor moves the
			// paused main looper forward by the given seconds and runs whatever falls due, so
			// "wait" returns at once however long the span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (f(w[1]) * 1000)));
			break;
		case "screen/1":
			screen();
			break;
		case "restart/1":
			// Restart runs the activity's pause, stop and destroy callbacks, then builds and sets
			// up a new MainActivity, as a relaunch would.
			controller.pause().stop().destroy();
			open();
			break;
		default:
			throw new IllegalArgumentException("unknown command");
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each touch carries a single pointer at the given point with no meta state, so
		// multi-touch gestures cannot be played.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void screen() {
		Scene scene = Director.getInstance().getRunningScene();
		if (scene == null) {
			System.out.println("(no scene is running: the game has ended)");
			return;
		}
		float h = Director.getInstance().getWindowSize().height;
		System.out.println("--- screen (x,y from the top-left, w x h) ---");
		for (Node n : Director.drawOrder(scene)) {
			if (!Director.isShown(n))
				continue;
			String what = describe(n);
			if (what == null)
				continue;
			WYRect r = n.getBoundingBoxRelativeToWorld();
			int depth = 0;
			for (Node p = n.getParent(); p != null; p = p.getParent())
				depth++;
			System.out.println(String.format(Locale.ROOT, "%s%s %s  [%.0f,%.0f %.0fx%.0f]", "  ".repeat(depth),
					n.getClass().getSimpleName(), what, r.minX(), h - r.maxY(), r.size.width, r.size.height));
		}
	}

	/** The node's picture or text; null for plain containers. */
	private static String describe(Node n) {
		if (n instanceof Button)
			n = ((Button) n).getShownState();
		if (n instanceof AtlasLabel)
			return "\"" + ((AtlasLabel) n).getText() + "\"";
		if (n instanceof Label)
			return "\"" + ((Label) n).getText() + "\"";
		if (n instanceof ParticleSystem)
			return ((ParticleSystem) n).getTexture().getPath() + " x" + ((ParticleSystem) n).getTotalParticles();
		if (n instanceof Sprite) {
			Sprite s = (Sprite) n;
			WYRect t = s.getTextureRect();
			return s.getTexture().getPath() + (t == null ? ""
					: String.format(Locale.ROOT, " rect %.0f,%.0f,%.0f,%.0f", t.minX(), t.minY(), t.size.width, t.size.height));
		}
		return null;
	}
}
