/*
 * Holds the game session state and the rules for scoring, targets and saving. A config asset
 * chosen by type fills in asset paths and a list of stages. A start method (of_start_stage,
 * of_start_new, of_goon, of_retry or of_next) then sets time, moves and targets and lays out the
 * board on the CollectScreen held in cs. During play, the of_score_* methods add points, count
 * special clears and recompute score_total; when score_total, count_9star or count_4box first
 * reaches its target, the target sound plays. Progress goes to SharedPreferences, and the object
 * also serves as the engine's resource decoder.
 */
package com.norladex.cubeadventure;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;
import com.tortador.pub.PubSound;
import com.tortador.pub.googleservice.PubGoogleLeaderBoard;
import com.tortador.pubad.PubAd;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.ArrayList;

/**
 * Registered with Director as the resource decoder in the constructor, so asset bytes the engine
 * loads pass through decode below.
 */
public class CollectManager implements ResourceDecoder{
	public Activity activity;
	
	/**
	 * Set from outside; nothing in this class reads it.
	 */
	public PubAd ad;
	public PubGoogleLeaderBoard google_leader;
	/** 是否是继续游戏 */
	boolean ib_goon = false;
	/** 消除时的连击 */
	public int ii_combo_times = 1;
	/** 是否是关卡 */
	public boolean is_stage = false;
	/**
	 * SharedPreferences file that holds the endless-mode best values written by of_save_pub.
	 */
	public String pub_save_file = "collect.save.pub.100.1";
	/** 配置文件id */
	public String config_type = "001";
	public String config_file_name = "config/collect_game_config_001";
	/** 保存加载用的存档 */
	public String save_file_gaming = "save.gaming.100.config001";
	public String save_file_init = "save.init.100.config001";
	/** 地图背景 */
	public String file_map = "pic_map/map001.jpg";
	public String file_background_game = "pic_game/background_game_001.jpg";
	public String file_background_dialog = "pic_game/background_dialog_001.jpg";
	public String file_symbol = "symbol/symbol001.png";
	public String file_symbol_rect = "config/star_symbol_rect";
	/** 游戏层 */
	CollectLayerGame layer_game;
	/** 关卡 */
	CollectAStage stage_current;
	public ArrayList<CollectAStage> stage_list;
	/** 模式 */
	public ArrayList<CollectAModel> model_list;
	/**
	 * Kept here for other classes; nothing in this class reads it.
	 */
	public ArrayList<SPoint> points_touching;
	CollectGuide guide;
	public int game_level = 1;
	/** 时间都是以秒为单位 */
	public Long time_left = 60l * 4;
	public Long moves_left = 20l;
	public Long time_all = 60l * 4;
	/**
	 * Progress from 0 to 99 toward the next special box; of_combine33_add wraps it at 100.
	 */
	public int combine_33_percent = 0;
	/** 为关卡服务 */
	public Long target_score = 0l;
	public Long target_9star = 0l;
	public Long target_4box = 0l;
	public Long target_moves = 0l;
	/** 为无尽服务 */
	public Long all_score = 0l;
	public Long all_9star = 0l;
	public Long all_4box = 0l;
	public Long all_moves = 0l;
	/**
	 * Best endless values ever reached; raised in of_score_total and of_score_landing and
	 * persisted by of_save_pub.
	 */
	public Long max_all_score = 0l;
	public Long max_all_9star = 0l;
	public Long max_all_4box = 0l;
	public Long max_all_moves = 0l;
	/** 该轮的各项得分，及总分 */
	public Long score_total;
	public Long score_delete = 0l;
	public Long score_catch = 0l;
	/** 存盘得分 */
	public Long score_save = 0l;
	/** 剩余步数得分 */
	public Long score_left = 0l;
	public Long count_9star = 0l;
	public Long count_4box = 0l;

	/** 上一次大方块删除的坐标 */
	public float big_box_x;
	public float big_box_y;
	public float big_box_r;

	/**
	 * Star rating from 1 to 3 computed by of_set_stars_bonus.
	 */
	public int stars_max = 0;
	public int ii_pause_count = 0;
	
	public CollectScreen cs;
	/**
	 * The order matters: the decoder is set before any asset loads, endless bests and models are
	 * read first, config "001" builds stage_list, and cs is created last, so a start method must
	 * not run before construction ends.
	 */
	public CollectManager(Activity act){
		Director.setResourceDecoder(this);
		this.activity = act;
		this.guide = new CollectGuide(this);

		of_load_pub();
		of_model_load_config();

		of_load_config("001");
		cs = new CollectScreen(51, 9, 4, 20);
	}
	/**
	 * A null type falls back to "001"; the type names both the config asset and the two save-file
	 * bases, so switching type switches which saves are used.
	 */
	public void of_load_config(String as_type){
		if (as_type == null){
			as_type = "001";
		}
		config_type = as_type;
		config_file_name = "config/collect_game_config_"+as_type;
		save_file_gaming = "save.gaming.100.config"+as_type;
		save_file_init = "save.init.100.config"+as_type;
		// Stage records are loaded after the stage list is rebuilt, so saved open flags and bests
		// land on the new list.
		of_load_config_refresh();
		of_load_stage();
	}
	private void of_load_config_refresh(){
		String vs_config;
		vs_config = PF.read_asset_txt(activity,config_file_name);
		String ls_value;

		ls_value = PF.key_trim(vs_config, "is_stage");
		// is_stage becomes true only when the text for "is_stage" is exactly "true"; any other
		// value selects endless mode.
		if (ls_value.equals("true")){
			is_stage=true;
		}
		else{
			is_stage = false;
		}
		
		file_map = PF.key_trim(vs_config, "file_map");
		file_background_game = PF.key_trim(vs_config, "file_background_game");
		file_background_dialog = PF.key_trim(vs_config, "file_background_dialog");
		file_symbol = PF.key_trim(vs_config, "file_symbol");
		file_symbol_rect = PF.key_trim(vs_config, "file_symbol_rect");
		
		ls_value = PF.key_trim(vs_config, "stage");
		of_load_config_refresh_stage(ls_value);
	}
	/**
	 * Builds one CollectAStage per line that CollectAStage.make accepts. Lines it rejects (null)
	 * are skipped without using up a level number, so levels stay 1, 2, 3 and so on over the
	 * accepted lines.
	 */
	private void of_load_config_refresh_stage(String as_stages){
		//解析stage
		String[] bbs = as_stages.split("\n");
		stage_list = new ArrayList<CollectAStage>();
		for (int i = 0; i < bbs.length; i++) {
			int li_index = stage_list.size()+1;
			CollectAStage c1 = CollectAStage.make(activity,bbs[i],li_index);
			if (c1!=null){
				// Stages with a level above 256 start opened; below that, only the first stage is
				// opened here, and the rest wait for saved flags or of_succ.
				if (li_index>256){
					c1.ib_opened = true;
				}
				stage_list.add(c1);
			}
	
		}
		if (stage_list.size()>0){
			stage_list.get(0).ib_opened = true;	
		}
	
	}
	/**
	 * The index is zero-based. It is forced to 0 when the package name differs, and clamped to the
	 * last stage; with an empty stage_list it becomes -1 and nothing is started.
	 */
	public void of_start_stage(int ai_index){
		if (!activity.getPackageName().equalsIgnoreCase("com.norladex.cubeadventure")){
			ai_index = 0;
		}
		if (ai_index >= stage_list.size())
			ai_index = stage_list.size() - 1;
		if (ai_index >= 0) {
			ib_goon = false;
			stage_current = stage_list.get(ai_index);
			stage_current.of_read_screen_string();
			
			
			// game_level is one-based, so index 2 gives level 3; the same number later picks the
			// save file and the next stage.
			game_level = ai_index+1;
			combine_33_percent = 0;
			time_left = 0l + stage_current.time_count;
			time_all = time_left;
			moves_left = 0l + stage_current.moves_count;
			target_score = stage_current.target_score;
			target_9star = stage_current.target_9star;
			target_4box = stage_current.target_4box;
			target_moves = stage_current.target_moves;
			// Players get 30 seconds more than the stage defines; for example, a 120-second stage
			// starts with time_left and time_all at 150.
			time_left+=30;
			time_all = time_left;
			//分数给90%
			target_score = (long) (target_score*0.9);

			all_score= 0l;
			all_9star= 0l;
			all_4box= 0l;
			score_total = 0l;
			score_delete = 0l;
			score_catch = 0l;
			score_save = 0l;
			score_left = 0l;
			count_9star = 0l;
			count_4box = 0l;
			big_box_x = -1f;
			big_box_y = -1f;
			big_box_r = -1f;
			
			
			cs.row_count = stage_current.row_count;
			cs.column_count = stage_current.column_count;
			cs.color_count = stage_current.color_count;
			// Row and column counts must be set before of_init_from_to and before the screen is
			// built.
			cs.of_init_from_to();
			cs.is_complex = stage_current.is_complex;
			cs.star_radio = stage_current.star_radio;
			int rr;
			// A stage screen string longer than 10 characters is parsed into the board; if parsing
			// returns -1, or the string is shorter, a board is generated with of_create_screen
			// instead.
			if (stage_current.screen_string.length()>10){
				rr = cs.of_create_screen_by_string(stage_current.screen_string);
				if (rr==-1){
					cs.of_create_screen();
				}
			}
			else{
				cs.of_create_screen(); 
			}
			
			
			// Clearing both next colors before of_set_next_box(false) makes it pick fresh ones for
			// the new board.
			cs.next_color1 = -1;
			cs.next_color2 = -1;
			cs.of_set_next_box(false);
			of_begin_stage_reset_next();
		}
	}
	/**
	 *开始第4关时，next 2个Color不同！
	 */
	public void of_begin_stage_reset_next(){
		// Applies only on level 4. If both next colors are equal, color1 moves down by one, for
		// example 2 and 2 become 1 and 2; if color1 is 0 or below, it is set to 1 instead.
		if (game_level == 4 && cs.next_color1 == cs.next_color2){
			if (cs.next_color1>0){
				cs.next_color1--;
			}else{
				cs.next_color1 =1;
			}
		}
	}
	/**
	 * Starts endless mode at level 1 on a 51 by 9 board with 4 colors. The 240-second and 300-move
	 * values are then overwritten by of_reset_target_endless, which for level 1 gives 330 seconds,
	 * 30 moves and a star radio of 20.
	 */
	public void of_start_new(){
		ib_goon = false;
		game_level = 1;
		combine_33_percent = 0;
		time_left = 240l;
		time_all = 240l;
		moves_left = 300l;
		target_score = 0l;
		target_9star = 0l;
		target_4box = 0l;
		target_moves = 0l;
		all_score= 0l;
		all_9star= 0l;
		all_4box= 0l;
		score_total = 0l;
		score_delete = 0l;
		score_catch = 0l;
		score_save = 0l;
		score_left = 0l;
		count_9star = 0l;
		count_4box = 0l;
		big_box_x = -1f;
		big_box_y = -1f;
		big_box_r = -1f;
		cs.row_count = 51;
		cs.column_count = 9;
		cs.color_count = 4;
		cs.of_init_from_to();
		cs.is_complex = false;
		cs.star_radio = cs.column_count * 2;
		of_reset_target_endless();
		cs.of_create_screen();
		cs.of_set_next_box(false);
	}

	/**
	 * For stages, game_level must be set before of_load_game because it chooses the stage save
	 * file. Endless always loads from level 1's name, then takes the saved level and recomputes
	 * targets from it.
	 */
	public void of_goon(int level) {
		ib_goon = true;
		if (is_stage){
			this.game_level = level;
		}
		else{
			this.game_level = 1;
		}
		of_load_game(true);
		if (!is_stage){
			of_reset_target_endless();
		}
		else{
			// The stage record is taken from the level read back from the save, which may differ
			// from the argument.
			stage_current = stage_list.get(game_level - 1);
		}
		cs.of_set_next_box(false);
	}
	public void of_retry(){
		ib_goon = false;
		if (!is_stage){
			// Endless retry reloads the init save (ab_gaming false) instead of regenerating a
			// board.
			of_load_game(false);
			of_reset_target_endless();
		}
		else{
			of_start_stage(game_level - 1);
		}
		cs.of_set_next_box(false);
		of_begin_stage_reset_next();
	}

	/**
	 * In stage mode nothing happens after the last stage. Otherwise the stage at index game_level,
	 * which is the next level, is started.
	 */
	public void of_next(){
		if (is_stage){
			if (game_level>=stage_list.size())
				return;
			of_start_stage(game_level);
		}else{
			score_total = 0l;
			score_delete = 0l;
			score_catch = 0l;
			score_save = 0l;
			score_left = 0l;
			count_9star = 0l;
			count_4box = 0l;
			of_reset_target_endless();
			game_level++;
		}
		cs.of_set_next_box(false);
		of_begin_stage_reset_next();
	}
	/**
	 * Opens the following stage; game_level is one-based, so it doubles as the zero-based index of
	 * the next stage.
	 */
	public void of_succ(){
		if (is_stage){
			if (game_level<stage_list.size()){
				stage_list.get(game_level).ib_opened = true;
			}
			of_save_stage();		
		}
	}
	public boolean of_can_do_next(){
		return !is_stage || game_level<stage_list.size();
	}
	/**
	 * Targets follow the level number. Every third level uses a complex board. Every sixth level
	 * uses star radio 10 and 5 colors, and other levels use radio 20. Up to level 10, time is 340
	 * minus 10 per level and moves are 31 minus the level, so level 4 gets 300 seconds and 27
	 * moves.
	 */
	private void of_reset_target_endless(){
		if (game_level % 3 == 0)
			cs.is_complex = true;
		else
			cs.is_complex = false;
		if (game_level % 6 == 0){
			cs.star_radio = 10;
			cs.color_count = 5;
		}else{
			cs.star_radio = 20;
		}
		if (game_level <= 10){
			time_left = 340l - 10 * game_level;
			time_all = time_left;
			moves_left = 31l - game_level;
		}
		// From level 5 the score target grows by 2000 per level, so level 5 needs 150000 and level
		// 7 needs 154000; below level 5 target_score is left as it was.
		if (game_level >= 5){
			target_score = 150000l + (game_level - 5) * 2000;
		}
		if (game_level%10==0){
			target_9star = 3l;
		}
		else{
			target_9star = 0l;
		}
		// On multiples of 5, the box target is twice the level, capped at 15: level 5 needs 10,
		// and level 10 gives 20, cut to 15.
		if (game_level % 5 == 0){
			
			target_4box = (2l * game_level);
			if (target_4box > 15)
				target_4box = 15l;
			
		}else{
			target_4box = 0l;
		}
	}
	/**
	 * Closes a round with bonuses: a quarter of the catch score plus 1000 per move left. For
	 * example, a catch score of 10000 with 5 moves left adds 2500 and 5000.
	 */
	public void of_score_landing(){
		score_save = score_catch / 4;

		score_left = moves_left * 1000;
		
		if (!is_stage){
			// The bonuses are added to all_score directly rather than through score_save and
			// score_left, so the endless total includes them once.
			all_score += score_catch / 4;
			all_score += moves_left * 1000;
		}

		of_score_total();
		if (!is_stage){
			this.all_moves += this.moves_left;
			if (this.all_moves>this.max_all_moves){
				this.max_all_moves = all_moves;
			}
		}
		else{
			stage_current.of_set_max_moves(moves_left);
		}

	}

	/** 返回是否集满了一次进度 */
	public boolean of_score_delete(int v) {
		// Clearing v pieces scores v squared times 10 times the combo, so 5 pieces at combo 1 give
		// 250 points.
		int add = of_get_clear_score(v);
		score_delete += add;
		if (!is_stage){
			all_score += add;
		}
		of_score_total();
		// Progress toward the next box is v / 1.3 truncated, so clearing 5 pieces adds 3 percent.
		int combine33_add = (int) (v / 1.3);
		return of_combine33_add(combine33_add);
	}
	public int of_get_clear_score(int v){
		int add = v * v * 10 * ii_combo_times;
		return add;
	}
	/**
	 * When the total reaches 100, the excess carries over (98 + 5 leaves 3), a special next box is
	 * requested, and true is returned. One call never wraps more than once, even if v is 200 or
	 * more.
	 */
	public boolean of_combine33_add(int v){
		combine_33_percent += v;
		if (combine_33_percent >= 100) {
			combine_33_percent -= 100;
			cs.of_set_next_box(true);
			PubSound.of_play_sound(PubSound.sound_full);
			
			
			return true;
		}
		return false;
	}
	/**
	 * Each caught piece is worth 2500 points and gives back 2v - 1 moves, so a catch of 9 adds
	 * 22500 points and 17 moves.
	 */
	public void of_score_catch(int v) {
		int add = v * 2500;
		score_catch += add;
		if (!is_stage){
			all_score += add;
		}
		of_score_total();
		int add2 =( v * 2 - 1);
		moves_left += add2;

		if (v == 9) {
			long ll_old = count_9star;
			count_9star += 1l;
			// The achieved effect fires only on the call that crosses the target, because the old
			// count must be below it and the new count at or above it.
			if (target_9star>0 && ll_old<target_9star && count_9star>=target_9star){
				if (layer_game!=null)
					layer_game.panel_target.of_play_target_achieved();
				PubSound.of_play_sound(PubSound.sound_target_achieved);
			}
			if (!is_stage){
				all_9star += 1l;
			}
		}
	}
	public int of_get_catch_score(int v){
		int add = v * 2500;
		return add;		
	}
	public int of_get_catch_moves(int v){
		int add2 =( v * 2 - 1);
		return add2;
	}
	/**
	 * Adds v boxes, plays the achieved effect when the box target is first crossed, and adds 15
	 * percent per box toward the next special box.
	 */
	public boolean of_score_4box(int v){
		long ll_old = count_4box;
		count_4box += v;
		
		
		
		if (!is_stage){
			all_4box+=v;
		}
		
		if (target_4box > 0 && ll_old < target_4box && count_4box >= target_4box){
			if (layer_game!=null)
				layer_game.panel_target.of_play_target_achieved();
			PubSound.of_play_sound(PubSound.sound_target_achieved);
		}

		of_score_total();
		return of_combine33_add(v * 15);
	

	}
	/**
	 * score_total is rebuilt from its four parts instead of being accumulated, so it stays in step
	 * with them. In stage mode each recompute also offers the current score and counts to the
	 * stage's best record.
	 */
	private void of_score_total() {
		long ll_old = score_total;
		score_total = score_delete + score_catch + score_save + score_left;

		if (target_score>0 && score_total >= target_score && ll_old < target_score){
			if (layer_game!=null)
				layer_game.panel_target.of_play_target_achieved();
			PubSound.of_play_sound(PubSound.sound_target_achieved);
		}

		if (!is_stage){
			if (all_score > max_all_score) {
				max_all_score = all_score;
			}
			if (all_9star > max_all_9star) {
				max_all_9star = all_9star;
			}
			if (all_4box > max_all_4box) {
				max_all_4box = all_4box;
			}
		}
		else{
			stage_current.of_set_max_score(score_total, count_9star, count_4box);
		}
		
	}
	
	/**
	 * Predicts the landing total with the same bonus formulas as of_score_landing, without
	 * changing any field.
	 */
	public long of_get_precal_total_score() {
		long ll_save = score_catch / 4;

		long ll_left = moves_left * 1000;
		
		
		long ll_ret =  score_delete + score_catch + ll_save + ll_left;
		return ll_ret;
	}
	/**
	 * All four targets must be met; a target of zero is met trivially, and the moves target
	 * compares against the moves still left.
	 */
	public boolean is_succ(){
		boolean lb = score_total >= target_score;
		lb = lb && count_9star>=target_9star;
		lb = lb && count_4box>=target_4box;
		lb = lb && moves_left>=target_moves;
		return lb;
	}

	/**
	 * Starts at one star and adds one for each condition met: more than 10% and more than 20% of
	 * time left, score above 120% and above 150% of a nonzero target, at least one extra 9-star,
	 * and at least two extra boxes beyond a nonzero box target. The result is capped at 3, so with
	 * 270 seconds total and 60 left, the time rules alone reach 3.
	 */
	public void of_set_stars_bonus(){
		stars_max = 1;
			if (time_all * 0.1 < time_left){
				stars_max++;
			}
			if (time_all * 0.2 < time_left){
				stars_max++;
			}
			if (target_score * 1.2 < score_total && target_score>0){
				stars_max++;
			}
			if (target_score * 1.5 < score_total && target_score>0){
				stars_max++;
			}
			if (count_9star >= (target_9star + 1) && target_9star>0){
				stars_max++;
			}
			if (count_4box >= (target_4box + 2) && target_4box>0){
				stars_max++;
			}
			
			if (stars_max>3){
				stars_max = 3;
			}
			// This needs stage_current set, so it must follow of_start_stage or of_goon in stage
			// mode.
			stage_current.of_set_stars_max(stars_max);	
		
	}
	/**
	 * Long values are stored as strings produced by PF.encode_long and must be read back with
	 * PF.decode_long. commit writes synchronously before the endless bests and stage records are
	 * saved as well.
	 */
	public void of_save_game(boolean ab_gaming){
		String ls_file = of_get_save_name(ab_gaming);
		SharedPreferences sh = activity.getSharedPreferences(ls_file,Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();
		shedit.putInt("game_level", game_level);
		shedit.putInt("combine_33_percent", combine_33_percent);
		shedit.putString("time_left", PF.encode_long(time_left));
		shedit.putString("time_all",  PF.encode_long(time_all));
		shedit.putString("moves_left",  PF.encode_long(moves_left));
		shedit.putString("target_score",  PF.encode_long(target_score));
		shedit.putString("target_9star",  PF.encode_long(target_9star));
		shedit.putString("target_4box",  PF.encode_long(target_4box));

		shedit.putString("all_score",  PF.encode_long(all_score));
		shedit.putString("all_9star",  PF.encode_long(all_9star));
		shedit.putString("all_4box",  PF.encode_long(all_4box));
		
		shedit.putString("score_total",  PF.encode_long(score_total));
		shedit.putString("score_delete",  PF.encode_long(score_delete));
		shedit.putString("score_catch",  PF.encode_long(score_catch));
		shedit.putString("score_save",  PF.encode_long(score_save));
		shedit.putString("score_left",  PF.encode_long(score_left));

		shedit.putString("count_9star",  PF.encode_long(count_9star));
		shedit.putString("count_4box",  PF.encode_long(count_4box));

		shedit.putFloat("big_box_x", big_box_x);
		shedit.putFloat("big_box_y", big_box_y);
		shedit.putFloat("big_box_r", big_box_r);

		shedit.putInt("row_count", cs.row_count);
		shedit.putInt("column_count", cs.column_count);
		shedit.putInt("color_count", cs.color_count);
		shedit.putInt("star_radio", cs.star_radio);
		shedit.putBoolean("is_complex", cs.is_complex);
		shedit.putInt("row_from", cs.row_from);
		shedit.putInt("row_to", cs.row_to);
		
		String ls_screen = cs.of_get_screen_string();
		shedit.putString("screen", ls_screen);
		
		shedit.commit();
		
		of_save_pub();
		of_save_stage();
	}
	/**
	 * Loads only when the file holds a game_level of 1 or more; otherwise every field is left as
	 * it was.
	 */
	public boolean of_load_game(boolean ab_gaming){
		String ls_file = of_get_save_name(ab_gaming);
		SharedPreferences sh = activity.getSharedPreferences(ls_file,Context.MODE_PRIVATE);
		
		int lv = sh.getInt("game_level", -1);
		if (lv>=1){
			game_level = lv;
			combine_33_percent = sh.getInt("combine_33_percent", 0);
			time_left = PF.decode_long(sh.getString("time_left","0"));
			time_all = PF.decode_long(sh.getString("time_all","0"));
			moves_left = PF.decode_long(sh.getString("moves_left","0"));
			target_score = PF.decode_long(sh.getString("target_score","0"));
			target_9star = PF.decode_long(sh.getString("target_9star","0"));
			target_4box = PF.decode_long(sh.getString("target_4box","0"));

			all_score = PF.decode_long(sh.getString("all_score","0"));
			all_9star = PF.decode_long(sh.getString("all_9star","0"));
			all_4box = PF.decode_long(sh.getString("all_4box","0"));
			

			
			score_total = PF.decode_long(sh.getString("score_total","0"));
			score_delete = PF.decode_long(sh.getString("score_delete","0"));
			score_catch = PF.decode_long(sh.getString("score_catch","0"));
			score_save = PF.decode_long(sh.getString("score_save","0"));
			score_left = PF.decode_long(sh.getString("score_left","0"));

			count_9star = PF.decode_long(sh.getString("count_9star","0"));
			count_4box = PF.decode_long(sh.getString("count_4box","0"));

			big_box_x = sh.getFloat("big_box_x", 0);
			big_box_y = sh.getFloat("big_box_y", 0);
			big_box_r = sh.getFloat("big_box_r", 0);
			
			cs.row_count = sh.getInt("row_count", 51);
			cs.column_count = sh.getInt("column_count", 9);
			cs.color_count = sh.getInt("color_count", 4);
			cs.star_radio = sh.getInt("star_radio", 20);
			cs.is_complex = sh.getBoolean("is_complex", false);
			cs.row_from = sh.getInt("row_from", 0);
			cs.row_to = sh.getInt("row_to", 0);
			
			String s1;
			// If no screen was saved, the current board's own string is used as the default, so
			// the board is rebuilt unchanged.
			s1 = sh.getString("screen", cs.of_get_screen_string());
		
			cs.of_create_screen_by_string(s1); 

			
			of_load_pub();
	
			of_load_stage();
		}
		return false;
	}
	/**
	 * Reads the board string from the init save file for the current mode and level, or returns ""
	 * when there is none.
	 */
	public String of_load_screen_string(){
		String ls_file = of_get_save_name(false);
		SharedPreferences sh = activity.getSharedPreferences(ls_file,Context.MODE_PRIVATE);
		String ret = sh.getString("screen", "");
		return ret;
	}
	/**  
	 * 保存各关卡的开启状态与最好成绩
	 */
	public void of_save_stage() {
		// Keys carry each stage's level number, so records follow levels, not list positions.
		SharedPreferences sh = activity.getSharedPreferences("stages.100",Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();
		for (CollectAStage s : stage_list) {
			shedit.putBoolean("stage_opened_" + s.level,s.ib_opened);
			shedit.putInt("stars_max_" + s.level, s.stars_max);
			shedit.putLong("max_score_" + s.level, s.max_score);
			shedit.putLong("max_9star_" + s.level, s.max_9star);
			shedit.putLong("max_4box_" + s.level, s.max_4box);
			
			shedit.putLong("max_moves_" + s.level, s.max_moves);

		}
		shedit.commit();
	}
	/**
	 * 保存成绩到磁盘
	 */
	public void of_save_stage_max_score_to_disk(){
		// Builds one text line per stage with its best score, 9-star, box and move values, and
		// writes it through PubFun.of_create_file.
		String ls_text = "";
		for (CollectAStage s : stage_list) {
			ls_text += "Level " + s.level + " score = " + s.max_score + " ";
			ls_text+=" 9star = "+s.max_9star+" ";
			ls_text += " 4box = " + s.max_4box + " ";
			ls_text+=" moves = "+s.max_moves + "       ";
			ls_text += "\r\n";
		}
		String path = "/sdcard/com.tortador.collect/max_score";
		String file_name = "Collect_Max_Record_100.txt";
		PubFun.of_create_file(path, file_name, ls_text);
	}
	/**
	 * An open flag is only ever raised here: stages already opened by the config stay open even if
	 * the saved flag is false.
	 */
	public void of_load_stage() {
		SharedPreferences sh = activity.getSharedPreferences("stages.100",Context.MODE_PRIVATE);
		for (CollectAStage s : stage_list) {
			if (!s.ib_opened){
				s.ib_opened = sh.getBoolean("stage_opened_" + s.level,false);
			}
			s.stars_max = sh.getInt("stars_max_" + s.level, 0);
			s.max_9star = sh.getLong("max_9star_" + s.level, 0);
			s.max_4box = sh.getLong("max_4box_" + s.level, 0);
			s.max_score = sh.getLong("max_score_" + s.level, 0);
			
			s.max_moves = sh.getLong("max_moves_" + s.level, 0); 
		}
	}
	/**
	 * The file name combines the base for the current config type with the mode, and for stages
	 * the level, for example save.gaming.100.config001stage3 for level 3 mid-game.
	 */
	private String of_get_save_name(boolean ab_gaming){
		String ls_file = "";
		if (!is_stage){
			if (ab_gaming){
				ls_file = this.save_file_gaming+"endless";
			}
			else{
				ls_file = this.save_file_init+"endless";
			}
		}
		else{
			if (ab_gaming){
				ls_file = this.save_file_gaming+"stage"+game_level;
			}
			else{
				ls_file = this.save_file_init+"stage"+game_level;
			}			
		}
		return ls_file;
	}

	public void of_save_pub(){
		SharedPreferences sh = activity.getSharedPreferences(this.pub_save_file,Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();
		
		shedit.putString("max_all_score",  PF.encode_long(max_all_score));
		shedit.putString("max_all_9star",  PF.encode_long(max_all_9star));
		shedit.putString("max_all_4box",  PF.encode_long(max_all_4box));
		shedit.putString("max_all_moves",  PF.encode_long(max_all_moves));
		
		shedit.commit();
	}
	public void of_load_pub(){
		SharedPreferences sh = activity.getSharedPreferences(this.pub_save_file,Context.MODE_PRIVATE);
		
		// Whatever PF.decode_long returns for a missing key, negative results are reset to 0 just
		// below.
		max_all_score = PF.decode_long(sh.getString("max_all_score", ""));
		max_all_9star = PF.decode_long(sh.getString("max_all_9star", ""));
		max_all_4box = PF.decode_long(sh.getString("max_all_4box", ""));
		max_all_moves = PF.decode_long(sh.getString("max_all_moves", ""));
		
		
		if (this.max_all_score<0){
			max_all_score = 0l;
		}
		if (this.max_all_9star<0){
			max_all_9star = 0l;
		}
		if (this.max_all_4box<0){
			max_all_4box = 0l;
		}
		if (max_all_moves<0){
			max_all_moves = 0l;
		}
		
	}

	//得到剩余时间的文本
	public String of_get_time_left_string(){
		// Splits seconds into minutes and seconds, so 125 becomes "02:05".
		Long mm,sec;
		mm = time_left / 60;
		sec = time_left - mm * 60;
		String ret = (String.format("%02d", mm) + ":" + String.format("%02d", sec));
		return ret;
	}
	//得到最大值
	public long of_get_max(){
		// Stage mode reads stage_current, so a stage must have been started or resumed first.
		long ret;
		if (is_stage){
			ret = stage_current.max_score;
		}
		else{
			ret = max_all_score;
		}
		return ret;
	}
	public void of_model_load_config(){
		String vs_config;
		vs_config = PF.read_asset_txt(activity,"config/collect_game_model");
		String ls_value;
		ls_value = PF.key_trim(vs_config, "model");
		model_list = new ArrayList<CollectAModel>();
		String[] bbs = ls_value.split("\n");
		for (int i = 0; i < bbs.length; i++) {
			// Lines of 4 characters or fewer are skipped, so blank lines between models are
			// ignored.
			if (bbs[i].length()>4){
				CollectAModel m = new CollectAModel(bbs[i]);
				model_list.add(m);
			}
		}
		of_model_load_open_state();
	}
	private void of_model_save_open_state(){
		SharedPreferences sh = activity.getSharedPreferences("model.100",Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();
		for (CollectAModel m : model_list) {
			shedit.putBoolean("opened_"+m.is_config_id,m.ib_opened);
		}
		shedit.commit();
	}
	
	/**
	 * A model ends up opened if its saved flag is true or it is opened by default; it is closed
	 * only when both are false.
	 */
	private void of_model_load_open_state(){
		SharedPreferences sh = activity.getSharedPreferences("model.100",Context.MODE_PRIVATE);
		for (CollectAModel m : model_list) {
			boolean b = sh.getBoolean("opened_"+m.is_config_id,false);
			m.ib_opened  = true;
			if (!b && !m.ib_opened_default){
				m.ib_opened = false;
			}
		}
	}
	/**
	 * Opens the model whose list index equals config_type read as a number (type "001" picks index
	 * 1) if it is still closed, saves every open flag, and returns that index. It returns -1 when
	 * that model is already open, the index is out of range, or the type is not numeric.
	 */
	public int of_model_open_next(){
		int li_cur=-1;
		for (int i = 0; i < model_list.size(); i++) {
			li_cur = -1;
			try {
				li_cur = Integer.parseInt(config_type);
				if (li_cur!=i){
					li_cur = -1;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			if (li_cur!=-1){
				if (!model_list.get(i).ib_opened){
					model_list.get(i).ib_opened = true;
					of_model_save_open_state();
					return i;
				}
			}
		}
		return -1;
	}
	@Override
	public byte[] decode(byte[] b) {
		int len = Math.min(b.length,998);
		for (int i = 0; i < len; i+=2) {
			b[i] = (byte)(~b[i]&0xff);
		}
		return b;
	}
}
