package com.tortador.Pub2;

/**
 * A cell of the board: row r and column c, with a value v and two more cells r2, c2 and r3, c3.
 * CollectScreen's down paths use them as the source and the contact cell; the guide's points use
 * r2, c2 as a cell and r3, c3 as a width and a height in cells.
 */
public class SPoint
{
	public int r;
	public int c;
	public int v;
	public int r2;
	public int c2;
	public int r3;
	public int c3;

	public SPoint(int ai_r, int ai_c)
	{
		r = ai_r;
		c = ai_c;
	}

	public static SPoint make(int ai_r, int ai_c)
	{
		return new SPoint(ai_r, ai_c);
	}

	public static SPoint make(int ai_r, int ai_c, int ai_r2, int ai_c2, int ai_r3, int ai_c3)
	{
		SPoint p = new SPoint(ai_r, ai_c);
		p.r2 = ai_r2;
		p.c2 = ai_c2;
		p.r3 = ai_r3;
		p.c3 = ai_c3;
		return p;
	}
}
