/*
 * Runs one level of the collect game as a layer. The constructor wires the shared CollectManager
 * to texture, effect and panel helpers, then either waits on a pre-game guide or starts play. Work
 * is chained through once() calls that name methods by signature string, so of_timing, of_finish,
 * of_do_up and the clear/down cascade reschedule themselves until a condition stops them. The
 * flags ib_gaming, ib_dialoging, ib_doing and ib_failing gate touch input, the countdown and the
 * finish check. Dialog buttons return through OnDialog, which can retry, advance, go back to the
 * menu or toggle audio; retry and next rebuild a fresh layer through exit_listener.
 */
package com.norladex.cubeadventure;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortador.Pub2.SPoint;
import com.tortador.pub.PubDialogGoogle;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubLayerHelper;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.box2d.dynamics.Fixture;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class CollectLayerGame extends PubLayer
{
	/**
	 * The manager is shared with the rest of the game, and the constructor also gives it a
	 * back-reference to this layer through g.layer_game.
	 */
	CollectManager g ;
	boolean ib_gaming = false ;
	boolean ib_guide_before=false ;
	boolean ib_dialoging = false ;
	boolean ib_stop_timing = false ;
	boolean ib_clearing = false ;

	CollectTextureSymbol texture_symbol ;
	CollectEffect effect ;
	
	CollectPanelGame panel_game ;
	CollectPanelDown panel_down ;
	CollectPanelUp panel_up ;
	CollectPanelTarget panel_target ;
	CollectPanelFinish panel_finish ;
	Sprite sp_black ;
	/**
	 * Counts passes through of_finish, so the first call only defers the decision by 1.5 s; it is
	 * reset to 0 when play resumes.
	 */
	int finishing_times = 0 ;
	public CollectLayerGame(Activity act,
			String background,
			CollectManager game)
	{
		super(act, background) ;
		this.g = game ;
		g.layer_game = this ;
		g.guide.of_reset() ;
		g.guide.of_init_next_color() ;
		
		texture_symbol = new CollectTextureSymbol(main_activity,
				g.file_symbol,
				g.file_symbol_rect
				) ;
		
		effect = new CollectEffect(this) ;
		panel_game = new CollectPanelGame(this) ;
		// Must follow the creation of panel_game, because the effect draws into the panel's
		// movie_batch.
		effect.batch = panel_game.movie_batch ;
		panel_down = new CollectPanelDown(this) ;
		panel_up = new CollectPanelUp(this);
		panel_target = new CollectPanelTarget(this) ;
		
		ib_gaming = true ;
		ib_dialoging = false ;
		ib_stop_timing = false ;
		
		setTouchEnabled(true) ;
		setKeyEnabled(true) ;
		
		PubDebugLogHandler.getInstance().of_reset() ;
		PubSound.of_play_music(R.raw.music_game) ;
		// When guide pages exist, of_open_post is deferred until a touch after the last page (see
		// wyTouchesBegan).
		if(g.guide.list_guide.size() > 0)
		{
			effect.of_show_guide_before() ;
			ib_guide_before = true ;
		}
		else{			
			of_open_post() ;
		}
			
		g.ad.of_gameagain() ;
	}

	public void of_open_post()
	{
		// Physics schedules start after 0.3 s, and the countdown's first tick comes at 3 s, then
		// every second.
		once("of_update(float)",0.3f ) ;
		once("of_timing(float)",3) ;
		of_show_target() ;
		once("of_show_help(float)", 0.1f) ;
        
        effect.of_show_guide_hand() ;

        // Level 4 adds a guide backdrop and an animated hand at (300, 128), scaled by rx.
        if(g.game_level == 4)
        {
        	SPoint p1 = SPoint.make(0, 0, 0, 0, 0 , 0) ;
        	effect.of_show_guide_back(p1) ;
        	float x1 = 300 * rx ;
        	float y1 = 128 * rx ;
        	effect.of_show_movie_hand(x1, y1) ;
        }
	}
	public void of_show_help_msg(float dual)
	{
		effect.of_show_exchange_position() ;
		effect.of_show_guide_msg(0) ;
	}
	public void of_show_help(float dule)
	{
		// When any target is set, the help message waits 5 s instead of 1 s, leaving room for the
		// target display.
		if(g.target_score>0||g.target_4box>0||g.target_9star>0)
			once("of_show_help_msg(float)",5) ;
		else
			once("of_show_help_msg(float)",1) ;
	}
	public void of_show_target()
	{
		if(g.target_score>0||g.target_4box>0||g.target_9star>0)
		{
			WYRect r_panel_black = WYRect.make(
					0, 
					0, 
					size.width,
					size.height) ;
			Sprite black = UI.of_create_sprite(this,
					"pic/pic_black.png",
					r_panel_black, 5) ;
			black.setAlpha(166);
			// The overlay holds alpha 166 for 4 s, fades to 0 over 1 s and is then removed, 5 s in
			// all.
			DelayTime ddt = (DelayTime)DelayTime.make(4f).autoRelease() ;
			FadeTo ft = (FadeTo)FadeTo.make(1f, 166, 0).autoRelease() ;
			CallFunc dcf = effect.of_get_callfunc_remove(this, black) ;
			Sequence dseq = (Sequence)Sequence.make(ddt,ft, dcf).autoRelease() ;
			black.runAction(dseq) ;

			once("of_show_target(float)", 1) ;
		}
	}
	//显示目标
	public void of_show_target(float daul)
	{


		effect.of_show_target() ;

	}

    
	public void of_update(float dual)
	{
		// Both run at about 30 Hz: one copies body transforms onto sprites, the other advances the
		// physics world.
		schedule(new TargetSelector(this,"of_update_position(float)", new Object[]{0f}),0.033333335f) ;	
		schedule(new TargetSelector(this,"of_update_step(float)",  new Object[]{0f}),0.033333333f) ;	
	}
	
	public void of_update_position(float dual)
	{
		panel_game.box2d.of_update_sprite_transform() ;
	}
	public void of_update_step(float dual)
	{
		panel_game.box2d.of_update_step() ;	
	}
    
    
    
	/**
	 * Reschedules itself every second until ib_stop_timing is set, but only counts down while in
	 * play with no dialog; reaching 0 triggers of_finish.
	 */
	public void of_timing(float dual)
	{
		PubDebugLogHandler.getInstance().of_reset() ;		
		if(!ib_stop_timing)
		{
		once("of_timing(float)",1) ;
		if(!ib_dialoging && ib_gaming)
		{
			g.time_left -- ;
			of_play_time_warning() ;
			effect.of_play_moves_warning();
			panel_up.of_refresh() ;
			if(g.time_left<=0)
			{
				of_finish(0) ;
			}
		}
		}
	}
	
	/**
	 * Time sounds: exactly 20 plays the time-out cue, 1 to 19 play a warning each tick, and 0
	 * plays time-over.
	 */
	private void of_play_time_warning() {
		if(g.time_left == 20)
		{
			PubSound.of_play_sound(PubSound.sound_time_out);
		}
		if(g.time_left < 20 && g.time_left > 0)
		{
			PubSound.of_play_sound(PubSound.sound_warning);
		}
		if(g.time_left == 0)
		{
			PubSound.of_play_sound(PubSound.sound_time_over);
		}
	}
	
	boolean ib_failing = false ;
	/**
	 * The first call only waits 1.5 s. Later calls re-check every 0.5 s while a big body is active
	 * and not landed, or while the clear/down cascade runs. Once things settle, if both time and
	 * moves remain, play resumes. Otherwise the level fails: a message, the black overlay at 4 s
	 * and the finish panel at 5 s. While ib_landing is set, the pass does nothing further and
	 * ib_gaming stays false.
	 */
	public void of_finish(float dual)
	{
		ib_gaming = false ;
		if(finishing_times <1)
		{
			finishing_times ++ ;
			once("of_finish(float)",1.5f) ;
		}
		else if(panel_game.box2d.of_is_big_active() && !panel_game.box2d.ib_landing)
		{
			once("of_finish(float)",0.5f) ;
		}
		else if(ib_doing)
		{
			once("of_finish(float)",0.5f) ;			
		}
		else if(!panel_game.box2d.ib_landing)
		{			
		if(g.time_left>0&&g.moves_left>0)
		{
			//继续游戏
			finishing_times = 0 ;
			ib_gaming = true ;
			return;
		}
			ib_failing = true ;
		if(g.moves_left <= 0 || g.time_left <= 0)
		{
			effect.of_show_fail_msg(this, 6) ;						
		}
		
		 once("of_show_black(float)", 4) ;
			once("of_fail(float)",5) ;	

		}
	}
	
	/**
	 * Skipped when a failure is already under way. On success the overlay comes at 3 s and of_succ
	 * at 3.9 s, so the screen dims before the finish panel appears.
	 */
	public void of_finish_touch_land(float dual) {
		ib_gaming = false ;
		if(!ib_failing){
			g.of_score_landing() ;
			effect.of_play_contact_land() ;
	        if(g.is_succ())
		{
	    		ib_failing = false ;
	    		g.of_set_stars_bonus();
	    		
				once("of_show_black(float)", 3) ;
				once("of_succ(float)",3.9f) ;
				of_play_sound_post(0, PubSound.sound_succ);

		}
	    else
	    {
			ib_failing = true ;
			effect.of_show_fail_msg(this, 6) ;						
	
			
			once("of_show_black(float)", 4) ;
			once("of_fail(float)",5) ;	

	    }
        	
        	
		}
        	
	}


	
	boolean ib_doing = false ;
	public void of_fail(float dual)
	{
		// Called with type 1 so the finish counts toward full-screen ad pacing before the finish
		// panel is built.
		of_ad_show(1, 0);
		panel_up.of_refresh() ;
		panel_finish = new CollectPanelFinish(this) ;
	}

	public void of_show_black(float dual)
	{
		// Any earlier overlay is removed first, so repeated calls do not stack dimming sprites.
		if(sp_black != null)
		{
			removeChild(sp_black,true);
			sp_black = null ;
		}
		sp_black = UI.of_create_sprite(this, "pic/pic_black_full.png", WYRect.make(0,0,size.width, size.height), 10 );
		sp_black.setAlpha(160) ;		
	}
	public void of_succ(float dual)
	{
		of_ad_show(1, 0);
		g.of_succ();
		panel_finish = new CollectPanelFinish(this) ;		
		// Every 16th level submits the total score to a leaderboard; for example, level 32 gives
		// id 1.
		if( g.game_level%16 == 0)
		{
			int id = g.game_level/16-1 ;
			g.google_leader.of_submit(id, g.score_total) ;			
		}
	}

	public static int ii_count_finish = 0 ;
	public static int ii_count_pause = 0 ;
	/**
	 * Always pauses the ad state. For type 1 above level 5, only ad type 0 increments the static
	 * count, and a full ad plays when the count is even, so finishes 1, 2, 3, 4 show ads on the
	 * 2nd and 4th. Static counters persist across the layers built by retry or next.
	 */
	public void of_ad_show(int type , int ai_ad_type)
	{
		g.ad.of_gamepause() ;			
		if(type==1&&g.game_level>5)
		{
			if(ai_ad_type==0)
			{
				ii_count_finish ++ ;
			}
			if(ii_count_finish%2==0)
				g.ad.of_ad_play_full_handler(ai_ad_type) ;
		}
	}
	/**
	 * Pause pacing: OnButtonPause passes 0, which increments the count, and OnButtonPause_post
	 * passes 1, which tests the same count, so both ad types play on even pause counts.
	 */
	public void of_ad_full(float dual, int ai_ad_type)
	{
		if(ai_ad_type==0)
		ii_count_pause ++ ;
		if(ii_count_pause%2==0)
			g.ad.of_ad_play_full_handler(ai_ad_type) ;
	}
    public boolean wyTouchesBegan(MotionEvent event)
    {
    	WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
    	
    	// While guide pages remain, a touch only pages forward with a click; the first touch after
    	// that opens play once.
    	if(effect.of_show_guide_before())
		{
			PubSound.of_play_sound(PubSound.sound_button_clicked) ;
		}
    	else
    	{
    		if(ib_guide_before)
    		{
    			of_open_post() ;
    			ib_guide_before = false ;    			
    		}
    		else
    		{
		    	// Board touches count only in play with no dialog, and tutorial levels may swallow
		    	// them through of_touch_check_limit.
		    	if(ib_gaming && !ib_dialoging)
		    	{
		    		if(!of_touch_check_limit(loc))
		    			return true ;
		    		panel_game.of_touch(loc);
					panel_down.of_touch(loc) ;
					panel_up.of_refresh() ;
					of_touch_post() ;
		    	}
		    	Thread.getDefaultUncaughtExceptionHandler() ;
    		}
    	}
        return true;
    }
    public void of_show_guide(float dual)
    {
    	effect.of_show_guide_hand() ;
    }
    public void of_touch_post()
    {
    	// The guide hand returns 2 s after a touch, or 3 s on level 2 while more than one guide
    	// point remains.
    	float d1= 2 ;
    	if(g.game_level == 2 && g.guide.list_point.size()>1)
    		d1 = 3 ;
		effect.of_clear_guide_hand() ;
		once("of_show_guide(float)",d1) ;

    }
    public boolean of_touch_check_limit(WYPoint loc)
    {
    	// Levels 1 to 3 accept only guide-permitted cells; level 4 accepts only touches inside the
    	// rect at (60, 30), sized 360 by 110, scaled by rx.
    	if(g.game_level>=1&&g.game_level<=3)
    	{
		    SPoint spoint1 = panel_game.of_get_screen_position(loc);
			if(!g.guide.of_can_clicked(spoint1))
				return false ;
			if(g.game_level <=3)
				effect.of_show_guide_msg(0) ;		
    	}
    	if(g.game_level == 4)
    	{
        	WYRect rect2 = WYRect.make(60*rx, 30*rx, 360*rx, 110*rx) ;    		
        	if(!g.guide.of_can_clicked_level4(rect2,loc))
        		return false ;
			effect.of_show_guide_msg(0) ;		
    	}
    	return true ; 
    }
    
    //OVERRIDE 返回键
    public boolean wyKeyUp(KeyEvent event)
    {
    	boolean lb_return = false;
        // The back key is always consumed, but it opens the pause dialog only during play with no
        // dialog showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            lb_return = true ;
            
            if(ib_gaming && !ib_dialoging)
            	this.OnButtonPause(0) ;
        } 
        return lb_return ;
    }
    
    public void of_do_contact(ArrayList<Fixture> list)
    {
	    // Contact fixtures without SPoint user data are skipped.
	    ArrayList<SPoint> slist = new ArrayList<SPoint>() ;
	    for(Fixture f1 : list)
	    {
	        if(f1.getUserData()!=null)
	        {
	            SPoint p1=(SPoint) f1.getUserData() ;
	            if(p1!=null)
	            slist.add(p1) ;
	        }
	    }
	    
	    panel_game.of_contact_do(slist) ;
	    panel_up.of_refresh() ;
    }
    /**
     * Alternates clear/combine and drop steps until one reports no change, which clears ib_doing;
     * of_finish waits while ib_doing is set. Steps are 0.33 s apart, or 0.6 s on levels 3 and
     * below.
     */
    public synchronized void of_do_clear_and_combine_1(float dual)
    {
    	ib_doing = true ;
    	boolean lb_clear = panel_game.of_clear_and_combine_1() ;
    	if(lb_clear)
		{
    		
    		float dd1=0.33f ;
	    	if(g.game_level <=3)
	    		dd1 = 0.6f ;
			once("of_do_down_1(float)", dd1) ;
		}
    	else
    		ib_doing = false ;
    	panel_up.of_refresh() ;
 
    }
    public synchronized void of_do_down_1(float dual)
    {
    	ib_doing = true ;
    	boolean lb_down = panel_game.of_down_1() ;

    	if(lb_down )
		{
    		float dd1=0.33f ;
	    	if(g.game_level <=3)
	    		dd1 = 0.6f ;
			once("of_do_clear_and_combine_1(float)", dd1) ;
		}
    	else    	
    		ib_doing = false ;
    	panel_up.of_refresh() ;

    }
    /**
     * A 3x3 combine feeds into the same drop step as a normal clear.
     */
    public synchronized void of_do_combine33_1(float dual)
    {

    	ib_doing = true ;
    	boolean lb_combine33 = panel_game.of_do_combine33_1() ;
    	if(lb_combine33)
		{

    		float dd1=0.33f ;
	    	if(g.game_level <=3)
	    		dd1 = 0.6f ;
			once("of_do_down_1(float)", dd1) ;
		}
    	else 
    		ib_doing = false ;
    	panel_up.of_refresh() ;

    }
	/**
	 * Set by of_do_up(int); the float version keeps shifting the board by g.cs.row_from minus this
	 * row every 0.2 s while the row is below row_from.
	 */
	int ii_from_row=9999;
    public synchronized void of_do_up(int contact_row)
    {
    	ii_from_row = g.cs.of_get_from_row(contact_row) ;
    	
    	once("of_do_up(float )", 0.2f) ;
    }
    public synchronized void of_do_up(float dual)
    {
    	if(ii_from_row<g.cs.row_from)
    	{
	    	int cc = g.cs.row_from - ii_from_row ;
	    	panel_game.of_up(cc) ;
	    	
	    	once("of_do_up(float )", 0.2f) ;
    	}
    }
    
    public synchronized void of_do_up_end(float dual)
    {
    	panel_game.il_last_up = 0 ;
    }
    /**
     * Wraps of_do_up_end so an action sequence can reset il_last_up when it ends.
     */
    public CallFunc of_do_up_end_call_func()
    {
        TargetSelector ts = new TargetSelector(this,
        		"of_do_up_end(float)",
        		new Object[] { 0f});
        CallFunc cf = (CallFunc)CallFunc.make(ts).autoRelease();
    	return cf ;
    }
    public void of_up_post(float dual)
    {
    	// Re-shows the hand only on tutorial levels while the guide overlay exists.
    	if(g.game_level<=3&&effect.sprite_black!=null)
    	effect.of_show_guide_hand() ;
    }
	public void OnButtonPause(float dual)
	{
		// Setting ib_dialoging first stops the countdown and board touches; the dialog opens 1 s
		// after the screen dims.
		if(ib_gaming && !ib_dialoging)
		{
			ib_dialoging = true ;
			PubSound.of_play_sound(PubSound.sound_button_clicked) ;
			of_show_black(0) ;
			of_ad_full(0f, 0);
			g.ad.of_gamepause();
			once("OnButtonPause_post(float)", 1) ;
		}
	}
	public void OnButtonPause_post(float dual)
	{
		CollectDialog.of_pause(this, "OnDialog(float , int , Object )") ;
		of_ad_full(0f, 1);
	}
	/**
	 * The overlay is always removed first. Codes 2 and 3 go to the next level or retry, 8 and 9
	 * toggle music or sound and keep the dialog open, 10 resumes, 12 opens the leaderboard, and 13
	 * to 15 leave to the menu. Only closing codes clear ib_dialoging.
	 */
	public void OnDialog(float dual,
			int act,
			Object o
			)
	{
		g.ad.of_gameagain() ;
		if(sp_black != null)
		{
			removeChild(sp_black,true);
			sp_black = null ;
		}
		Dialog dialog = (Dialog) o ;
		if(dialog!=null)
		{
			
			PubSound.of_play_sound(PubSound.sound_button_clicked) ;
					switch(act)
					{
					case 2:
						dialog.setVisible(false) ;
						ib_dialoging = false ;
						of_do_next() ;
						break ;	
						
					case 3:
						dialog.setVisible(false) ;
						ib_dialoging = false ;
						of_do_retry() ;
						break ;
						
					case 8:
						PubSound.of_reverse_music_state() ;
						UI.of_set_button_texture_music(
								CollectDialog.pub_b_music,
								"pic_button/button_music.png",
								"pic_button/button_music_disabled.png") ;
						break ;
					case 9:
						PubSound.of_reverse_sound_state() ;
						UI.of_set_button_texture_sound(
								CollectDialog.pub_b_sound,
								"pic_button/button_sound.png",
								"pic_button/button_sound_disabled.png") ;
						break ;
					case 10:
						dialog.setVisible(false) ;
						ib_dialoging = false ;
						break ;
						
					case 12:
						PubDialogGoogle.google_show(2,
								 g.google_leader,
								"OnGoogleDialog(float,int,Object)") ;
						break ;
						
					case 13:
						dialog.setVisible(false) ;
						ib_dialoging = false ;
						of_do_menu(act) ;
						break ;
					case 14:
						dialog.setVisible(false) ;
						ib_dialoging = false ;
						of_do_menu(act) ;
						break ;
						
					case 15:
						dialog.setVisible(false) ;
						ib_dialoging = false ;
						of_do_menu(act) ;
						break ;
						
					default:
						break ;
					}	
		}
	}

	/**
	 * Code 13 saves the game first and code 14 advances the level before the scene is popped.
	 */
	public void of_do_menu(int act)
	{
		if(act == 13)
		{
			g.of_save_game(true) ;
		}
		if(act == 14)
			g.of_next() ;
		this.stopAllActions(true) ;
		Director.getInstance().popScene() ;
	}
	public void of_do_retry()
	{
		g.of_retry() ;
		
		of_replace_game() ;
	}
	public void of_do_next()
	{
		g.of_next() ;
		of_replace_game() ;

	}	
	/**
	 * Actions and timers stop so pending once() callbacks do not fire on the discarded layer, then
	 * the level is reopened under the name "game_" plus its number, such as game_7.
	 */
	public void of_replace_game()
	{
		stopAllActions(true) ;
		pauseAllTimers(true);
		TextureManager.getInstance().removeAllTextures() ;
		System.gc() ;
		PubSound.of_play_music(R.raw.music_game) ;
        PubLayerHelper.open_game(main_activity,
        		"game_"+g.game_level,
        		exit_listener,
        		false) ; 
	}
	PubLayerHelper.HelpExitListener exit_listener = new PubLayerHelper.HelpExitListener() {
		
		@Override
		public void of_open_game(boolean ab_push) {
	       	// Each reopen builds a new scene and layer around the same manager; of_replace_game
	       	// passes false, so the current scene is replaced rather than pushed.
	       	Scene s1 = Scene.make() ;
	    	s1.autoRelease(true) ;
	    	
	        CollectLayerGame lay = new CollectLayerGame(
	        		main_activity,
	        		g.file_background_game,
	        		g) ;
	        lay.autoRelease(true) ;
	        s1.addChild(lay) ;
	        
	        if(ab_push)
	        	Director.getInstance().pushScene(s1) ;
	        else
	        	Director.getInstance().replaceScene(s1) ; 
		}
	};
}
