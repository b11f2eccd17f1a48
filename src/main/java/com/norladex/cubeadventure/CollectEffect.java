/*
 * Plays the visual and sound effects of a board game layer: explosion and clear animations on grid
 * cells, flying score and move labels, combo banners, level and target messages, and a tutorial
 * overlay with a pointing hand. Cell-based entry points turn a row and column into a position in
 * the panel's node space. They hand it to a shared frame-animation helper, which adds a temporary
 * sprite to a batch node. Almost every temporary sprite ends its action sequence with a callback
 * from of_get_callfunc_remove, which removes it through of_remove and keeps a count of pending
 * removals. Tutorial state lives in the manager's guide lists, several of which are consumed from
 * the head, and in the sprite fields that are each replaced by removing the old node first.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.PubTexture;
import com.tortador.Pub2.SPoint;
import com.tortador.particle.ParticleMaoPaoPao;
import com.tortador.pub.PF;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpTo;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapRawData;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.Utilities;

public class CollectEffect {
	/**
	 * Counts removal callbacks created but not yet run: of_get_callfunc_remove adds one per
	 * callback and of_remove subtracts one per node it actually removes. It is static, so all
	 * instances share one tally.
	 */
	public static int ii_remove_call_count = 0;
	/**
	 * Effect texture that the combine33 marker sprites are cut from by rectangle.
	 */
	Texture2D tex_movie;
	/**
	 * Raw pixels of the tutorial overlay, shared by every instance because the field is static.
	 * Each rebuild destroys the previous data before loading a new image, so only one copy is
	 * alive at a time.
	 */
	public static BitmapRawData  bitmap=null;
	/**
	 * Scale factors copied from the layer; sizes written as fixed pixel counts, such as 480*rx,
	 * are multiplied by them.
	 */
	public float rx=1f,ry=1f;
	public WYSize size;
	Label label_msg;
	CollectLayerGame layer;
	CollectManager manager;
	PubTexture textures_effect=null;
	/**
	 * Explosion frame rectangles per color; after of_init_texture_rect all six names refer to one
	 * array.
	 */
	WYRect [] r_exps0 , r_exps1 ,r_exps2 ,r_exps3 ,r_exps4 ,r_exps5 ;
	WYRect [] r_exp33;
	WYRect [] r_center_exp;
	WYRect [] r_combines,r_star9s,r_clear_col,r_clear_row;
	WYRect  r_cloud;
	WYRect  r_combine33_add;
	WYRect  r_light;
	CollectTextureSymbol texture_symbol;
	/**
	 * Last cell area passed to of_show_guide_back, reused when that method is called with null to
	 * rebuild the overlay.
	 */
	SPoint  spoint_black_div;
	public Sprite panel_guide_before;
	Sprite sprite_black;
	Sprite sprite_msg_back;
	Sprite sprite_guide_hand;
	SpriteBatchNode batch;
	/**
	 * Takes the manager, symbol textures, screen size and scale from the layer, so the layer must
	 * have those set before this runs. It then loads the effect texture and a rectangle table read
	 * from an asset text, and fills all frame arrays that the play methods read.
	 */
	public CollectEffect(CollectLayerGame layer){
		                 this.layer=layer;
						 this.manager=layer.g;
						 this.texture_symbol=layer.texture_symbol;
		                 this.size=layer.size;
	                     this.rx=layer.rx;
	                     this.ry=layer.ry;
	                     tex_movie=Texture2D.make("pic_effect/effect003.png");
	                     tex_movie.loadTexture();
	                     // Rectangle table mapping frame names to regions of the effect texture;
	                     // of_get_rect looks them up by name.
	                     textures_effect=new PubTexture(PF.read_asset_txt(this.manager.activity, "config/effect_rect003"));
	                     of_init_texture_rect();
	                     }
	public void of_init_texture_rect(){
		            
		            // Frames are named with a numeric suffix, so box_exp0.png to box_exp6.png
		            // become the seven explosion frames in playing order.
		            r_exps0=new WYRect[7];
		            for (int i=0;i<r_exps0.length;i++){
		            	       r_exps0[i]=textures_effect.of_get_rect("box_exp"+i+".png");
		                  }
		            // Every color array aliases the same seven frames, so the color argument of
		            // of_play_movie_exp selects identical rectangles.
		            r_exps1=r_exps2=r_exps3=r_exps4=r_exps5=r_exps0;
		            r_exp33=new WYRect[7];
		            for (int i=0;i<r_exp33.length;i++){
		            	           r_exp33[i]=textures_effect.of_get_rect("box33_exp"+i+".png");
		                      }
		            r_center_exp=new WYRect[4];
		            for (int i=0;i<r_center_exp.length;i++){
		            	           r_center_exp[i]=textures_effect.of_get_rect("center_exp"+i+".png");
		            }
		            r_combines=new WYRect[6];
		            for (int i=0;i<r_combines.length;i++){
		            	           r_combines[i]=textures_effect.of_get_rect("star_combine"+i+".png");
		            }
		            r_star9s=new WYRect[6];
		            for (int i=0;i<r_star9s.length;i++){
		            	           r_star9s[i]=textures_effect.of_get_rect("star9_create"+i+".png");
		            }
		            r_clear_row=new WYRect[6];
		            for (int i=0;i<r_clear_row.length;i++){
		            	           r_clear_row[i]=textures_effect.of_get_rect("row_clear"+i+".png");
		            }
		            r_clear_col=new WYRect[6];
		            for (int i=0;i<r_clear_col.length;i++){
		            	           r_clear_col[i]=textures_effect.of_get_rect("col_clear"+i+".png");
		            }
		            r_cloud=textures_effect.of_get_rect("cloud.png");
		            r_combine33_add=textures_effect.of_get_rect("combine33_add.png");
		            r_light=textures_effect.of_get_rect("light.png");   
	}
	
	/**
	 * Converts a grid cell to the centre of that cell in the panel's node space and plays a
	 * two-cell-wide explosion there, plus a cloud puff. Example: c=2, r=1 and a 60 by 60 cell give
	 * x=150, y=90 and a 120 by 120 animation.
	 */
	public void of_play_movie_exp(int r,int c,int color){
		                CollectPanelGame p=layer.panel_game;
		                float x=c*p.length_w+p.length_w/2;
		                float y=r*p.length_h+p.length_h/2;
		                float w=p.length_w*2;
		                float h=p.length_h*2;
		                of_play_movie_exp(p.movie_batch,x,y,w,h,color);
		                of_play_cloud(x,y,p.length_w);
	}
	
	/**
	 * Same centre calculation as the plain explosion, but the animation is four cells wide and
	 * high for the larger blast frames.
	 */
	public void of_play_movie_exp33(int r,int c){
                    CollectPanelGame p=layer.panel_game;
	                float x=c*p.length_w+p.length_w/2;
	                float y=r*p.length_h+p.length_h/2;
	                float w=p.length_w*4;
	                float h=p.length_h*4;
	                of_play_movie_exp33(p.movie_batch,x,y,w,h);  
	}
	
	/**
	 * Scatters the centre by up to half a cell each way, since Math.random()-0.5 lies in
	 * [-0.5,0.5), and picks a square side from 0 up to 1.5 cells. Example: len=60 gives an offset
	 * in [-30,30) and a side below 90.
	 */
	public void of_play_cloud(float x,float y,float len){
		       float xdis=(float)((Math.random()-0.5)*len);
		       float ydis=(float)((Math.random()-0.5)*len);
		       float w=(float)(Math.random()*len*1.5);
		       x=x+xdis;
		                y=y+ydis;
		                SpriteEx s=SpriteEx.make(batch, r_cloud, 1);
		                s.autoRelease();
		                s.setPosition(x, y);
		                s.setContentSize(w, w);
		                s.setAutoFit(true);
		                // The puff has no animation of its own; it stays 0.2 s and is then removed
		                // by the callback.
		                DelayTime dt=(DelayTime) DelayTime.make(0.2f).autoRelease();
		                CallFunc cf=of_get_callfunc_remove(batch, s);
		                Sequence seq=(Sequence)Sequence.make(dt, cf).autoRelease();
		                s.runAction(seq);
		                
	}
	
	/**
	 * Launches a small marker from the cell towards the progress bar. The cell centre is converted
	 * to world space because the sprite is added to the layer itself, not to the panel's batch.
	 */
	public void of_play_combine33_add(int r,int c){
                CollectPanelGame p=layer.panel_game;
	             float x=c*p.length_w+p.length_w/2;
	             float y=r*p.length_h+p.length_h/2;
	             float  w=p.length_w*0.5f;
	             WYPoint pt_st=layer.panel_game.sprite_batch.convertToWorldSpace(x, y);
	             Sprite s=Sprite.make(tex_movie, r_combine33_add);
	             s.autoRelease();
	             s.setPosition(pt_st);
	             s.setContentSize(w, w);
	             s.setAutoFit(true);
	             layer.addChild(s,10);
	             WYPoint pt_to=UI.center(layer.panel_up.sprite_progress);
	             // Arc height is random between 0 and two cell heights, so markers launched
	             // together take different arcs.
	             float jump_height=(float)(p.length_h*2*Math.random());
	                // The jump lasts one second with a single hop; the removal callback then
	                // detaches the sprite from the layer.
	                JumpTo jt=(JumpTo)JumpTo.make(1, pt_st.x, pt_st.y, pt_to.x, pt_to.y, jump_height, 1).autoRelease();
	                CallFunc cf=of_get_callfunc_remove(layer, s);
	                Sequence seq=(Sequence)Sequence.make(jt, cf).autoRelease();
	                s.runAction(seq);
                    }
	/**
	 * Sends twenty markers from the progress bar to the next-piece sprite. That sprite drops to
	 * alpha 30 at once and, after 0.5 s, fades back to 255 over 0.8 s, so it is fully restored at
	 * 1.3 s.
	 */
	public void of_play_combine33_show(){
		             
                for (int i=0;i<20;i++){
		                         this.of_play_combine33_show_1();
		                         }
		             layer.panel_down.sprite_next1.setAlpha(30);
		             DelayTime dt=(DelayTime)DelayTime.make(0.5f).autoRelease();
		             FadeTo ft=(FadeTo)FadeTo.make(0.8f, 30, 255).autoRelease();
		             Sequence seq=(Sequence)Sequence.make(dt, ft).autoRelease();
		             layer.panel_down.sprite_next1.runAction(seq);
		            }          
	
	public void of_play_combine33_show_1(){
		             CollectPanelGame p=layer.panel_game;
		             float  w=p.length_w*0.5f;
		             WYPoint pt_st=UI.center(layer.panel_up.sprite_progress);
		             WYPoint pt_to=UI.center(layer.panel_down.sprite_next1);
		             Sprite s=Sprite.make(tex_movie, r_combine33_add);
		             s.autoRelease();
		             s.setPosition(pt_st);
		             s.setContentSize(w, w);
		             s.setAutoFit(true);
		             layer.addChild(s,10);
		             // Flight time ranges from 0.2 s to just under 1.2 s, so the twenty markers
		             // arrive staggered.
		             float dt=(float) (Math.random()*1.0)+0.2f;
		             // Arc height is up to half the screen height.
		             float jump_height=(float)(layer.size.height*0.5f*Math.random());
		             JumpTo jt=(JumpTo)JumpTo.make(dt, pt_st.x, pt_st.y, pt_to.x, pt_to.y, jump_height, 1).autoRelease();
		             CallFunc cf=of_get_callfunc_remove(layer, s);
		             Sequence seq=(Sequence)Sequence.make(jt, cf).autoRelease();
		             s.runAction(seq);
	                }          
	             
	/**
	 * Star-combine animation 2.4 cells wide and 2 cells tall at the cell centre, with its sound
	 * started at the same moment.
	 */
	public void of_play_movie_combine(int r,int c){
	                    CollectPanelGame p=layer.panel_game;
		                float x=c*p.length_w+p.length_w/2;
		                float y=r*p.length_h+p.length_h/2;
		                float w=p.length_w*2.4f;
		                float h=p.length_h*2;
		                of_play_movie_star_combine(p.movie_batch,x,y,w,h);
		                PubSound.of_play_sound(PubSound.sound_combine_highstar);
	}
	
	public void of_play_movie_9star(int r,int c){
                CollectPanelGame p=layer.panel_game;
	             float x=c*p.length_w+p.length_w/2;
	             float y=r*p.length_h+p.length_h/2;
	             float w=p.length_w*2;
	             float h=p.length_h*2;
	             of_play_movie_star9(p.movie_batch,x,y,w,h);
	             PubSound.of_play_sound(PubSound.sound_combine_9star);
	}
	
	/**
	 * x is the middle of the board, column_count*length_w/2, and the strip is 1.6 board widths
	 * wide. Example: 8 columns of 60 give x=240 and w=768.
	 */
	public void of_play_movie_row_clear(int r,int c){
	             CollectPanelGame p=layer.panel_game;
	             float x=manager.cs.column_count*p.length_w/2;
	             float y=r*p.length_h+p.length_h/2;
	             float w=manager.cs.column_count*p.length_w*1.6f;
	             float h=p.length_h*1.2f;
	             of_play_movie_row_clear(p.movie_batch,x,y,w,h);
	             PubSound.of_play_sound(PubSound.sound_row_clear);
	}
	
	public void of_play_movie_col_clear(int r,int c){
	             CollectPanelGame p=layer.panel_game;
	             float x=c*p.length_w+p.length_w/2;
	             // The vertical centre is (row_from + column_count/2) cells; for row_from=2,
	             // column_count=8, length_h=60 that is 360, and the height is 8*60*1.6=768.
	             float y=(manager.cs.row_from+manager.cs.column_count/2f)*p.length_h;
	             float w=p.length_w*1.2f;
	             float h=manager.cs.column_count*p.length_h*1.6f;
	             of_play_movie_col_clear(p.movie_batch,x,y,w,h);
	             PubSound.of_play_sound(PubSound.sound_row_clear);
	}
	
	/**
	 * Maps the color code to a frame array; values outside 1 to 5 keep r_exps0. Played at z-order
	 * 3 with 0.07 s per frame, so seven frames last 0.49 s.
	 */
	public void of_play_movie_exp(SpriteBatchNode layer,float x,float y,float w,float h,int color
			    ){
		               WYRect []  rects=r_exps0;
		               if (color==1)rects=r_exps1;
		               if (color==2)rects=r_exps2;
		               if (color==3)rects=r_exps3;
		               if (color==4)rects=r_exps4;
		               if (color==5)rects=r_exps5;
		               of_play_movie(layer,x,y,w,h,3,rects,0.07f);
	}
	
	public void of_play_movie_exp33(SpriteBatchNode layer,float x,float y,float w,float h
     ){
               // Seven frames at 0.04 s each, so the 3x3 blast finishes in 0.28 s.
               of_play_movie(layer,x,y,w,h,3,r_exp33,0.04f);
	}
	
	public void of_play_movie_star_combine(SpriteBatchNode layer,float x,float y,float w,float h
		    ){
	            // Six frames at 0.08 s each, 0.48 s in total, at z-order 6.
	            of_play_movie(layer,x,y,w,h,6,r_combines,0.08f);
	}
	
	public void of_play_movie_star9(SpriteBatchNode layer,float x,float y,float w,float h
		    ){
	            // z-order 9 keeps the star creation above explosions and combines in the same
	            // batch.
	            of_play_movie(layer,x,y,w,h,9,r_star9s,0.08f);
    }
	
	public void of_play_movie_row_clear(SpriteBatchNode layer,float x,float y,float w,float h
		    ){
                of_play_movie(layer,x,y,w,h,1,r_clear_row,0.07f);
      }
	
	public void of_play_movie_col_clear(SpriteBatchNode layer,float x,float y,float w,float h
		    ){
                of_play_movie(layer,x,y,w,h,1,r_clear_col,0.07f);
     }        
	
	/**
	 * Shared player for every grid animation. It builds an Animation whose frames are the given
	 * rectangles, each shown frame_dual seconds, and puts a SpriteEx for the first frame into the
	 * batch sized to w by h. It runs the animation followed by a removal callback, so the sprite
	 * lives for rects.length*frame_dual seconds.
	 */
	private void of_play_movie(SpriteBatchNode layer,
				             float x,float y,float w,float h,
				             int zorder,WYRect [] rects,float frame_dual
			    ){
		                
		                // A null or empty frame list creates nothing, which also guards rects[0]
		                // below.
		                if (rects==null||rects.length<1)return;
		                float dt=frame_dual;
		                Animation am=new Animation(0, dt);
		                for (int i=0;i<rects.length;i++){
		                	 am.addFrame(dt, rects[i]);
		                	}
		                am.autoRelease();
		                Animate ar=(Animate) Animate.make(am).autoRelease();
		                // The SpriteEx is made from the batch node, so the rectangles must be
		                // regions of the batch's texture.
		                SpriteEx s=SpriteEx.make(layer,rects[0],zorder);
                        s.autoRelease(true);
		                s.setPosition(x, y);
		                s.setContentSize(w, h);
		                s.setAutoFit(true);
		                CallFunc cf=of_get_callfunc_remove(layer,s);
		                Sequence seq=(Sequence)Sequence.make(ar,cf).autoRelease();
		                s.runAction(seq);
		           
       }  
	
	/**
	 * Picks the failure banner. Running out of time is checked first, so a game with neither time
	 * nor moves left shows the time-over image. Otherwise no moves left shows the no-step image,
	 * and anything else shows the general mission-fail image.
	 */
	public void of_show_fail_msg(Node layer,int zorder){
		                String file="pic_effect/effect_show_fail_msg_missionfail.png";
		                if (manager.time_left<1)file="pic_effect/effect_show_fail_msg_timeover.png";
		                else if (manager.moves_left<1)file="pic_effect/effect_show_fail_msg_nostep.png";
		                Texture2D tex=Texture2D.make(file);
		                float w=480*rx;
		                float h=64*rx;
		                float x=size.width/2;
		                Sprite sp=Sprite.make(tex);
		                sp.setContentSize(w, h);
		                sp.setAutoFit(true);
		                // This starting position is overwritten by the first MoveTo, which starts
		                // from the top edge.
		                sp.setPosition(size.width/2, -h-2);
		                sp.autoRelease(true);
		                layer.addChild(sp,zorder);
		                // Slides from y=height to the middle in 0.3 s, holds 3 s, then leaves to
		                // 1.5 heights in 0.3 s; removal comes after 3.6 s.
		                MoveTo mt1=(MoveTo)MoveTo.make(0.3f, x, size.height,x, size.height/2).autoRelease();
		                DelayTime dt=(DelayTime) DelayTime.make(3).autoRelease();
		                MoveTo mt2=(MoveTo)MoveTo.make(0.3f, x,size.height/2,x, size.height*1.5f).autoRelease();
		                CallFunc cf=of_get_callfunc_remove(layer, sp);
		                Sequence seq=(Sequence)Sequence.make(mt1,dt,mt2,cf).autoRelease();
		                sp.runAction(seq);
		                PubSound.of_play_sound(PubSound.sound_gameover);
		                
	}
	
	/**
	 * Shows the next queued guide message, replacing any current one. The head of list_msg is
	 * consumed, so each call advances one message. Above level 4 the method schedules itself again
	 * after 4 s, or 5 s for texts longer than 60 characters, until the list is empty.
	 */
	public void of_show_guide_msg(float dual){
		                      if (sprite_msg_back!=null){
		                    	                     layer.removeChild(sprite_msg_back, true);
		                    	                     sprite_msg_back=null;
		                                           }
                              if (manager.guide.list_msg.size()>0){
                                	                    CollectGuide.Guide cg;
                                	                    cg=manager.guide.list_msg.get(0);
                                			            // The guide's rectangles are recomputed for the
                                			            // current scale and screen size before they are
                                			            // read.
                                			            cg.of_reset(rx,size.width,size.height);
                                			            manager.guide.list_msg.remove(0);
                                			            sprite_msg_back=UI.of_create_sprite(layer, cg.pic_file, cg.r_msg_panel, 7);
                                			            label_msg=UI.of_create_label(sprite_msg_back,cg.r_msg_text, 1,  WYColor3B.make(70,36,0), 6, 1);
                                			            label_msg.setText(cg.msg);
                                			            if (manager.game_level>4){
                                			                float ddt=4f;
                                			                if (cg.msg.length()>60){
                                			                	                   ddt=5f;
                                			                	                   }
                                			                // The selector names this method by a string
                                			                // signature, so the string must keep matching the
                                			                // method's name and float parameter.
                                			                TargetSelector ts=new TargetSelector(this,"of_show_guide_msg( float  )",new Object[]{0f});
				                                            layer.scheduleOnce(ts,ddt);
				                                            }
                                			            }
                              else {
                            	    if (sprite_msg_back!=null){
		                    	                     layer.removeChild(sprite_msg_back, true);
		                    	                     }
                                   }
	}
	
	
    /**
     * Builds the dimmed full-screen overlay with see-through holes. Given a point, it stores it in
     * spoint_black_div; given null, it reuses the stored point and returns unless both that point
     * and an existing overlay are present. Holes are cut for the guided cell area and for a square
     * around the next-piece sprite. At level 1 with fewer than three guide points, a hole is also
     * cut for the progress bar.
     */
    public void of_show_guide_back(SPoint p){
		
    	              if(p==null){
    	            	         p=spoint_black_div;
    	            	         if (p==null||sprite_black==null)return;
    	            	         }
                      else spoint_black_div=p;
    	              // Every cell size here uses length_w, for rows as well as columns. The area
    	              // starts 0.03 cells inside the corner given by c2 and r2, and its width and
    	              // height are r3 and c3 cells less 0.1 cell. Example: length_w=60, c2=1, r3=3
    	              // give rx2=61.8 before conversion and a width of 174.
    	              float sw=layer.panel_game.length_w;
    	              float ry2=sw*p.r2+0.03f*sw;
		              float rx2=sw*p.c2+0.03f*sw;
		              // In most cases only x is taken from world space; y keeps the local value
		              // plus fixed offsets scaled by ry and rx. Level 3 with more than two guide
		              // points uses the converted y instead.
		              WYPoint pw2=layer.panel_game.sprite_batch.convertToWorldSpace(rx2, ry2);
		              rx2=pw2.x;
		              if (manager.game_level==3&&manager.guide.list_point.size()>2){
                          ry2=pw2.y;
                      }
		              else {
		            	    ry2=60*layer.ry+ry2+150*layer.rx;
		                   }
		              float rw2=p.r3*sw-0.1f*sw;
		              float rh2=p.c3*sw-0.1f*sw;
		              WYRect rect1=WYRect.make(rx2, ry2, rw2, rh2);
		              
		              WYRect rect2=layer.panel_down.sprite_next1.getBoundingBoxRelativeToWorld();
		                   float sw2=rect2.size.width;
		                  // Square of 1.2 times the next-piece sprite's width, centred on it.
		                  // Example: a 100-wide sprite centred at (400,50) gives a 120 by 120 hole
		                  // starting at (340,-10).
		                  rect2=WYRect.make(rect2.midX()-0.6f*sw2, rect2.midY()-0.6f*sw2, 1.2f*sw2, 1.2f*sw2);
		                  // Level 4 replaces that square with a fixed scaled rectangle.
		                  if (manager.game_level==4)rect2=WYRect.make(60*rx, 30*rx, 360*rx, 110*rx);
		              
		              // The previous pixels are destroyed and a fresh black image is loaded, so
		              // holes from the last call do not remain.
		              if(bitmap!=null){
					        	             bitmap.destroy();
					        	             bitmap=null;
					                 }
		                  bitmap=Utilities.loadImage("pic/pic_black_full.png",false);
		                  of_show_guide_back_div(bitmap,rect1);
		                  of_show_guide_back_div(bitmap,rect2);
		                  if (manager.game_level==1&&manager.guide.list_point.size()<3){
		                	                                WYRect r_tin = layer.panel_up.sprite_progress_front
		                	                         .getBoundingBoxRelativeToWorld();
		                	               of_show_guide_back_div(bitmap,r_tin);
		                                   }
		                      
		                  // Texture made from the edited pixels; the old overlay sprite is removed
		                  // before the new one is added at z-order 6.
		                  Texture2D mTex = Texture2D.make(bitmap);
				              mTex.autoRelease();
				              if(sprite_black!=null){
				        	             layer.removeChild(sprite_black, true);
				        	             sprite_black=null;
				                 }
				              WYRect rect=WYRect.make(0,0,size.width,size.height);
				              sprite_black = UI.of_create_sprite(layer, mTex, null, rect,6);
				              // Alpha 150 dims the game behind without hiding it, while the cut
				              // holes stay clear.
				              sprite_black.setAlpha(150);
				              // At levels up to 3, the overlay is hidden while the guided row lies
				              // below row_from.
				              if (p.r2<manager.cs.row_from&&manager.game_level<=3)sprite_black.setVisible(false);
	}
	
	
// Cuts a transparent hole with a soft edge into the black overlay bitmap
public void of_show_guide_back_div(BitmapRawData bitmap, WYRect rect){
	
		          // Rejects a missing bitmap or rectangle and an empty image. The data is indexed
		          // as 4 bytes per pixel, row after row, with alpha at offset 3.
		          if (bitmap==null||rect==null||bitmap.width<1||bitmap.height<1)return;
	              // side is the width in pixels of the soft border and i is the alpha step,
	              // 255/3=85. Border pixels therefore get 170 on the outer ring and 85 on the
	              // inner ring.
	              int side=2;
	              int i=255/3;
		             int x1,x2,y1,y2;
		             // Screen coordinates are halved and divided by the scale to reach bitmap
		             // pixels, and y is flipped as 400 minus the value. Example: rx=ry=1 and a
		             // rect from (100,300) to (200,400) give x1=50, x2=100, y1=200, y2=250.
		             x1=(int) (rect.minX()/(2*rx));
		             x2=(int) (rect.maxX()/(2*rx));
		             y1=(int) (400-(rect.maxY()/(2*ry)));
		             y2=(int) (400-(rect.minY()/(2*ry)));
		             // The box grows by side on every edge and is clamped to the image; the
		             // example becomes x1=48, x2=102, y1=198, y2=252.
		             x1=Math.max(0, x1-side);
		             y1=Math.max(0, y1-side);
		             x2=Math.min(bitmap.width-1, x2+side);
		             y2=Math.min(bitmap.height-1, y2+side);
		             // Boxes that end within the first three pixels are skipped; the range check
		             // below still guards every corner index.
		             if (x2<3||y2<3)return;
		             if (x1<0||x1>=bitmap.width||y1<0||y1>=bitmap.height||x2<0||x2>=bitmap.width||y2<0||y2>=bitmap.height)return;
		             // The interior, inset by side from the grown box, is made fully transparent;
		             // in the example that is columns 50 to 100 of rows 200 to 250.
		             for(int r=y1+side;r<=y2-side;r++){
		            	                   int base=r*bitmap.width*4;
				                           for(int c=x1+side;c<=x2-side;c++){
		  	                                                             int pos=base+c*4+3;
		  	                                                             bitmap.data[pos]=0;
				                                                   }
				                             }
				              // Top and bottom borders: ring jj=0 is the outermost row and gets
				              // (2-0)*85=170, and jj=1 gets 85. Where a ring meets the left or
				              // right border, a pixel closer to that side than jj takes the alpha
				              // of its own distance, so the corners of the inner ring keep 170.
				              for (int jj=0;jj<side;jj++){
				            	                      int r1=(y1+jj)*bitmap.width*4;
				            	                      int r2=(y2-jj)*bitmap.width*4;
				            	                      int alpha=(side-jj)*i;
				            	                      for (int k=x1;k<=x2;k++){
				            	                    	                     int pos_1=k*4+r1+3;
						                                                     int pos_2=k*4+r2+3;
						                                                     alpha=(side-jj)*i;
						                                                     if (k-x1<side||x2-k<side){
						                                                    	                  if(k-x1<jj)alpha=(side-(k-x1))*i;
						                                                    	                  if(x2-k<jj)alpha=(side-(x2-k))*i;
									                                              }
				            	                    	                     // The cast to byte keeps the low 8 bits, so 170 is
				            	                    	                     // stored with the same bit pattern even though Java
				            	                    	                     // bytes are signed.
				            	                    	                     bitmap.data[pos_1]=(byte)alpha;
				            	                    	                     bitmap.data[pos_2]=(byte)alpha;
						                                                     }
				            	                      }
				              // Left and right borders for the rows between the top and bottom
				              // rings, with the same 170 and 85 steps.
				              for (int r=y1+side;r<=y2-side;r++){
		            	                              int base=r*bitmap.width*4;
						                              for(int jj=0;jj<side;jj++){
						                            	                   int pos_1=(x1+jj)*4+base+3;
						                            	                   int pos_2=(x2-jj)*4+base+3;
		  	                                                               int alpha=(side-jj)*i;
		  	                                                               bitmap.data[pos_1]=(byte)alpha;
		  	                                                               bitmap.data[pos_2]=(byte)alpha;
						                                                               }
				                                                      }
	                }
	
	/**
	 * Shows the next queued pre-level guide as a dimmed panel with one hole and a message. When
	 * list_guide is empty, it returns false after removing any panel still shown; otherwise it
	 * consumes the head and returns true.
	 */
	public boolean of_show_guide_before(){
		                              boolean result=true;
		                              if (panel_guide_before!=null){
		     	                             layer.removeChild(panel_guide_before, true);
		     	                             panel_guide_before=null;
		     	                          }
		                              if (manager.guide.list_guide.size()<=0)result=false;
		                              else {
		                            	    CollectGuide.Guide cg;
		                            	    cg=manager.guide.list_guide.get(0);
		                        	        cg.of_reset(rx,size.width,size.height);
		                        	        // At level 5 the guide is repositioned around the big
		                        	        // piece, which is made visible for it.
		                        	        if (manager.game_level==5){
		                        	        	                          cg.of_reset_by_node(layer.panel_game.sprite_big,layer .size.width, layer.size.height);
		                        	        	                          layer.panel_game.sprite_big.setVisible(true);
		                        	        	                          }
		                        	        manager.guide.list_guide.remove(0);
		                        		    // A fresh bitmap is loaded so only this guide's area
		                        		    // is cut. The previous raw data is destroyed first.
		                        		    if(bitmap!=null)bitmap.destroy();
		                        		    bitmap=Utilities.loadImage("pic/pic_black_full.png",false);
				                            of_show_guide_back_div(bitmap,cg.r_area);          
				                            Texture2D mTex = Texture2D.make(bitmap);
				                            mTex.autoRelease();
				                            panel_guide_before = UI.of_create_sprite(layer, mTex, null,cg.r_panel, 6);
				                            panel_guide_before.setAlpha(150);
				                            // The message sprite and label are children of the
				                            // panel, so removing the panel takes them with it.
				                            Sprite p=UI.of_create_sprite(panel_guide_before,cg.pic_file , cg.r_msg_panel,1);
				                            Label label=UI.of_create_label(p, cg.r_msg_text, 1, WYColor3B.make(70,36,0), 6, 1);
				                            label.setText(cg.msg);      
		                        		 }
		                              return result;
	}
	/**
	 * Removes the current overlay, then, for levels 1 to 3 on a visible layer, points the hand at
	 * the first guide point and rebuilds the overlay for it. The point is read but stays in
	 * list_point.
	 */
	public void of_show_guide_hand(){
		             if(sprite_black!=null){
		        	                   layer.removeChild(sprite_black, true);
		        	                   sprite_black=null;
		        	              }
		             if (manager.game_level>=1&&manager.game_level<=3
		            		     &&layer.isVisible()
		            		                  ){
		                                        if (sprite_guide_hand!=null){
		                                        	                         sprite_guide_hand.stopAllActions(true);
		                                        	                         layer.removeChild(sprite_guide_hand, true);
		                                        	                         sprite_guide_hand=null;
		                                        	                         }
		                                        if (manager.guide.list_point.size()>0){
		                                        	                    SPoint p;
		                                        	                    p=manager.guide.list_point.get(0);
		                              			                        // The hand target is the centre of the guide cell,
		                              			                        // converted the same way as the overlay rectangle so
		                              			                        // the hand lines up with the hole.
		                              			                        float x=(p.c+0.5f)*layer.panel_game.length_w;
		                              			                        float y=(p.r+0.5f)*layer.panel_game.length_h;
		                              			                        WYPoint pp=layer.panel_game.sprite_batch.convertToWorldSpace(x, y);
		                              			                        x=pp.x;
		                              			                        if (manager.game_level==3&&manager.guide.list_point.size()>2){
		                                                                             y=pp.y;
		                              			                        }
		                              			                        else {
		                              			                        	  y=60*layer.ry+y+150*layer.rx;
		                              			                             }
		                              			                        of_show_movie_hand(x,y);
		                              			                        // Hidden for rows below row_from at levels up to 3,
		                              			                        // the same rule the overlay uses.
		                              			                        if (p.r<manager.cs.row_from&&manager.game_level<=3)sprite_guide_hand.setVisible(false);
		                              			                        of_show_guide_back(p);
		                              			                         }
		                                     
		                                    }
	}

	/**
	 * Replaces any existing hand with a new one whose top-left corner (anchor 0,1) sits on the
	 * point. Two images alternate every 0.2 s forever, and the repeating action is returned.
	 */
	public RepeatForever of_show_movie_hand(float x,float y){
		
		                       if (sprite_guide_hand!=null){
		                    	                            sprite_guide_hand.stopAllActions(true);
		                    	                            layer.removeChild(sprite_guide_hand, true);
		                    	                            sprite_guide_hand=null;
		                                                    }
		                       float w=93*rx;
		                       float h=106*rx;
        	                   Texture2D tex1=Texture2D.make("pic_help/movie_hand1.png");
		                       Texture2D tex2=Texture2D.make("pic_help/movie_hand2.png");
		                       sprite_guide_hand=Sprite.make(tex1);
			                   sprite_guide_hand.setPosition(x, y);
			                   sprite_guide_hand.setContentSize(w, h);
			                   sprite_guide_hand.setAutoFit(true);
			                   sprite_guide_hand.setAnchor(0f,1f);
			                   Animation am = new Animation(0,0.2f,tex1);
			                   am.addFrame(0.2f, tex2);
			                   am.autoRelease();
			                   Animate ar  = (Animate) Animate.make(am).autoRelease();
			                   RepeatForever rf = (RepeatForever) RepeatForever.make(ar).autoRelease();
			                   sprite_guide_hand.runAction(rf);
			                   layer.addChild(sprite_guide_hand, 10);
			                   return rf;
		                        }
                     
	/**
	 * Acts only when list_point holds an even number of entries, zero included. With an empty
	 * list, the overlay fades from its current alpha to 0 over 0.5 s and is then removed by
	 * callback; otherwise it is removed at once. The field is cleared in both cases, and the
	 * callback keeps its own reference to the fading sprite.
	 */
	public void of_clear_guide_hand(){
		                              if (manager.guide.list_point.size()%2==0){
		    	                                                         if (sprite_guide_hand!=null){
		    	                                                                                     sprite_guide_hand.stopAllActions(true);
		    	                                                                                     layer.removeChild(sprite_guide_hand, true);
		    	                                                                                     sprite_guide_hand=null;
		    	                                                                                     }
		    	                                                         if(sprite_black!=null){
		    	                                                         	                   if (manager.guide.list_point.size()==0){
		    	                                                         	                	                                          int a=sprite_black.getAlpha();
		    	                                                         	                	                                          FadeTo ft=(FadeTo) FadeTo.make(0.5f, a, 0).autoRelease();
		    	                                                         	                	                                          CallFunc cf=of_get_callfunc_remove(layer, sprite_black);
		    	                                                         	                	                                          Sequence seq=(Sequence)Sequence.make(ft, cf).autoRelease();
		    	                                                         	                	                                          sprite_black.runAction(seq);
		    	                                                         	                                                     }
		    	                                                         	                    else {
		    	                                                         	                    	  layer.removeChild(sprite_black, true);
		    	                                                         	                         }
		    	                                                         	                    sprite_black=null;
		    	                                           }
		    	                                                         
		                                
		                             }        
		                            }       
    
	/**
	 * Shows LEVEL n near the top of the screen and fades it out over 10 s.
	 */
	public void of_show_level(){
        float w=size.width*0.6f;
        float h=60*rx;
        float x=size.width/2;
        float y=size.height-158*rx;
        WYRect r=WYRect.make(x, y, w, h);
        Label label=UI.of_create_label(layer, r, 1, WYColor3B.make(250,0,180), 10);
        label.setText("LEVEL "+manager.game_level);
        label.setPosition(x, y);
        FadeOut fo=(FadeOut) FadeOut.make(10).autoRelease();
        label.runAction(fo);
}
	/**
	 * Only above level 3: the target panel slides down from above the screen to 240*rx below the
	 * top in 0.3 s, waits 3 s and slides back. The out sound is posted at 3.3 s, the moment the
	 * exit slide begins.
	 */
	public void of_show_target(){
		         if (manager.game_level>3){
		        	 CollectPanelTargetMsg target_msg=new CollectPanelTargetMsg(this.layer);
		        	 MoveTo mt1=(MoveTo) MoveTo.make(0.3f , rx*240, size.height+rx*240, rx*240, size.height-rx*240).autoRelease();
		        	 DelayTime dt=(DelayTime)DelayTime.make(3).autoRelease();
		        	 MoveTo mt2=(MoveTo) MoveTo.make(0.3f , rx*240, size.height-rx*240, rx*240, size.height+rx*240).autoRelease();
		        	 CallFunc cf=of_get_callfunc_remove(layer, target_msg.panel);
		        	 Sequence seq=(Sequence) Sequence.make(mt1,dt,mt2,cf).autoRelease();
		        	 target_msg.panel.runAction(seq);
		        	 layer.of_play_sound_post(0, PubSound.sound_msg_in);
		        	 layer.of_play_sound_post(3.3f, PubSound.sound_msg_out);
		}
		         }
	
    /**
     * A star contact produces both effects at once: a moves bubble and a score label 1.5 times the
     * normal size.
     */
    public void of_play_contact_star(int r,int c,int move_adding,int score_adding){
    	                 of_play_add_move(r,c,move_adding);
                         of_play_add_score(r,c,score_adding,1.5f);
                         PubSound.of_play_sound(PubSound.sound_big_contact_star);
    }                             
    
    /**
     * With five or fewer moves left, the moves label pulses from scale 1 to 3 and back, 0.1 s each
     * way.
     */
    public void of_play_moves_warning(){
    	           if (manager.moves_left<=5){
    	        	         ScaleTo st1=(ScaleTo) ScaleTo.make(0.1f, 1, 3).autoRelease();
    	        	         ScaleTo st2=(ScaleTo) ScaleTo.make(0.1f, 3, 1).autoRelease();
    	        	         Sequence seq=(Sequence) Sequence.make(st1, st2).autoRelease();
    	        	         layer.panel_down.label_moves.runAction(seq);
    	        	         }
    	     }
    
    /**
     * Draws a bubble showing +adding at the cell. The bubble is 1.6 cells square and kept inside
     * the board: its left edge is clamped at 0, and its right edge plus the later shift of h1 must
     * fit in the shown width.
     */
    public void of_play_add_move(int r,int c,int adding){
    	                     CollectPanelGame p=layer.panel_game;
    	                     float w1=p.length_w*1;
                             float h1=p.length_w*0.5f;
                             float x=c*p.length_w+p.length_w/2-w1/2;
		                     float y=r*p.length_h+p.length_h/2-h1/2;
                            if (x<0)x=0;
                            float w2=w1*1.6f;
                            float w_all=layer.panel_game.rect_show.size.width;
                           // Example: length_w=60, c=7 and a width of 480 give x=420;
                           // 420+96+30=546 exceeds 480, so x becomes 354.
                           if (x+w2+h1>w_all)x=w_all-w2-h1;
                            WYRect r2=WYRect.make(x,y,w2,w2);
		                    Sprite paopao=UI.of_create_sprite(p.number_batch, "pic_game/pic_paopao.png", r2, 1);
		                    // The label sits 0.3 cell from the bubble's left edge and is centred
		                    // vertically inside it.
		                    WYRect r1=WYRect.make(0.3f*w1,(w2-h1)/2,w1,h1);
		                    AtlasLabel label=NM_COLLECT.of_create_number_label(paopao, "score", r1, 3, -1, 0, true);
		                    label.setText("+"+adding);
		                    float xf=r2.midX();
		                    float yf=r2.midY();
		                    // Shifts by h1 right and up in 0.1 s, then waits 3 s before removal;
		                    // the 3 s fades run alongside, so the bubble has faded out when it is
		                    // removed.
		                    MoveTo mt=(MoveTo)MoveTo.make(0.1f,xf,yf, xf+h1, yf+h1).autoRelease();
		                    DelayTime dt=(DelayTime) DelayTime.make(3).autoRelease();
		                    CallFunc cf=of_get_callfunc_remove(p.number_batch, paopao);
		                    Sequence seq=(Sequence) Sequence.make(mt,dt,cf).autoRelease();
		                    // Bubble and label each get their own fade, so the alpha changes on
		                    // both nodes.
		                    FadeOut fo=(FadeOut)FadeOut.make(3).autoRelease();
		                    FadeOut fo2=(FadeOut)FadeOut.make(3).autoRelease();
		                    paopao.runAction(seq);
		                    paopao.runAction(fo);
		                    label.runAction(fo2);    	
	}
	
	     /**
	      * Level 4 only: after 3 s an exchange icon on the lower panel pulses four times between
	      * scale 1 and 1.5, one second each way. It then waits 1 s and is removed, 12 s in total.
	      */
	     public void of_show_exchange_position(){
		                if (manager.game_level==4){
		                	              WYRect r_next2=WYRect.make(172*rx, 91*rx, 25*rx,35*rx);
		                	              Sprite sp=UI.of_create_sprite(layer.panel_down.panel, "pic_game/pic_exchange.png", r_next2, 6);
		                	              DelayTime dt=(DelayTime) DelayTime.make(3).autoRelease();
		                	              ScaleTo st1=(ScaleTo) ScaleTo.make(1.0f, 1, 1.5f).autoRelease();
		                	              ScaleTo st2=(ScaleTo) ScaleTo.make(1.0f, 1.5f, 1).autoRelease();
		                	              ScaleTo st3=(ScaleTo) ScaleTo.make(1.0f, 1, 1.5f).autoRelease();
		                	              ScaleTo st4=(ScaleTo) ScaleTo.make(1.0f, 1.5f, 1).autoRelease();
		                	              ScaleTo st5=(ScaleTo) ScaleTo.make(1.0f, 1, 1.5f).autoRelease();
		                	              ScaleTo st6=(ScaleTo) ScaleTo.make(1.0f, 1.5f, 1).autoRelease();
		                	              ScaleTo st7=(ScaleTo) ScaleTo.make(1.0f, 1, 1.5f).autoRelease();
		                	              ScaleTo st8=(ScaleTo) ScaleTo.make(1.0f, 1.5f, 1).autoRelease();
		                	              DelayTime dt2=(DelayTime) DelayTime.make(1).autoRelease();
		                	              CallFunc cf=of_get_callfunc_remove(layer.panel_down.panel, sp);
		                	              Sequence seq=(Sequence) Sequence.make(dt,st1,st2,st3,st4,st5,st6,st7,st8,dt2,cf).autoRelease();
		                	              sp.runAction(seq);
		                }
	     }
	
    /**
     * Score label 2*af_scale cells wide and 0.4*af_scale cells tall, centred on the cell and
     * clamped into the board width. Example: length_w=60 and af_scale=1.5 give 180 by 36.
     */
    public void of_play_add_score(int r,int c,int adding,float af_scale) {
	                     CollectPanelGame p=layer.panel_game;
	                     float w1=p.length_w*2.0f*af_scale;
                         float h1=p.length_w*0.4f*af_scale;
                         float x=c*p.length_w+p.length_w/2-w1/2;
	                     float y=r*p.length_h+p.length_h/2-h1/2;
	                     if (x<0)x=0;
	                     float w_all=layer.panel_game.rect_show.size.width;
	                     if (x+w1>w_all)x=w_all-w1;
	                     WYRect r1=WYRect.make(x, y, w1, h1);    
	                     AtlasLabel label=NM_COLLECT.of_create_number_label(p.number_batch, "score",r1, 6, 5, 0, true);
	                     label.autoRelease(true);
	                     label.setText("+"+adding);
	                     float xf=r1.midX();
	                     float yf=r1.midY();
	                     // Rises by three label heights in 2 s and is removed 0.1 s later, before
	                     // the 3 s fade has completed.
	                     MoveTo mt=(MoveTo)MoveTo.make(2,xf,yf, xf, h1*3+yf).autoRelease();
	                     DelayTime dt=(DelayTime) DelayTime.make(0.1f).autoRelease();
	                     CallFunc cf=of_get_callfunc_remove(p.number_batch, label);
	                     Sequence seq=(Sequence) Sequence.make(mt,dt,cf).autoRelease();
	                     FadeOut fo=(FadeOut)FadeOut.make(3).autoRelease();
	                     label.runAction(seq);
	                     label.runAction(fo);
}
	                 

/**
 * Plays the sequence for the big piece reaching the bottom. The piece hops to the centre of the
 * scroll background in 0.5 s, waits 1 s and hides, spinning three full turns over 1.5 s at the
 * same time. Twenty bubble bursts are scheduled 0.05 s apart from 0.5 s to 1.45 s, a particle
 * system is added, and a light show follows at 0.5 s.
 */
public void of_play_contact_land(){
	              WYPoint p1=UI.center(layer.panel_game.scroll_back);
	              // The target centre is expressed in the batch's node space before the jump.
	              WYPoint p2=layer.panel_game.sprite_batch.convertToNodeSpace(p1.x, p1.y);
	              float x0=layer.panel_game.sprite_big.getPositionX();
		          float y0=layer.panel_game.sprite_big.getPositionY(); 
	              JumpTo jt=(JumpTo) JumpTo.make(0.5f,x0 , y0, p2.x, p2.y ,size.width*0.1f, 1).autoRelease();
                  DelayTime dt=(DelayTime)DelayTime.make(1).autoRelease();
                  Hide  hide=(Hide) Hide.make().autoRelease();
                  Sequence seq=(Sequence)Sequence.make(jt, dt , hide).autoRelease();
                  layer.panel_game.sprite_big.runAction(seq);
                  RotateBy rb=(RotateBy) RotateBy.make(1.5f, 360*3).autoRelease();
                  layer.panel_game.sprite_big.runAction(rb);
                  PubSound.of_play_sound(PubSound.sound_big_contact_bottom);
                  for (int i=0;i<20;i++){
                	                     float dual=0.5f+i*0.05f;
                	                     // Each selector carries a 0f placeholder to fill the
                	                     // float parameter of the named method.
                	                     TargetSelector ts=new TargetSelector(this,"of_play_contact_land_star_exp(float)",new Object[]{0f});
                 	                     layer.scheduleOnce(ts,dual);
                                         }
                  // Added at z-order 4, below the bubble bursts at 5.
                  ParticleSystem mp1 = ParticleMaoPaoPao.make();
                  layer.addChild(mp1, 4);
                  TargetSelector ts=new TargetSelector(this,"of_play_contact_land_light_show(float)",new Object[]{0f});
                  layer.scheduleOnce(ts,0.5f);
                  }
           /**
            * Plays five short star lights at random points within 0.15 screen width of the
            * background centre in each direction.
            */
           public void of_play_contact_land_light_show(float dual){
        	                        WYPoint p3=UI.center(layer.panel_game.scroll_back);
        	                        for(int i=0;i<5;i++){
			     	                	               float xdis=(float) ((Math.random()-0.5)*size.width*0.3f);
				     	                               float ydis=(float) ((Math.random()-0.5)*size.width*0.3f);
				     	                               WYPoint p=WYPoint.make(p3.x+xdis, p3.y+ydis);     
         	                                     layer.particle_manager.of_play_particle_star_light_short(p, 5);
                                                     }
	                      }
			/**
			 * Creates one bubble of the burst, sized between 0.5 and 0.7 of a third of the screen
			 * width and holding a random star symbol over 70% of its area. It flies out by up to
			 * 0.45 screen width in 0.5 s while spinning once, then rises a full screen height over
			 * 3 s and is removed.
			 */
			public void of_play_contact_land_star_exp(float dual){
			                             WYPoint p2=UI.center(layer.panel_game.scroll_back);
			                             float xdis=(float) ((Math.random()-0.5)*size.width*0.9f);
			                             float ydis=(float) ((Math.random()-0.5)*size.width*0.9f);
				                         float w=(float) ((Math.random()*0.2f+0.5)*size.width/3.0);
				                         WYRect r=WYRect.make(p2.x-w/2, p2.y-w/2, w,w);
			                             // The bubble at z-order 5 is the removal target; the star
			                             // symbol is its child and goes with it.
			                             Sprite s=UI.of_create_sprite(layer, "pic_game/pic_paopao.png", r, 5);
			                             WYRect r2=WYRect.make(w*0.15f, w*0.15f, w*0.7f, w*0.7f);
				                         int index=PF.rand(9);
			                             UI.of_create_sprite(s, texture_symbol.texture_symbol, texture_symbol.r_star2s[index],r2, -1);
			                             MoveTo mt1=(MoveTo)MoveTo.make(0.5f,p2.x,p2.y, p2.x+xdis, p2.y+ydis).autoRelease();
			                             MoveTo mt2=(MoveTo)MoveTo.make(3,p2.x+xdis,p2.y+ydis, p2.x+xdis, p2.y+ydis+size.height).autoRelease();
			                             CallFunc cf=of_get_callfunc_remove(layer, s);
			                             Sequence seq=(Sequence)Sequence.make(mt1,mt2,cf).autoRelease();
			                             s.runAction(seq);
			                             RotateBy rb=(RotateBy) RotateBy.make(0.5f,360).autoRelease();
			                             s.runAction(rb);
			                             PubSound.of_play_sound(PubSound.sound_release_star_paopao);
			                             }   
               
          /**
           * Target of every removal callback; the arguments arrive as Objects from the selector
           * and are cast back to nodes. Null nodes leave the counter unchanged.
           */
          public void of_remove(float dual,Object parent,Object child) {
		                           Node p=(Node)parent;
		                           Node c=(Node)child;
			                       if (p!=null&&c!=null){
				                                       p.removeChild(c, true);
				                                       ii_remove_call_count--;
				                                       // Logs the pending count whenever it reaches a
				                                       // multiple of 100 above 1.
				                                       if(ii_remove_call_count%100==0&&ii_remove_call_count>1)PubFun.of_append_log("ii_remove_call_count = "+ii_remove_call_count);
	        		                                   }
		           
	 }   
         /**
          * Adds a glint centred at a random point in the middle half of the sprite, 0.3 of its
          * width across, and animates it through of_play_light_action with a peak scale of 2.
          */
         public void of_play_star_light(Sprite sp){
           float w1=sp.getWidth();
           float h1=sp.getHeight();
           float x1=(float) (w1*(0.25+Math.random()*0.5)); 
           float y1=(float)(h1*(0.25+Math.random()*0.5));
           float ww=w1*0.15f;
           WYRect r1=WYRect.make(x1-ww, y1-ww, 2*ww,2*ww);
           Sprite s1=UI.of_create_sprite(sp, "pic_effect/effect_star_light.png", r1, 1);
           of_play_light_action(s1,2f);
                    }
		        
     /**
      * Two endless actions run side by side: a scale from 1 to af_scale and back, 3 s each way,
      * and a full turn every 5 s. Nothing here removes the sprite.
      */
     public void of_play_light_action(Sprite sp,float af_scale){
    	 
                                          ScaleTo st1=(ScaleTo) ScaleTo.make(3, 1, af_scale).autoRelease();
                                          ScaleTo st2=(ScaleTo) ScaleTo.make(3, af_scale, 1).autoRelease();
                                          Sequence seq=(Sequence) Sequence.make(st1, st2).autoRelease();
                                          RepeatForever rt1=(RepeatForever) RepeatForever.make(seq).autoRelease();
            	                          RotateBy rb=(RotateBy) RotateBy.make(5f,360f).autoRelease();
                                          RepeatForever rt2=(RepeatForever) RepeatForever.make(rb).autoRelease();
            	                          sp.runAction(rt1);
            	                          sp.runAction(rt2);
    	                                         }        
        /**
         * Plays a six-frame flash cut from a horizontal strip of 128-pixel cells (x=0, 128, ...,
         * 640), 0.05 s per frame, so 0.3 s in total. It is centred on the node as a square the
         * size of the node's shorter side and removed afterwards.
         */
        public void of_play_movie_star_light(float f,Object o){
        	                        Node sp=(Node) o;
			  	                    float dt=0.05f;
			  	                    float fw=128f;
				                    
				                    float fh=128f;
				                    Texture2D tex=Texture2D.make("pic_effect/effect_movie_light.png");

			                    	Animation am=new Animation(0, dt);
				                    for (int i=0;i<6;i++){
		                                                   am.addFrame(dt, WYRect.make(i*fw, 0, fw, fh));
		                                                   }
						                am.autoRelease();
						                Animate ar=(Animate) Animate.make(am).autoRelease();
						                float w1=sp.getWidth();
				                        float h1=sp.getHeight();
				                        float x1=w1/2;
				                        float y1=h1/2;
				                        w1=Math.min(w1,h1);
				                        h1=w1;
			                            Sprite s=Sprite.make(tex, WYRect.make(0,0,fw,fh));
					                    s.autoRelease();
					                    s.setPosition(x1, y1);
					                    s.setContentSize(w1, h1);
					                    s.setAutoFit(true);
					                    sp.addChild(s,9);
					                    CallFunc cf=of_get_callfunc_remove(sp,s);
					                    Sequence seq=(Sequence)Sequence.make(ar,cf).autoRelease();
					                    s.runAction(seq);
						}
		/**
		 * Shows a full-width combo banner 256*rx tall in the middle of the screen. acttype 1 drops
		 * it from above and acttype 2 raises it from below, each in 0.1 s, then holds it 2 s;
		 * acttype 3 pulses it between scales 1.5 and 1 and fades it over 1 s. Types below 10 are
		 * drawn at alpha 100 and others opaque, and types 1 to 4 each play their own sound.
		 */
		public void of_play_label_combo(int type,int acttype){
			                        String texf="pic_effect/label_combo_"+type+".png";
			     	                float w=size.width;
				                    float h=256*rx;
				                    float x=0;
				                    float y=(size.height-h)/2;
				                    WYRect rect=WYRect.make(x, y, w, h);
				                    Sprite sp=UI.of_create_sprite(layer, texf, rect, 4);
				                    CallFunc cf=of_get_callfunc_remove(layer, sp);
				                    FiniteTimeAction delay = (FiniteTimeAction) DelayTime.make(2.0f).autoRelease();
				                    IntervalAction seq=null;
				                    float ddt2=0.1f;
				                    float x1 = rect.midX();
				                    float y1 = rect.midY();


				                    // Half the banner height, so the slide starts with the banner
				                    // just outside the screen edge.
				                    float y0=rect.size.height/2;
				                         if (acttype==1){
				                        	            IntervalAction mt=MoveTo.make(ddt2,x1,size.height+y0, x1, y1);
				                        	            seq=Sequence.make(mt, delay,cf);
				                                        }
				                         else if (acttype==2){
				                              IntervalAction mt1=MoveTo.make(ddt2,x1,-1*y0, x1, y1);
				                              seq=Sequence.make(mt1, delay,cf);
				                                     }
				 
				                         else if (acttype==3){
				                        	            ScaleTo st1=(ScaleTo) ScaleTo.make(0.1f, 1.5f, 1f).autoRelease();
					                  		            ScaleTo st2=(ScaleTo) ScaleTo.make(0.1f, 1f, 1.5f).autoRelease();
					                  		            ScaleTo st3=(ScaleTo) ScaleTo.make(0.1f, 1.5f, 1f).autoRelease();
					                  		            ScaleTo st4=(ScaleTo) ScaleTo.make(0.1f, 1f, 1.5f).autoRelease();
					                  		            ScaleTo st5=(ScaleTo) ScaleTo.make(0.1f, 1.5f, 1f).autoRelease();
					                  		            IntervalAction ft0=FadeOut.make(1);
					                  		            seq=Sequence.make( st1, st2, st3, st4, st5, ft0,cf);
					                  		                      }
				                         else return;
				                         if (type<10)sp.setAlpha(100);
				                         else sp.setAlpha(255);
				                         sp.runAction(seq);
				                         seq.autoRelease();
				                         if (type==1)PubSound.of_play_sound(PubSound.sound_combo1);
				                         if (type==2)PubSound.of_play_sound(PubSound.sound_combo2);
				                         if (type==3)PubSound.of_play_sound(PubSound.sound_combo3);
				                         if (type==4)PubSound.of_play_sound(PubSound.sound_combo4);            
	                              }  
		
		/**
		 * Wraps a removal selector in a CallFunc and counts it as pending; the count only falls
		 * when of_remove receives both nodes.
		 */
		public CallFunc of_get_callfunc_remove(Node parent, Node child) {
		                                                                                CallFunc cf = (CallFunc) CallFunc.make(of_get_ts_remove(parent, child)).autoRelease();
		                                                                                ii_remove_call_count++;
		                                                                                return cf;
		                                                                                }
                                             /**
                                              * The selector calls of_remove with 0f, parent and
                                              * child; the string must keep matching of_remove's
                                              * name and parameter types.
                                              */
                                             public TargetSelector of_get_ts_remove(Node parent, Node child) {
		                                                                                TargetSelector ts=new  TargetSelector(this,"of_remove(float,Object,Object)",new Object[]{0f,parent,child});
	                                                                                    return ts;
	                                                                                    }

	
}
