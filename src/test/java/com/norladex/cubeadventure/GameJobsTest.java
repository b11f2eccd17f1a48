/*
 * Plays the game through MainActivity under Robolectric, one job per test, starting from launch.
 * Inherited helpers let the game run for a time (idle), touch points or nodes (tap, swipe, back),
 * find sprites by picture and read the running layer; g holds the game's state. Most tests first
 * idle 2.5 s to get past the splash to the menu.
 */
package com.norladex.cubeadventure;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.tortador.pub.PubLayerHelper;
import com.tortador.pub.PubSound;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

/** One test a job of the game, played through MainActivity. */
public class GameJobsTest extends GameTestBase {
	@Test
	public void launchShowsSplashLoadsSoundsThenMenu() {
		assertTrue(layer() instanceof CollectLayerSplash);
		assertNotNull(find("pic/background_splash.png"));
		// Sounds are loaded 0.2 s in, but the splash stays past 1.7 s and gives way to the menu by
		// 2.2 s.
		idle(0.2);
		assertTrue(PubSound.ib_ready);
		assertTrue(PubSound.sound_box_clear > 0);
		idle(1.5);
		assertTrue(layer() instanceof CollectLayerSplash);
		idle(0.5);
		assertTrue(layer() instanceof CollectLayerMain);
	}

	@Test
	public void menuMusicAndSoundButtonsFlipTheirStateAndPicture() {
		// Robolectric's ShadowMediaPlayer rejects a data source that has no media info, so every
		// source is given empty info before the menu music starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		idle(2.5);
		// Kept so the test can check, after the toggles, that this player ended in state END.
		MediaPlayer menu = PubSound.media_player;
		tap(find("pic_button/button_music.png"));
		assertFalse(PubSound.ib_music);
		assertNotNull(find("pic_button/button_music_disabled.png"));
		tap(find("pic_button/button_sound.png"));
		assertFalse(PubSound.ib_sound);
		assertNotNull(find("pic_button/button_sound_disabled.png"));
		SharedPreferences sh = activity.getSharedPreferences("pubsound.config", 0);
		assertFalse(sh.getBoolean("ib_music", true));
		assertFalse(sh.getBoolean("ib_sound", true));
		tap(find("pic_button/button_music_disabled.png"));
		assertTrue(PubSound.ib_music);
		assertTrue(activity.getSharedPreferences("pubsound.config", 0).getBoolean("ib_music", false));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu).getState());
	}

	@Test
	public void helpFromMenuPagesForwardBackBySwipeAndCloses() {
		idle(2.5);
		tap(find("pic_button/button_help.png"));
		PubLayerHelper help = (PubLayerHelper) layer();
		assertEquals("pic_help/help_page_1.png", help.sprite_background.getTexture().getPath());
		tap(find("pic_help/button_forward.png"));
		assertEquals(1, help.current_index);
		tap(find("pic_help/button_backward.png"));
		assertEquals(0, help.current_index);
		// Dragging from right to left turns forward to page 2; dragging from left to right turns
		// back.
		swipe(400, 400, 100, 400);
		assertEquals("pic_help/help_page_2.png", help.sprite_background.getTexture().getPath());
		swipe(100, 400, 400, 400);
		assertEquals(0, help.current_index);
		tap(find("pic_help/button_close.png"));
		assertTrue(layer() instanceof CollectLayerMain);
	}

	@Test
	public void playOpensStageScreenWithPagesOf16() {
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.2);
		assertTrue(layer() instanceof CollectLayerMain);
		idle(0.3);
		CollectLayerStage stage = (CollectLayerStage) layer();
		// There are two pages of 16 buttons and only stage 1 is open. Buttons of the page not
		// shown are null, and the second page uses index 16 onward.
		assertEquals(2, stage.pagecount);
		assertTrue(stage.buttons[0].isEnabled());
		assertFalse(stage.buttons[1].isEnabled());
		assertNull(stage.buttons[16]);
		tap(find("pic_stage/button_right.png"));
		assertEquals(1, stage.currentpage);
		assertNotNull(stage.buttons[16]);
		assertNull(stage.buttons[0]);
		// A swipe made right after the button's page change would fall inside the 200 ms debounce.
		sleepPastDebounce();
		swipe(100, 100, 400, 100);
		assertEquals(0, stage.currentpage);
	}

	@Test
	public void stageStartsThroughItsHelpPagesWithBoardGoalsMovesAndTime() {
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.5);
		CollectLayerStage stage = (CollectLayerStage) layer();
		// Two taps on stage 1 and 0.5 s bring up its help page; two taps at the centre then page
		// through into the game.
		tap(stage.buttons[0]);
		tap(stage.buttons[0]);
		idle(0.5);
		assertEquals("pic_help/help_page_1.png", ((PubLayerHelper) layer()).sprite_background.getTexture().getPath());
		tap(240, 400);
		tap(240, 400);
		CollectLayerGame game = (CollectLayerGame) layer();
		// Level 1 has 6 rows with row 0 as given, 20 moves and 150 s, which the panel shows as
		// 02:30 (2 min 30 s).
		assertEquals(1, g.game_level);
		assertEquals(6, g.cs.row_count);
		assertArrayEquals(new int[] { 1, 0, 2, 0, 2, 2, 0, 0, 2 }, g.cs.screen[0]);
		assertEquals(20L, (long) g.moves_left);
		assertEquals(150L, (long) g.time_left);
		assertEquals("20", game.panel_down.label_moves.getText());
		assertEquals("02:30", game.panel_up.label_time.getText());
		assertFalse(game.panel_target.panel.isVisible());
		assertNotNull(game.panel_game.sprites[0][0]);
		// The game was pushed over the stage screen, so popping it brings back the same stage
		// layer.
		Director.getInstance().popScene();
		assertSame(stage, layer());
	}

	/** Page changes are debounced by 200 ms of the wall clock. */
	private static void sleepPastDebounce() {
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts level 1 and dismisses its guide picture. */
	private CollectLayerGame level1() {
		CollectLayerGame game = openStage(0);
		tap(240, 300);
		idle(0.5);
		return game;
	}

	@Test
	public void movesSelectPlaceClearScoreAndSwapTheNextBoxes() {
		CollectLayerGame game = level1();
		// The first tap on (1,3) only selects it, showing colour 1 and costing no move. The second
		// tap places the box: a move is used, the cell clears to -1, 90 is scored and the next
		// colour becomes 2.
		tapCell(game, 1, 3);
		assertSame(game.texture_symbol.rect[1], game.panel_game.sprite_current.getTextureRect());
		assertEquals(20L, (long) g.moves_left);
		tapCell(game, 1, 3);
		assertEquals(19L, (long) g.moves_left);
		assertEquals(-1, g.cs.screen[1][3]);
		assertEquals(90L, (long) g.score_delete);
		assertEquals(2, g.cs.next_color1);
		// The 3 s let the clear finish before the next move; placing at (0,3) then counts one
		// 4-box. Afterwards, tapping (100,720) swaps the next colours 0 and 1.
		idle(3);
		tapCell(game, 0, 3);
		tapCell(game, 0, 3);
		assertEquals(1L, (long) g.count_4box);
		idle(3);
		g.cs.next_color1 = 0;
		g.cs.next_color2 = 1;
		tap(100, 720);
		assertEquals(1, g.cs.next_color1);
		assertEquals(0, g.cs.next_color2);
	}

	@Test
	public void bigBoxFallsCatchesAStarSpinsOnATapScrollsTheViewAndLandingEndsTheLevel() {
		// Marks stage 5 opened in stages.100 before the menu loads, so its button is enabled.
		activity.getSharedPreferences("stages.100", 0).edit().putBoolean("stage_opened_5", true).commit();
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.5);
		tap(((CollectLayerStage) layer()).buttons[4]);
		idle(0.5);
		// Puts stars of 7 in columns 0, 2, 4, 6 and 8 of row 9 while the help page shows, for the
		// big box to catch.
		for (int c = 0; c < 9; c += 2)
			g.cs.screen[9][c] = 7;
		tap(find("pic_help/button_forward.png"));
		CollectLayerGame game = (CollectLayerGame) layer();
		CollectBox2d box = game.panel_game.box2d;
		tap(240, 300);
		// Over 3 s the big box's body falls (its y drops), catches stars for at least 7500 and
		// leaves more than 25 moves.
		float y0 = box.body_big.getPosition().y;
		idle(3);
		assertTrue(box.body_big.getPosition().y < y0);
		assertTrue(g.score_catch >= 7500);
		assertTrue(g.moves_left > 25);
		long moves = g.moves_left;
		// A tap on the big box costs one move, and 0.1 s later it is spinning.
		tap(game.panel_game.sprite_big);
		assertEquals(moves - 1, (long) g.moves_left);
		idle(0.1);
		assertTrue(box.body_big.getAngularVelocity() != 0);
		// Emptying row 9 cell by cell, each with of_reset_box, lets the view scroll until row_from
		// is below 4.
		for (int j = 0; j < 9; j++) {
			g.cs.screen[9][j] = -1;
			box.of_reset_box(9, j);
		}
		idle(2);
		assertTrue(g.cs.row_from < 4);
		// Once the whole board is emptied, the big box lands within 4 s and the game stops.
		for (int i = 0; i < g.cs.row_count; i++)
			for (int j = 0; j < 9; j++) {
				g.cs.screen[i][j] = -1;
				box.of_reset_box(i, j);
			}
		idle(4);
		assertTrue(box.ib_landing);
		assertFalse(game.ib_gaming);
	}

	@Test
	public void tutorialTakesOnlyTheGuidedCellAndScriptsTheColours() {
		CollectLayerGame game = level1();
		// The tutorial scripts the colours 1 then 2. Tapping (2,6), which is not the guided cell,
		// selects nothing and a second tap costs no move, while (1,3) is taken.
		assertEquals(1, g.cs.next_color1);
		assertEquals(2, g.cs.next_color2);
		tapCell(game, 2, 6);
		assertSame(game.texture_symbol.r_none, game.panel_game.sprite_current.getTextureRect());
		tapCell(game, 2, 6);
		assertEquals(20L, (long) g.moves_left);
		tapCell(game, 1, 3);
		assertSame(game.texture_symbol.rect[1], game.panel_game.sprite_current.getTextureRect());
	}

	@Test
	public void timeRunningOutFailsTheLevelWithItsMessageAndTheFinishPanel() {
		CollectLayerGame game = level1();
		// With 2 s left, 5.5 s runs the clock to 0, fails the level and shows the time-over
		// message; 5 s more bring the finish panel with the fail picture.
		g.time_left = 2L;
		idle(5.5);
		assertEquals(0L, (long) g.time_left);
		assertTrue(game.ib_failing);
		assertNotNull(find("pic_effect/effect_show_fail_msg_timeover.png"));
		idle(5);
		assertNotNull(game.panel_finish);
		assertEquals("pic_dialog/panel_fail.png", picture(game.panel_finish.panel));
	}

	@Test
	public void successCountsUpShowsStarsAndButtonsAndOpensTheNextStage() {
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.5);
		tap(((CollectLayerStage) layer()).buttons[0]);
		idle(0.5);
		// Emptying the board before the game opens lets the level succeed within 6 s with a total
		// of 20000, and Next stays hidden while the total counts up.
		for (int[] row : g.cs.screen)
			java.util.Arrays.fill(row, -1);
		tap(240, 400);
		tap(240, 400);
		CollectLayerGame game = (CollectLayerGame) layer();
		tap(240, 300);
		idle(6);
		CollectPanelFinish finish = game.panel_finish;
		assertEquals("pic_dialog/panel_succ.png", picture(finish.panel));
		assertEquals(20000L, (long) g.score_total);
		assertFalse(finish.button_next.isVisible());
		// After 6 s more, the panel shows 20000, the third star, Menu and Next, and stage 2 is
		// open both in the list and in stages.100. Next then starts level 2 in a new game layer.
		idle(6);
		assertEquals("20000", finish.label_total.getText());
		assertTrue(finish.star3.isVisible());
		assertTrue(finish.button_menu.isVisible() && finish.button_next.isVisible());
		assertTrue(g.stage_list.get(1).ib_opened);
		assertTrue(activity.getSharedPreferences("stages.100", 0).getBoolean("stage_opened_2", false));
		tap(finish.button_next);
		assertEquals(2, g.game_level);
		assertTrue(layer() instanceof CollectLayerGame);
		assertNotSame(game, layer());
	}

	@Test
	public void pauseDialogResumesRetriesTogglesMusicAndSavesOnMenu() {
		CollectLayerGame game = level1();
		// Back marks the dialog at once and its pause panel shows within 1.1 s; a second back
		// closes it.
		back();
		assertTrue(game.ib_dialoging);
		idle(1.1);
		assertNotNull(find("pic_dialog/panel_pause.png"));
		back();
		assertFalse(game.ib_dialoging);
		assertNull(find("pic_dialog/panel_pause.png"));
		back();
		idle(1.1);
		tap(find("pic_button/button_music.png"));
		assertFalse(PubSound.ib_music);
		assertNotNull(find("pic_button/button_music_disabled.png"));
		// Retry goes through the help pages to a new game layer.
		tap(find("pic_button/button_retry.png"));
		assertTrue(layer() instanceof PubLayerHelper);
		tap(240, 400);
		tap(240, 400);
		CollectLayerGame again = (CollectLayerGame) layer();
		assertNotSame(game, again);
		tap(240, 300);
		idle(0.5);
		back();
		idle(1.1);
		// Menu in the pause dialog goes to the stage screen and saves the game at level 1.
		tap(find("pic_button/button_menu.png"));
		assertTrue(layer() instanceof CollectLayerStage);
		assertEquals(1, activity.getSharedPreferences("save.gaming.100.config002stage1", 0).getInt("game_level", -1));
	}

	@Test
	public void backOnTheStageScreenReturnsToTheMenuAndOnTheMenuSavesAndExits() {
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.5);
		// Back on the stage screen returns to the menu; back on the menu saves the best score and
		// ends the running scene.
		back();
		assertTrue(layer() instanceof CollectLayerMain);
		back();
		assertTrue(activity.getSharedPreferences("collect.save.pub.100.1", 0).contains("max_all_score"));
		assertNull(Director.getInstance().getRunningScene());
	}

	@Test
	public void pausingTheActivitySavesSoundAndTheBests() throws Exception {
		idle(2.5);
		tap(find("pic_button/button_play.png"));
		idle(0.5);
		PubSound.ib_sound = false;
		// Pausing the activity saves the sound switch and writes the bests file, which begins with
		// level 1's score of 0.
		controller.pause();
		assertFalse(activity.getSharedPreferences("pubsound.config", 0).getBoolean("ib_sound", true));
		File bests = new File("/sdcard/com.tortador.collect/max_score/Collect_Max_Record_100.txt");
		assertTrue(new String(Files.readAllBytes(bests.toPath())).startsWith("Level 1 score = 0"));
	}
}
