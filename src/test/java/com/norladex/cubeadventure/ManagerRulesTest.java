/*
 * Checks CollectManager's scoring, stage progress and save/load against config "002" by calling
 * its methods directly, without input events. It also checks the parsing of stage and guide lines,
 * file round trips, help pages, number labels, resource ids and the crash handler. Each test
 * starts from the activity that GameTestBase launched, and stage() restarts the manager on a
 * chosen stage.
 */
package com.norladex.cubeadventure;

import static org.junit.Assert.*;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.Pub2.PubFun;
import com.tortador.pub.PF;
import com.tortador.pub.PubLayerHelper;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;

/** The rules of the game's state, its data lines and its screens' helpers. */
public class ManagerRulesTest extends GameTestBase {
	private void stage(int index) {
		// The config is loaded before the stage starts. Stage indexes count from 0, while
		// game_level counts from 1: stage(1) saves game_level 2.
		g.of_load_config("002");
		g.of_start_stage(index);
	}

	@Test
	public void clearsScoreByTheSquareTimesTheComboAndFillTheBlastBar() {
		stage(0);
		// Three cells at the starting combo score 90; at combo 2 the same three add 180, for a
		// total of 270.
		assertFalse(g.of_score_delete(3));
		assertEquals(90L, (long) g.score_delete);
		g.ii_combo_times = 2;
		g.of_score_delete(3);
		assertEquals(270L, (long) g.score_total);
		// A bar at 95 plus 10 overflows: it keeps 5, reports true, and the asserts also expect
		// next_color1 to be 5.
		g.combine_33_percent = 95;
		assertTrue(g.of_combine33_add(10));
		assertEquals(5, g.combine_33_percent);
		assertEquals(5, g.cs.next_color1);
		assertTrue(g.of_score_4box(7));
		assertEquals(7L, (long) g.count_4box);
	}

	@Test
	public void catchesScoreAndGiveMovesAndNineStarsCount() {
		stage(0);
		// Catching 9 gives 22500 points, sets moves_left to 37 and counts one nine-star catch.
		g.of_score_catch(9);
		assertEquals(22500L, (long) g.score_catch);
		assertEquals(37L, (long) g.moves_left);
		assertEquals(1L, (long) g.count_9star);
		// Landing adds 5625 saved and 37000 left; 22500 + 5625 + 37000 = 65125 is both the total
		// and the stage's new best.
		g.of_score_landing();
		assertEquals(5625L, (long) g.score_save);
		assertEquals(37000L, (long) g.score_left);
		assertEquals(g.of_get_precal_total_score(), (long) g.score_total);
		assertEquals(65125L, (long) g.stage_current.max_score);
	}

	@Test
	public void successNeedsEveryTargetAndStarsFollowTimeAndScore() {
		stage(3);
		assertEquals(1800L, (long) g.target_score);
		// Success needs the score to reach 1800 and the 4box target to be met as well.
		assertFalse(g.is_succ());
		g.score_total = 1800L;
		assertTrue(g.is_succ());
		g.target_4box = 1L;
		assertFalse(g.is_succ());
		g.target_4box = 0L;
		// With 30 of 270 seconds left, a score of 1800 earns 2 stars and 3000 earns 3; the result
		// is copied onto stage_current.
		g.time_all = 270L;
		g.time_left = 30L;
		g.of_set_stars_bonus();
		assertEquals(2, g.stars_max);
		g.score_total = 3000L;
		g.of_set_stars_bonus();
		assertEquals(3, g.stars_max);
		assertEquals(3, g.stage_current.stars_max);
	}

	@Test
	public void stagesOpenInTurnAndTheLastHasNoNext() {
		stage(0);
		assertEquals(150L, (long) g.time_left);
		assertFalse(g.stage_list.get(1).ib_opened);
		// Only success opens the next stage, and of_next moves from level 1 to 2.
		g.of_succ();
		assertTrue(g.stage_list.get(1).ib_opened);
		g.of_next();
		assertEquals(2, g.game_level);
		int last = g.stage_list.size();
		// An index past the list is clamped to the last stage, and neither next nor retry moves
		// off it.
		g.of_start_stage(last + 5);
		assertEquals(last, g.game_level);
		assertFalse(g.of_can_do_next());
		g.of_next();
		assertEquals(last, g.game_level);
		g.of_retry();
		assertEquals(last, g.game_level);
	}

	@Test
	public void aSavedGameComesBackUnderItsStagesName() {
		stage(1);
		g.score_delete = 1234L;
		g.moves_left = 7L;
		g.cs.screen[0][0] = 4;
		String screen = g.cs.of_get_screen_string();
		g.of_save_game(true);
		// The preferences name joins the config and the 1-based level.
		assertEquals(2, activity.getSharedPreferences("save.gaming.100.config002stage2", 0).getInt("game_level", -1));
		stage(1);
		// Restarting the stage builds a new board, which proves the screen below comes from the
		// save and not from a fresh start.
		assertNotEquals(screen, g.cs.of_get_screen_string());
		g.of_load_game(true);
		assertEquals(1234L, (long) g.score_delete);
		assertEquals(7L, (long) g.moves_left);
		assertEquals(screen, g.cs.of_get_screen_string());
		CollectManager started = new CollectManager(activity);
		started.of_load_config("002");
		started.of_goon(2);
		started.of_score_delete(3);
		assertSame(started.stage_list.get(1), started.stage_current);
		// of_goon(2) picks list index 1; scoring 90 on top of the saved 1234 makes a best of 1324.
		assertEquals(1324L, (long) started.stage_current.max_score);
	}

	@Test
	public void aFileReadsBackWholeOverItsReadChunks() {
		// 1001 characters with a trailing " b" must survive the write and read unchanged.
		String text = "a".repeat(999) + " b";
		assertTrue(PubFun.of_write_file(activity, "long.txt", text));
		assertEquals(text, PubFun.of_read_file(activity, "long.txt"));
	}

	@Test
	public void stageLinesNeedAllTheirSections() {
		// Sections are split by ':' and fields by ','. This line's fields give rows 7, colours 5,
		// complex from "TRUE", target_4box 2 from the second section, x 4.5 and the screen file.
		CollectAStage s = CollectAStage.make(activity, "7,9,5,30,60,3,TRUE:1000,1,2,3:4.5,6:config/x", 3);
		assertEquals(7, s.row_count);
		assertEquals(5, s.color_count);
		assertTrue(s.is_complex);
		assertEquals(2L, (long) s.target_4box);
		assertEquals(4.5f, s.x, 0);
		assertEquals("config/x", s.screen_file_name);
		// Both of the lines that follow lack sections that the line above has, and each gives
		// null.
		assertNull(CollectAStage.make(activity, "7,9,5,30,0,3,true:1000,0,0,0:0,0", 1));
		assertNull(CollectAStage.make(activity, "7,9,5:1000,0,0,0:0,0:f", 1));
	}

	@Test
	public void guideLinesGivePanelsAndAreas() {
		// Fields are split by ';'. Underscores in the message become spaces, and an empty picture
		// falls back to the help panel picture for the type.
		CollectGuide.Guide a = g.guide.new Guide("1;20,300,330,200;5,6,7,8;;Tap_here");
		assertEquals("Tap here", a.msg);
		assertEquals("pic_help/help_guide_panel_1.png", a.pic_file);
		// of_reset lays the panel, area and text out for a 480x800 screen at scale 1; the mins
		// asserted below follow from the given rects.
		a.of_reset(1, 480, 800);
		assertEquals(500f, a.r_msg_panel.minY(), 0);
		assertEquals(792f, a.r_area.minY(), 0);
		assertEquals(30f, a.r_msg_text.minY(), 0);
		CollectGuide.Guide b = g.guide.new Guide("3;400,100,330,200;0,0,0,0;pic/p.png;x");
		b.of_reset(1, 480, 800);
		assertEquals(150f, b.r_msg_panel.minX(), 0);
		assertEquals(100f, b.r_msg_panel.minY(), 0);
		assertEquals("pic/p.png", b.pic_file);
		// A line with too few fields leaves type at 0.
		assertEquals(0, g.guide.new Guide("1;2;3").type);
	}

	@Test
	public void helpShowsTheGivenPagesAndForwardOnTheLastExits() {
		idle(2.5);
		// "0,2" opens two pages; the second is help_page_3.png, so file numbers start at 1 while
		// indexes start at 0.
		PubLayerHelper.open(activity, "0,2", null, true);
		PubLayerHelper help = (PubLayerHelper) layer();
		assertEquals(2, help.pic_list.size());
		assertEquals("pic_help/help_page_3.png", help.pic_list.get(1).getPath());
		help.of_forward();
		assertSame(help, layer());
		// Forward on the last page leaves the helper and returns to the main layer.
		help.of_forward();
		assertTrue(layer() instanceof CollectLayerMain);
		assertEquals("0", PF.key_trim(PF.read_asset_txt(activity, PubLayerHelper.config_file), "game_1").substring(0, 1));
		// An asset that cannot be read gives an empty string.
		assertEquals("", PF.read_asset_txt(activity, "config/none"));
	}

	@Test
	public void numberLabelsFitTheirGlyphsToTheRect() {
		idle(2.5);
		WYRect r = WYRect.make(10, 20, 110, 46);
		AtlasLabel c = NM_COLLECT.of_create_number_label(layer(), "score", r, 5, 1, 0, true);
		assertEquals(1f, c.getScale(), 0.001);
		assertEquals(2f, c.getScaleY(), 0.001);
		// A centred label sits at the rect's middle, 10 + 110 / 2 = 65, while a "left" label sits
		// at the rect's left edge, 10.
		assertEquals(65f, c.getPositionX(), 0);
		AtlasLabel left = NM_COLLECT.of_create_number_label(layer(), "time", r, 5, 1, 0, false, "left");
		assertEquals(10f, left.getPositionX(), 0);
		// This call gives no parent to a label made with an alignment argument.
		assertNull(left.getParent());
		left.setText("12:05");
		assertEquals(100f, left.getWidth(), 0);
		AtlasLabel target = NM_COLLECT.of_create_number_label(layer(), "target", r, 2, 1, 0, true);
		target.setText("S" + NM_COLLECT.of_get_target_count_string(3));
		assertEquals(48f + 22f, target.getWidth(), 0);
		assertNotNull(Director.getInstance().getRunningScene());
	}

	@Test
	public void committedResourceIdsResolveAndListTheLeaderboards() {
		assertEquals("music_menu", activity.getResources().getResourceEntryName(R.raw.music_menu));
		assertEquals("sound_warning", activity.getResources().getResourceEntryName(R.raw.sound_warning));
		java.util.ArrayList<String> ids = new CollectGoogleListener(activity, g).of_get_ids_list();
		// Sixteen leaderboard ids are listed, from the string resource leaderboard_level16 up to
		// "board_level256".
		assertEquals(16, ids.size());
		assertEquals(activity.getString(R.string.leaderboard_level16), ids.get(0));
		assertEquals("board_level256", ids.get(15));
	}

	@Test
	public void theCrashLogHandsExceptionsOnAndComesBackWhenReplaced() {
		final Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler other = (t, e) -> seen[0] = e;
		// A handler is installed first so that the test can see of_reset take over the default
		// handler and still pass crashes on to the handler it replaced.
		Thread.setDefaultUncaughtExceptionHandler(other);
		PubDebugLogHandler.getInstance().of_reset();
		assertSame(PubDebugLogHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, seen[0]);
	}
}
