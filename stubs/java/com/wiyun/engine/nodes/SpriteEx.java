// Stand-in for the engine's SpriteEx (pure Java, see README): a sprite made inside a
// SpriteBatchNode, from a rect of the batch's texture, at a z order.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

public class SpriteEx extends Sprite {
	public static SpriteEx make(SpriteBatchNode batch, WYRect rect, int z) {
		SpriteEx s = new SpriteEx();
		s.texture = batch.texture;
		s.setTextureRect(rect);
		batch.addChild(s, z);
		return s;
	}
}
