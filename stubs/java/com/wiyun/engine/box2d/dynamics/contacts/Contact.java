// Stand-in for the engine's physics Contact (see README): a JBox2D contact, known to the listener by an int
// handle while its callback runs.
package com.wiyun.engine.box2d.dynamics.contacts;

import com.wiyun.engine.box2d.dynamics.Fixture;

import java.util.HashMap;

public class Contact {
	private static final HashMap<Integer, Contact> handles = new HashMap<Integer, Contact>();
	private static int next = 1;
	private final org.jbox2d.dynamics.contacts.Contact contact;

	private Contact(org.jbox2d.dynamics.contacts.Contact contact) {
		this.contact = contact;
	}

	public static int open(org.jbox2d.dynamics.contacts.Contact c) {
		int h = next++;
		handles.put(h, new Contact(c));
		return h;
	}

	public static void close(int handle) {
		handles.remove(handle);
	}

	public static Contact from(int handle) {
		return handles.get(handle);
	}

	public Fixture getFixtureA() {
		return (Fixture) contact.getFixtureA().getUserData();
	}

	public Fixture getFixtureB() {
		return (Fixture) contact.getFixtureB().getUserData();
	}
}
