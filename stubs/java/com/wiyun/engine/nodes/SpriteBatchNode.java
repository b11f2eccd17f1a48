// Stand-in for the engine's SpriteBatchNode (pure Java, see README): a node whose SpriteEx
// children share its texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class SpriteBatchNode extends Node {
	Texture2D texture;

	public static SpriteBatchNode make(Texture2D tex) {
		SpriteBatchNode b = new SpriteBatchNode();
		b.texture = tex;
		return b;
	}
}
