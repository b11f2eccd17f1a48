// Stand-in for the engine's Animation (pure Java, see README): frames, each a texture rect or a
// texture, with their delays.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class Animation {
	final ArrayList<Object> frames = new ArrayList<Object>();
	final ArrayList<Float> delays = new ArrayList<Float>();

	public Animation(int id, float delay, Texture2D... textures) {
		for (Texture2D t : textures)
			addFrame(delay, t);
	}

	public void addFrame(float delay, WYRect rect) {
		frames.add(rect);
		delays.add(delay);
	}

	public void addFrame(float delay, Texture2D tex) {
		frames.add(tex);
		delays.add(delay);
	}

	public void autoRelease() {
	}

	public int getFrameCount() {
		return frames.size();
	}

	public float getDelay(int i) {
		return delays.get(i);
	}

	/** Shows frame i on a sprite. */
	public void showFrame(int i, Node target) {
		Sprite s = (Sprite) target;
		Object f = frames.get(i);
		if (f instanceof WYRect)
			s.setTextureRect((WYRect) f);
		else
			s.setTexture((Texture2D) f);
	}
}
