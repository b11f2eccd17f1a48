/*
 * Builds the end-of-level result panel, slides it onto the screen, counts up its scores and then
 * reveals the navigation buttons. The constructor lays out sprites, buttons and number labels on a
 * panel that starts above the screen. of_refresh then fills the fixed scores and schedules two
 * timed callbacks on label_total: of_set_stars at 2 s and of_play_adding at 2.1 s. of_play_adding
 * reschedules itself until the save and left counts reach their final values, then chains to
 * of_show_button_last and finally of_ad_full. Layout and button choice read layer.ib_failing and
 * g.of_can_do_next(), so both must be settled before construction.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CollectPanelFinish
{
	CollectLayerGame layer;
	CollectManager g;
	float rx,ry;//屏幕适应比例
	 
	public Sprite panel; 
	Button button_menu,button_retry,button_next,button_rank;
	public Sprite star1,star2,star3;
	public AtlasLabel label_delete,label_catch,label_save,label_left,label_total,label_best,label_9star,label_4box;
	/**
	 * Holds g.of_get_max() as read in of_refresh; of_play_adding compares g.score_total against it
	 * to decide whether the best label counts up along with the total.
	 */
	public long il_best = 0;
	/**
	 * Running values shown during the count-up. They start at zero and only of_play_adding
	 * advances them, in steps of 1000; ii_total_adding is recomputed from them on each step.
	 */
	public int ii_save_adding = 0;
	public int ii_left_adding = 0;
	public int ii_total_adding = 0;
	
	/**
	 * Copies the layer's manager and scale factors before of_init because every layout coordinate
	 * is multiplied by rx; the ending music starts only after the panel has been built.
	 */
	public CollectPanelFinish(CollectLayerGame lay ) 
	{
		layer = lay;
		g=layer.g;
		rx = layer.rx;
		ry=layer.ry;
		
		of_init();
		
		PubSound.of_play_music(R.raw.music_ending);
	}


	public void of_init()
	{ 
		float w1 = 480*rx ;
		float h1 = 800*rx  ;
		float x1 = (0);
		// Places the panel wholly above the screen. With screen height 800 and rx 1, h1 is 800 and
		// y1 is 800, so the panel's bottom edge sits on the screen's top edge; the MoveTo below
		// drops it by one screen height.
		float y1 = layer.size.height -h1 +layer.size.height;
		WYRect r_panel = WYRect.make(x1, y1 ,w1,h1);//屏幕上部
		WYRect r_board =WYRect.make(0, 0 ,layer.size.width,layer.size.height);//屏幕下部
		
		WYRect r_star1 =WYRect.make(44*rx,544*rx, 114*rx,116*rx);//align left-bottom,top
		WYRect r_star2 =WYRect.make(185*rx,582*rx, 115*rx,113*rx);
		WYRect r_star3 =WYRect.make(326*rx,545*rx, 114*rx,115*rx);
		
	
		
		WYRect r_delete = WYRect.make(273*rx,500*rx, 120*rx,25*rx); 
		WYRect r_catch = WYRect.make(273*rx,461*rx, 120*rx,25*rx); 
		WYRect r_save = WYRect.make(273*rx,422*rx, 120*rx,25*rx); 
		WYRect r_left = WYRect.make(273*rx,382*rx, 120*rx,25*rx); 
		WYRect r_total = WYRect.make(273*rx,327*rx, 140*rx,25*rx);
		
		WYRect r_best = WYRect.make(273*rx, 288*rx,140*rx,25*rx);
		 
		WYRect r_9star = WYRect.make(142*rx,228*rx, 40*rx,25*rx); 
		WYRect r_4box = WYRect.make(340*rx,228*rx,   40*rx,25*rx); 
		//菜单 重来 下一关
		WYRect r_menu = WYRect.make(80*rx,122*rx, 84*rx,87*rx);//align left-bottom,top
		WYRect r_retry = WYRect.make(193*rx,122*rx, 84*rx,87*rx);
		WYRect r_next = WYRect.make(310*rx,122*rx, 84*rx,87*rx);
		
		// On failure, retry takes the right-hand slot the next button would use, and next is
		// pushed to x 1000*rx, outside the 480*rx wide panel.
		if(layer.ib_failing)
		{
			r_menu = WYRect.make(80*rx,122*rx, 84*rx,87*rx);
			r_retry = WYRect.make(310*rx,122*rx, 84*rx,87*rx);
			r_next = WYRect.make(1000*rx,122*rx, 84*rx,87*rx);
		}
		
		// When no next level is allowed, retry likewise moves into the right-hand slot; of_refresh
		// and of_show_button_last also keep the next button hidden in this case.
		if(!g.of_can_do_next())
		{
			r_retry= WYRect.make(310*rx,122*rx, 84*rx,87*rx);
		}
		
		 
		
		String ls_panel = "pic_dialog/panel_succ.png";
		if(layer.ib_failing)
			ls_panel="pic_dialog/panel_fail.png";
		
		panel=UI.of_create_sprite(layer, ls_panel,r_panel,11);
		
		//14:主菜单 15:失败关主菜单 3:重来此关 2:下一关
		String fun ="OnDialog(float,int)";
		// Both 14 and 15 reach layer.of_do_menu in OnDialog, which passes the code on, so the menu
		// handler receives which variant was pressed.
		int li_menu= 14;
		if(layer.ib_failing)
			li_menu=15;
		
		// The selector string names OnDialog with its parameter types and the array supplies the
		// arguments, so the method signature and this string must change together.
		TargetSelector ts_menu = new TargetSelector(this,fun,new Object[] {0.0f,li_menu} );  
		TargetSelector ts_retry = new TargetSelector(this,fun,new Object[] {0.0f,3} );  
		TargetSelector ts_next = new TargetSelector(this,fun,new Object[] {0.0f,2} );  
		 

		
		button_menu = UI.of_create_button(panel,"pic_button/button_finish_menu.png",  r_menu,ts_menu,1);
		button_next = UI.of_create_button(panel,"pic_button/button_finish_next.png",  r_next,ts_next,1);
		button_retry = UI.of_create_button(panel,"pic_button/button_finish_retry.png", r_retry,ts_retry,1);
		
		 
		
		// The rank button appears only when the level number is divisible by 16, for example 16 or
		// 32; on other levels button_rank stays null.
		if(g.game_level %16==0)
		{
			WYRect r_rank = WYRect.make(413*rx,300*rx, 50*rx,50*rx);
			TargetSelector ts_rank = new TargetSelector(this,"OnButtonRankClicked(float)",new Object[] {0.0f} );  
			button_rank=UI.of_create_button(panel,"pic_google/google_button_ranks.png", r_rank,ts_rank,1);
		}
		
		star1 = UI.of_create_sprite(panel,"pic_dialog/pic_star1.png", r_star1,1); 
		star2 = UI.of_create_sprite(panel,"pic_dialog/pic_star2.png", r_star2,1); 
		star3 = UI.of_create_sprite(panel,"pic_dialog/pic_star3.png", r_star3,1);
		
		// The stars stay hidden until the Show step in of_get_star_action makes them visible.
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		
		label_delete = NM_COLLECT.of_create_number_label(panel,  "score", r_delete,6,1,0,true,"left");
		label_catch = NM_COLLECT.of_create_number_label(panel,  "score", r_catch,6,1,0,true,"left");
		label_save = NM_COLLECT.of_create_number_label(panel,  "score", r_save,6,1,0,true,"left");
		label_left = NM_COLLECT.of_create_number_label(panel,  "score", r_left,6,1,0,true,"left");
		label_total = NM_COLLECT.of_create_number_label(panel,  "score_total", r_total,7,1,0,true,"left");
		label_best = NM_COLLECT.of_create_number_label(panel,  "score_total", r_best,7,1,0,true,"left");
		
		label_9star = NM_COLLECT.of_create_number_label(panel,  "count", r_9star,2,1,0,true,"left");
		label_4box = NM_COLLECT.of_create_number_label(panel,  "count",r_4box,2,1,0,true,"left");
		
		// When the height ratio is below the width ratio, the panel shrinks. For example, rx 1 and
		// ry 0.8 give scale 0.8 and lf_dis 800*0.2 = 160, so the slide target is raised by 160.
		float lf_scale = ry/rx;//采用长边缩放比例
		float lf_dis=0;//下移距离
		if(lf_scale<1.0f)
		{
			panel.setScale(lf_scale);//缩小
			lf_dis = r_panel.size.height*(1-lf_scale) ;//自顶上移
		}
		
		float posx =r_panel.midX(); 
	    float posy =r_panel.midY()+lf_dis;
		 
		
		// The panel waits 1 s and slides for 1 s, so it arrives at about the time of_refresh's 2 s
		// star callback fires.
		DelayTime dt= (DelayTime) DelayTime.make(1.0f).autoRelease();//等待若干秒
		MoveTo mt= (MoveTo) MoveTo.make(1f, posx, posy, posx, posy-layer.size.height).autoRelease();//下拉入屏
		Sequence seq =(Sequence) Sequence.make(dt,mt).autoRelease();
		panel.runAction(seq);
		
		
		 
		of_refresh();
	}
	
	/**
	 * Codes not listed here are ignored; dual is present only to match the selector signature.
	 */
	public void OnDialog(float dual,int act)
	{ 
		switch(act)
		{
		case 14://主菜单
			layer.of_do_menu(act);
			break;
		case 2://下一关
			layer.of_do_next();
			break;
		case 3://重来此关
			layer.of_do_retry();
			break;
		case 15://失败关主菜单
			layer.of_do_menu(act);
			break;
		}
	}
	
	/**
	 * Plays the click sound, then hands off to g.google_leader with the fixed arguments 0, 2 and
	 * null.
	 */
	public void OnButtonRankClicked(float dual)
	{
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		g.google_leader.OnGoogleDialog(0, 2, null);
	}
	
	/**
	 * Fills in only the catch and delete figures at once. The total starts as their sum and grows
	 * later as the save and left scores are counted in.
	 */
	public void of_refresh()
	{
		label_delete.setText(g.score_delete+"");
		label_catch.setText(g.score_catch+"");
		long total1 = g.score_catch+g.score_delete;//第一次刷新显示的分数
		
		label_total.setText(total1+"");
		label_9star.setText(g.count_9star+"");
		label_4box.setText(g.count_4box+"");
		
		if (layer.ib_failing)
			button_next.setVisible(false);
		
		if (!g.of_can_do_next())
			button_next.setVisible(false);
		
		//延迟显示逐渐增大的分数
		TargetSelector ts = new TargetSelector(this,"of_play_adding(float)",new Object[] {0.0f} );  
		// Both delays are measured from this call: stars at 2 s, the count-up at 2.1 s. Both
		// timers are scheduled on label_total.
		label_total.scheduleOnce(ts, 2.1f);//延迟2.1秒开始累加分数
		
		TargetSelector ts2 = new TargetSelector(this,"of_set_stars(float)",new Object[] {0.0f} );  
		label_total.scheduleOnce(ts2, 2f);//延迟2秒显示星星
		
		// The best label is set here only when the current total differs from the stored best;
		// otherwise of_play_adding writes the rising total into it.
		il_best = g.of_get_max();
		if(g.score_total==il_best)
		{
			 
		}
		else
		{
			label_best.setText(il_best+"");
		}
		
		// All three buttons start hidden, including next whatever the checks above decided;
		// of_show_button_last chooses which ones reappear.
		button_menu.setVisible(false);
		button_retry.setVisible(false);
		button_next.setVisible(false);
	}
	
	/**
	 * Each tick adds 1000 to save and left and clamps each to its final score, then either
	 * reschedules after 0.05 s with a scroll sound or finishes once both are reached. For example,
	 * with score_save 2500 and score_left 800: tick one shows 1000 and 800, tick two 2000, and
	 * tick three 2500, which ends the count.
	 */
	public void of_play_adding(float dual)
	{
		  ii_save_adding+=1000;
		  ii_left_adding +=1000;
		  
		  if(ii_save_adding>g.score_save)
			  ii_save_adding =  g.score_save.intValue();
		  
		  if(ii_left_adding>g.score_left)
			  ii_left_adding =  g.score_left.intValue();
		  
		  // The total is rebuilt from the base scores plus the two running values rather than by
		  // adding a step, then capped so it never shows more than g.score_total.
		  ii_total_adding = (int) (g.score_catch+g.score_delete+ii_save_adding+ii_left_adding);
		  
		   if(ii_total_adding>g.score_total)
			   ii_total_adding=g.score_total.intValue();
		  
			  label_save.setText(ii_save_adding+"");
			  label_left.setText(ii_left_adding+"");
			  label_total.setText(ii_total_adding+"");
			 
			  if(g.score_total ==il_best)
			  {
				  label_best.setText(ii_total_adding+"");
			  }
		  
			  
			  // On completion this refreshes the top panel, plays the target summary and schedules
			  // the buttons 1.6 s later.
			  if(ii_save_adding>= g.score_save && ii_left_adding>= g.score_left )
			  {
				  layer.panel_up.of_refresh();//更新顶部
				  layer.panel_target.of_show_target_ending();
				  TargetSelector ts = new TargetSelector(this,"of_show_button_last(float)",new Object[] {0.0f} );  
				  label_total.scheduleOnce(ts, 1.6f);//后续操作
			  }
			  else 
			  {
				  TargetSelector ts = new TargetSelector(this,"of_play_adding(float)",new Object[] {0.0f} );  
				  label_total.scheduleOnce(ts, 0.05f);  
				  
				  PubSound.of_play_sound(PubSound.sound_scroe_scroll);
			  }
	}
	
	/**
	 * The buttons fade in from alpha 0 over 1 s. Next joins them only when the level was passed
	 * and a next level is allowed. The full-screen ad call follows 1 s later.
	 */
	public void of_show_button_last(float dual)
	{
		///显示按钮
		
		 FadeTo ft1 =(FadeTo) FadeTo.make(1f, 0,255).autoRelease();
		 FadeTo ft2 =(FadeTo) FadeTo.make(1f, 0,255).autoRelease();
		 FadeTo ft3 =(FadeTo) FadeTo.make(1f, 0,255).autoRelease();
		 
		 button_menu.setAlpha(0);//准备渐显
		 button_retry.setAlpha(0);
		 button_next.setAlpha(0);
		 
		 button_menu.setVisible(true);
		 button_retry.setVisible(true);
		 
		 button_menu.runAction(ft1);
		 button_retry.runAction(ft2);
		 
		 if(!layer.ib_failing &&g.of_can_do_next())
		 {
			 button_next.setVisible(true);
			 button_next.runAction(ft3);
		 }
		 else
			 button_next.setVisible(false);
		 
		 	TargetSelector ts = new TargetSelector(this,"of_ad_full(float)",new Object[] {0.0f} );  
			label_total.scheduleOnce(ts, 1.0f);//延迟1秒播放广告
	}
	
	
	
	public void of_ad_full(float d1)
	{
		layer.of_ad_show(1,1);//全屏广告
	}
	
	/**
	 * On failure no star is shown. Otherwise each star up to g.stars_max starts after a base delay
	 * plus 0, 0.5 and 1 s respectively.
	 */
	public void of_set_stars(float dual)
	{
		if(layer.ib_failing)
		{
			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
		 
		}
		else 
		{
			// The base delay is 0.06 s per 1000 of the larger of left and save; for example, 5000
			// gives 0.3 s, close to the five 0.05 s count-up ticks.
			float d1 = Math.max(g.score_left, g.score_save);//屏幕上剩余的方块和已救出的方块 哪个多
			d1=d1/1000;
			d1=0.06f*d1;
			
			if(g.stars_max>=1)
			{
				 star1.runAction(of_get_star_action(d1,star1));
				 layer.effect.of_play_star_light(star1);
			}
			
			if(g.stars_max>=2)
			{
				 star2.runAction(of_get_star_action(0.5f+d1,star2));
				 layer.effect.of_play_star_light(star2);
			}
			
			if(g.stars_max>=3)
			{
				 star3.runAction(of_get_star_action(1f+d1,star3));
				 layer.effect.of_play_star_light(star3);
				 
				 // The third star adds fireworks and cheers 1.5 s after the base delay, which is
				 // 0.5 s after that star starts.
				 layer.particle_manager.of_play_particle_fireup(d1+1.5f, 1f);
				 layer.of_play_sound_post(d1+1.5f, PubSound.sound_cheers);
			}
			
		}
	}
	/**
	 * Runs a delay, a show step, a 0.2 s spin from 0 to 360, the star-light effect and then the
	 * star sound; o is passed through to the effect callback as its sprite argument.
	 */
	public Sequence of_get_star_action(float dual,Object o)
	{
		
		DelayTime dt= (DelayTime) DelayTime.make(dual).autoRelease();//延迟
		Show show = (Show) Show.make().autoRelease();//显示一次
		RotateTo rt = (RotateTo) RotateTo.make(0.2f,0, 360).autoRelease();//旋转
		
		CallFunc cf1 = CallFunc .make(new TargetSelector(layer.effect,"of_play_movie_star_light(float,Object)",new Object[] {0.0f,o}));
		cf1.autoRelease();
		 
		CallFunc cf2 = CallFunc.make(layer.of_get_target_sound(0.1f, PubSound.sound_starshow));
		cf2.autoRelease();
		
		 Sequence seq =(Sequence) Sequence.make(dt,show,rt,cf1,cf2).autoRelease();
		return seq;
		
	}
	
	/**
	 * Creates and loads the textures for both panel variants, the three stars and the three finish
	 * buttons; the rank button image is not among them.
	 */
	public static void of_pre_load_texture()
	{
		//完成对话框
		Texture2D tex1 =Texture2D.make("pic_dialog/panel_succ.png");
		Texture2D tex2 =Texture2D.make("pic_dialog/panel_fail.png");
		Texture2D tex3 =Texture2D.make("pic_dialog/pic_star1.png");
		Texture2D tex4 =Texture2D.make("pic_dialog/pic_star2.png");
		Texture2D tex5 =Texture2D.make("pic_dialog/pic_star3.png");
		
		Texture2D tex6 =Texture2D.make("pic_button/button_finish_menu.png");
		Texture2D tex7 =Texture2D.make("pic_button/button_finish_next.png");
		Texture2D tex8 =Texture2D.make("pic_button/button_finish_retry.png");
		
		tex1.loadTexture();
		tex2.loadTexture();
		tex3.loadTexture();
		tex4.loadTexture();
		tex5.loadTexture();
		
		tex6.loadTexture();
		tex7.loadTexture();
		tex8.loadTexture();
	}
}
