package com.tortador.pub;

import com.wiyun.engine.dialog.Dialog;

/**
 * The leaderboard dialog: its button calls as_method on target with 0f, ai_type and the dialog.
 */
public class PubDialogGoogle
{
	public static Dialog google_show(int ai_type, Object target, String as_method)
	{
		return PubDialog.of_show(target, as_method, "pic_google/panel_google.png",
				new String[] { "pic_google/google_button_ranks.png" }, new int[] { ai_type });
	}
}
