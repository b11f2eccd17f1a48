/*
 * Splash layer: it schedules one-shot callbacks to initialise sound and load textures after 0.1 s
 * and to call of_openMainLayer after 2 s. Back exits through the manager's ad object.
 */
package com.norladex.cubeadventure;

import android.app.Activity;
import android.view.KeyEvent;

import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;

public class CollectLayerSplash extends PubLayer {
	CollectManager g;
	public CollectLayerSplash(Activity act, String background,CollectManager ag) {
		super(act, background);
		g = ag;
		once(act, "of_openMainLayer(float)", 2f);
		once( "of_load_sound(float)", 0.1f);
		once(  "of_load_texture(float)", 0.1f);

		setKeyEnabled(true);
	}
	

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() ==KeyEvent.KEYCODE_BACK){
			g.ad.of_exit();
			return true;
		}
		return false;
	}
	
	public void of_load_sound(float dual){
		PubSound.of_init_sound(main_activity);

	}


	public void of_load_texture(float dual){
	}
	
}
