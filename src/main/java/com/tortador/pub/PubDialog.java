package com.tortador.pub;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Engine dialogs of a background and a row of buttons. Each button calls as_method, a
 * "name(float,int,Object)" method, on target with 0f, the button's code and the dialog.
 */
public class PubDialog
{
	/** Asks whether to continue the saved game: code 2 continues, code 1 starts a new game. */
	public static Dialog dialog_ask_goon(Node layer, String as_method)
	{
		return of_show(layer, as_method, "pic_dialog/panel_ask_goon.png",
				new String[] { "pic_button/button_goon.png", "pic_button/button_new.png" },
				new int[] { 2, 1 });
	}

	/** Back does what the last button does. */
	static Dialog of_show(Object target, String as_method, String as_background, String[] as_buttons, int[] ai_codes)
	{
		WYSize s = Director.getInstance().getWindowSize();
		float rx = s.width / 480;
		Dialog dialog = Dialog.make_3();
		Sprite back = Sprite.make(Texture2D.make(as_background));
		back.setContentSize(400 * rx, 300 * rx);
		back.setAutoFit(true);
		dialog.setBackground(back);
		Button[] buttons = new Button[as_buttons.length];
		for (int i = 0; i < as_buttons.length; i++)
		{
			Sprite sp = Sprite.make(Texture2D.make(as_buttons[i]));
			sp.setContentSize(150 * rx, 70 * rx);
			sp.setAutoFit(true);
			buttons[i] = Button.make(sp, null, null, null);
			dialog.addButton(buttons[i], null,
					new TargetSelector(target, as_method, new Object[] { 0f, ai_codes[i], dialog }));
		}
		dialog.setTransition(DialogPopupTransition.make())
				.setBackKeyEquivalentButtonIndex(as_buttons.length - 1)
				.show(true);
		float lf_step = s.width / (as_buttons.length + 1);
		for (int i = 0; i < buttons.length; i++)
			buttons[i].setPosition(lf_step * (i + 1), s.height / 2 - 60 * rx);
		return dialog;
	}
}
