/*
 * Checks the board rules on small boards made by board(): placement, generated boards, the window
 * of rows, down paths, the 3x3 blast, the symbol and star regions that PubRegion holds, and the
 * text helpers of PF and PubTexture. The region tests set row_from and row_to to the rows they
 * mean.
 */
package com.norladex.cubeadventure;

import static org.junit.Assert.*;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.Pub2.PubRegion;
import com.tortador.Pub2.PubTexture;
import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The board's rules: placement, generation, the window, falls, blasts and regions. */
public class BoardRulesTest {
	/** A board from rows given top first; every other cell is empty. */
	private static CollectScreen board(int columns, String... rows) {
		// The first string fills the highest index: with three strings, rows[0] goes to screen[2]
		// and rows[2] goes to screen[0].
		CollectScreen cs = new CollectScreen(rows.length, columns, 4, 20);
		for (int i = 0; i < rows.length; i++) {
			String[] v = rows[i].split(",");
			for (int j = 0; j < columns; j++)
				cs.screen[rows.length - 1 - i][j] = Integer.parseInt(v[j].trim());
		}
		// Sets the window of rows. On an empty 51-row board it spans rows 45 to 50, so tests that
		// need other rows overwrite it.
		cs.of_init_from_to();
		return cs;
	}

	@Test
	public void placementNeedsAnotherColourOnASupportedBoxAndBlastsNeedAFilledNeighbour() {
		// Row 0 is 1,6,1 with a 2 above its middle. For colour 1, the 2 at (1,1) and the empty
		// (1,0) over a box are accepted; the same colour at (0,0), the 6, the empty (2,0) over an
		// empty cell and the off-board (5,5) are refused.
		CollectScreen cs = board(3, "-1,-1,-1", "-1, 2,-1", " 1, 6, 1");
		cs.next_color1 = 1;
		assertTrue(cs.of_can_place(1, 1));
		assertFalse(cs.of_can_place(0, 0));
		assertFalse(cs.of_can_place(0, 1));
		assertTrue(cs.of_can_place(1, 0));
		assertFalse(cs.of_can_place(2, 0));
		assertFalse(cs.of_can_place(5, 5));
		cs.next_color1 = -1;
		assertFalse(cs.of_can_place(1, 1));
		// With colour 5, (2,2) is accepted even though the cell under it is empty. On far, whose
		// only box is at (0,4), (2,1) is refused.
		cs.next_color1 = 5;
		assertTrue(cs.of_can_place(2, 2));
		CollectScreen far = board(5, "-1,-1,-1,-1,-1", "-1,-1,-1,-1,-1", "-1,-1,-1,-1, 1");
		far.next_color1 = 5;
		assertFalse(far.of_can_place(2, 1));
	}

	@Test
	public void generatedBoardsHoldNoMatchNoStarPairAndNoStarOnTop() {
		CollectScreen cs = new CollectScreen(51, 9, 4, 10);
		for (int k = 0; k < 20; k++) {
			String s = cs.of_get_new_screen_string();
			cs.row_from = 0;
			cs.row_to = 50;
			assertEquals(0, cs.of_find_3same_symbol_region());
			assertEquals(0, cs.of_find_2same_stars_region());
			for (int j = 0; j < 9; j++)
				assertTrue(cs.screen[50][j] < 5);
			int[][] before = cs.screen;
			// Parsing the [screen] section of the generated text back returns 1 and gives the same
			// cells; a 2x2 text on this 51x9 board gives -1.
			assertEquals(1, cs.of_create_screen_by_string(PF.key_trim(s, "screen")));
			assertTrue(Arrays.deepEquals(before, cs.screen));
		}
		assertEquals(-1, cs.of_create_screen_by_string("1,2\n3,4"));
	}

	@Test
	public void theWindowMovesUpTowardRowZeroAndStopsThere() {
		CollectScreen cs = new CollectScreen(51, 9, 4, 20);
		cs.of_init_from_to();
		assertEquals(45, cs.row_from);
		assertEquals(50, cs.row_to);
		// of_up(3) lowers only row_from, to 42. of_up(42) reaches row 0 and also brings row_to to
		// 11, and of_up(1) then fails.
		assertTrue(cs.of_up(3));
		assertEquals(42, cs.row_from);
		assertEquals(50, cs.row_to);
		assertTrue(cs.of_up(42));
		assertEquals(0, cs.row_from);
		assertEquals(11, cs.row_to);
		assertFalse(cs.of_up(1));
		assertEquals(15, cs.of_get_from_row(20));
		assertEquals(0, cs.of_get_from_row(2));
	}

	@Test
	public void downPathsCloseGapsAndAStarMeetingAContactIsCaughtThere() {
		// From row 0 up, the rows hold 1, empty, 6, 2. With no contacts, the 6 falls from row 2 to
		// row 1 with no contact (r3 is -1). With a contact at (1,0), the 6 is caught there and the
		// 2 falls from row 3 to row 1.
		CollectScreen cs = board(1, "2", "6", "-1", "1");
		cs.row_from = 0;
		ArrayList<SPoint> plain = cs.of_get_down_paths(0, null);
		assertEquals(2, plain.size());
		assertEquals(1, plain.get(0).r);
		assertEquals(2, plain.get(0).r2);
		assertEquals(-1, plain.get(0).r3);
		ArrayList<SPoint> contacts = new ArrayList<SPoint>();
		contacts.add(SPoint.make(1, 0));
		ArrayList<SPoint> caught = cs.of_get_down_paths(0, contacts);
		assertEquals(1, caught.get(0).r3);
		assertEquals(6, caught.get(0).v);
		assertEquals(1, caught.get(1).r);
		assertEquals(3, caught.get(1).r2);
		assertTrue(cs.of_have_spaces());
		assertTrue(cs.of_get_down_paths(3, null).isEmpty());
	}

	@Test
	public void theBlastCountsTheStarsAroundItsCentre() {
		CollectScreen cs = board(3, "1,5,2", "2,1,6", "1,3,2");
		// The 3x3 around (1,1) is the whole board. A board with no star gives v 5, the stars 5 and
		// 6 give 10, and two 13s give 13; a centre off the board gives null.
		SPoint p = cs.of_get_combine33(1, 1, 1, 1);
		assertEquals(1, p.r);
		assertEquals(10, p.v);
		assertEquals(5, board(3, "1,1,1", "1,1,1", "1,1,1").of_get_combine33(1, 1, 1, 1).v);
		assertEquals(13, board(3, "13,13,1", "1,1,1", "1,1,1").of_get_combine33(1, 1, 1, 1).v);
		assertNull(cs.of_get_combine33(5, 5, 5, 5));
	}

	@Test
	public void threeOfAColourMakeARegionOnlyInsideTheWindow() {
		CollectScreen cs = board(4, "0,1,1,1", "2,3,0,2");
		cs.row_from = 0;
		cs.row_to = 1;
		// Row 1 is 0,1,1,1, so the three 1s form the region and the 0 stays out. Three in a line
		// is too few for of_get_row_4same.
		assertTrue(cs.of_can_combine_or_delete(1, 2));
		assertEquals(1, cs.of_find_3same_symbol_region());
		PubRegion r = cs.region_delete.get(0);
		assertEquals(2, r.screen[1][1]);
		assertEquals(2, r.screen[1][3]);
		assertEquals(0, r.screen[1][0]);
		assertTrue(r.of_get_row_4same().isEmpty());
		cs.row_from = 0;
		cs.row_to = 0;
		assertEquals(0, cs.of_find_3same_symbol_region());
	}

	@Test
	public void starsMergeIntoTheirHighestStar() {
		CollectScreen cs = board(3, "5,7,1", "2,3,0");
		cs.row_from = 0;
		cs.row_to = 1;
		assertEquals(1, cs.of_find_2same_stars_region());
		// The touching 5 and 7 form one region. The 7 at (1,1) takes min(2 + 4, 9) + 4 = 10, and
		// two 12s take min(18, 9) + 4 = 13.
		SPoint p = cs.region_combine.get(0).of_get_star_combine(cs.screen);
		assertEquals(1, p.r);
		assertEquals(1, p.c);
		assertEquals(10, p.v);
		CollectScreen big = board(2, "12,12");
		big.row_from = 0;
		big.row_to = 0;
		big.of_find_2same_stars_region();
		assertEquals(13, big.region_combine.get(0).of_get_star_combine(big.screen).v);
		assertTrue(new PubRegion(1, 1, new int[] { 5 }).of_get_star_combine(big.screen).r < 0);
	}

	@Test
	public void fourInALineListTheLineAndFiveGiveTheCrossingLine() {
		CollectScreen cs = board(6, "1,1,1,1,1,0", "2,0,3,2,0,2");
		cs.row_from = 0;
		cs.row_to = 1;
		cs.of_find_3same_symbol_region();
		PubRegion r = cs.region_delete.get(0);
		assertEquals(Arrays.asList(1), r.of_get_row_4same());
		// The five 1s of row 1 start at column 0, so the crossing column is 0 + 5 / 2 = 2. A
		// column of four 3s is too few for is_column_5same.
		assertEquals(2, r.is_row_5same(1));
		CollectScreen col = board(1, "3", "3", "3", "3", "2");
		col.row_from = 0;
		col.row_to = 4;
		col.of_find_3same_symbol_region();
		PubRegion c = col.region_delete.get(0);
		assertEquals(Arrays.asList(0), c.of_get_column_4same());
		assertEquals(-1, c.is_column_5same(0));
	}

	@Test
	public void sectionsTrimmingAndSavedLongs() {
		assertEquals("a\nb", PF.key_trim("x[k]\n a\nb \n[k]y", "k"));
		assertEquals("", PF.key_trim("[k] open", "k"));
		assertEquals("1,2\n3,4", PF.format_trim("  1,2 \n\n\t3,4\r\n  \n"));
		assertEquals(123456789012L, PF.decode_long(PF.encode_long(123456789012L)));
		assertTrue(PF.decode_long("") < 0);
		assertTrue(PF.decode_long("x1") < 0);
		assertEquals("caf", NM_COLLECT.of_get_target_count_string(205));
	}

	@Test
	public void aRectFileGivesEachFrameItsRect() {
		// The blank line and 'bad line', which has no colon, are skipped. The spaces in star1's
		// line are trimmed, so its maxX is 8 + 10 = 18.
		PubTexture t = new PubTexture("box0.png:0,64,32,16\n\nbad line\nstar1.png: 8, 9, 10, 11\n");
		WYRect r = t.of_get_rect("box0.png");
		assertEquals(64f, r.minY(), 0);
		assertEquals(32f, r.size.width, 0);
		assertEquals(18f, t.of_get_rect("star1.png").maxX(), 0);
		assertNull(t.of_get_rect("none.png"));
	}
}
