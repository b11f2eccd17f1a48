/*
 * Base Android activity that hosts a WiEngine OpenGL surface and starts the first scene once that
 * surface matches the requested orientation. onCreate sets up a fullscreen window, sets the
 * Director's scaling and density, and creates the GL view. It also wires a CollectManager to the
 * leaderboard and ad objects that later lifecycle methods rely on. Lifecycle callbacks pass pause,
 * resume, start and stop on to the Director, sound, analytics and leaderboard. Subclasses override
 * createLayer, isTransparent and checkPrecondition to supply content, transparency and a startup
 * check.
 */
package com.norladex.cubeadventure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tortador.pub.PubSound;
import com.tortador.pub.googleservice.PubGoogleLeaderBoard;
import com.tortador.pubad.PubAd;
import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

public abstract class PubWiEngineActivity extends Activity implements Director.IDirectorLifecycleListener {
	protected WYGLSurfaceView mGLSurfaceView;
	protected Scene mScene;

	private boolean mStarted;

	// google user info
	PubGoogleLeaderBoard google_leader;
	CollectManager collectManager;

	private PubAd ad;

	
	static {
		// Native engine libraries load once, when the class initializes, so they are present
		// before onCreate calls the Director.
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding"); 
		System.loadLibrary("box2d");		
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before setContentView below, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Director.getInstance().setScaleMode(0);
		Director.getInstance().setCullFace(true);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;

		// Density is physical pixels per dp; a screen at 2.0 draws one dp as two pixels.
		Director.getInstance().setDefaultInDensity(density);

		mGLSurfaceView = new WYGLSurfaceView(this, isTransparent());

		setContentView(mGLSurfaceView);

		// Registers this activity so the Director callbacks further down reach it.
		Director.getInstance().addLifecycleListener(this);

		PubSound.of_load_state(this);

		collectManager = new CollectManager(this);
		google_leader = new PubGoogleLeaderBoard(this,
				new CollectGoogleListener(this,collectManager));
		// Leaderboard and ad are handed to CollectManager through fields after construction;
		// onPause and onBackPressed go through collectManager, so these assignments must happen in
		// onCreate.
		collectManager.google_leader = google_leader;
		ad = new PubAd(0,this,Gravity.BOTTOM);
		collectManager.ad = ad;
		PubDebugLogHandler.getInstance().init(this);

	}
	protected void createScene() {
		mScene = Scene.make();
		// The default createLayer returns null, so subclasses override it to give the scene
		// content.
		mScene.addChild(createLayer());
		mScene.autoRelease(true);
	}

	protected Layer createLayer() {
		return null;
	}

	public void of_openMainLayer(float dt){
	}
	
	protected boolean isTransparent() {
		return false;
	}

	/**
	 * A null or empty result lets startup continue; any other text is shown in a dialog and closes
	 * the activity.
	 */
	protected String checkPrecondition() {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Director.getInstance().pause();
		PubSound.of_pause_music();
		// State and best scores are saved on every pause, because the process may be killed after
		// onPause.
		PubSound.of_save_state(this);
		collectManager.of_save_stage_max_score_to_disk();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		google_leader.OnStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		google_leader.OnStop();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish the activity here; the ad object's exit
		// handling decides.
		collectManager.ad.of_exit();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		google_leader.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Losing focus, for example to a dialog, pauses music and saves sound state; regaining
		// focus resumes it.
		if (hasFocus){
			PubSound.of_goon();
		}else{
			PubSound.of_pause_music();
			PubSound.of_save_state(this);
		}
	}

	@Override
	protected void onDestroy() {
		Director.getInstance().end();
		super.onDestroy();
	}

	/* --------------------
	 |
	 |	Director callbacks
	 |
	 -------------------- */

	public void onDirectorPaused() {
	}

	public void onDirectorResumed() {
	}

	public void onDirectorEnded() {
	}

	public void onDirectorScreenCaptured(String filepath) {
	}

	/* --------------------
	 |
	 |	GLSurfaceView callbacks
	 |
	 -------------------- */
	public void onSurfaceChanged(int w, int h) {
		boolean landscape = (getRequestedOrientation() 
				== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// mStarted makes this run once, and only when the size fits the orientation: with
		// landscape requested, 480x800 is skipped and a later 800x480 starts the scene. Only
		// SCREEN_ORIENTATION_LANDSCAPE counts as landscape here.
		if (!mStarted 
				&& ((landscape && w >= h) 
						|| (!landscape && h >= w))) {
			mStarted = true;
			createScene();
			Director.getInstance().runWithScene(mScene);
		}
	}

	public void onSurfaceDestroyed() {
	}

	public void onSurfaceCreated() {
		final String error = checkPrecondition();

		if (!TextUtils.isEmpty(error)) {
			// The dialog is posted to the UI thread, where Android views must be built.
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PubWiEngineActivity.this);
					
					builder.setMessage(error)
							.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											// The OK button is the only action, and it closes the
											// activity.
											PubWiEngineActivity.this.finish();
										}
									}).show();
				}
			});
		}

	}

}
