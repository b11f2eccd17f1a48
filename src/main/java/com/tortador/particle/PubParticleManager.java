package com.tortador.particle;

import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/**
 * A layer's particle effects: engine particle systems added to the layer, which go away when
 * their duration ends.
 */
public class PubParticleManager
{
	PubLayer layer;

	public PubParticleManager(PubLayer lay)
	{
		layer = lay;
	}

	private ParticleSystem of_add(String as_pic, int ai_count, float af_seconds, float x, float y)
	{
		ParticleSystem ps = ParticleSystem.make(ai_count);
		ps.setTexture(Texture2D.make(as_pic));
		ps.setDuration(af_seconds);
		ps.setPosition(x, y);
		layer.addChild(ps, 12);
		ps.autoRelease(true);
		return ps;
	}

	/** A short burst of ai_count star lights at the point. */
	public void of_play_particle_star_light_short(WYPoint p, int ai_count)
	{
		of_add("pic_effect/effect_star_light.png", ai_count, 0.5f, p.x, p.y);
	}

	/** Fireworks rising over the layer for af_seconds, after af_delay seconds. */
	public void of_play_particle_fireup(float af_delay, float af_seconds)
	{
		layer.scheduleOnce(new TargetSelector(this, "of_fireup(float,float)", new Object[] { 0f, af_seconds }), af_delay);
	}

	public void of_fireup(float dual, float af_seconds)
	{
		of_add("pic_effect/effect_star_light.png", 60, af_seconds, layer.size.width / 2, 0);
		PubSound.of_play_sound(PubSound.sound_fireworks_01);
		layer.of_play_sound_post(af_seconds / 2, PubSound.sound_fireworks_02);
	}
}
