/*
 * Main menu layer: it builds the menu buttons and sends each tap to a handler on this layer named
 * by a TargetSelector signature string. The play button loads model entry 1's config and saved
 * game into the shared CollectManager. It then pushes a stage scene, asks whether to resume, or
 * pushes a game scene. One timestamp field throttles the play and rate buttons. The music and
 * sound toggles flip global PubSound state, and their button images are resynced each time the
 * layer is re-entered.
 */
package com.norladex.cubeadventure;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.tortador.pub.PubDialog;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubLayerHelper;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CollectLayerMain extends PubLayer {
	/**
	 * Time in ms of the last accepted play or rate tap; both handlers share it, so a tap on one
	 * also blocks the other for a second.
	 */
	long il_last_cpu = 0;
	Button button_rank,button_google,button_music,button_sound,button_play,button_help,button_rate;
	CollectManager g;
	/**
	 * Buttons are built before touch and key input are enabled; menu music starts here only when
	 * PubSound.ib_music is set.
	 */
	public CollectLayerMain(Activity act, String background,CollectManager ag) {
		super(act, background);
		g = ag;
		of_init_button();
		if(PubSound.ib_music)
		PubSound.of_play_music(R.raw.music_menu);
		setTouchEnabled(true);
		setKeyEnabled(true);
		setJavaVirtualMethods(this);
		of_test_tool();
	}
	public void of_test_tool(){
	}
	public void of_init_button() {
		// Design coordinates scaled by rx and ry; several heights are scaled by rx rather than ry.
		WYRect r_play = WYRect.make(144 * rx, 315 * ry, 193 * rx, 97 * rx);
		WYRect r_help = WYRect.make(396 * rx, 84 * ry, 75 * rx, 77 * rx);
		WYRect r_music = WYRect.make(396 * rx, 169* ry, 75 * rx, 77 * rx);
		WYRect r_sound = WYRect.make(396 * rx, 254* ry, 75 * rx, 77 * rx);
		WYRect r_rank = WYRect.make(5 * rx, 84 * ry, 70 * rx, 70 * ry);
		WYRect r_google = WYRect.make(5 * rx, 169* ry, 70 * rx, 70 * ry);
		WYRect r_rate = WYRect.make(5 * rx, 254* ry, 99 * rx, 89 * rx);

		// Each selector names a public method of this layer by its exact signature string, so
		// renaming a handler without updating its string leaves the button with no target.
		TargetSelector ts_classic = new TargetSelector(this, "OnButtonClassicClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_endless = new TargetSelector(this, "OnButtonEndlessClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_rank = new TargetSelector(this, "OnButtonRankClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_google = new TargetSelector(this, "OnButtonGoogleClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_music = new TargetSelector(this, "OnButtonMusicClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_sound = new TargetSelector(this, "OnButtonSoundClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_rate = new TargetSelector(this, "OnButtonRateClicked(float)",
				new Object[] { 0f });
		TargetSelector ts_help = new TargetSelector(this, "OnButtonHelpClicked(float)",
				new Object[] { 0f });

		button_play = UI.of_create_button(this, "pic_button/button_play.png",
				r_play, ts_classic, 1);
		button_play.setClickScale(1.2f);

		button_rank = UI.of_create_button(this, "pic_google/google_button_ranks.png",
				r_rank, ts_rank, 1);
		button_google = UI.of_create_button(this, "pic_google/google_button_kgplus.png",
				r_google, ts_google, 1);

		button_rate = UI.of_create_button(this, "pic_button/button_rate.png",
				r_rate, ts_rate, 1);

		button_music = UI.of_create_button(this, "pic_button/button_music.png",
				r_music, ts_music, 1);

		button_sound = UI.of_create_button(this, "pic_button/button_sound.png",
				r_sound, ts_sound, 1);

		button_help = UI.of_create_button(this, "pic_button/button_help.png",
				r_help, ts_help, 1);

		// Sets each toggle button's image from the normal or disabled file pair.
		UI.of_set_button_texture_music(button_music,"pic_button/button_music.png", "pic_button/button_music_disabled.png");
		UI.of_set_button_texture_sound(button_sound, "pic_button/button_sound.png","pic_button/button_sound_disabled.png");
		// Rank, Google and rate buttons are created but hidden here.
		button_rank.setVisible(false);
		button_google.setVisible(false);
		button_rate.setVisible(false);
	}

	public void OnButtonRateClicked(float dual) {
		long c1 = System.currentTimeMillis();

		// Example: an accepted tap at 10000 ms, then one at 10600 ms gives 600 < 1000, so it is
		// ignored; the stamp is not updated, so a tap at 11000 ms is accepted.
		if (c1 - il_last_cpu < 1000)
			return;
		il_last_cpu = c1;

		TargetSelector ts = new TargetSelector(this, "of_rate(float)",
				new Object[] { 0f });
		// of_rate is passed to the jelly action as its callback instead of being called directly.
		button_rate.runAction(UI.get_action_jelly(ts, 0.15f, 0.15f));
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}

	public void of_rate(float d) {
		String ls_url = "market://details?id=" + main_activity.getPackageName();
		Uri uri = Uri.parse(ls_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		main_activity.startActivity(intent);
	}

	public void OnButtonMusicClicked(float dual) {
		// Toggles first, then refreshes the image so it shows the new state.
		PubSound.of_reverse_music_state();

		UI.of_set_button_texture_music(button_music,"pic_button/button_music.png", "pic_button/button_music_disabled.png");
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}

	public void OnButtonSoundClicked(float dual) {
		PubSound.of_reverse_sound_state();
		UI.of_set_button_texture_sound(button_sound, "pic_button/button_sound.png","pic_button/button_sound_disabled.png");
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}

	public void OnButtonRankClicked(float dual) {
		PubSound.of_play_sound(PubSound.sound_button_clicked);

		// Passes 2 here, while the Google button passes 1.
		g.google_leader.OnGoogleDialog(0, 2, null);
	}

	public void OnButtonHelpClicked(float dual) {
		PubLayerHelper.open(main_activity);
	}
	public void OnButtonGoogleClicked(float dual) {
		PubSound.of_play_sound(PubSound.sound_button_clicked);

		g.google_leader.OnGoogleDialog(0, 1, null);
	}
	public void OnButtonClassicClicked(float dual) {
		long c1 = System.currentTimeMillis();

		if (c1 - il_last_cpu < 1000)
			return;
		il_last_cpu = c1;

		TargetSelector ts = new TargetSelector(this, "of_classic_post(float)",
				new Object[] { 0f });
		button_play.runAction(UI.get_action_jelly(ts, 0.12f, 0.12f));

		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}

	public void of_classic_post(float dual) {
		// Play starts model entry 1; of_endless_post starts entry 0.
		of_start(0.0F, 1);
	}

	public void OnButtonEndlessClicked(float dual) {
	}

	public void of_endless_post(float dual) {
		of_start(0.0F, 0);
	}

	public void of_start(float dual, int ai_index) {
		// An out-of-range index returns silently with no sound; with a one-entry model_list, index
		// 1 is ignored and play does nothing.
		if (ai_index < 0)
			return;
		if (ai_index >= g.model_list.size())
			return;

		String id = g.model_list.get(ai_index).is_config_id;
		// Loads the config for the chosen id before the texture preload and the saved-game load,
		// both of which are given the same manager.
		g.of_load_config(id);
		CollectTextureSymbol.of_preload_texture(g);

		boolean lb_load;

		lb_load = g.of_load_game(true);

		// The stage flag is checked after loading and wins over any saved game; this path returns
		// before the click sound.
		if ( g.is_stage) {
			of_open_stage();
			return;
		}
		if ( lb_load) {
			// The dialog's answer comes back through OnDialog, named by this string.
			PubDialog.dialog_ask_goon(this,"OnDialog(float,int,Object)");
			
		} else {
			g.of_start_new();
			of_open_game();
		}

		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}

	public void OnDialog(float dual, int act, Object o) {

		// The payload is cast to Dialog; a null payload is allowed and just skips hiding.
		Dialog d = (Dialog) o;

		if (d != null)
			d.setVisible(false);

		PubSound.of_play_sound(PubSound.sound_button_clicked);

		// Action 2 resumes through of_goon(1); any other value starts a new game.
		if (act == 2) {
			g.of_goon(1);
			of_open_game();
		} else {
			g.of_start_new();
			of_open_game();
		}

	}

	public void of_open_game() {
		// Each call pushes a new scene, so the menu stays underneath and is re-entered when that
		// scene is popped.
		Scene scene = Scene.make();
		scene.autoRelease(true);
		scene.addChild(new CollectLayerGame(main_activity, g.file_background_game, g));
		Director.getInstance().pushScene(scene);
	}
	public void of_open_stage() {
		
		Scene s = Scene.make();
		s.autoRelease(true);
		CollectLayerStage lay=new CollectLayerStage(main_activity, "pic_stage/background_stage.png", g);
		lay.autoRelease(true);
		s.addChild(lay);
		Director.getInstance().pushScene(s);	
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		// Back saves first, then exits through g.ad, and returns true to consume the key; other
		// keys return false.
		if (event.getKeyCode() ==KeyEvent.KEYCODE_BACK){
			g.of_save_pub();
			g.ad.of_exit();
			return true;
		}
		return false;
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		PubSound.of_play_music(R.raw.music_menu);
		UI.of_set_button_texture_music(button_music,"pic_button/button_music.png", "pic_button/button_music_disabled.png");
		UI.of_set_button_texture_sound(button_sound, "pic_button/button_sound.png","pic_button/button_sound_disabled.png");
		of_play_button_jelly();
		g.ad.of_gameagain();
	}
	

	public void of_play_button_jelly() {
		// Two one-second ScaleTo steps, 1 to 1.1 and back, repeated forever.
		ScaleTo st = ScaleTo.make(1, 1, 1.1f);
		ScaleTo st2 = ScaleTo.make(1,  1.1f, 1.0f);
		st.autoRelease();
		st2.autoRelease();

		Sequence seq = (Sequence) Sequence.make(st, st2).autoRelease();
		RepeatForever a = (RepeatForever) RepeatForever.make(seq).autoRelease();
		// Stopping and resetting the scale first keeps repeated entries from stacking pulses or
		// starting from an enlarged size.
		button_play.stopAllActions();
		button_play.setScale(1);
		button_play.runAction(a);

	}
	
	

}
