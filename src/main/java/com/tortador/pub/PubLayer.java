package com.tortador.pub;

import android.app.Activity;

import com.tortador.particle.PubParticleManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * The base of every screen: a window-sized layer with its background picture, the scale of the
 * 480x800 design (rx, ry), timers by method name, and its particles. Every layer gets the enter
 * callbacks.
 */
public class PubLayer extends Layer
{
	public Activity main_activity;
	public WYSize size;
	public float rx;
	public float ry;
	public Sprite sprite_background;
	public PubParticleManager particle_manager;

	public PubLayer(Activity act, String background)
	{
		main_activity = act;
		size = Director.getInstance().getWindowSize();
		rx = size.width / 480;
		ry = size.height / 800;
		sprite_background = UI.of_create_sprite(this, background, WYRect.make(0, 0, size.width, size.height), 0);
		particle_manager = new PubParticleManager(this);
		setJavaVirtualMethods(this);
	}

	/** Calls as_method, a "name(float)" method of this layer, once after af_delay seconds. */
	public void once(String as_method, float af_delay)
	{
		once(this, as_method, af_delay);
	}

	/** Calls as_method, a "name(float)" method of target, once after af_delay seconds. */
	public void once(Object target, String as_method, float af_delay)
	{
		scheduleOnce(new TargetSelector(target, as_method, new Object[] { 0f }), af_delay);
	}

	/** Plays the sound after af_delay seconds. */
	public void of_play_sound_post(float af_delay, int ai_sound)
	{
		scheduleOnce(new TargetSelector(this, "of_play_sound(float,int)", new Object[] { 0f, ai_sound }), af_delay);
	}

	public void of_play_sound(float dual, int ai_sound)
	{
		PubSound.of_play_sound(ai_sound);
	}

	/** A selector, for a CallFunc, that plays the sound af_delay seconds after it is called. */
	public TargetSelector of_get_target_sound(float af_delay, int ai_sound)
	{
		return new TargetSelector(this, "of_play_sound_post(float,int)", new Object[] { af_delay, ai_sound });
	}
}
