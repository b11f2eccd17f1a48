/*
 * Builds and updates the bottom panel of the game screen, which shows the score, the moves left,
 * the next two pieces from g.cs and a meter filled in proportion to row_from over row_count. All
 * widgets are children of a single panel sprite placed on the game layer at z 2. of_refresh copies
 * the manager's state into the labels and sprites, and of_touch swaps the next pieces when a touch
 * lands inside the panel. The level, time, pause and combine-progress widgets are created but
 * hidden at the end of of_init.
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

public class CollectPanelDown {

	CollectLayerGame   layer;
	CollectManager     g;
	float              rx;
	float              ry;
	
	public Sprite                    panel;
	public AtlasLabel                label_level;
	public AtlasLabel                label_score;
	public AtlasLabel                label_moves;
	public AtlasLabel                label_time;
	public Sprite                    sprite_next1;
	public Sprite                    sprite_next2;
	public Sprite                    sprite_progress;
	public Sprite                    sprite_progress_front;
	public Sprite                    sprite_from;
	public Sprite                    sprite_from_front;
	public AtlasLabel                label_from;
	Button                    button_pause;
	
	CollectTextureSymbol      collect_symbol;
	
	WYRect                    r_progress; 
	WYRect                    r_from;
	
	/**
	 * Reads the manager, the scale factors and the symbol texture from the layer before of_init,
	 * which depends on all of them.
	 */
	public CollectPanelDown(CollectLayerGame lay){
		
		layer	  = lay;
		g         = lay.g;
		rx        = lay.rx;
		ry        = lay.ry;
		collect_symbol = layer.texture_symbol;
		of_init();
		
	}

	public void of_init(){
		
		// The panel spans the full layer width and is 150 units tall.
		WYRect  r_panel = WYRect.make(0, 0, layer.size.width, 150 * rx);
		
		WYRect   r_level = WYRect.make(127 * rx, 46 * rx, 53 * rx, 29 * rx);
		WYRect   r_time  = WYRect.make(301 * rx, 46 * rx, 62 * rx, 29 * rx);
		WYRect   r_score = WYRect.make(333 * rx, 81 * rx, 154 * rx, 23 * rx);
		WYRect   r_moves = WYRect.make(246 * rx, 95 * rx, 66 * rx, 23 * rx);
		WYRect   r_next2 = WYRect.make(148 * rx, 94 * rx, 30 * rx, 29 * rx);
		WYRect   r_next1 = WYRect.make(192 * rx, 80 * rx, 56 * rx, 55 * rx);
		WYRect   r_pause = WYRect.make(  1 * rx, 7 * rx, 70 * rx, 75 * rx);
		// Kept as fields because of_set_progress and of_set_from compute partial heights from
		// them.
		this.r_progress   = WYRect.make(371 * rx, 25 * rx, 94 * rx, 86 * rx);
		WYRect   r_progress_front = WYRect.make(371 * rx, 9 * rx, 95 * rx, 102 * rx);
		this.r_from = WYRect.make(25 * rx,83*rx,37*rx,52*rx);
		WYRect   r_from_front = WYRect.make(23 * rx,81*rx,41*rx,56*rx);
		WYRect   r_from_label = WYRect.make(70 * rx,96*rx,44*rx,23*rx);
		
		panel       = UI.of_create_sprite(layer, "pic_game/panel_down.png", r_panel, 2);
	
		this.label_level = NM_COLLECT.of_create_number_label(panel, "stage",  r_level, 2f,1,0,true);
		this.label_score = NM_COLLECT.of_create_number_label(panel, "score",  r_score, 7f,1,0,true);
		this.label_moves = NM_COLLECT.of_create_number_label(panel, "count",  r_moves, 3f,1,0,true);
		this.label_time  = NM_COLLECT.of_create_number_label(panel, "time",   r_time,   5f,1,0,true);
	
		sprite_next1 = UI.of_create_sprite(panel, "pic/pic_none.png", r_next1, 1);		
		sprite_next2 = UI.of_create_sprite(panel, "pic/pic_none.png", r_next2, 1);
		
		// Both next-piece sprites start on the empty region r_none until of_refresh picks a piece.
		sprite_next1.setTexture(collect_symbol.texture_symbol);
		sprite_next1.setTextureRect(collect_symbol.r_none);
		sprite_next2.setTexture(collect_symbol.texture_symbol);
		sprite_next2.setTextureRect(collect_symbol.r_none);
	
		TargetSelector  ts_pause = new TargetSelector(layer, "OnButtonPause(float)", new Object[]{0f});
		button_pause = UI.of_create_button(panel, "pic_button/button_pause.png", r_pause, ts_pause, 1);
		
		sprite_progress = UI.of_create_sprite(panel, "pic_game/pic_combine_progress.png", this.r_progress, 2);
		sprite_progress.setAlpha(200);
		// Anchored at the bottom-left corner and placed at the rect minimum, so a smaller content
		// height keeps the bottom edge fixed and the fill rises from below.
		this.sprite_progress.setAnchor(0f, 0f);
		this.sprite_progress.setPosition(this.r_progress.minX(), this.r_progress.minY());
		sprite_progress_front = UI.of_create_sprite(panel, "pic_game/pic_combine_progress_front.png", r_progress_front, 3);
		
		this.sprite_from = UI.of_create_sprite(panel, "pic_game/pic_row_from.png", this.r_from, 2);
		this.sprite_from.setAlpha(200);
		this.sprite_from.setAnchor(0f, 0f);
		this.sprite_from.setPosition(this.r_from.minX(), this.r_from.minY());
		this.sprite_from_front = UI.of_create_sprite(panel, "pic/pic_none.png", r_from_front, 3);
		this.label_from = NM_COLLECT.of_create_number_label(panel, "score",  r_from_label, 2f,1,0,true);

		// The first next piece pulses without end.
		RepeatForever rt = (RepeatForever) RepeatForever.make(UI.get_action_jelly(null, 0.1f, 0.1f)).autoRelease();
		this.sprite_next1.runAction(rt);
		
		// Fills the labels before the unused widgets are hidden.
		of_refresh();
		
	    this.button_pause.setVisible(false);
	    this.label_level.setVisible(false);
	    this.label_time.setVisible(false);
	    this.sprite_progress.setVisible(false);
	    this.sprite_progress_front.setVisible(false);
	    
	}
	
	public void of_refresh(){
		this.label_score.setText("" + g.score_total);
		this.label_moves.setText("" + g.moves_left);
		this.label_from.setText(""+ g.cs.row_from);
		
		// Colour codes 0 to 4 select a region from rect, and 5 selects the box region; any other
		// value leaves the current region in place.
		if (g.cs.next_color1 >=0 && g.cs.next_color1 < 5) {
			sprite_next1.setTextureRect(collect_symbol.rect[g.cs.next_color1]);
		}
		if (g.cs.next_color1 == 5) {
			sprite_next1.setTextureRect(collect_symbol.r_box33);
		}
		
		if (g.cs.next_color2 >=0 && g.cs.next_color2 < 5) {
			sprite_next2.setTextureRect(collect_symbol.rect[g.cs.next_color2]);
		}
		if (g.cs.next_color2 == 5) {
			sprite_next2.setTextureRect(collect_symbol.r_box33);
		}
		
		of_set_from();

	}
	
	public void of_set_progress(){
		
		Texture2D  tex = this.sprite_progress.getTexture();
		
		float w = tex.getWidth();
		float h = tex.getHeight();
		
		// Shows only the bottom part of the texture: with combine_33_percent 40 and texture height
		// 100, the region starts at y 60 and is 40 tall, and the content height becomes 0.4 * 86 =
		// 34.4 units.
		float hnew = g.combine_33_percent * h / 100f;
		
		float w1 = this.r_progress.size.width;
		float h1 = this.r_progress.size.height;
		float h1new = g.combine_33_percent * h1 / 100f;
		
		sprite_progress.setTextureRect(WYRect.make(0f, h-hnew, w, hnew));
		sprite_progress.setContentSize(w1, h1new);	
	}
	
	public void of_set_from(){
		
		if (g.cs.row_from <= 0) {
			this.sprite_from.setVisible(false);
			this.sprite_from_front.setVisible(false);
		}
		
		Texture2D  tex = this.sprite_from.getTexture();
		
		float w = tex.getWidth();
		float h = tex.getHeight();
		
		// With row_from 3 of 12 rows the fraction is 0.25: a texture 80 high gives a region from y
		// 60 that is 20 tall, and the content height becomes 0.25 * 52 = 13 units.
		float hnew = ((float)g.cs.row_from / g.cs.row_count) * h;
		
		float w1 = this.r_from.size.width;
		float h1 = this.r_from.size.height;
		float h1new= ((float)g.cs.row_from / g.cs.row_count) * h1;
		
		sprite_from.setTextureRect(WYRect.make(0f, h-hnew, w, hnew));
		sprite_from.setContentSize(w1, h1new);
	}
	
	public void of_touch(WYPoint loc){
		
		// loc is tested against the panel's world bounding box, so it must be in world
		// coordinates.
		WYRect r3 = panel.getBoundingBoxRelativeToWorld();
		
		if (r3.containsPoint(loc)) {
			
			// After the next pieces are swapped, the game panel resets its current-piece sprite.
			g.cs.of_exchange_next_box();
			layer.panel_game.of_reset_sprite_current();
			
			PubSound.of_play_sound(PubSound.sound_box_exchange_pre);
	
		}	
			
	}

}
