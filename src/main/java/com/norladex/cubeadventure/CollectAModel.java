/*
 * Parses one colon-separated model line, id:state:enabledPicture:disabledPicture, into an id, an
 * open flag with its default, and two picture names.
 */
package com.norladex.cubeadventure;

public class CollectAModel
{
	String config_line = "";
	boolean ib_opened = false;
	boolean ib_opened_default = false;
	String pic_enabled = "";
	String pic_disabled = "";
	String is_config_id = "001";

	public CollectAModel(String as_line)
	{
		config_line = as_line;
		String[] config_array = config_line.split(":");
		// With fewer than four fields the defaults stay: id "001", closed, empty picture names.
		if (config_array.length < 4)
			return;
		is_config_id = config_array[0];

		// Only the exact, case-sensitive word "opened" sets both flags; any other state leaves the
		// model closed.
		if (config_array[1].equals("opened"))
		{
			ib_opened_default = true;
			ib_opened = true;
		}
		pic_enabled = config_array[2];
		pic_disabled = config_array[3];
	}
}
