// Stand-in for the engine's physics BodyDef (see README): type 0 static (the default), 1 kinematic, 2 dynamic.
package com.wiyun.engine.box2d.dynamics;

import org.jbox2d.dynamics.BodyType;

public class BodyDef {
	final org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();

	public static BodyDef make() {
		return new BodyDef();
	}

	public void setType(int type) {
		def.type = BodyType.values()[type];
	}

	public void destroy() {
	}
}
