/*
 * Builds a 40-particle bubble system at the bottom centre of the window that runs 3 seconds and
 * releases itself when done; the caller must add it to a node.
 */
package com.tortador.particle;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYSize;

/**
 * Bubbles rising from the bottom of the screen for 3 s.
 */
public class ParticleMaoPaoPao
{
	public static ParticleSystem make()
	{
		WYSize s = Director.getInstance().getWindowSize();
		ParticleSystem ps = ParticleSystem.make(40);
		ps.setTexture(Texture2D.make("pic_game/pic_paopao.png"));
		ps.setDuration(3f);
		ps.setPosition(s.width / 2, 0);
		ps.autoRelease(true);
		return ps;
	}
}
