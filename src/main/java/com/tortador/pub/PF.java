package com.tortador.pub;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * Shared helpers: asset text, [key] sections, trimming, random numbers, the longs of the save
 * files and small int settings.
 */
public class PF
{
	static Random random = new Random();

	/** The asset's text, "" when there is none. */
	public static String read_asset_txt(Context c, String as_file)
	{
		try
		{
			InputStream in = c.getAssets().open(as_file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0)
				out.write(b, 0, n);
			in.close();
			return out.toString("UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** The text between the first two [as_key] markers, trimmed; "" when there are not two. */
	public static String key_trim(String as_text, String as_key)
	{
		String ls_mark = "[" + as_key + "]";
		int li_from = as_text.indexOf(ls_mark);
		if (li_from < 0)
			return "";
		li_from += ls_mark.length();
		int li_to = as_text.indexOf(ls_mark, li_from);
		if (li_to < 0)
			return "";
		return as_text.substring(li_from, li_to).trim();
	}

	/** Each line trimmed and blank lines dropped, joined by "\n". */
	public static String format_trim(String as_text)
	{
		StringBuilder ls_ret = new StringBuilder();
		for (String ls_line : as_text.split("\r?\n"))
		{
			if (ls_line.trim().length() == 0)
				continue;
			if (ls_ret.length() > 0)
				ls_ret.append("\n");
			ls_ret.append(ls_line.trim());
		}
		return ls_ret.toString();
	}

	/** A random int from 0 to n - 1; 0 when n is below 1. */
	public static int rand(int n)
	{
		return n < 1 ? 0 : random.nextInt(n);
	}

	/** A long as the save files keep it: its decimal digits. */
	public static String encode_long(long al_value)
	{
		return String.valueOf(al_value);
	}

	/** The long encode_long wrote; -1 for an empty or bad text, which callers read as unsaved. */
	public static long decode_long(String as_text)
	{
		try
		{
			return Long.parseLong(as_text.trim());
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	public static int of_config_get_int(Context c, String as_key)
	{
		return c.getSharedPreferences("pf.config", Context.MODE_PRIVATE).getInt(as_key, -1);
	}

	public static void of_config_save_int(Context c, String as_key, int ai_value)
	{
		SharedPreferences.Editor e = c.getSharedPreferences("pf.config", Context.MODE_PRIVATE).edit();
		e.putInt(as_key, ai_value);
		e.commit();
	}
}
