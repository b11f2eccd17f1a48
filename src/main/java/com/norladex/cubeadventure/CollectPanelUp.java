/*
 * Builds and updates the top HUD panel of the collect game. The constructor copies the layer's
 * manager and scale factors, so layer.g, rx and ry must already be set when it runs. of_init then
 * places sprites, number labels and a pause button at rects scaled by rx and ry. of_refresh pushes
 * the remaining time and combine progress to the panel, then refreshes the target and down panels
 * when the layer has them. of_touch swaps the next boxes when either preview is tapped.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CollectPanelUp 
{
	public Sprite panel;
	Button button_pause;
	
	public Sprite sprite_from,sprite_from_front;
	WYRect r_from;
	
	public Sprite sprite_progress,sprite_progress_front;
	WYRect r_progress;
	
	CollectLayerGame layer;
	CollectManager g;
	
	
	float rx,ry;
	Texture2D[] textures;
	
	public AtlasLabel label_level,label_time,label_score,label_moves;
	public Sprite sprite_next1,sprite_next2;
	public AtlasLabel label_from;
	
	
	
	public CollectPanelUp(CollectLayerGame lay)
	{
		layer=lay;
		g=layer.g;
		rx=layer.rx;
		ry=layer.ry;
		
		textures=new Texture2D[6];
		textures[0]=Texture2D.make("pic_game/box0.png");
		textures[1]=Texture2D.make("pic_game/box1.png");
		textures[2]=Texture2D.make("pic_game/box2.png");
		textures[3]=Texture2D.make("pic_game/box3.png");
		textures[4]=Texture2D.make("pic_game/box4.png");
		textures[5]=Texture2D.make("pic_game/box33.png");
		

		of_init();
		
	}
	
	public void of_init()
	{
		// The panel spans the full layer width and is 128*rx tall, with its bottom edge 128*rx
		// below the layer top.
		WYRect r_panel=WYRect.make(0, layer.size.height-128*rx,layer.size.width,128*rx);
		WYRect r_level=WYRect.make(127*rx, 256*rx, 53*rx,29*rx);
		WYRect r_time=WYRect.make(322*rx,68*rx+(800*ry-128*rx), 60*rx,15*rx);
		// no score/box/star targets: place the timer elsewhere
		if(g.target_score<=0&&g.target_4box<=0&&g.target_9star<=0)
		{
			r_time=WYRect.make(210*rx,64*rx+672*ry, 60*rx,15*rx);
		}
		WYRect r_score=WYRect.make(242*rx,119*rx, 129*rx,23*rx);
		WYRect r_moves=WYRect.make(429*rx,113*rx,40*rx,22*rx);
		
		WYRect r_next2=WYRect.make(378*rx,143*rx,42*rx,41*rx);
		WYRect r_next1=WYRect.make(422*rx,137*rx,55*rx, 53*rx);
		
		WYRect r_pause=WYRect.make(426*rx,66*rx,51*rx,54*rx);
		
		r_progress=WYRect.make(8*rx,72*rx,67*rx,53*rx);
		WYRect r_progress_front=WYRect.make(8*rx,60*rx,67*rx,65*rx);
		
		r_from=WYRect.make(23*rx,25*rx,94*rx,86*rx);
		WYRect r_from_front=WYRect.make(23*rx,9*rx,95*rx,102*rx);
		WYRect r_from_label=WYRect.make(27*rx,39*rx, 40*rx,30*rx);
		
		
		panel = UI.of_create_sprite(layer,"pic_game/panel_up.png",r_panel,2);
		
		
		label_level=NM_COLLECT.of_create_number_label(panel, "stage", r_level,2, 1, 0, true);
		label_score=NM_COLLECT.of_create_number_label(panel, "score", r_score,7, 1, 0, true);
		label_moves=NM_COLLECT.of_create_number_label(panel, "step", r_moves,2, 1, 0, true);
		// Unlike the other labels, the time label hangs on the layer, not the panel, so its rect
		// is given in layer coordinates.
		label_time=NM_COLLECT.of_create_number_label(layer, "time", r_time,5, 4, 0, true);
		
		

		sprite_next1 = UI.of_create_sprite(panel,"pic/pic_none.png",r_next1, 1);
		sprite_next2 = UI.of_create_sprite(panel,"pic/pic_none.png",r_next2, 1);
		
		// When pressed, the button calls the layer's OnButtonPause(float) with the argument 0f.
		TargetSelector ts_pause= new TargetSelector(layer, "OnButtonPause(float)", new Object[]{0f});
		button_pause = UI.of_create_button(panel, "pic_button/button_pause.png", r_pause, ts_pause, 1);
		
		// progress bar grows from the bottom-left corner
		sprite_progress=UI.of_create_sprite(panel,"pic_game/pic_combine_progress.png", r_progress,2);
		sprite_progress.setAlpha(200);
		sprite_progress.setAnchor(0, 0);
		sprite_progress.setPosition(r_progress.minX(), r_progress.minY());
		sprite_progress_front=UI.of_create_sprite(panel,"pic_game/pic_combine_progress_front.png",r_progress_front,3);
		
		sprite_from=UI.of_create_sprite(panel,"pic_game/pic_row_from.png",r_from,2);
		sprite_from.setAlpha(200);
		sprite_from.setAnchor(0, 0);
		sprite_from.setPosition(r_from.minX(), r_from.minY());
		sprite_from_front=UI.of_create_sprite(panel,"pic_game/pic_row_from_front.png",r_from_front,3);
		label_from=NM_COLLECT.of_create_number_label(sprite_from_front, "score", r_from_label, 2, -1, 0, true);
		
		
		
		// Only the first preview gets the endless jelly action.
		RepeatForever rt=(RepeatForever) RepeatForever.make(UI.get_action_jelly(null,0.1f,0.1f)).autoRelease();
		sprite_next1.runAction(rt);
	
		// Refresh runs once here so the time label and progress bar start with current values.
		of_refresh();
		
		
		// These labels and sprites are created but start hidden, so only the time label, the
		// progress bar and the pause button show at first.
		label_level.setVisible(false);
		label_score.setVisible(false);
		label_moves.setVisible(false);
		label_from.setVisible(false);
		

		sprite_next1.setVisible(false);
		sprite_next2.setVisible(false);
		
		sprite_from.setVisible(false);
		sprite_from_front.setVisible(false);
	}
	public void of_refresh()
	{
		label_time.setText(g.of_get_time_left_string());
		of_set_progress();
		if(layer.panel_target!=null)
		{
			layer.panel_target.of_refresh();
		}
		if(layer.panel_down!=null)
		{
			layer.panel_down.of_refresh();
		}
	}
	
	public void of_set_progress()
	{
		// show only the bottom part of the texture, proportional to the percentage
		Texture2D tex=sprite_progress.getTexture();
		float w=tex.getWidth();
		float h=tex.getHeight();
		// With combine_33_percent at 40 and a texture 100 high, hnew is 40, so the crop starts at
		// y 60 and is 40 high. The sprite's height becomes 40 percent of r_progress.
		float hnew=g.combine_33_percent*h/100;
		
		float w1=r_progress.size.width;
		float h1=r_progress.size.height;
		float h1new=g.combine_33_percent*h1/100;
		
		sprite_progress.setTextureRect(WYRect.make(0,h-hnew,w,hnew));
		
		
		// Because of_init anchors the sprite at (0,0) on the rect's bottom-left corner, a shorter
		// content size shrinks the bar toward its bottom edge.
		sprite_progress.setContentSize(w1,h1new);
	}
	
	public void of_set_from()
	{
		// Hides both sprites when no start row is set, but the crop below still runs.
		if(g.cs.row_from<=0)
		{
			sprite_from.setVisible(false);
			sprite_from_front.setVisible(false);
		}
		
		
		
		Texture2D tex=sprite_from.getTexture();
		float w=tex.getWidth();
		float h=tex.getHeight();
		// The cast to float keeps the division from truncating. For example, row_from 3 of
		// row_count 12 gives a quarter of the texture height.
		float hnew=(float)g.cs.row_from/g.cs.row_count*h;
		
		float w1=r_from.size.width;
		float h1=r_from.size.height;
		float h1new=(float)g.cs.row_from/g.cs.row_count*h1;
		
		sprite_from.setTextureRect(WYRect.make(0,h-hnew,w,hnew));
		
		
		sprite_from.setContentSize(w1,h1new);

	}
	public void of_touch(WYPoint loc)
	{
		// loc must be in world coordinates, since it is tested against the previews' world
		// bounding boxes.
		WYRect r1=sprite_next1.getBoundingBoxRelativeToWorld();
		WYRect r2=sprite_next2.getBoundingBoxRelativeToWorld();
		if(r1.containsPoint(loc)||r2.containsPoint(loc))
		{
			// The swap happens in the manager first, so that of_reset_sprite_current redraws the
			// current box from the exchanged data.
			g.cs.of_exchange_next_box();
			layer.panel_game.of_reset_sprite_current();
			PubSound.of_play_sound(PubSound.sound_box_exchange_pre);
		}
	}
	
	
}
