/*
 * Runs the Box2D physics for the game panel: a static frame of four edges, one static body holding
 * an octagonal fixture for each non-negative cell of g.cs.screen, and a dynamic octagonal big body
 * launched at start. Each of_update_step advances the world by 1/30 s while the contact listener
 * gathers the grid fixtures the big body touches and sets ib_landing when it hits the bottom edge;
 * the step then reports either the landing or the contacts to panel.layer.
 * of_update_sprite_transform copies the body's pose to panel.sprite_big in pixels, and
 * of_delete_box and of_reset_box keep fixture_list matching g.cs.screen.
 */
package com.norladex.cubeadventure;

import android.util.Log;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.wiyun.engine.box2d.Box2D;
import com.wiyun.engine.box2d.collision.EdgeShape;
import com.wiyun.engine.box2d.collision.PolygonShape;
import com.wiyun.engine.box2d.common.Transform;
import com.wiyun.engine.box2d.dynamics.Body;
import com.wiyun.engine.box2d.dynamics.BodyDef;
import com.wiyun.engine.box2d.dynamics.Fixture;
import com.wiyun.engine.box2d.dynamics.FixtureDef;
import com.wiyun.engine.box2d.dynamics.World;
import com.wiyun.engine.box2d.dynamics.contacts.Contact;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.Utilities;

import java.util.ArrayList;

public class CollectBox2d
{
	float box2d_width = 30;
	float box2d_height = 30;
	Body body_big;
	CollectManager g;
	World world;
	Body body_boxes;
	Fixture[][] fixture_list;

	/**
	 * Default scale, 24 pixels per meter and its inverse 1/24; both are replaced in of_init_box2d
	 * from the layer width.
	 */
	float box2d_meters = 24f;
	float box2d_pix2meters = 0.041666666666666666667f;

	Box2D box2d;
	Fixture fixture_big;
	Fixture fixture_bottom;
	CollectPanelGame panel;
	WYRect rect_frame;
	Body box2d_frame;
	/**
	 * Set by the contact listener when the big body touches the bottom edge; once true, stepping
	 * and sprite updates stop, and nothing in this class clears it.
	 */
	boolean ib_landing = false;

	/**
	 * Placeholder grid size, overwritten from g.cs in the constructor before any fixture is built.
	 */
	int row_count = 51;
	int column_count = 9;

	/**
	 * One grid cell's width and height in meters, derived from the panel's pixel sizes.
	 */
	float length_w = 1f, length_h = 1f;

	public CollectBox2d( CollectPanelGame ap)
	{
		this.panel = ap;
		this.g = panel.g;
		this.rect_frame = panel.rect_game;
		// Row and column counts must be read before of_init_box2d, which sizes the loops and
		// bounds checks with them.
		row_count = g.cs.row_count;
		column_count = g.cs.column_count;
		of_init_box2d();
	}

	public void of_init_box2d()
	{
		box2d = Box2D.make();
		box2d.setPosition(rect_frame.minX(), rect_frame.minY());
		panel.scroll_back.addChild(box2d, 0);

		world = box2d.getWorld();
		world.setGravity(0, -60.0f);
		world.setContactListener(box2d_contact_listener);

		// The layer width is mapped to 20 meters; a 480-pixel layer gives 24 pixels per meter, a
		// pixel-to-meter factor of 1/24, and a 240-pixel frame 10 meters wide.
		box2d.setMeterPixels(panel.layer.size.width / 20f);
		box2d_meters = box2d.getMeterPixels();
		box2d_width = rect_frame.size.width / box2d_meters;
		box2d_height = rect_frame.size.height / box2d_meters;
		box2d_pix2meters = box2d.pixel2Meter(1.0f);
		length_w = panel.length_w * box2d_pix2meters;
		length_h = panel.length_h * box2d_pix2meters;

		of_init_box2d_frame();

		BodyDef groundBodyDef = BodyDef.make();

		// Created from a default BodyDef without a type, so the grid body stays put and carries
		// every cell fixture.
		body_boxes = world.createBody(groundBodyDef);
		groundBodyDef.destroy();
		body_boxes.setTransform(0, 0, 0);

		// Sized from g.cs before the fixtures are created, since of_create_fixture stores each one
		// by its row and column.
		fixture_list = new Fixture[g.cs.row_count][g.cs.column_count];

		of_init_fixture_list();
		of_create_big_box();
	}

	public void of_init_fixture_list()
	{
		// Starts one row before g.cs.row_from, clamped at 0; with row_from 5 the loop begins at
		// row 4, and lower rows get no fixtures. Cells holding a negative value are empty.
		int li_row_from = Math.max(g.cs.row_from - 1, 0);
		for (int i = li_row_from; i < row_count; i++)
			for (int j = 0; j < column_count; j++)
				if (g.cs.screen[i][j] >= 0)
					of_create_fixture(i, j);
	}

	public void of_delete_box(int i, int j)
	{
		synchronized (fixture_list)
		{
			// Indexes are checked through g.cs, and an already empty slot is ignored, so deleting
			// the same cell twice does nothing.
			if (g.cs.of_is_valid_index(i, j))
				if (fixture_list[i][j] != null)
				{
					body_boxes.destroyFixture(fixture_list[i][j]);
					fixture_list[i][j] = null;
				}
		}
	}

	/**
	 * Brings one cell in line with g.cs.screen: a negative value removes its fixture, a
	 * non-negative one creates it if absent; an existing fixture is kept as it is. Out-of-range
	 * indexes are ignored.
	 */
	public synchronized void of_reset_box(int i, int j)
	{
		if (i < 0 || i >= row_count)
			return;
		if (j < 0 || j >= column_count)
			return;
		if (g.cs.screen[i][j] < 0)
		{
			if (fixture_list[i][j] != null)
			{
				body_boxes.destroyFixture(fixture_list[i][j]);
				fixture_list[i][j] = null;
			}
		} else
		{
			if (fixture_list[i][j] == null)
			{
				of_create_fixture(i, j);
			}
		}
	}

	private void of_create_big_box()
	{
		float x = 0, y = 0, angle = 0, w = 0;
		// The big body is 2.1 cells wide; it starts three rows above the top grid row, with its
		// center 0.55·w from the left wall, just clear of it since its half width is 0.5·w. With
		// one-meter cells, w is 2.1 and x is 1.155.
		w = length_w * 2.1f;
		y = (row_count + 3) * length_h;
		x = w * 1.1f;
		x = x / 2;
		BodyDef bodyDef = BodyDef.make();
		// 2: dynamic body
		bodyDef.setType(2);
		body_big = world.createBody(bodyDef);
		bodyDef.destroy();
		body_big.setTransform(x, y, angle);
		// Bullet mode makes Box2D use continuous collision for this fast body so it does not pass
		// through thin cell fixtures.
		body_big.setBullet(true);
		PolygonShape shape = PolygonShape.make();

		// An octagon: a square of side w with each corner cut back to 0.375·w from the center.
		WYPoint[] vertices = new WYPoint[]
		{
				WYPoint.make(-0.375f * w, 0.5f * w),
				WYPoint.make(0.375f * w, 0.5f * w),
				WYPoint.make(0.5f * w, 0.375f * w),
				WYPoint.make(0.5f * w, -0.375f * w),
				WYPoint.make(0.375f * w, -0.5f * w),
				WYPoint.make(-0.375f * w, -0.5f * w),
				WYPoint.make(-0.5f * w, -0.375f * w),
				WYPoint.make(-0.5f * w, 0.375f * w) };

		shape.setVertices(vertices);

		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(shape);
		fixtureDef.setDensity(1.0f);
		fixtureDef.setRestitution(0.0f);
		fixtureDef.setFriction(1.0f);

		fixture_big = body_big.createFixture(fixtureDef);
		fixtureDef.destroy();

		// Launched up and to the right while spinning at -10 rad/s; the damping then slows both
		// motions.
		body_big.setLinearVelocity(WYPoint.make(6.0f, 20.0f));
		body_big.setLinearDamping(1.0f);
		body_big.setAngularDamping(1.0f);
		body_big.setAngularVelocity(-10.0f);
	}

	private void of_create_fixture(int i, int j)
	{
		float x = 0, y = 0, width = 0, height = 0;
		// Cell centers grow with column for x and row for y, so row 0 lies at the bottom; cell (2,
		// 3) with one-meter cells is centered at (3.5, 2.5).
		x = j * length_w + length_w / 2;
		y = i * length_h + length_h / 2;

		PolygonShape shape = PolygonShape.make();
		width = length_w;
		height = length_h;

		WYPoint[] vertices = new WYPoint[]
		{ WYPoint.make(x - width * 0.375f, y + height * 0.5f),
				WYPoint.make(x + width * 0.375f, y + height * 0.5f),
				WYPoint.make(x + width * 0.5f, y + height * 0.375f),
				WYPoint.make(x + width * 0.5f, y - height * 0.375f),
				WYPoint.make(x + width * 0.375f, y - height * 0.5f),
				WYPoint.make(x - width * 0.375f, y - height * 0.5f),
				WYPoint.make(x - width * 0.5f, y - height * 0.375f),
				WYPoint.make(x - width * 0.5f, y + height * 0.375f) };

		shape.setVertices(vertices);

		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(shape);

		Fixture fixture = body_boxes.createFixture(fixtureDef);
		fixtureDef.destroy();
		// The SPoint row and column lets a contact be traced back to its grid cell; the contact
		// listener collects only fixtures that carry user data.
		SPoint sp = SPoint.make(i, j);
		fixture.setUserData(sp);
		fixture_list[i][j] = fixture;
	}

	public void of_init_box2d_frame()
	{
		float ix = 0, iy = 0;
		BodyDef groundBodyDef = BodyDef.make();
		box2d_frame = world.createBody(groundBodyDef);
		groundBodyDef.destroy();

		EdgeShape edge = EdgeShape.make();
		ix = 0;
		iy = 0;
		// The bottom edge runs five frame widths to the right, past the right wall; it is kept as
		// fixture_bottom so the listener can detect landing.
		edge.setEndpoints(ix, iy, box2d_width * 5f, iy);
		FixtureDef fixtureDef = FixtureDef.make();
		fixtureDef.setShape(edge);
		fixture_bottom = box2d_frame.createFixture(fixtureDef);
		fixtureDef.destroy();

		edge = EdgeShape.make();
		ix = 0;
		iy = 0;
		edge.setEndpoints(ix, iy, ix, box2d_height);
		fixtureDef = FixtureDef.make();
		fixtureDef.setShape(edge);
		box2d_frame.createFixture(fixtureDef);
		fixtureDef.destroy();

		edge = EdgeShape.make();
		ix = 0;
		iy = box2d_height;
		edge.setEndpoints(ix, iy, box2d_width, iy);
		fixtureDef = FixtureDef.make();
		fixtureDef.setShape(edge);
		box2d_frame.createFixture(fixtureDef);
		fixtureDef.destroy();

		edge = EdgeShape.make();
		ix = box2d_width;
		iy = 0;
		edge.setEndpoints(ix, iy, ix, box2d_height);
		fixtureDef = FixtureDef.make();
		fixtureDef.setShape(edge);
		box2d_frame.createFixture(fixtureDef);
		fixtureDef.destroy();

	}

	public synchronized void of_update_step()
	{

		// A fresh list is needed before each step because beginContact fills it during world.step.
		contact_list = new ArrayList<Fixture>();

		if (ib_landing == false)
		{
			// Fixed step of 1/30 s with 10 velocity and 10 position iterations.
			world.step(1f / 30f, 10, 10);
			world.clearForces();

			// ib_landing may have been set inside the step just run; in that case the landing is
			// reported and any contacts gathered in the same step are not passed on.
			if (ib_landing == true)
			{
				panel.layer.of_finish_touch_land(0);
			} else
			{
				if (contact_list.size() > 0)
					panel.layer.of_do_contact(contact_list);
			}
		}
	}

	public void of_update_sprite_transform()
	{
		if (ib_landing == false)
		{
			WYPoint pos = body_big.getPosition();

			float angle = body_big.getAngle();

			// Body positions are in meters and converted back to pixels for the sprite; the angle
			// is negated for the sprite's rotation.
			float x = box2d.meter2Pixel(pos.x);
			float y = box2d.meter2Pixel(pos.y);

			float r = -Utilities.r2d(angle);

			panel.sprite_big.setPosition(x, y);
			panel.sprite_big.setRotation(r);
		}
	}

	/**
	 * Shared with box2d_query_listener: a non-null query_point also requires an exact hit, and
	 * query_list receives only body_big.
	 */
	WYPoint query_point;
	ArrayList<Body> query_list;
	ArrayList<Fixture> contact_list;

	public void of_query_clicked(WYPoint loc)
	{
		// Queries a box one pixel wide, in meters, on each side of the touch; any hit on the big
		// body ends up in query_list.
		WYPoint box2d_loc = WYPoint.make(box2d.pixel2Meter(loc.x),
				box2d.pixel2Meter(loc.y));

		query_list = new ArrayList<Body>();
		query_point = box2d_loc;
		world.queryAABB(box2d_query_listener, box2d_loc.x - box2d_pix2meters,
				box2d_loc.y - box2d_pix2meters, box2d_loc.x + box2d_pix2meters,
				box2d_loc.y + box2d_pix2meters);

		System.gc();
	}

	public boolean of_is_touched_big(WYPoint loc)
	{
		// Divides by pixels per meter directly, the same scale pixel2Meter uses, then tests the
		// point against the big fixture alone.
		WYPoint box2d_loc = WYPoint.make(loc.x / box2d_meters, loc.y
				/ box2d_meters);
		return fixture_big.testPoint(box2d_loc);

	}

	public void of_query_touch_region(WYPoint loc)
	{
		WYPoint box2d_loc = WYPoint.make(box2d.pixel2Meter(loc.x),
				box2d.pixel2Meter(loc.y));

		query_list = new ArrayList<Body>();
		query_point = null;
		// A wide box of ±15 meters across and ±6 meters up and down with no point test, so any
		// overlap with the big body counts.
		world.queryAABB(box2d_query_listener, box2d_loc.x - 15, box2d_loc.y
				- 6, box2d_loc.x + 15, box2d_loc.y + 6);
	}

	public void of_do_touch_big(WYPoint loc)
	{
		WYPoint p1 = WYPoint.make(box2d.pixel2Meter(loc.x),
				box2d.pixel2Meter(loc.y));
		WYPoint p2 = body_big.getPosition();
		float ms = body_big.getMass();
		// Torque scales with the body's mass and cell width; it is made negative when the touch
		// lies left of the body's center, positive otherwise.
		float torque = ms * length_w * 1000f;
		// spin towards the touched side
		if (p2.x > p1.x)
			torque = -torque;
		body_big.applyTorque(torque);
	}

	public void of_do_move_big_little()
	{
		Transform p2 = body_big.getTransform();
		// Lifts the body half a meter, keeping its x position and angle.
		p2.p.y = p2.p.y + 0.5f;
		body_big.setTransform(p2.p.x, p2.p.y, p2.q.getAngle());

	}

	public boolean of_is_big_active()
	{
		WYPoint p = body_big.getLinearVelocity();
		float a = body_big.getAngularVelocity();
		// Still means both velocity components are at most 0.03 and the spin at most 0.01;
		// velocity (0.02, 0.02) with spin 0.005 returns false.
		if (Math.abs(p.x) > 0.03f || Math.abs(p.y) > 0.03f
				|| Math.abs(a) > 0.01f)
			return true;
		else
			return false;
	}

	public void of_lock_big()
	{
		// Type 0 is the static type, so the body stops moving.
		body_big.setType(0);
	}

	World.IQueryCallback box2d_query_listener = new World.IQueryCallback() {
		@Override
		public boolean reportFixture(int fixture_pointer) {
			Fixture f = Fixture.from(fixture_pointer);
			if (f != null) {
				if (query_point != null) {
					// With a point set, fixtures whose box overlaps but whose shape misses the
					// point are skipped, and the query continues.
					boolean lb_contain = f.testPoint(query_point);
					if (lb_contain == false) {
						Log.e("XXXXX", "XXXXX f.testPoint(query_point) = "
								+ lb_contain);
						return true;
					}
				}
				final Body body = f.getBody();
				if (body.equals(body_big))
					query_list.add(body);
			}
			return true; // keep going to find all fixtures in the query area
		}
	};

	World.IContactListener box2d_contact_listener = new World.IContactListener()
	{
		@Override
		public void beginContact(int contactPointer)
		{
			final Contact cont = Contact.from(contactPointer);
			final Fixture fa = cont.getFixtureA();
			final Fixture fb = cont.getFixtureB();
			if(fa == null || fb == null){
				PubFun.of_append_log("box2d.beginContact() : fa == null || fb == null ");
				return;
			}
			
			// Only contacts that involve the big body matter; the other fixture of the pair is the
			// one recorded.
			if (fa.equals(fixture_big) || fb.equals(fixture_big))
			{
				if (fa.equals(fixture_bottom) || fb.equals(fixture_bottom))
				{
					ib_landing = true;
				}

				Fixture fcontact = fa;
				if (fcontact.equals(fixture_big))
					fcontact = fb;

				// Fixtures without user data are skipped, and contains keeps each fixture listed
				// once per step.
				if (fcontact.getUserData() != null)
					if (contact_list.contains(fcontact) == false)
						contact_list.add(fcontact);

			}
		}

		@Override
		public void endContact(int contactPointer)
		{

		}

		@Override
		public void postSolve(int contactPointer, int oldmanifold_pointer)
		{

		}

		@Override
		public void preSolve(int contactPointer, int impulse_pointer)
		{

		}
	};

}
