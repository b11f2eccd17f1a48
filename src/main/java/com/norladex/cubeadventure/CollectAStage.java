/*
 * Holds one level's configuration, parsed from a line of colon-separated groups of comma-separated
 * values, plus the best results recorded for it. make checks the field counts and returns null on
 * short input; the private constructor trims the text with PF.format_trim and parses each value.
 * of_read_screen_string loads the screen layout text from an asset later, and the of_set_* methods
 * only ever raise the stored records.
 */
package com.norladex.cubeadventure;

import android.app.Activity;

import com.tortador.pub.PF;

public class CollectAStage{

	public String string_config = "";
	public int level = 1;
	public int row_count;
	public int column_count;
	public int color_count;
	public int moves_count;
	public int time_count;
	public int star_radio;
	public Long target_score;
	public Long target_9star;
	public Long target_4box;
	public Long target_moves;
	public float x = 0;
	public float y = 0;
	public String screen_file_name = "";
	public boolean is_complex = false;
	public String screen_string = "";

	public Long max_score = 0l;
	public Long max_9star = 0l;
	public Long max_4box = 0l;
	public Long max_moves = 0l;

	public int stars_max = 0;

	public boolean ib_opened = false;
	public boolean ib_opened_need_play = false;

	Activity activity;

	/**
	 * Any early return leaves every field at its declared default, level included. A non-numeric
	 * value makes parseInt, parseLong or parseFloat throw NumberFormatException.
	 */
	private CollectAStage(Activity act, String as_string, int ai_level) {
		this.activity = act;

		String[] arr_main;

		String ls_config = PF.format_trim(as_string);
		arr_main = ls_config.split(":");
		if (arr_main.length < 4)
			return;
		String[] arr_main_0 = arr_main[0].split(",");
		String[] arr_main_1 = arr_main[1].split(",");
		String[] arr_main_2 = arr_main[2].split(",");

		if (arr_main_0.length < 7)
			return;
		if (arr_main_1.length < 4)
			return;
		if (arr_main_2.length < 2)
			return;

		// Config layout:
		// row,column,colors,moves,time,star_radio,complex : target score,9star,4box,moves : x,y : screen file
		this.level = ai_level;
		this.string_config = ls_config;
		// For "8,9,5,30,0,3,true:1000,2,1,20:0.5,0.3:s.txt" this gives rows 8, columns 9, colors
		// 5, moves 30, time 0, star_radio 3 and complex; targets 1000, 2, 1, 20; position (0.5,
		// 0.3); screen file s.txt.
		this.row_count = Integer.parseInt(arr_main_0[0]);
		this.column_count = Integer.parseInt(arr_main_0[1]);
		this.color_count = Integer.parseInt(arr_main_0[2]);
		this.moves_count = Integer.parseInt(arr_main_0[3]);
		this.time_count = Integer.parseInt(arr_main_0[4]);
		this.star_radio = Integer.parseInt(arr_main_0[5]);
		// "true" in any letter case sets is_complex; all other text clears it.
		if (arr_main_0[6].equalsIgnoreCase("true") == true) {
			this.is_complex = true;
		} else {
			this.is_complex = false;
		}

		this.target_score = Long.parseLong(arr_main_1[0]);
		this.target_9star = Long.parseLong(arr_main_1[1]);
		this.target_4box = Long.parseLong(arr_main_1[2]);
		this.target_moves = Long.parseLong(arr_main_1[3]);

		this.x = Float.parseFloat(arr_main_2[0]);
		this.y = Float.parseFloat(arr_main_2[1]);

		// Only the fourth colon field is kept, so anything after a fifth colon is dropped.
		this.screen_file_name = arr_main[3];

	}

	/**
	 * Names of two characters or fewer leave screen_string unchanged; the layout is read only when
	 * this is called, not during construction.
	 */
	public void of_read_screen_string() {
		if (this.screen_file_name.length() > 2) {
			this.screen_string = PF.key_trim(PF.read_asset_txt(activity, this.screen_file_name), "screen");
		}
	}

	/**
	 * Runs the field-count checks on the untrimmed text and returns null if they fail; the
	 * constructor then repeats them on the trimmed text.
	 */
	public static CollectAStage make(Activity act, String n, int ai_level) {
		String[] arr_main;

		arr_main = n.split(":");
		if (arr_main.length < 4)
			return null;
		String[] arr_main_0 = arr_main[0].split(",");
		String[] arr_main_1 = arr_main[1].split(",");
		String[] arr_main_2 = arr_main[2].split(",");

		if ((arr_main_0.length < 7) || (arr_main_1.length < 4)
				|| (arr_main_2.length < 2))
			return null;
		CollectAStage lo_stage = new CollectAStage(act, n, ai_level);
		return lo_stage;
	}

	/**
	 * Each of the three records rises on its own, so the maxima may come from different plays;
	 * values not above the current record are ignored.
	 */
	public void of_set_max_score(Long score, Long al_9star, Long al_4box)
	{
		if (this.max_score < score) {
			this.max_score = score;
		}
		if (this.max_9star < al_9star) {
			this.max_9star = al_9star;
		}
		if (this.max_4box < al_4box) {
			this.max_4box = al_4box;
		}
	}

	public void of_set_max_moves(Long mvs)
	{
		if (this.max_moves < mvs)
		{
			this.max_moves = mvs;
		}
	}

	/**
	 * Keeps the highest star count seen; lower or equal counts change nothing.
	 */
	public void of_set_stars_max(int count)
	{
		if (stars_max < count)
		{
			stars_max = count;
		}
	}
}
