/*
 * Shows a full-screen help slideshow. Image paths are read from the config asset, optionally
 * filtered by a comma-separated page list, and each kept image is set in turn as the background
 * texture of the inherited layer. The static open methods build a new scene holding the layer and
 * either push it or replace the current one. Buttons, the back key and horizontal swipes step
 * through the pages, and leaving either end goes through of_exit. Each construction bumps a
 * persisted open counter.
 */
package com.tortador.pub;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class PubLayerHelper extends PubLayer
{
	public static String config_file="pic_help/pub_help_config";
	public  ArrayList<Texture2D> pic_list;
	/**
	 * If the config has no page list for game_stage, no help is shown and the listener is told at
	 * once with the same ab_push flag.
	 */
	public static void open_game(Activity act,String game_stage,HelpExitListener listener,boolean ab_push)
	{
		String ls_config=PF.read_asset_txt(act, config_file);
		String ls_pages=PF.key_trim(ls_config, game_stage);
		if(ls_pages.length()>0)
			open(act,ls_pages,listener,ab_push);
		else
			listener.of_open_game(ab_push);
	}
	
	public static void open(Activity act)
	{
		// An empty page list keeps every picture, and the null listener makes exit pop the scene
		// this call pushes.
		open(act,"",null,true);
	}
	
	public static void open(Activity act,String as_pages,HelpExitListener listener,boolean ab_push )
	{
		Scene scene;
		scene=Scene.make();
		scene.autoRelease(true);
		
		scene.addChild(new PubLayerHelper(act,"pic/pic_none.png",as_pages,listener));
		if(ab_push)
			Director.getInstance().pushScene(scene);
		else
			Director.getInstance().replaceScene(scene);
	}
	
	public static void save_opened_time(Activity act)
	{
		int ii=PF.of_config_get_int(act, "help_open_time");
		ii++;
		PF.of_config_save_int(act, "help_open_time", ii);
	}
	
	public static int get_opened_time(Activity act)
	{
		int ii=PF.of_config_get_int(act, "help_open_time");
		// A negative stored value is reported as zero.
		if(ii<0) ii=0;
		return ii;
	}
	
	public PubLayerHelper(Activity act,String background,String as_pages,HelpExitListener listener)
	{
		super(act, background);
		is_pages=as_pages.trim();
		// Wrapping in commas lets of_init match whole numbers: "2,10" becomes ",2,10,", so index 1
		// searches for ",1," and does not match inside ",10,".
		if(is_pages.length()>0)
			is_pages="," + is_pages + ",";
		exit_listener=listener;
		this.setTouchEnabled(true);
		this.setKeyEnabled(true);
		of_init();
		of_init_button();
		save_opened_time(act);
	}
	
	public void of_init()
	{
		// Each line of the pic_list entry is one image path, and its zero-based line number is the
		// page number the filter checks.
		String[] tt=PF.key_trim(PF.read_asset_txt(main_activity, config_file), "pic_list").split("\n");
		pic_list=new ArrayList<Texture2D>();
		
		for(int i=0;i<tt.length;i++)
		{
			boolean lb_adding=true;
			if(is_pages.length()>0)
			{
				String ai="," + String.valueOf(i) + ","; 
				if(is_pages.indexOf(ai)<0)
					lb_adding=false;
			}
			if(lb_adding)
			{
				Texture2D tex=Texture2D.make(tt[i]);
				pic_list.add(tex);
			}
		}

		if(pic_list.size()>0)
			current_index=0;
		of_set_help_pic();
	}
	
	public void of_init_button()
	{
		WYRect r_close=WYRect.make(size.width-rx*50, size.height-ry*50, 36*rx, 38*rx);
		WYRect r_back=WYRect.make(5*rx, 75*rx, 52*rx, 52*rx);
		WYRect r_forward=WYRect.make(size.width-57*rx, 75*rx, 52*rx, 52*rx);
		TargetSelector ts_close=new TargetSelector(this,"OnCloseButton(float)",new Object[] { 0.0f });
		TargetSelector ts_back=new TargetSelector(this,"OnBackButton(float)",new Object[] { 0.0f });
		TargetSelector ts_forward=new TargetSelector(this,"OnForwardButton(float)",new Object[] { 0.0f });
		button_close=UI.of_create_button(this,"pic_help/button_close.png", r_close, ts_close,1);
		button_back=UI.of_create_button(this,"pic_help/button_backward.png", r_back, ts_back,1);
		button_forward=UI.of_create_button(this,"pic_help/button_forward.png", r_forward, ts_forward,1);
		// Forward stays visible even with one picture, since on the last page it acts as exit.
		if(pic_list.size()<=1)
			button_back.setVisible(false);
	}
	
	Button button_close;
	Button button_back;
	Button button_forward;
	public int current_index=-1;
	String is_pages="";

	public void OnCloseButton(float dt)
	{
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		of_exit();
	}
	
	public void OnBackButton(float dt)
	{
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		of_back();
	}
	
	public void OnForwardButton(float dt)
	{
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		of_forward();
	}
	
	public interface HelpExitListener
	{
		public void of_open_game(boolean ab_push);
	}
	
	HelpExitListener exit_listener=null;
	
	/**
	 * With a listener, the listener decides what comes next and is passed false; without one, the
	 * scene pushed by open(act) is popped.
	 */
	public void of_exit()
	{
		if(exit_listener!=null)
			exit_listener.of_open_game(false);
		else
			Director.getInstance().popScene();
	}
	
	public void of_forward()
	{
		// Both tests run. On the last page of_exit is called and the second test fails, so the
		// index does not move. With no pictures, size-1 is -1 and equals the initial
		// current_index, so forward exits.
		if(current_index==pic_list.size()-1)
		{
			of_exit();
		}
		if(current_index< pic_list.size()-1)
		{
			current_index++;
			of_set_help_pic();
		}
	}
	
	public void of_back()
	{
		// On the first page back exits; with no pictures current_index is -1 and neither branch
		// runs.
		if(current_index==0)
		{
			of_exit();
		}
		if(current_index>0)
		{
			current_index--;
			of_set_help_pic();
		}
	}
	
	public void of_set_help_pic()
	{
		if(current_index < 0 || current_index >= pic_list.size())
			return;
		sprite_background.setTexture(pic_list.get(current_index));
		
	}
	
	
	@Override
	public boolean wyKeyDown(KeyEvent event)
	{
		boolean lb_res=false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			of_exit();
			lb_res=true;
		}
		return lb_res;
	}
	WYPoint last_touch;
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event)
	{
		WYPoint pt=Director.getInstance().convertToGL(event.getX(), event.getY());
		last_touch=WYPoint.make(pt.x, pt.y);
			return super.wyTouchesBegan(event);
	}
	
	@Override
	public boolean wyTouchesCancelled(MotionEvent event)
	{
		last_touch=null;
		return super.wyTouchesCancelled(event);
	}
	
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event)
	{
		WYPoint pt=Director.getInstance().convertToGL(event.getX(), event.getY());
		if(last_touch!=null)
		{
			// A move right of more than 50 times rx goes back, and a move left of that size goes
			// forward. Anything shorter, such as a tap, also goes forward.
			if(pt.x-last_touch.x>rx*50)
				OnBackButton(0f);
			else if(last_touch.x-pt.x>rx*50)
				OnForwardButton(0f);
			else
				OnForwardButton(0f);
		}
		return super.wyTouchesEnded(event);
	}
}
