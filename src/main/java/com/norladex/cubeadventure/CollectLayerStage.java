/*
 * Shows a paged grid of stage buttons, four rows by four columns per page, with arrow buttons,
 * horizontal swipes and a row of page dots for moving between pages. Every page is laid out side
 * by side on one wide frame sprite. Changing page shifts the frame by one page width and removes
 * the buttons of the other pages, so only the current page's buttons exist at a time.
 * of_refresh_ui clamps the page, builds any missing buttons and then sets their lock state and
 * stars from the manager's stage list. Tapping an unlocked stage starts it through the manager
 * after a short delay and opens the game scene.
 */
package com.norladex.cubeadventure;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubLayerHelper;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Place;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class CollectLayerStage extends PubLayer {

	Sprite					frame;
	/**
	 * GL point where the current touch began; set to null on cancel so that a cancelled touch
	 * never counts as a swipe.
	 */
	WYPoint					last_touch;
	
	int						rowcount     = 4;
	int						columncount  = 4;
	/**
	 * Default only; the constructor replaces it with a count computed from the stage list.
	 */
	int						pagecount    = 3;
	int						currentpage  = 0;
	/**
	 * Indexed by stage index and sized to the stage list; an entry is null while its page is not
	 * shown, and of_delete_button nulls it again when the page is left.
	 */
	Button[]				buttons;
	AtlasLabel[]			labels;
	Sprite[]				stars1;
	Sprite[]				stars2;
	Sprite[]				stars3;
	Button					b_left;
	Button					b_right;
	Button					b_back;
	Sprite					point_current;
	Sprite[]				points;
	
	CollectManager			g;
	/**
	 * When true, the next jOnEnter clears it and opens the game straight away instead of showing
	 * the grid.
	 */
	public boolean			ib_open_game_when_enter = false;
	/**
	 * Blocks repeated stage taps between OnStage and the next finished enter transition.
	 */
	boolean					ib_stage_starting = false;
	
	ArrayList<Integer> 	     inited_list = new ArrayList<Integer>();
	
	public CollectLayerStage(Activity act, String background,CollectManager ag){
		super(act, background);
		
		this.g = ag;
		
		// Ceiling division: with 20 stages and 16 per page, 20 / 16 = 1, and 20 > 16 raises it to
		// 2 pages; an empty list still gets 1 page.
		int c1 = g.stage_list.size();
		int c2 = rowcount * columncount;
		this.pagecount = c1 / c2;
		if (c1 > this.pagecount * c2) {this.pagecount++;}
		if (this.pagecount < 1) {this.pagecount = 1;}
		
		// Must run after pagecount is known, because the frame width and the number of dots both
		// depend on it.
		of_init_ui();
		
		this.buttons = new Button[g.stage_list.size()];
		this.labels = new  AtlasLabel[g.stage_list.size()];
		this.stars1 = new     Sprite[g.stage_list.size()];
		this.stars2 = new     Sprite[g.stage_list.size()];
		this.stars3 = new     Sprite[g.stage_list.size()];
		
		this.setTouchEnabled(true);
		this.setKeyEnabled(true);
		
	}
	
	/**
	 * Loads the screen's textures ahead of building the layer, so the first display does not wait
	 * on them.
	 */
	public static void of_pre_load_texture(){
		Texture2D tex_background = Texture2D.make("pic_stage/background_stage.png");
		Texture2D tex_stage = Texture2D.make("pic_stage/button_stage.png");
		Texture2D tex_stage_lock = Texture2D.make("pic_stage/button_stage_lock.png");
		Texture2D tex_button_left = Texture2D.make("pic_stage/button_left.png");
		Texture2D tex_button_right = Texture2D.make("pic_stage/button_right.png");
		Texture2D tex_button_back = Texture2D.make("pic_stage/button_back.png");
		
		tex_background.loadTexture();
		tex_stage.loadTexture();
		tex_stage_lock.loadTexture();
		tex_button_left.loadTexture();
		tex_button_right.loadTexture();
		tex_button_back.loadTexture();		
	}
	
	public void of_init_ui(){
	
		WYRect  rleft= WYRect.make(( 12f) * rx, ( 80) * ry ,84f * rx, 87f * rx);
		WYRect rright= WYRect.make((391f) * rx, ( 80) * ry ,84f * rx, 87f * rx);
		// The back button shares the right arrow's position but is hidden right after it is
		// created.
		WYRect rback = WYRect.make((391f) * rx, ( 80) * ry ,77f * rx, 82f * rx);
		
		// The frame is pagecount design widths of 480 wide, one width per page, and it starts 150
		// units up the screen.
		WYRect rframe= WYRect.make(0f * rx,(150) * ry,(480* pagecount) * rx,480f * ry);
		
		TargetSelector tleft  = new TargetSelector(this, "OnLeft(float)",new Object[]{0f});
		TargetSelector tright = new TargetSelector(this, "OnRight(float)",new Object[]{0f});
		TargetSelector tback = new TargetSelector(this, "OnBack(float)",new Object[]{0f});
		
		b_left  = UI.of_create_button(this, "pic_stage/button_left.png", rleft, tleft, 1);
		b_right = UI.of_create_button(this, "pic_stage/button_right.png", rright, tright, 1);
		b_back  = UI.of_create_button(this, "pic_stage/button_back.png", rback, tback, 1);
		
		b_back.setVisible(false);
		
		frame =   UI.of_create_sprite(this, "pic/pic_none.png", rframe, 1);
		frame.setAnchor(0f, 0f);
		frame.setPosition(rframe.minX(), rframe.minY());
		// Dot spacing is 280 units shared by the pages and capped at 60: 3 pages gives 93.3, which
		// is capped to 60, while 6 pages gives 46.7.
		float dis = 280f * rx / pagecount;
		if (dis > 60 * rx) {dis = 60f * rx;}
		
		float w1  = 19f * rx;
		float h1  = 19f * rx;
		float ww  = (pagecount - 1) * dis;
		// Centres the dot row: with 3 pages and spacing 60 the row is 120 units wide and starts at
		// (width - 120) / 2.
		float x0  = (size.width - ww)/2f;
		float y0  = 120 * ry ;
		points = new Sprite[pagecount];
		for(int i = 0;i < pagecount; i ++){
			points[i]  = Sprite.make(Texture2D.make("pic_stage/point.png"));
			points[i].setPosition(i*dis + x0, y0);
			points[i].setContentSize(w1, h1);
			points[i].setAutoFit(true);
			this.addChild(points[i], 1);
			points[i].autoRelease();
			// The dots stay hidden; only their positions are used to place point_current.
			points[i].setVisible(false);
		}
		
		// The progress bar behind the dots reaches 10 units past the first and last dot.
		float px1= x0 - 10f * rx ;
		float py1= 120 * ry - 4f * rx;
		float pw1= ww + 20 * rx;
		WYRect pro = WYRect.make(px1,py1,pw1,15f * rx);
		UI.of_create_sprite(this, "pic_stage/stage_progress.png", pro, 1);	
	
		point_current = Sprite.make(Texture2D.make("pic_stage/point_current.png"));
		point_current.setPosition(x0, y0);
		point_current.setContentSize(34f * rx, 34f * rx);
		point_current.autoRelease();
		point_current.setAutoFit(true);
		this.addChild(point_current, 2);
		
	}
	
	public void of_refresh_ui(){
		
		if (this.currentpage < 0) {this.currentpage = 0;}
		if (this.currentpage >= this.pagecount) {this.currentpage = this.pagecount - 1;}

		of_init_button();
        of_refresh_button();
        
        // Moves the highlight onto the dot of the current page.
        float x1 = points[currentpage].getPositionX();
        float y1 = points[currentpage].getPositionY();
        
        this.point_current.setPosition(x1, y1);
        
		if(this.currentpage == 0){
			b_left.setVisible(false);
		}else{
			b_left.setVisible(true);
		}
		
		if(this.currentpage == this.pagecount - 1){
			b_right.setVisible(false);
		}else{
			b_right.setVisible(true);
		}		
		
	}
	
	/**
	 * Removes from the frame, with cleanup, every button that is not on the current page, and
	 * nulls its entry so that of_init_button builds it again when the page returns.
	 */
	public void of_delete_button(float dual){
		int page;
		for(int i = 0;i < buttons.length;i ++){
			page = of_get_page(i);
			if (page != currentpage) {
				
				if(this.buttons[i] != null){
					this.frame.removeChild(this.buttons[i],true);
					this.buttons[i] = null;
				}					
			}
		}		
	}
	
	public void of_init_button(){
		
		
		int v1,page;
		int row;
		int column;
		float x1 = 0;
		float y1 = 0;
	
		//按钮坐标计算
		float xdis = (440f * rx) / columncount;
		float ydis =  (480f * ry) / rowcount;
		float w1   =  (95) * rx;
		float h1   =  (99) * rx;
		float wpage=  (480f) * rx;
		float hpage=  (480f) * ry;
		
		for(int i = 0;i < buttons.length;i ++){
			
			// Position of the stage within its page, 0 to 15, split below into row and column.
			v1 = i % (rowcount *columncount);
			
			page = of_get_page(i);
			row  = v1 / columncount;
			column = v1 % columncount;
			
			// Builds a button only for the current page and only if it does not exist yet, so
			// calling this again does nothing for buttons already shown.
			if (page == currentpage && this.buttons[i] == null) {
			
				// The x value is a 20-unit margin, plus the column centre, plus the page offset
				// within the frame. With rx = 1, column 2 on page 1 gives 20 + 2.5 * 110 + 480 =
				// 775, and the top-left corner is then 775 - 47.5 = 727.5.
				x1= (20 * rx + (column + 0.5f) * xdis + (page) * wpage);
				// Rows are counted down from the top of the 480-unit page, so row 0 is centred at
				// 480 - 60 = 420.
				y1= hpage - (row + 0.5f) * ydis;
				x1= x1 - w1/2;
				y1= y1 - h1/2;
				WYRect rect = WYRect.make(x1,y1,w1,h1);
			
				// The stage index rides in the selector's arguments, so OnStage receives which
				// stage was tapped.
				Object[] os = new Object[]{0.5f,i};
				TargetSelector ts =  new TargetSelector(this, "OnStage(float,int)", os);
				
				this.buttons[i]  = UI.of_create_button(this.frame, "pic_stage/button_stage.png",
						                               "pic_stage/button_stage_lock.png", rect, ts,1);
				
				this.buttons[i].setClickScale(1.5f);
				
				WYRect r_label = WYRect.make(8 * rx, 52 * rx, 70 * rx, 28 * rx);

				this.labels[i] = NM_COLLECT.of_create_number_label(this.buttons[i], "stage", r_label, 3f,1,0,true);
				
				// Labels show 1-based stage numbers.
				int li_text = i+1;
				this.labels[i].setText(""+li_text);
				
				WYRect r_star1 = WYRect.make(10 * rx, 14 * rx,28f *rx,28f *rx);
				WYRect r_star2 = WYRect.make(31 * rx, 20 * rx,28f *rx,28f * rx);
				WYRect r_star3 = WYRect.make(51 * rx, 14 * rx,28f *rx,28f *rx);

				this.stars1[i] = UI.of_create_sprite(buttons[i], "pic_stage/pic_star_disable.png", r_star1,1);
				this.stars2[i] = UI.of_create_sprite(buttons[i], "pic_stage/pic_star_disable.png", r_star2,1);
				this.stars3[i] = UI.of_create_sprite(buttons[i], "pic_stage/pic_star_disable.png", r_star3,1);
				
				// Every sixteenth stage, the last slot of a full page, gets an extra badge sprite
				// above it at z 2 in the button's top-right corner.
				if((i + 1) % 16 == 0){
					WYRect r_cup = WYRect.make(0.75f * w1,0.75f * h1,0.3f*w1,0.3f*h1);
					UI.of_create_sprite(buttons[i], "pic_google/google_button_ranks.png", r_cup,2);
					
				}
			
			}
		}
	
	}
	
	/**
	 * Maps a stage index to its page; index 17 falls on page 1.
	 */
	public int of_get_page(int i){
		return (i / (rowcount * columncount));		
	}
	
	public void of_move_frame(){
		
		of_move_frame(true);
	}
	
	public void of_move_frame(boolean ab_play){
		
		float x0 = frame.getPositionX();
		float y0 = frame.getPositionY();
		// Page n places the frame's left edge at -n * 480 * rx, so the current page covers the
		// screen; page 2 gives -960 * rx.
		float x1 = 0f - (currentpage) * (480 * rx);
		
		
		if (false) {
			MoveTo mt = (MoveTo) MoveTo.make(0.3f, x0, y0, x1, y0).autoRelease();
			Place p1=  (Place) Place.make(x1,y0).autoRelease();		
			Sequence seq = (Sequence) Sequence.make(mt,p1).autoRelease();
			frame.runAction(seq);
		}else {
			frame.setPosition(x1, y0);
		}
		
		// Once the frame has moved, the buttons of the pages no longer in view are dropped.
		of_delete_button(0f);
		
	}
	
	public void of_refresh_button() {
		
		// Skips the update if the arrays are missing or if the stage list size differs from the
		// array length, since the same index is used in both.
		if (this.buttons == null ||
			this.labels  == null ||
			this.g.stage_list.size() != this.buttons.length) { return;}
		
		CollectAStage fs;
		
		Texture2D tex_star    =  Texture2D.make("pic_stage/pic_star.png");
		Texture2D tex_star_no =  Texture2D.make("pic_stage/pic_star_disable.png");
		
		int page;
		for(int i = 0;i < this.buttons.length; i ++){

			fs = g.stage_list.get(i);
	
			page = of_get_page(i);
			if (page == this.currentpage && this.buttons[i] != null) {
				if(fs.ib_opened){
					
					this.buttons[i].setEnabled(true);
					this.labels[i].setVisible(true);
					
					
					// Lights stars up to stars_max: a value of 2 shows the first two stars lit and
					// the third disabled.
					if(fs.stars_max >= 1){
						this.stars1[i].setTexture(tex_star);
					}else{
						this.stars1[i].setTexture(tex_star_no);
					}
					
					if(fs.stars_max >= 2){
						this.stars2[i].setTexture(tex_star);
					}else{
						this.stars2[i].setTexture(tex_star_no);
					}
					
					if(fs.stars_max >= 3){
						this.stars3[i].setTexture(tex_star);
					}else{
						this.stars3[i].setTexture(tex_star_no);
					}
					
					this.stars1[i].setVisible(true);
					this.stars2[i].setVisible(true);
					this.stars3[i].setVisible(true);
					
					// Stops any running action on the button and restores its scale to 1.
					this.buttons[i].stopAllActions();
					this.buttons[i].setScale(1f);
					
				}else{
					// Locked stage: the button ignores taps, and its number and stars are hidden.
					this.buttons[i].setEnabled(false);
					this.labels[i].setVisible(false);
					
					this.stars1[i].setVisible(false);
					this.stars2[i].setVisible(false);
					this.stars3[i].setVisible(false);
				}
			
			}
		}
	
	}
	
	/**
	 * Returns the page of the highest-index opened stage, or 0 if none is opened; if stages up to
	 * index 20 are opened, it returns page 1.
	 */
	public int of_get_page_max(){
		int li_max = 0;
		
		CollectAStage fs;
		for(int i = 0;i < buttons.length; i ++){
			fs = g.stage_list.get(i);
			if(fs.ib_opened){
				li_max = i;
			}			
		}
		
		int page_max = li_max / (rowcount * columncount);


		return page_max;
		
	}
	
	/**
	 * Time of the last page change, shared by OnLeft and OnRight; any call within 200 ms of it is
	 * ignored.
	 */
	public long il_last_move = 0;
	
	public void OnLeft(float d){
		if (System.currentTimeMillis() - this.il_last_move < 200) {return;}

		this.il_last_move = System.currentTimeMillis();
		
		if (this.currentpage > 0) {
			this.currentpage --;
			of_refresh_ui();
			of_move_frame();
		}
		// The click sound plays even when already on the first page and nothing moves.
		PubSound.of_play_sound(PubSound.sound_button_clicked);	
	}
	
	public void OnRight(float d){
		if (System.currentTimeMillis() - this.il_last_move < 200) {return;}
		
		this.il_last_move = System.currentTimeMillis();
		
		if (currentpage < this.pagecount - 1) {
			this.currentpage ++;
		    of_refresh_ui();
		    of_move_frame();
		}
		PubSound.of_play_sound(PubSound.sound_button_clicked);	
	}
	
	public void OnBack(float d){
		Director.getInstance().popScene();
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		
		// Returns true only for the back key, so the layer does not claim any other key.
		boolean lb_return = false;
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Director.getInstance().popScene();
		    lb_return = true;
		}	

		return  lb_return;
	}

	/**
	 * The click sound plays now, and the stage starts 0.3 s later. Further taps wait until this
	 * screen shows again.
	 */
	public void OnStage(float dual,int ai_index){
		// The flag is cleared again in jOnEnterTransitionDidFinish.
		if (ib_stage_starting) {return;}
		ib_stage_starting = true;
	
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		
		TargetSelector ts = new TargetSelector(this, "OnStage_post(float,int)",new Object[]{0f,ai_index});
		scheduleOnce(ts, 0.3f);
		
	}
	
	public void OnStage_post(float dual,int ai_index){
		
		// The manager sets up the chosen stage first; of_open_game then reads g.game_level to name
		// the game it opens.
		g.of_start_stage(ai_index);
		of_open_game();
		
	}
	
	public void of_open_game(){
		
		// Releases every cached texture and requests garbage collection before the game music
		// starts and the game opens.
		TextureManager.getInstance().removeAllTextures();
		
		System.gc();
		
		PubSound.of_play_music(R.raw.music_game);
		
		PubLayerHelper.open_game(main_activity,"game_"+g.game_level, exit_listener,true);
	
	}

		
	/**
	 * Builds a new scene holding a CollectLayerGame for the manager's state; a push keeps this
	 * screen on the scene stack below the game, while a replace discards it.
	 */
	PubLayerHelper.HelpExitListener exit_listener = new PubLayerHelper.HelpExitListener() {
		@Override
		public void of_open_game(boolean ab_push) {
			
			Scene s1 = Scene.make();
			s1.autoRelease(true);
			
			CollectLayerGame lay = new CollectLayerGame(main_activity,g.file_background_game,g);	
			lay.autoRelease(true);
			
			s1.addChild(lay);
			
			if (ab_push) {
				Director.getInstance().pushScene(s1);
			}else {
				Director.getInstance().replaceScene(s1);
			}
			
		}
	};
	
	@Override
	//重新显示界面，游戏重来
	public void jOnEnterTransitionDidFinish() {

		// Accepts stage taps again, then jumps to the page of the latest opened stage.
		ib_stage_starting = false;
		of_refresh();
		
		PubSound.of_play_music(R.raw.music_menu);
		
		g.ad.of_gameagain();		
		
	}
	
	@Override
	public void jOnEnter(){
		if (this.ib_open_game_when_enter) {
			this.ib_open_game_when_enter = false;
			of_open_game();
		}
	
	}

	/**
	 * Selects the page with the highest opened stage, rebuilds that page and places the frame at
	 * once without animation.
	 */
	public void of_refresh(){	
		this.currentpage = of_get_page_max();
		of_refresh_ui();
		of_move_frame(false);
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
	
		WYPoint p= Director.getInstance().convertToGL(event.getX(), event.getY());
		// Keeps its own copy of the touch-down point for comparison when the touch ends.
		last_touch = WYPoint.make(p.x, p.y);
		
		return super.wyTouchesBegan(event);
	}
	
	
	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
	
		last_touch = null;	
		return super.wyTouchesCancelled(event);
	}
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
	
		WYPoint p= Director.getInstance().convertToGL(event.getX(), event.getY());
		
		if (this.last_touch != null) {
			// A finger moving right by more than 50 units goes to the previous page, and one
			// moving left goes to the next; smaller moves change nothing.
			if (p.x - last_touch.x > 50f * rx) {
				OnLeft(0f);
			} else if (this.last_touch.x - p.x > 50f * rx) {
				OnRight(0f);
			}
		}		
		
		return super.wyTouchesEnded(event);
	}
		
}
