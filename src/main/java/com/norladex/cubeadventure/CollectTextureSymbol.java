/*
 * Loads a sprite sheet texture and its frame rectangles, which are read as text from an asset file
 * through PubTexture, then looks up each frame by name. rect is indexed by grid cell value: 0 to 4
 * are box frames and 5 to 13 are star frames, so a cell of value v draws rect[v].
 * of_preload_texture separately loads three textures named by a CollectManager.
 */
package com.norladex.cubeadventure;

import android.app.Activity;

import com.tortador.Pub2.PubTexture;
import com.tortador.pub.PF;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class CollectTextureSymbol {
	Activity activity;
	Texture2D texture_symbol;
	String texture_file = "symbol/symbol001.png";
	String rect_file = "config/star_symbol_rect";
	private PubTexture pub_texture;
	WYRect[] rect;
	WYRect[] r_star2s;
	WYRect r_star_hat;
	WYRect r_bigbox;
	WYRect r_combine_region;
	WYRect r_none;
	WYRect r_floor;
	WYRect r_box33;
	public CollectTextureSymbol(Activity act, String as_file_tex, String as_file_rect) {
		activity = act;
		texture_file = as_file_tex;
		rect_file = as_file_rect;
		this.of_init();
	}
	
	/**
	 * Needs activity set first, since the rect file is read from the app's assets through it;
	 * calling it again rebuilds every rect.
	 */
	public void of_init() {
		texture_symbol = Texture2D.make(texture_file);
		pub_texture = new PubTexture(PF.read_asset_txt(activity, rect_file));
		rect = new WYRect[14];
        for(int i=0;i<5;i++) {
			 rect[i] = pub_texture.of_get_rect("box" + i + ".png");
		}
        for(int i=0;i<9;i++) {
			 rect[i+5] = pub_texture.of_get_rect("star" + i + ".png");
		}
        
        r_star2s = new WYRect[9];
        for(int i=0;i<9;i++) {
			 r_star2s[i] = pub_texture.of_get_rect("star2" + i + ".png");
		}
        
        r_star_hat = pub_texture.of_get_rect("star_hat.png");
        r_bigbox = pub_texture.of_get_rect("big_box.png");
        r_combine_region = pub_texture.of_get_rect("star_hat.png");
        r_floor = pub_texture.of_get_rect("game_floor.png");
        // Zero-sized rect made here directly rather than looked up in the sheet.
        r_none = WYRect.make(0f, 0f, 0f, 0f);
        r_box33 = pub_texture.of_get_rect("box33.png");
	}
	/**
	 * Makes each of the three textures named by g's file fields and loads it at once.
	 */
	public static void of_preload_texture(CollectManager g) {
		Texture2D t1 = Texture2D.make(g.file_background_game);
		Texture2D t2 = Texture2D.make(g.file_symbol);
		Texture2D t3 = Texture2D.make(g.file_background_dialog);
		t1.loadTexture();
		t2.loadTexture();
		t3.loadTexture();
	}
	
}
