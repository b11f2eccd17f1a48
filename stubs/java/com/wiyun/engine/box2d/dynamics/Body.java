// Stand-in for the engine's physics Body (see README): a thin wrapper of a JBox2D body.
package com.wiyun.engine.box2d.dynamics;

import com.wiyun.engine.box2d.common.Transform;
import com.wiyun.engine.types.WYPoint;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

public class Body {
	private final org.jbox2d.dynamics.Body body;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	public void setTransform(float x, float y, float angle) {
		body.setTransform(new Vec2(x, y), angle);
	}

	public Transform getTransform() {
		org.jbox2d.common.Transform t = body.getTransform();
		return new Transform(WYPoint.make(t.p.x, t.p.y), t.q.getAngle());
	}

	public void setBullet(boolean b) {
		body.setBullet(b);
	}

	public Fixture createFixture(FixtureDef def) {
		return new Fixture(body.createFixture(def.def));
	}

	public void destroyFixture(Fixture f) {
		body.destroyFixture(f.fixture);
		f.forget();
	}

	public void setLinearVelocity(WYPoint v) {
		body.setLinearVelocity(new Vec2(v.x, v.y));
	}

	public WYPoint getLinearVelocity() {
		Vec2 v = body.getLinearVelocity();
		return WYPoint.make(v.x, v.y);
	}

	public void setLinearDamping(float d) {
		body.setLinearDamping(d);
	}

	public void setAngularDamping(float d) {
		body.setAngularDamping(d);
	}

	public void setAngularVelocity(float w) {
		body.setAngularVelocity(w);
	}

	public float getAngularVelocity() {
		return body.getAngularVelocity();
	}

	public WYPoint getPosition() {
		Vec2 p = body.getPosition();
		return WYPoint.make(p.x, p.y);
	}

	public float getAngle() {
		return body.getAngle();
	}

	public float getMass() {
		return body.getMass();
	}

	public void applyTorque(float torque) {
		body.applyTorque(torque);
	}

	public void setType(int type) {
		body.setType(BodyType.values()[type]);
	}
}
