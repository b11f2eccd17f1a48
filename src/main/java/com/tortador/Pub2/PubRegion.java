package com.tortador.Pub2;

import java.util.ArrayList;

/**
 * A connected region of the board. screen[row][column] is 2 for the region's cells and 0 elsewhere.
 */
public class PubRegion
{
	public int[][] screen;
	public int[] values;
	int row_count;
	int column_count;

	public PubRegion(int ai_rows, int ai_columns, int[] ai_values)
	{
		row_count = ai_rows;
		column_count = ai_columns;
		values = ai_values;
		screen = new int[ai_rows][ai_columns];
	}

	/**
	 * Floods from (ai_row, ai_column) through the neighbours ai_row_step rows above and below and
	 * ai_column_step columns left and right whose value in found is one of ai_values. Each cell
	 * reached is marked 2 in region_screen; returns how many were marked.
	 */
	public static int of_find_screen_around(int ai_row_step, int ai_column_step, int[] ai_values,
			int ai_row, int ai_column, int ai_rows, int ai_columns,
			int[][] found, int[][] region_screen)
	{
		int li_count = 0;
		ArrayList<SPoint> ll_todo = new ArrayList<SPoint>();
		ll_todo.add(SPoint.make(ai_row, ai_column));
		while (ll_todo.size() > 0)
		{
			SPoint p = ll_todo.remove(ll_todo.size() - 1);
			if (p.r < 0 || p.r >= ai_rows || p.c < 0 || p.c >= ai_columns)
				continue;
			if (region_screen[p.r][p.c] == 2 || !of_is_in(found[p.r][p.c], ai_values))
				continue;
			region_screen[p.r][p.c] = 2;
			li_count++;
			ll_todo.add(SPoint.make(p.r - ai_row_step, p.c));
			ll_todo.add(SPoint.make(p.r + ai_row_step, p.c));
			ll_todo.add(SPoint.make(p.r, p.c - ai_column_step));
			ll_todo.add(SPoint.make(p.r, p.c + ai_column_step));
		}
		return li_count;
	}

	private static boolean of_is_in(int ai_value, int[] ai_values)
	{
		for (int v : ai_values)
		{
			if (v == ai_value)
				return true;
		}
		return false;
	}

	/** The longest run of region cells in a row (ab_row) or a column, and where it starts. */
	private int[] of_get_longest_run(int ai_line, boolean ab_row)
	{
		int li_len = ab_row ? column_count : row_count;
		int li_best = 0, li_best_from = -1, li_run = 0;
		for (int i = 0; i < li_len; i++)
		{
			int v = ab_row ? screen[ai_line][i] : screen[i][ai_line];
			li_run = (v == 2) ? li_run + 1 : 0;
			if (li_run > li_best)
			{
				li_best = li_run;
				li_best_from = i - li_run + 1;
			}
		}
		return new int[] { li_best, li_best_from };
	}

	private ArrayList<Integer> of_get_4same(boolean ab_row)
	{
		ArrayList<Integer> ret = new ArrayList<Integer>();
		int li_lines = ab_row ? row_count : column_count;
		for (int i = 0; i < li_lines; i++)
		{
			if (of_get_longest_run(i, ab_row)[0] >= 4)
				ret.add(i);
		}
		return ret;
	}

	/** Rows holding 4 or more region cells in a straight line. */
	public ArrayList<Integer> of_get_row_4same()
	{
		return of_get_4same(true);
	}

	/** Columns holding 4 or more region cells in a straight line. */
	public ArrayList<Integer> of_get_column_4same()
	{
		return of_get_4same(false);
	}

	/** The column crossing the middle of a line of 5 or more in this row, else -1. */
	public int is_row_5same(int ai_row)
	{
		int[] run = of_get_longest_run(ai_row, true);
		return run[0] >= 5 ? run[1] + run[0] / 2 : -1;
	}

	/** The row crossing the middle of a line of 5 or more in this column, else -1. */
	public int is_column_5same(int ai_column)
	{
		int[] run = of_get_longest_run(ai_column, false);
		return run[0] >= 5 ? run[1] + run[0] / 2 : -1;
	}

	/**
	 * The star the region merges into: the region's highest star (the lowest, leftmost of equals)
	 * takes v. Each star of value s counts s - 3, as CollectScreen.of_get_combine33 counts them;
	 * the sum is capped at 9 and v is the sum + 4, so 13, the 9-star, is the most. r is -1 for an
	 * empty region.
	 */
	public SPoint of_get_star_combine(int[][] as_screen)
	{
		SPoint ret = SPoint.make(-1, -1);
		int li_count = 0;
		for (int i = 0; i < row_count; i++)
		{
			for (int j = 0; j < column_count; j++)
			{
				if (screen[i][j] != 2)
					continue;
				li_count += as_screen[i][j] - 3;
				if (ret.r < 0 || as_screen[i][j] > as_screen[ret.r][ret.c])
				{
					ret.r = i;
					ret.c = j;
				}
			}
		}
		ret.v = Math.min(li_count, 9) + 4;
		return ret;
	}
}
