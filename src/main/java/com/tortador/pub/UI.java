package com.tortador.pub;

import com.tortador.Pub2.NM_COLLECT;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Node builders. The rect given to a create call is where the node stands on its parent: the node
 * is sized to it and, with its default centre anchor, placed at its middle.
 */
public class UI
{
	static int ii_tag = 1000;

	public static int of_get_tag()
	{
		return ++ii_tag;
	}

	private static <T extends Node> T of_place(Node parent, T node, WYRect rect, int zorder)
	{
		return of_place(parent, node, rect, zorder, of_get_tag());
	}

	private static <T extends Node> T of_place(Node parent, T node, WYRect rect, int zorder, int tag)
	{
		node.setContentSize(rect.size.width, rect.size.height);
		node.setPosition(rect.midX(), rect.midY());
		parent.addChild(node, zorder, tag);
		node.autoRelease(true);
		return node;
	}

	public static Sprite of_create_sprite(Node parent, String as_pic, WYRect rect, int zorder)
	{
		return of_create_sprite(parent, Texture2D.make(as_pic), null, rect, zorder);
	}

	/** A sprite of a texture, or of a rect of it when tex_rect is not null. */
	public static Sprite of_create_sprite(Node parent, Texture2D tex, WYRect tex_rect, WYRect rect, int zorder)
	{
		Sprite s = Sprite.make(tex, tex_rect);
		s.setAutoFit(true);
		return of_place(parent, s, rect, zorder);
	}

	private static Sprite of_make_fit_sprite(String as_pic, WYRect rect)
	{
		Sprite s = Sprite.make(Texture2D.make(as_pic));
		s.setContentSize(rect.size.width, rect.size.height);
		s.setAutoFit(true);
		return s;
	}

	public static Button of_create_button(Node parent, String as_pic, WYRect rect, TargetSelector ts, int zorder)
	{
		return of_place(parent, Button.make(of_make_fit_sprite(as_pic, rect), null, null, null, ts), rect, zorder);
	}

	/** A button that shows as_pic_disabled while it is disabled. */
	public static Button of_create_button(Node parent, String as_pic, String as_pic_disabled, WYRect rect,
			TargetSelector ts, int zorder)
	{
		return of_place(parent, Button.make(of_make_fit_sprite(as_pic, rect), null,
				of_make_fit_sprite(as_pic_disabled, rect), null, ts), rect, zorder);
	}

	public static Label of_create_label(Node parent, WYRect rect, int ai_align, WYColor3B color, int zorder)
	{
		return of_create_label(parent, rect, ai_align, color, zorder, of_get_tag());
	}

	public static Label of_create_label(Node parent, WYRect rect, int ai_align, WYColor3B color, int zorder, int tag)
	{
		Label l = Label.make("");
		l.setColor(color);
		return of_place(parent, l, rect, zorder, tag);
	}

	/** A number label of the "score_total" strip filling rect; ai_size is the caller's font size. */
	public static AtlasLabel of_create_number_label(Node parent, int ai_size, WYRect rect, int word_count,
			int zorder, int tag, boolean adding)
	{
		return NM_COLLECT.of_create_number_label(parent, "score_total", rect, word_count, zorder, tag, adding);
	}

	/** Shows the on picture while music is on, else the off picture. */
	public static void of_set_button_texture_music(Button b, String as_on, String as_off)
	{
		((Sprite) b.getNormalState()).setTexture(Texture2D.make(PubSound.ib_music ? as_on : as_off));
	}

	/** Shows the on picture while sound is on, else the off picture. */
	public static void of_set_button_texture_sound(Button b, String as_on, String as_off)
	{
		((Sprite) b.getNormalState()).setTexture(Texture2D.make(PubSound.ib_sound ? as_on : as_off));
	}

	/**
	 * A squash and stretch: wide and flat for d1, tall and thin for d2, back to 1 for d1; then the
	 * selector is called when one is given.
	 */
	public static Sequence get_action_jelly(TargetSelector ts, float d1, float d2)
	{
		FiniteTimeAction a1 = ScaleTo.make(d1, 1f, 1f, 1.15f, 0.85f);
		FiniteTimeAction a2 = ScaleTo.make(d2, 1.15f, 0.85f, 0.9f, 1.1f);
		FiniteTimeAction a3 = ScaleTo.make(d1, 0.9f, 1.1f, 1f, 1f);
		if (ts == null)
			return Sequence.make(a1, a2, a3);
		return Sequence.make(a1, a2, a3, CallFunc.make(ts));
	}

	/** The node's centre in world space. */
	public static WYPoint center(Node n)
	{
		return n.convertToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
	}
}
