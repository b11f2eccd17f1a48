/*
 * Builds the game's three modal dialogs with the WiEngine Dialog API: pause, level success and
 * level failure. Each method lays art out on a 480 by 800 reference grid scaled by the window
 * size, and wires every button to one TargetSelector. That selector calls method `fun` on `lay`
 * with the arguments {0f, code, dialog}, so one handler sees which button was pressed and gets the
 * dialog itself. The result dialogs read the score and best score from CollectManager. Static
 * fields keep the last-built music, sound and star nodes so code outside these methods can reach
 * them.
 */
package com.norladex.cubeadventure;

import com.tortador.pub.UI;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CollectDialog
{

	//开关 按钮
	public static Button pub_b_music;
	/**
	 * Both button fields are overwritten at the end of every of_pause call, so they hold the
	 * buttons of the most recently built pause dialog, and stay null until the first call.
	 */
	public static Button pub_b_sound;
	
	//奖杯星级图片
	public static Sprite pub_star1;
	/**
	 * Reassigned by every of_succ call. The sprites start hidden there. of_fail does not touch
	 * them, so after a failure they still point to the previous success dialog's stars.
	 */
	public static Sprite pub_star2;
	public static Sprite pub_star3;
	
	/**
	 * Pause dialog with menu, resume, retry, music and sound buttons. Button codes sent to `fun`
	 * are 13 for menu, 10 for resume, 3 for retry, 8 for music and 9 for sound.
	 */
	public static void of_pause(Node lay, String fun)
	{
		WYSize s = Director.getInstance().getWindowSize();

		// Taking min and max makes the factors independent of orientation. For a 720 by 1280
		// window in either orientation, rx is 1.5 and ry is 1.6.
		float rx = Math.min(s.width,s.height)/480;
		float ry = Math.max(s.width,s.height)/800;
		
		//======================创建暂停对话框界面=================================================
		
		//========================  背景 ===========================
		Sprite s_back;
		s_back = Sprite.make(Texture2D.make("pic_dialog/panel_pause.png"));
		// The panel is stretched by rx and ry separately so it fills the whole window, 720 by 1280
		// in the example, even when the aspect ratio differs from 480 by 800.
		s_back.setContentSize(480*rx,800*ry);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		//======================对话框按钮界面==============================================
		
		Sprite s_menu = Sprite.make(Texture2D.make("pic_button/button_menu.png"));
		// Buttons scale by rx on both axes, so they keep their drawn proportions while the panel
		// stretches.
		s_menu.setContentSize(211*rx, 70*rx);
		s_menu.setAutoFit(true);
		s_menu.autoRelease();

		Sprite s_retry = Sprite.make(Texture2D.make("pic_button/button_retry.png"));
		s_retry.setContentSize(211*rx, 70*rx);
		s_retry.setAutoFit(true);
		s_retry.autoRelease();
		
		Sprite s_resume = Sprite.make(Texture2D.make("pic_button/button_resume.png"));
		s_resume.setContentSize(211*rx, 70*rx);
		s_resume.setAutoFit(true);
		s_resume.autoRelease();
		
		Sprite s_music = Sprite.make(Texture2D.make("pic_button/button_music.png"));
		// Music and sound use a smaller square-ish 75 by 77 reference size than the 211 by 70 menu
		// buttons.
		s_music.setContentSize(75*rx, 77*rx);
		s_music.setAutoFit(true);
		s_music.autoRelease();
		
		Sprite s_sound = Sprite.make(Texture2D.make("pic_button/button_sound.png"));
		s_sound.setContentSize(75*rx, 77*rx);
		s_sound.setAutoFit(true);
		s_sound.autoRelease();
    
		//====================================回调方法===================================
		Dialog dialog = Dialog.make_3();
		//menu
		TargetSelector ts_menu = new TargetSelector(lay,fun,new Object[] { 0.0f, 13,dialog });

		//retry
		TargetSelector ts_retry = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 3,dialog });

		//resume
		TargetSelector ts_resume = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 10,dialog });
		//music
		TargetSelector ts_music = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 8,dialog });	
		//sound
		TargetSelector ts_sound = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 9,dialog });	
		//=============================================================================================
		// 设定按钮
		Button b_menu = Button.make(s_menu, null, null, null);
		// Each button gets only a normal-state sprite; the other three states are passed as null.
		Button b_resume = Button.make(s_resume, null, null, null);
		Button b_retry = Button.make(s_retry, null, null, null);
		Button b_music = Button.make(s_music, null, null, null);
		Button b_sound= Button.make(s_sound, null, null, null);
		
		// Buttons are indexed in the order added: menu 0, resume 1, retry 2, music 3, sound 4.
		// Back-key index 1 therefore maps to resume.
		dialog.setBackground(s_back)
			  .setBackgroundPadding(0f, 0f, 0f, 0f)
			  .addButton(b_menu, null,ts_menu)
			  .addButton(b_resume, null,ts_resume)
			  .addButton(b_retry, null,ts_retry)
			  .addButton(b_music, null,ts_music)
			  .addButton(b_sound, null,ts_sound)
			  .setBackKeyEquivalentButtonIndex(1)
			  .show(true);
		dialog.autoRelease();
		// Anchor (0,0) makes each position below the lower-left corner of its button. These are
		// the same Button objects given to addButton above.
		b_menu.setAnchor(0f, 0f);
		b_retry.setAnchor(0f, 0f);
		b_resume.setAnchor(0f, 0f);
		b_music.setAnchor(0f, 0f);
		b_sound.setAnchor(0f, 0f);
		// The three main buttons stack 90 reference units apart in y. In the 720 by 1280 example,
		// resume lands at (198, 731.2).
		b_resume.setPosition(132*rx, 457*ry);
		b_retry.setPosition(132*rx,367*ry);
		b_menu.setPosition(132*rx, 277*ry);
		// Music and sound share the row at y 171, with sound on the left.
		b_music.setPosition(283*rx, 171*ry);
		b_sound.setPosition(115*rx, 171*ry);
		
		//设置开关音乐 按钮图片状态
		UI.of_set_button_texture_music(b_music, 
				"pic_button/button_music.png",
				"pic_button/button_music_disabled.png");
		
		//设置开关音效 按钮图片状态
		UI.of_set_button_texture_sound(b_sound, 
				"pic_button/button_sound.png",
				"pic_button/button_sound_disabled.png");
		
		// Saved after the texture setup so later code gets the fully configured buttons.
		pub_b_sound = b_sound;
		pub_b_music = b_music;
	}
	
	//on_succ 对话框
	public static void of_succ(Node lay,	String fun,CollectManager g)
	{
		//==========================创建对话框======================================
		WYSize s = Director.getInstance().getWindowSize();
		
		// Unlike of_pause, one factor scales both axes, so the panel keeps the 480 by 800 aspect.
		// For 720 by 1280, radio is 1.5 and the panel is 720 by 1200.
		float radio = Math.min(s.width,s.height)/480;//收集以宽的像素为参考 进行缩放
		
		//========================  背景 ===========================
		Sprite s_back;
		s_back = Sprite.make(Texture2D.make("pic_dialog/panel_succ.png"));
		s_back.setContentSize(480*radio, 800*radio);//收集以宽的像素为参考 进行缩放
		s_back.setAutoFit(true);
		s_back.autoRelease();
		//======================对话框按钮界面==============================================
		
		//菜单按钮图片
		  Sprite s_menu = Sprite.make(Texture2D
		  .make("pic_button/button2_menu.png"));
		  // Menu, retry and next share a 77 by 82 reference size; the rank button is 80 by 80.
		  s_menu.setContentSize(77*radio, 82*radio);//收集以宽的像素为参考 进行缩放
		  s_menu.setAutoFit(true);
		  s_menu.autoRelease();
		  
		  //重开按钮图片
		  Sprite s_retry = Sprite.make(Texture2D
		  .make("pic_button/button2_retry.png"));
		  s_retry.setContentSize(77*radio, 82*radio);//收集以宽的像素为参考 进行缩放
		  s_retry.setAutoFit(true);
		  s_retry.autoRelease();
		  
		  //下一关
		  Sprite s_next = Sprite.make(Texture2D .make("pic_button/button2_next.png"));
		  s_next.setContentSize(77*radio, 82*radio);//收集以宽的像素为参考 进行缩放
		  s_next.setAutoFit(true);
		  s_next.autoRelease();
		  
		  //排行
		  Sprite s_rank = Sprite.make(Texture2D .make("pic_google/google_button_ranks.png"));
		  s_rank.setContentSize(80*radio, 80*radio);//收集以宽的像素为参考 进行缩放
		  s_rank.setAutoFit(true);
		  s_rank.autoRelease();
		
		//====================================回调方法===================================
		Dialog dialog = Dialog.make_3();	
		// Codes here are 14 for menu, 3 for retry (the same as in the pause dialog), 2 for next
		// and 12 for rank.
		TargetSelector ts_menu = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 14,dialog });//退出
		
		TargetSelector ts_retry = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 3,dialog });//重开
		
		TargetSelector ts_next = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 2,dialog });//下一关
		
		TargetSelector ts_rank = new TargetSelector(lay, fun,
				new Object[]
				{ 0f, 12,dialog });//排行
		
		
		//=============================================================================================
		// 设定按钮
		Button b_menu = Button.make(s_menu, null, null, null);
		Button b_next = Button.make(s_next, null, null, null);
		Button b_retry = Button.make(s_retry, null, null, null);
		Button b_rank = Button.make(s_rank, null, null, null);

		 // Add order gives menu 0, retry 1, next 2, rank 3, so the back key acts as menu.
		 dialog	  . setBackground(s_back) . setBackgroundPadding(0f, 0f, 0f, 0f)
		  .addButton(b_menu, null,ts_menu) .addButton(b_retry, null,ts_retry)
		  .addButton(b_next, null,ts_next) .addButton(b_rank, null,ts_rank)
		  //开场动画 逐渐扩大
		  .setTransition(DialogPopupTransition.make())
		  //设置回退键为第一个按钮
		  .setBackKeyEquivalentButtonIndex(0) .show(true);
		  
		  dialog.autoRelease();
		  //按钮的锚点设置为中心
		  b_menu.setAnchor(0.5f, 0.5f);
		  b_retry.setAnchor(0.5f, 0.5f);
		  b_next.setAnchor(0.5f, 0.5f);
		  b_rank.setAnchor(0.5f, 0.5f);
		  
		  //位置自己计算
		  b_menu.setPosition(229f * radio, 261f * radio);
		  b_retry.setPosition(136f * radio, 261f * radio);
		  b_next.setPosition(324f * radio, 261f * radio);
		  b_rank.setPosition(355f * radio, 352f * radio);
		  
		  //最后一关时隐藏下一关按钮
		  if (g.is_stage && g.game_level == g.stage_list.size())
		  {
			  // The next button is still added with its callback and is only made invisible. For
			  // example, with is_stage true, 16 entries in stage_list and game_level 16, it is
			  // hidden.
			  b_next.setVisible(false);
		  }
		  //===================================================================================================
		  
		  //各项数据显示
		  WYRect r_score = WYRect.make(177*radio, 415*radio, 117*radio, 33*radio);//得分
		  // Rectangles are x, y, width, height in reference units times radio.
		  WYRect r_max=WYRect.make(86*radio, 313*radio, 175*radio, 39*radio);//最高得分
		  //星级图片区域
		  WYRect r_star1=WYRect.make(37*radio,479*radio, 114*radio, 116*radio);
		  WYRect r_star2=WYRect.make(177*radio,517*radio, 115*radio, 113*radio);
		  WYRect r_star3=WYRect.make(318*radio,479*radio, 114*radio, 115*radio);
		  AtlasLabel t_score = UI.of_create_number_label(s_back, 24, r_score, 6,
			  2, 0,true); AtlasLabel t_max = UI.of_create_number_label(s_back, 24,
			  r_max, 7,2, 0,true);
		  
		  //设置显示数字
		  t_score.setText("" + g.score_total);
		  // Concatenating with "" turns the numbers into decimal text for the atlas labels.
		  t_max.setText("" + g.of_get_max());
		  //奖杯
		  Sprite star1=UI.of_create_sprite(s_back, "pic_dialog/pic_star1.png", r_star1,2);
		  Sprite star2=UI.of_create_sprite(s_back, "pic_dialog/pic_star2.png", r_star2,2);
		  Sprite star3=UI.of_create_sprite(s_back, "pic_dialog/pic_star3.png", r_star3,2);
		  // The stars are created hidden inside the panel areas r_star1 to r_star3. The statics
		  // below let other code show them.
		  star1.setVisible(false);
		  star2.setVisible(false);
		  star3.setVisible(false);
		  pub_star1 = star1;
		  pub_star2 = star2;
		  pub_star3 = star3;	
		
	}
	
	//on_fail 对话框
	public static void of_fail(Node lay,	String fun,CollectManager g)
	{
		//==========================创建对话框======================================
		WYSize s = Director.getInstance().getWindowSize();
		
		// Same single-factor scaling as of_succ, so both result panels line up on the same screen.
		float radio = Math.min(s.width,s.height)/480;//收集以宽的像素为参考 进行缩放
		
		//========================  背景 ===========================
		Sprite s_back;
		s_back = Sprite.make(Texture2D.make("pic_dialog/panel_fail.png"));
		s_back.setContentSize(480*radio, 800*radio);//收集以宽的像素为参考 进行缩放
		s_back.setAutoFit(true);
		s_back.autoRelease();
		//======================对话框按钮界面==============================================
		
		//菜单按钮图片
		  Sprite s_menu = Sprite.make(Texture2D
		  .make("pic_button/button2_menu.png"));
		  s_menu.setContentSize(77*radio, 82*radio);//收集以宽的像素为参考 进行缩放
		  s_menu.setAutoFit(true);
		  s_menu.autoRelease();
		  
		  //重开按钮图片
		  Sprite s_retry = Sprite.make(Texture2D
		  .make("pic_button/button2_retry.png"));
		  s_retry.setContentSize(77*radio, 82*radio);//收集以宽的像素为参考 进行缩放
		  s_retry.setAutoFit(true);
		  s_retry.autoRelease();
		  
		  //排行
		  Sprite s_rank = Sprite.make(Texture2D .make("pic_google/google_button_ranks.png"));
		  s_rank.setContentSize(80*radio, 80*radio);//收集以宽的像素为参考 进行缩放
		  s_rank.setAutoFit(true);
		  s_rank.autoRelease();
		
		//====================================回调方法===================================
		Dialog dialog = Dialog.make_3();	
		// Codes are 15 for menu, unlike 14 in of_succ; retry 3 and rank 12 match the success
		// dialog.
		TargetSelector ts_menu = new TargetSelector(lay, fun,
				new Object[]{ 0f, 15,dialog });//退出
		
		TargetSelector ts_retry = new TargetSelector(lay, fun,
				new Object[]{ 0f, 3,dialog });//重开
		
		TargetSelector ts_rank = new TargetSelector(lay, fun,
				new Object[]{ 0f, 12,dialog });//排行

		// 设定按钮
		Button b_menu = Button.make(s_menu, null, null, null);
		Button b_retry = Button.make(s_retry, null, null, null);
		Button b_rank = Button.make(s_rank, null, null, null);

		 // Add order gives menu 0, retry 1, rank 2, so the back key again acts as menu.
		 dialog	  . setBackground(s_back) . setBackgroundPadding(0f, 0f, 0f, 0f)
		  .addButton(b_menu, null,ts_menu) .addButton(b_retry, null,ts_retry)
		  .addButton(b_rank, null,ts_rank)
		  //开场动画 逐渐扩大
		  .setTransition(DialogPopupTransition.make())
		  //设置回退键为第一个按钮
		  .setBackKeyEquivalentButtonIndex(0) .show(true);
		  
		  dialog.autoRelease();
		  //按钮的锚点设置为中心
		  b_menu.setAnchor(0.5f, 0.5f);
		  b_retry.setAnchor(0.5f, 0.5f);
		  b_rank.setAnchor(0.5f, 0.5f);
		  
		  //位置自己计算
		  b_menu.setPosition(150f * radio, 261f * radio);
		  b_retry.setPosition(308.5f * radio, 261f * radio);
		  b_rank.setPosition(355f * radio, 352f * radio);

		  //===================================================================================================
		  
		  //各项数据显示
		  WYRect r_score = WYRect.make(177*radio, 415*radio, 117*radio, 33*radio);//得分
		  WYRect r_max=WYRect.make(86*radio, 313*radio, 175*radio, 39*radio);//最高得分
		  // Same label rectangles as of_succ, but passing 30 where of_succ passes 24.
		  AtlasLabel t_score = UI.of_create_number_label(s_back, 30, r_score, 6,
				  2, 0,true); 
		  AtlasLabel t_max = UI.of_create_number_label(s_back, 30,r_max, 7,2, 0,true);
		  
		  //设置显示数字
		  t_score.setText("" + g.score_total);	
		  t_max.setText("" + g.of_get_max());
		
	}
	
}
