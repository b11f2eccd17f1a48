/*
 * Draws and drives the on-screen grid of a block-falling puzzle board. It builds a scrolling layer
 * with three stacked batch nodes. It keeps one sprite in sprites[row][col] for each non-negative
 * cell of g.cs.screen, and calls box2d after each cell change so the physics side matches. Touches
 * become a row and column: a first tap on a placeable cell shows a preview cursor, and a second
 * tap inside that selection places the next piece. Clearing, combining, falling and scrolling up
 * all rewrite g.cs.screen first, then rebuild the affected sprites, then hand the next step back
 * to the layer.
 */
package com.norladex.cubeadventure;

import android.util.Log;

import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.PubRegion;
import com.tortador.Pub2.SPoint;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Place;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/**
 * Owns the board sprites and the selection held in last_r1..last_c2. It works on the grid model
 * g.cs and the move and time counters in g.
 */
public class CollectPanelGame {
	CollectLayerGame layer;
	CollectManager g;
	CollectTextureSymbol texture_symbol;
	/**
	 * Initial counts; the constructor replaces all five with values from g.cs.
	 */
	int row_count = 51;
	int column_count = 9;
	/**
	 * Number of rows visible in rect_show, set to column_count + 3.
	 */
	int show_count = 10;
	/**
	 * Extra empty rows added above the board's height in rect_game.
	 */
	int space_count_init = 5;
	int show_count_init = 5;
	
	/**
	 * Cell width in points; cells are square, so length_h always equals length_w.
	 */
	float length_w;
	float length_h;
	float length_big;
	float point_big_y;
	/**
	 * rect_show is the visible window in layer space; rect_game is the full board, offset so the
	 * current rows fall inside the window.
	 */
	WYRect rect_show;
	WYRect rect_game;
	float rx;
	float ry;
	
	/**
	 * Indexed [row][col] like g.cs.screen; an entry is null wherever the cell value is negative or
	 * the row has not been built yet.
	 */
	SpriteEx[][] sprites;
	/**
	 * Semi-transparent cursor showing where the next piece will go.
	 */
	SpriteEx sprite_current;
	SpriteEx sprite_big;
	SpriteEx sprite_floor;
	
	/**
	 * The three layers share one origin and must move together; of_up runs a copy of one sequence
	 * on each of them.
	 */
	SpriteBatchNode sprite_batch;
	SpriteBatchNode movie_batch;
	Sprite number_batch;
	
	ScrollableLayer scroll_back;
	/**
	 * Contact list from the previous of_contact_do call, used to avoid repeating a contact sound.
	 */
	ArrayList<SPoint> last_sound_play;
	
	CollectBox2d box2d;
	/**
	 * Time in milliseconds of the last successful scroll-up; of_up ignores calls within 2500 ms of
	 * it.
	 */
	public long il_last_up = 0;

	public CollectPanelGame(CollectLayerGame panel_layer)
	{
		layer = panel_layer;
		g = layer.g;
		texture_symbol = layer.texture_symbol;
		row_count = g.cs.row_count;
		column_count = g.cs.column_count;
		rx = layer.rx;
		ry = layer.ry;
		show_count = column_count + 3;
		space_count_init = column_count;
		show_count_init = g.cs.row_to - g.cs.row_from + 1 ;
		// Order matters: of_init_rect sets the cell size and rects used by of_create_back, and
		// of_create_back creates sprite_batch, which of_create_box fills. box2d is built last,
		// after the sprites exist.
		of_init_rect();
		of_create_back();
		of_create_box();
		of_create_box2d();
	}

	private synchronized void of_create_box()
	{
		int i,j;
		// Only rows from one below row_from upward are built; lower rows stay null until of_up
		// reveals them.
		int f1 = Math.max(g.cs.row_from - 1, 0);
		sprites = new SpriteEx[row_count][column_count];
		for(i=f1;i<row_count;i++)
		{
			for(j=0;j<column_count;j++)
			{
				of_reset_box(i, j);
			}
		}
		
		float w1;
		float x1;
		float y1;
		float wf;
		int zorder;

		w1 = this.length_w * 2.1f;
		wf = rect_game.size.width;
		
		sprite_floor = SpriteEx.make(sprite_batch,
				texture_symbol.r_floor, 0);
		sprite_floor.setContentSize(wf, 74 * ry); 
		sprite_floor.setAnchor(0f, 0f);
		sprite_floor.setPosition(0, -60f * ry);
		sprite_floor.setAutoFit(true);
		sprite_floor.autoRelease(true);
	
		
		// The largest cell z-order is row_count*column_count, so +2 and +3 keep the big box and
		// the cursor above every cell.
		zorder = g.cs.row_count * g.cs.column_count + 2;
		sprite_big = SpriteEx.make(sprite_batch,
				texture_symbol.r_bigbox, zorder);
		sprite_big.setContentSize(w1, w1*1.01f); 
		sprite_big.setAutoFit(true);
		// Centers the big box, 2.1 cells wide, just above the top row at the left edge.
		y1 = this.row_count * this.length_h + w1 / 2;
		x1 = w1 / 2;

		sprite_big.setPosition(x1, y1);
		sprite_big.autoRelease(true);		
		sprite_big.setVisible(true);
		
		zorder = g.cs.row_count * g.cs.column_count + 3;
		sprite_current = SpriteEx.make(sprite_batch,
				texture_symbol.r_none, zorder);
		sprite_current.setContentSize(this.length_w, this.length_h); 
		sprite_current.setAutoFit(true);
		sprite_current.autoRelease(true);		
	}
	
	/**
	 * Discards any existing sprite for the cell and creates a new one from the current screen
	 * value, so it must be called after every write to g.cs.screen[i][j]. Negative values leave
	 * the cell empty.
	 */
	private synchronized void of_reset_box(int i,int j)
	{
		float x1;
		float y1;
		int zorder;
		float ax;
		float ay;
		float w;
		float h;
		WYRect r1; 
		
		if(sprites[i][j] != null)
		{
			sprite_batch.removeChild(sprites[i][j], true);
		}
		sprites[i][j] = null;//使无效，防止空指针
		int color = g.cs.screen[i][j];

		if(color >= 0)
		{
			x1 = length_w*j + length_w/2;
			y1 = length_h*i + length_h/2;
			zorder = of_get_zorder(i,j);
			
			// The texture region is treated as 264x256 units, of which 232 fill one cell. With the
			// anchor at 116 units (half of 232), the cell center falls at the middle of that span
			// and the rest overhangs toward larger x and y.
			ax = 116f / 264;
			ay = 116f / 256;
			w = length_w * (264f / 232);
			h = length_h * (256f / 232);
			r1 = texture_symbol.rect[color];

			sprites[i][j] = SpriteEx.make(sprite_batch,
					r1, zorder);
			sprites[i][j].setContentSize(w, h);
			sprites[i][j].setAnchor(ax, ay);
			sprites[i][j].setAutoFit(true);
			sprites[i][j].setPosition(x1, y1);
			sprites[i][j].autoRelease(true);		
		}
	}
	
	/**
	 * Column-major order, so cells later in a column draw over earlier ones and every cell of
	 * column j+1 draws over column j. For example, with row_count 51: (0,0)->1, (50,0)->51,
	 * (0,1)->52.
	 */
	public int of_get_zorder(int i,int j)
	{
		int ret = this.row_count * j + i + 1;
		return ret;
	}

	
	public void of_play_star_light(Sprite sp)
	{
	}
	
	/**
	 * Runs two endless actions at once: a 3 s scale up and 3 s scale back, and a full turn every 5
	 * s.
	 */
	private void of_play_light_action(Sprite sp,float scale)
	{
		ScaleTo st1 = (ScaleTo) ScaleTo.make(3, 1.0f, scale).autoRelease();
		ScaleTo st2 = (ScaleTo) ScaleTo.make(3, scale, 1.0f).autoRelease();
		Sequence seq = (Sequence) Sequence.make(st1, st2).autoRelease();
		RepeatForever act1 = (RepeatForever) RepeatForever.make(seq).autoRelease();

		RotateBy rb2 = (RotateBy) RotateBy.make(5, 360).autoRelease();
		RepeatForever act2 = (RepeatForever) RepeatForever.make(rb2).autoRelease();
        
		sp.runAction(act1);
		sp.runAction(act2);
	}
		
	private void of_create_box2d()
	{
		box2d = new CollectBox2d(this);
	}

	
	private void of_create_back()
	{
		//外围
		scroll_back = ScrollableLayer.make();
		// Touch is disabled, so the layer moves only through code such as the actions in of_up.
		scroll_back.setPosition(rect_show.minX(), rect_show.minY());
		
		scroll_back.setContentSize(rect_show.size.width + 20 * layer.rx, 
				rect_show.size.height + 6 *layer.rx); 
		scroll_back.setTouchEnabled(false);
		layer.addChild(scroll_back,1);
		scroll_back.autoRelease(true);
		
		//背景图层
		sprite_batch = SpriteBatchNode.make(texture_symbol.texture_symbol);
		sprite_batch.setPosition(rect_game.minX(), rect_game.minY());
		scroll_back.addChild(sprite_batch,1);
		sprite_batch.autoRelease(true);
		
		//移动图层
		movie_batch = SpriteBatchNode.make(layer.effect.tex_movie);
		movie_batch.setPosition(rect_game.minX(), rect_game.minY());
		scroll_back.addChild(movie_batch,3);
		movie_batch.autoRelease(true);
		
		//数字图层
		number_batch = Sprite.make(Texture2D.make("pic/pic_none.png"));
		number_batch.setPosition(rect_game.minX(), rect_game.minY());
		scroll_back.addChild(number_batch,5);
		number_batch.autoRelease(true);
	}
	
	private void of_init_rect()
	{
		// The board is 478 units wide, scaled by rx, and divided evenly among the columns.
		float w1 = 478f * layer.rx;
		this.length_w = w1 / g.cs.column_count;
		this.length_h = this.length_w;
		
		float h1_show = this.length_h * show_count;
		float h1_game = this.length_h * (row_count + space_count_init);
		float x1 = 0 * rx;
		float y1_show = 150 * rx;
		// Shifts the board down by the rows outside the initial visible span, so row
		// row_count-show_count_init sits at the window's bottom edge.
		float y1_game = -(row_count - this.show_count_init) * length_h;
		
		// At row 0 the board is raised by 60*ry, the same height the floor sprite hangs below row
		// 0; of_up applies the same lift.
		if(g.cs.row_from == 0)
		{
			y1_game += 60 * ry;
		}
		
		this.rect_show = WYRect.make(x1, y1_show, w1, h1_show);
		this.rect_game = WYRect.make(0, y1_game, w1, h1_game);
	}
	
	public void of_up(int li_add_p)
	{
		/*
		向上滚动的动画效果
		 */
		
		long ll_cpu = System.currentTimeMillis();
		
		// Throttle: while a scroll animation from the last 2.5 s may still be running, a new
		// scroll is ignored.
		if(ll_cpu - il_last_up < 2500L)
		{
			return;
		}
		
		float x1 = sprite_batch.getPositionX();
		float y1 = sprite_batch.getPositionY();
		// Read before g.cs.of_up, which can change row_from.
		int f1 = Math.max(g.cs.row_from - 2, 0);
		
		boolean lb_up = g.cs.of_up(li_add_p);
		
		if(lb_up)
		{
			int i,j;
			// Read after the scroll. If row_from dropped (for example 20 to 15), rows 14..18 are
			// rebuilt to show the newly revealed cells. If it did not drop, f2 > f1 and the loop
			// does nothing.
			int f2 = Math.max(g.cs.row_from - 1, 0);
			for(i=f2;i<=f1;i++)
			{
				for(j=0;j<g.cs.column_count;j++)
				{
					this.of_reset_box(i, j);
					box2d.of_reset_box(i, j);
				}
			}
			
			float y2 = -g.cs.row_from * length_h;
			if(g.cs.row_from == 0)
			{
				y2 = -g.cs.row_from * length_h + 60 * ry;
			}
			float y3;
			float dual;
			
			y3 = y2 + this.length_h * 0.1f;
			// Duration is 0.35 s per row of travel, capped at 1.5 s. For example, 3 rows gives
			// 1.05 s and 5 rows gives 1.75, which is capped to 1.5.
			dual = (y2 - y1) * 0.35f / length_h;
			if(dual > 1.5f)
			{
				dual = 1.5f;
			}
			
			Sequence seq1;
			Sequence seq2;
			Sequence seq3;

			// Overshoots the target by a tenth of a row, then settles onto it over 0.5 s.
			seq1 = (Sequence) Sequence.make
			(
					(MoveTo) MoveTo.make(dual,x1,y1,x1,y3)
					.autoRelease(),
					(MoveTo) MoveTo.make(0.5f,x1,y3,x1,y2)
					.autoRelease())
				.autoRelease();
			// Each node needs its own action instance. Only the sprite_batch sequence carries the
			// end callback, so it fires once.
			seq2 = (Sequence) seq1.copy().autoRelease();
			seq3 = (Sequence) seq1.copy().autoRelease();
			CallFunc cf = this.layer.of_do_up_end_call_func();
			Sequence seq_batch = (Sequence) Sequence.make(seq1, cf)
					.autoRelease();
					
			
			sprite_batch.runAction(seq_batch);
			movie_batch.runAction(seq2);
			number_batch.runAction(seq3);
			
			if(layer.effect.sprite_black != null)
			{
				layer.effect.sprite_black.setVisible(false);				
				if(layer.effect.sprite_guide_hand != null)
				{
					layer.effect.sprite_guide_hand.setVisible(false);
				}
				// Hides the guide overlay during the scroll and schedules of_up_post two seconds
				// later.
				layer.once("of_up_post(float)", 2f);
			}			
			
			// After scrolling, gaps are filled by the fall pass first; only a full board goes
			// straight to the clear pass.
			if(g.cs.of_have_spaces())
			{
				layer.of_do_down_1(0f);
			}
			else
			{
				layer.of_do_clear_and_combine_1(0f);
			}
			of_reset_sprite_current();
			layer.panel_up.of_refresh();
			// Updated only when the scroll succeeded, so a refused g.cs.of_up does not start the
			// throttle.
			il_last_up = System.currentTimeMillis();
			
			PubSound.of_play_sound(PubSound.sound_up);
		}
	}

	public synchronized void of_touch(WYPoint loc)
	{
		if(rect_show.containsPoint(loc))
		{	
			// Converts to sprite_batch space, where cell (r,c) spans [c*length_w, (c+1)*length_w)
			// by [r*length_h, (r+1)*length_h).
			WYPoint p1 = sprite_batch.convertToNodeSpace(loc.x, loc.y);
			if(p1.x < 0 || p1.y <0
					|| p1.x >= rect_game.size.width
					|| p1.y >= rect_game.size.height)
			{
				return;
			}
			// The big box takes priority; cell handling runs only if the touch missed it.
			boolean lb_big = of_touch_big(p1);
			if(!lb_big)
			{
				// Negative points were rejected above, so the int cast acts as floor.
				int r1 = (int) (p1.y / length_h);
				int c1 = (int) (p1.x / length_w);
				of_touch(r1,c1);
			}
		}
	}
	
	/**
	 * Unlike of_touch, there is no bounds check. The int cast truncates toward zero, so a point
	 * just below or left of the board maps to row or column 0.
	 */
	public SPoint of_get_screen_position(WYPoint loc)
	{
		WYPoint p1 = sprite_batch.convertToNodeSpace(loc.x, loc.y);
		int r1 = (int) (p1.y / length_h);
		int c1 = (int) (p1.x / length_w);
		SPoint ret = SPoint.make(r1,c1);
		return ret;
	}
	
	/**
	 * A hit on the big box uses one move and ends the game when moves reach zero. Returns false
	 * when no moves or time are left, or the box was missed.
	 */
	public synchronized boolean of_touch_big(WYPoint loc)
	{
		boolean ret = false;
		
		if(g.moves_left <= 0 || g.time_left <= 0)
		{
			return ret;
		}
		
		if(box2d.of_is_touched_big(loc))
		{
			box2d.of_do_touch_big(loc);
			g.moves_left -= 1L;
			
			if(g.moves_left <= 0)
			{
				layer.of_finish(0f);
			}
			
			ret = true;
			this.of_reset_sprite_current();
		}
		
		return ret;
	}
	
	/**
	 * Selection rectangle of cells from (last_r1,last_c1) to (last_r2,last_c2); -1 means nothing
	 * is selected. The current code always sets a single cell.
	 */
	private int last_r1 = -1;
	private int last_c1 = -1;
	private int last_r2 = -1;
	private int last_c2 = -1;
	
	public void of_dis_sprite_current()
	{
		last_r1 = -1;
		last_c1 = -1;
		last_r2 = -1;
		last_c2 = -1;
		of_set_sprite_current(false);
	}
	
	/**
	 * Collapses the selection to its center cell and drops it if that cell can no longer take a
	 * piece, for example after the board changed. It then redraws the cursor without animation.
	 */
	public void of_reset_sprite_current()
	{

		if(last_r1 >= 0 && last_r1 >= 0)
		{		
			int row = (last_r1 + last_r2) / 2;
			int col = (last_c1 + last_c2) / 2;

			if(!g.cs.of_can_place(row, col))
			{
				last_r1 = -1;
				last_c1 = -1;
				last_r2 = -1;
				last_c2 = -1;
			}
			else
			{
				if(g.cs.next_color1 == 5)
				{
					last_r1 = row;
					last_c1 = col;
					last_r2 = row;
					last_c2 = col;
				}
				else
				{
					last_r1 = row;
					last_c1 = col;
					last_r2 = row;
					last_c2 = col;
				}
			}
			of_set_sprite_current(false);
		}		
	}
	
	
	/**
	 * The first tap on a placeable cell selects it and flies the preview in. Tapping inside the
	 * selection commits the piece and uses a move. Any other tap only redraws the existing cursor.
	 */
	private void of_touch(int row,int col)
	{
		//先按照结果核算
		if(!g.cs.of_is_valid_index(row, col) ||
				g.moves_left <= 0 || g.time_left <= 0)
		{
			return;
		}
		
		boolean lb_need_play = false;
		
		if(row >= last_r1 && col >= last_c1 
			&& row <= last_r2 && col <= last_c2 )
		{
			// The combo count restarts at 1; each clear pass in of_clear_and_combine_1 then adds
			// one.
			g.ii_combo_times = 1;
			// next_color1 values 0..4 are single boxes; 5 is the piece that acts on a 3x3 area.
			if(g.cs.next_color1 < 5 && g.cs.next_color1 >= 0)
			{
				of_touch_do_single_exchange(row,col);
			}
			else if(g.cs.next_color1 == 5)
			{
				layer.of_do_combine33_1(0f);
			}
			last_r1 = -1;
			last_c1 = -1;
			last_r2 = -1;
			last_c2 = -1;
			g.moves_left -= 1L;
			
			if(g.moves_left <= 0)
			{
				layer.of_finish(0f);
			}
		}
		else if(g.cs.of_can_place(row, col))
		{
			if(g.cs.next_color1 == 5)
			{			
				last_r1 = row;
				last_c1 = col;
				last_r2 = row;
				last_c2 = col;
			}
			else
			{
				last_r1 = row;
				last_c1 = col;
				last_r2 = row;
				last_c2 = col;
			}
			lb_need_play = true;
		}
		of_set_sprite_current(lb_need_play);			
	}
	
	/**
	 * Stops the jelly loop and resets scale before re-styling, so repeated calls do not stack
	 * actions.
	 */
	public synchronized void of_set_sprite_current(boolean need_play)
	{
		sprite_current.stopAllActions(true);
		sprite_current.setScale(1);
		
		if(last_r1 < 0)
		{
			sprite_current.setVisible(false);
			return;
		}
		else
		{
			if(g.cs.next_color1 == 5)
			{
				// The 3x3 piece covers three cells each way; its center cell comes from the
				// selection midpoint below.
				sprite_current.setContentSize(this.length_w*3, this.length_h*3);
				sprite_current.setTextureRect(texture_symbol.r_combine_region);
			}
			if(g.cs.next_color1 >= 0 && g.cs.next_color1 < 5)
			{
				sprite_current.setContentSize(this.length_w, this.length_h);
				sprite_current.setTextureRect(texture_symbol.rect[g.cs.next_color1]);				
			}
			
			// Center of the selection rectangle in sprite_batch space; for a single cell at (2,3)
			// this is (3.5*length_w, 2.5*length_h).
			float x1 =  length_w * (last_c1 + last_c2) / 2 + length_w/2;
			float y1 =  length_h * (last_r1 + last_r2) / 2 +  length_h/2;
			
			if(need_play)
			{
				// The fly-in starts at the next-piece sprite's center, converted into board space.
				WYPoint pf1 = UI.center(layer.panel_down.sprite_next1);
				WYPoint pf2 = sprite_batch.convertToNodeSpace(pf1.x, pf1.y);
				
				MoveTo mt1 = (MoveTo)MoveTo.make(0.1f, pf2.x, pf2.y, x1, y1).autoRelease();
				sprite_current.runAction(mt1);
				PubSound.of_play_sound(PubSound.sound_box_exchange_pre);
			}
			else
			{
				sprite_current.setPosition(x1, y1); 
			}
	
			//设置果冻效果
			Sequence seq = UI.get_action_jelly(null, 0.1f,0.1f);
			
			RepeatForever rt = (RepeatForever) RepeatForever.make(seq).autoRelease();
			sprite_current.runAction(rt);
			// Alpha 180 out of 255 keeps the cells under the cursor visible.
			sprite_current.setAlpha(180);
			sprite_current.setVisible(true);
		}
	}
	
	/**
	 * Writes the next color into the cell, rebuilds its sprite and physics box, advances the next
	 * piece, then starts the clear pass.
	 */
	private synchronized void of_touch_do_single_exchange(int row,int col)
	{
		if(!g.cs.of_is_valid_index(row, col))
		{
			return;
		}
		
		g.cs.screen[row][col] = g.cs.next_color1;
		of_reset_box(row,col);
		box2d.of_reset_box(row, col);
		g.cs.of_set_next_box(false);
		PubSound.of_play_sound(PubSound.sound_box_exchange);
		layer.of_do_clear_and_combine_1(0f);
	}

	
	/**
	 * Applies the 3x3 piece around the selection center. The cell g.cs.of_get_combine33 returns
	 * receives its value, and every other in-range cell is emptied. Returns false when nothing is
	 * selected or no target is found.
	 */
	public synchronized boolean of_do_combine33_1()
	{
		boolean ret = false;
		
		if(last_r1 < 0 )
		{
			return ret;
		}

		SPoint p1 = g.cs.of_get_combine33(last_r1,last_c1,last_r2,last_c2);
		
		if(p1 != null)
		{
			//减少块，填充
			layer.effect.of_play_movie_exp33(p1.r,p1.c);
			PubSound.of_play_sound(PubSound.sound_box33_exp);
			
			int row = (last_r1 + last_r2) / 2;
			int col = (last_c1 + last_c2) / 2;
			
			for(int i=row-1;i<=row+1;i++)
			{
				// Rows below row_from are left untouched.
				if(i< g.cs.row_from)
				{
					continue;
				}
				for(int j=col-1;j<=col+1;j++)
				{	
					if(!g.cs.of_is_valid_index(i, j))
					{
						continue;
					}
					if(i==p1.r && j==p1.c)
					{
						g.cs.screen[i][j] = p1.v;
						// A result value of 13 plays the 9-star movie; any other value plays the
						// normal combine movie.
						if(g.cs.screen[i][j] == 13)
						{
							layer.effect.of_play_movie_9star(i, j);
						}
						else
						{
							layer.effect.of_play_movie_combine(i, j);
						}
					}
					else
					{
						if(g.cs.screen[i][j] >= 0)
						{
							layer.effect.of_play_movie_exp(i, j, g.cs.screen[i][j]);
						}
						g.cs.screen[i][j] = -1;
					}
					of_reset_box(i, j);
					// The physics box is deleted before being rebuilt from the new cell value.
					box2d.of_delete_box(i, j);
					box2d.of_reset_box(i, j);
					ret = true;
				}
			}	
			g.cs.of_set_next_box(false);
		}																		
		return ret;
	}
	
	ArrayList<SPoint> last_contact_list;
	/**
	 * Handles cells reported as touched. Cells holding values of 5 or more are caught: scored with
	 * value-4, emptied and announced. Lower values only play a contact sound. Afterwards it starts
	 * a fall if anything was caught, and a scroll toward the lowest touched row.
	 */
	public void of_contact_do(ArrayList<SPoint> al)
	{
		// Kept for of_down_1, which passes it to g.cs.of_get_down_paths.
		last_contact_list = al;
		// 999 means nothing was touched; it is not below row_count for boards of up to 999 rows,
		// so no scroll starts.
		int r_min = 999;
		
		int color;
		int catch_score;
		int catch_moves;
		int row_delete = 0;
		for(SPoint p0 : al)
		{
			if(g.cs.of_is_valid_index(p0))
			{
				if(p0.r < r_min)
				{
					r_min = p0.r;
				}	
				
				color = g.cs.screen[p0.r][p0.c];
				if(color >= 5)
				{
					row_delete += 1;
					g.of_score_catch(color - 4);
					g.cs.screen[p0.r][p0.c] = -1;
					this.of_reset_box(p0.r, p0.c);
					box2d.of_reset_box(p0.r,p0.c);
					catch_score = g.of_get_catch_score(color - 4);
					catch_moves = g.of_get_catch_moves(color - 4);
					layer.effect.of_play_contact_star(p0.r,p0.c,catch_moves,catch_score);
					if(color == 13)
					{
						layer.effect.of_play_label_combo(4,3);
					}
				}
				else
				{
					of_play_sound_contact_star(p0);
				}
			}			
		}	
		
		

		if(row_delete > 0)
		{
			layer.of_do_down_1(0f);
		}
		
		if(r_min < this.row_count)
		{
			layer.of_do_up(r_min);
		}
		
		// Stored after the loop, so the sound check above compares against the previous call's
		// list.
		last_sound_play = al;
	}
	
	/**
	 * Plays the contact sound unless the same cell appeared in the previous contact list.
	 */
	public void of_play_sound_contact_star(SPoint star)
	{
		if(last_sound_play == null)
		{
			PubSound.of_play_sound(PubSound.sound_big_contact_box);
		}
		else
		{
			boolean b1 = true;
			for(SPoint pp : last_sound_play)
			{
				if(pp.r == star.r && pp.c == star.c)
				{
					b1 = false;
					continue;
				}
			}
			if(b1)
			{
				PubSound.of_play_sound(PubSound.sound_big_contact_box);
			}
		}
	}

	/**
	 * Returns false and changes nothing when no region is found. Otherwise it clears matched
	 * symbol regions before combining star pairs, then raises the combo count. Combo labels appear
	 * at counts 4, 5, 6 and 8.
	 */
	public synchronized boolean of_clear_and_combine_1()
	{
		boolean ret = false;
		
		int li_clear_count = g.cs.of_find_3same_symbol_region();
		int li_combine_count = g.cs.of_find_2same_stars_region();
		
		if(li_clear_count > 0 || li_combine_count > 0)
		{
			ret = true;
		}
		else
		{
			return ret;
		}
		
		if(li_clear_count > 0)
		{		
			for(PubRegion p1 : g.cs.region_delete)
			{
				of_clear_1(p1);
			}
		}
		
		if(li_combine_count > 0)
		{
			for(PubRegion p1 : g.cs.region_combine)
			{
				of_combine_1(p1);
			}
		}
		
		g.ii_combo_times += 1;
		if(g.ii_combo_times == 4)
		{
			layer.effect.of_play_label_combo(1,3);
		}
		if(g.ii_combo_times == 5)
		{
			layer.effect.of_play_label_combo(2,3);
		}
		if(g.ii_combo_times == 6)
		{
			layer.effect.of_play_label_combo(3,3);
		}
		if(g.ii_combo_times == 8)
		{
			layer.effect.of_play_label_combo(4,3);
		}
		return ret;
	}
	
	/**
	 * Clears one matched region and any full lines it triggers. Each 4-in-a-column adds that
	 * column, and a 5-in-a-column also adds the crossing row that is_column_5same returns; rows
	 * work the same way with columns.
	 */
	private void of_clear_1(PubRegion p1)
	{
		PubSound.of_play_sound(PubSound.sound_box_clear);
		
		//判断4or5same
		ArrayList<Integer> column_4s = p1.of_get_column_4same();
		ArrayList<Integer> row_4s = p1.of_get_row_4same();
		ArrayList<Integer> columns_clear = new ArrayList<Integer>();
		ArrayList<Integer> rows_clear = new ArrayList<Integer>();
		int r1,c1;
		for(int col : column_4s)
		{
			columns_clear.add(col);
			r1 = p1.is_column_5same(col);
			if(r1 >= 0)
			{
				rows_clear.add(r1);
			}
		}
		for(int row : row_4s)
		{
			rows_clear.add(row);
			c1 = p1.is_row_5same(row);
			if(c1 >= 0)
			{
				columns_clear.add(c1);
			}
		}
		
		int i,j;
		int ks = 0;
		int li_from = g.cs.row_from;
		int li_to = Math.min(g.cs.row_to, g.cs.row_count - 1);
		int li_clear_score;
		int row1 = -1;
		int col1 = -1;
		
		for(i=li_from;i<=li_to;i++)
		{
			for(j=0;j<g.cs.column_count;j++)
			{
				// Only cells marked 2 in the region's own screen belong to the match.
				if(p1.screen[i][j] != 2)
				{
					continue;
				}
				if(g.cs.screen[i][j] >= 0)
				{
					layer.effect.of_play_movie_exp(i, j, g.cs.screen[i][j]);					
				}
				// Ends as the last cleared cell in scan order, which is where the score label is
				// shown; it stays -1 if nothing was cleared.
				row1 = i;
				col1 = j;
				g.cs.screen[i][j] = -1;

				of_reset_box(i,j);
				box2d.of_reset_box(i, j);

				ks += 1;			
				// Every second cleared cell plays combine33_add, so 5 cleared cells give 2 calls.
				if(ks % 2 == 0)
				{
					layer.effect.of_play_combine33_add(i, j);
				}
			}
		}	
		
		// A true result from g.of_score_delete drops the selection and shows the combine33 effect.
		if(g.of_score_delete(ks))
		{
			this.of_dis_sprite_current();
			layer.effect.of_play_combine33_show();
		}
		li_clear_score = g.of_get_clear_score(ks);
		
		layer.effect.of_play_add_score(row1,col1,li_clear_score,1.0f);
		
		if(g.of_score_4box(rows_clear.size()))
		{
			this.of_dis_sprite_current();
			layer.effect.of_play_combine33_show();
		}
		for(int row : rows_clear)
		{
			if(row < g.cs.row_from || row > g.cs.row_to)
			{
				continue;
			}
			
			layer.effect.of_play_movie_row_clear(row,0);
			for(j=0;j< g.cs.column_count;j++)
			{
				// On a cleared line, cells holding values of 5 or more are upgraded in place
				// rather than removed.
				if(g.cs.screen[row][j] >= 5)
				{
					boolean lb_upgrade = g.cs.of_upgrade_star(row,j,1);
					if(lb_upgrade)
					{
						if(g.cs.screen[row][j] == 13)
						{
							layer.effect.of_play_movie_9star(row, j);
						}
						else
						{
							layer.effect.of_play_movie_combine(row, j);
						}
					}
				}
				else
				{
					if(g.cs.screen[row][j] >= 0)
					{
						layer.effect.of_play_movie_exp(row, j, g.cs.screen[row][j]);
						// Row clears play the add effect twice per emptied cell; column clears
						// play it once.
						layer.effect.of_play_combine33_add(row, j);
						layer.effect.of_play_combine33_add(row, j);
					}
					g.cs.screen[row][j] = -1;				
				}
				of_reset_box(row,j);
				box2d.of_reset_box(row, j);
			}		
		}
		if(g.of_score_4box(columns_clear.size()))
		{
			this.of_dis_sprite_current();
			layer.effect.of_play_combine33_show();
		}
		for(int col : columns_clear)
		{
			layer.effect.of_play_movie_col_clear(0,col);
			// Only the active rows row_from..row_to are swept.
			for(i = g.cs.row_from;i<=g.cs.row_to;i++)
			{
				if(g.cs.screen[i][col] >= 5)
				{
					boolean lb_upgrade = g.cs.of_upgrade_star(i,col,1);
					if(lb_upgrade)
					{
						if(g.cs.screen[i][col] == 13)
						{
							layer.effect.of_play_movie_9star(i, col);
						}
						else
						{
							layer.effect.of_play_movie_combine(i, col);
						}
					}
				}
				else
				{
					if(g.cs.screen[i][col] >= 0)
					{
						layer.effect.of_play_movie_exp(i, col, g.cs.screen[i][col]);
						layer.effect.of_play_combine33_add(i, col);
					}
					g.cs.screen[i][col] = -1;				
				}
				of_reset_box(i,col);
				box2d.of_reset_box(i, col);
			}
		}
		of_reset_sprite_current();
		layer.panel_up.of_refresh();
	}
	
	/**
	 * Merges a star region into the single cell g.cs.screen chooses, with value box.v. The other
	 * marked cells are emptied with the explosion effect of type 5; a negative box.r means no
	 * merge.
	 */
	private void of_combine_1(PubRegion p1)
	{
		SPoint box = p1.of_get_star_combine(g.cs.screen);
		if(box.r < 0)
		{
			return;
		}

		int i,j;
		for(i=g.cs.row_from;i<=g.cs.row_to;i++)
		{
			for(j=0;j<g.cs.column_count;j++)
			{
				if(p1.screen[i][j] != 2)
				{
					continue;
				}
				if(i == box.r && j == box.c)
				{
					g.cs.screen[i][j] = box.v;
					if(g.cs.screen[i][j] == 13)
					{
						layer.effect.of_play_movie_9star(i, j);
					}
					else
					{
						layer.effect.of_play_movie_combine(i, j);
					}
				}
				else
				{
					layer.effect.of_play_movie_exp(i, j, 5);
					g.cs.screen[i][j] = -1;
				}
				of_reset_box(i,j);
				box2d.of_reset_box(i, j);
			}
		}
	}
	
	
	/**
	 * Runs one falling step for each column, following g.cs.of_get_down_paths. Returns true if any
	 * column had a path, so the caller can repeat until nothing moves.
	 */
	public synchronized boolean of_down_1()
	{
		boolean ret = false;
		int j;
		for(j=0;j<g.cs.column_count;j++)
		{
			ArrayList<SPoint> al_paths = g.cs.of_get_down_paths(j,last_contact_list);
			if(al_paths.size() > 0)
			{
				ret = true;
				for(SPoint p1 : al_paths)
				{
					// Negative r3 is a plain move from (r2,c2) to (r,c). Otherwise the piece lands
					// in a catch at (r3,c3) and is scored instead.
					if(p1.r3 < 0)
					{
						g.cs.screen[p1.r2][p1.c2] = -1;
						g.cs.screen[p1.r][p1.c] = p1.v;
						
						// The sprite object is moved instead of rebuilt, so it can slide from its
						// old place rather than pop into the new cell.
						sprites[p1.r][p1.c] = sprites[p1.r2][p1.c2];
						sprites[p1.r2][p1.c2] = null;
						
						box2d.of_reset_box(p1.r, p1.c);
						box2d.of_reset_box(p1.r2, p1.c2);
						
						int zorder = of_get_zorder(p1.r,p1.c);

						float x1 = j * length_w + length_w/2;
						float y1 = p1.r * length_h + length_h/2;
						float y2 = p1.r2 * length_h + length_h/2;
						
						MoveTo mt1 = (MoveTo) MoveTo.make(0.1f, x1, y2,x1,y1).autoRelease();
						// Place after the MoveTo snaps the sprite exactly to the cell center when
						// the slide ends.
						Place place = (Place) Place.make(x1,y1).autoRelease();
						Sequence seq = (Sequence) Sequence.make(mt1,place).autoRelease();
						if(sprites[p1.r][p1.c] != null)
						{
							// Z-order must follow the new cell so overlap stays column-major.
							sprite_batch.reorderChild(sprites[p1.r][p1.c], zorder);
							sprites[p1.r][p1.c].runAction(seq);
						}
						else
						{
							Log.e("XXXXX","XXXXX sprites[p1.r][p1.c] = NULL");
							PubFun.of_append_log("of_down_1 XXXXX sprites[p1.r][p1.c] = NULL");
							// With no sprite to move, the destination sprite is built from the new
							// screen value instead.
							this.of_reset_box(p1.r, p1.c);
						}
					}
					else
					{
						g.cs.screen[p1.r2][p1.c2] = -1;
						this.of_reset_box(p1.r2, p1.c2);
						box2d.of_reset_box(p1.r2, p1.c2);
						
						// Scored the same way as a catch in of_contact_do, using value-4.
						g.of_score_catch(p1.v-4);
						int catch_score = g.of_get_catch_score(p1.v - 4);
						int catch_moves = g.of_get_catch_moves(p1.v - 4);
						layer.effect.of_play_contact_star(p1.r3,p1.c3,catch_moves,catch_score);
						if(p1.v == 13)
						{
							layer.effect.of_play_label_combo(4,3);
						}
					}
				}
			}
		}
		
		// Falls may have filled or emptied the selected cell, so the cursor is checked again.
		of_reset_sprite_current();

		return ret;
	}
}
