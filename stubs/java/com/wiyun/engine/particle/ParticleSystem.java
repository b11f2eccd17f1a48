// Stand-in for the engine's ParticleSystem (pure Java, draws nothing, see README): a node that
// keeps its settings and takes itself away when its duration ends.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

public class ParticleSystem extends Node {
	private int totalParticles;
	private float duration = -1;
	private float age;
	private Texture2D texture;

	public static ParticleSystem make(int totalParticles) {
		ParticleSystem p = new ParticleSystem();
		p.totalParticles = totalParticles;
		return p;
	}

	/** A negative duration runs forever. */
	public void setDuration(float d) {
		duration = d;
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public int getTotalParticles() {
		return totalParticles;
	}

	@Override
	protected void tick(float dt) {
		super.tick(dt);
		age += dt;
		if (duration >= 0 && age >= duration && getParent() != null)
			getParent().removeChild(this, true);
	}
}
