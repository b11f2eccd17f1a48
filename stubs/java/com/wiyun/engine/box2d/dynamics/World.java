// Stand-in for the engine's physics World (see README): a thin wrapper of JBox2D's World. Listeners get int
// handles that Fixture.from and Contact.from turn back into the wrappers.
package com.wiyun.engine.box2d.dynamics;

import com.wiyun.engine.box2d.dynamics.contacts.Contact;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

public class World {
	public interface IContactListener {
		void beginContact(int contact);
		void endContact(int contact);
		void preSolve(int contact, int oldManifold);
		void postSolve(int contact, int impulse);
	}

	public interface IQueryCallback {
		boolean reportFixture(int fixture);
	}

	private final org.jbox2d.dynamics.World world = new org.jbox2d.dynamics.World(new Vec2(0, -10));

	public void setGravity(float x, float y) {
		world.setGravity(new Vec2(x, y));
	}

	public void setContactListener(final IContactListener listener) {
		world.setContactListener(new ContactListener() {
			public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
				report(listener, c, true);
			}

			public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
				report(listener, c, false);
			}

			// preSolve and postSolve are dropped here, so the listener's preSolve and postSolve
			// never run in this stub, whereas Box2D calls them for touching contacts during each
			// step.
			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold m) {
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse i) {
			}
		});
	}

	private static void report(IContactListener listener, org.jbox2d.dynamics.contacts.Contact c, boolean begin) {
		int h = Contact.open(c);
		try {
			if (begin)
				listener.beginContact(h);
			else
				listener.endContact(h);
		} finally {
			Contact.close(h);
		}
	}

	public Body createBody(BodyDef def) {
		return new Body(world.createBody(def.def));
	}

	public void step(float dt, int velocityIterations, int positionIterations) {
		world.step(dt, velocityIterations, positionIterations);
	}

	public void clearForces() {
		world.clearForces();
	}

	public void queryAABB(final IQueryCallback callback, float lowerX, float lowerY, float upperX, float upperY) {
		world.queryAABB(new QueryCallback() {
			public boolean reportFixture(org.jbox2d.dynamics.Fixture f) {
				return callback.reportFixture(((Fixture) f.getUserData()).handle);
			}
		}, new AABB(new Vec2(lowerX, lowerY), new Vec2(upperX, upperY)));
	}
}
