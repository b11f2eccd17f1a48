package com.tortador.Pub2;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

/**
 * The frames of a sprite sheet, from a rect file: one frame a line, "name:x,y,width,height", in
 * the sheet's pixels.
 */
public class PubTexture
{
	HashMap<String, WYRect> rects = new HashMap<String, WYRect>();

	public PubTexture(String as_text)
	{
		for (String ls_line : as_text.split("\n"))
		{
			String[] ls_parts = ls_line.trim().split(":");
			if (ls_parts.length < 2)
				continue;
			String[] ls_nums = ls_parts[1].split(",");
			if (ls_nums.length < 4)
				continue;
			rects.put(ls_parts[0].trim(), WYRect.make(Float.parseFloat(ls_nums[0].trim()),
					Float.parseFloat(ls_nums[1].trim()), Float.parseFloat(ls_nums[2].trim()),
					Float.parseFloat(ls_nums[3].trim())));
		}
	}

	/** null when the file names no such frame. */
	public WYRect of_get_rect(String as_name)
	{
		return rects.get(as_name);
	}
}
