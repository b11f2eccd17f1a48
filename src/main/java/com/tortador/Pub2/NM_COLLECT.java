/*
 * Builds bitmap-font number labels for the WiYun engine from a per-type texture strip and a type
 * name. of_create_number_label asks of_get_width_height for the glyph cell size, passes it to
 * of_get_number_map to map character codes to cells, and loads the texture from a path built from
 * the lowercased type. The label is then scaled so word_count glyphs fill the given rectangle,
 * anchored by alignment and optionally added to the parent. The same type string keys all three
 * lookups, so a new type needs a size, a map and a texture. of_get_target_count_string produces
 * text for the second digit set of the "target" strip.
 */
package com.tortador.Pub2;

import com.tortador.pub.UI;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class NM_COLLECT 
{
	/**
	 * Same as the full overload with "center" alignment.
	 */
	public static AtlasLabel of_create_number_label(Node a_parent	,
			String type		,WYRect rect	,float word_count	,
			int zorder,int tag	,boolean adding)
	{return of_create_number_label(a_parent,type,rect,word_count,zorder,tag,adding,"center");}
	
	public static AtlasLabel of_create_number_label(Node a_parent	,
			String type		,WYRect rect	,float word_count	,
			int zorder,int tag	,boolean adding,String alignment)
	{	
		// Values below 1 are raised to 1, so zero or a negative count never reaches the width
		// division below.
		if(word_count < 1) word_count	= 1																;
		// A tag of zero or less is replaced by one from UI.of_get_tag().
		if(tag <= 0) tag				= UI.of_get_tag()												;										
		// An unknown type falls back to a 1x1 cell and an empty map, but the texture path is still
		// built from the type.
		WYPoint wh		= of_get_width_height(type)														;
		CharMap map1 	= of_get_number_map(type,wh)													;
		Texture2D texture1 = Texture2D.make("pic_number/number_"+type.toLowerCase()+".png")				;
		float tex_width	= wh.x																			;
		float tex_height= wh.y																			;
		// The label starts showing "0"; callers set the real text afterwards.
		AtlasLabel label= AtlasLabel.make("0",texture1,map1)											;
		label.autoRelease(true)																			;
		float scaley	= rect.size.height		/tex_height												;
		// Each glyph gets rect width divided by word_count. For example, a 200x40 rect with
		// word_count 5 and type "score" (22x23 cells) gives scalex 200/5/22 ≈ 1.82 and scaley
		// 40/23 ≈ 1.74.
		float scalex	= rect.size.width	/word_count		/tex_width									;
		label.setScale(scalex,scaley)																	;
		// Matching is case-insensitive, and any other value centers the label; a null alignment
		// throws here.
		if(alignment.equalsIgnoreCase("left"))
		{
			
			label.setAnchor(0, 0.5f)																	;
			label.setPosition(rect.minX(), rect.midY())													;
		}
		else if(alignment.equalsIgnoreCase("right"))
		{
			
			label.setAnchor(1.f, 0.5f)																	;
			label.setPosition(rect.maxX(), rect.midY())													;
		}
		else
		{
			label.setAnchor(0.5f, 0.5f)																	;
			label.setPosition(rect.midX(), rect.midY())													;
		}														
		// With adding false the label is only returned, and the caller must attach it.
		if(adding)
		a_parent.addChild(label,zorder,tag)																;
		label.autoRelease(true)																			;
		return label																					;
	}
	
	/**
	 * Each type block maps character codes to equal cells of width w1 and height y1 in one row
	 * from x = 0. Only the matching block runs, and an unknown type returns an empty map. Codes 48
	 * to 57 are '0' to '9'.
	 */
	public static CharMap of_get_number_map(String type,WYPoint wh)
	{
		CharMap map1 	= CharMap.make()									;
		map1.autoRelease()													;
		float w1			= wh.x											;
		float y1			= wh.y											;
		
		if(type.equalsIgnoreCase("stage"))
		{
			map1.mapChar(WYRect.make(w1*0 	,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*1 	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 57)						;
		}
		
		if(type.equalsIgnoreCase("score"))
		{
			// The "score" strip begins with '+' (43), so every digit sits one cell later; '0' is
			// at x = 22.
			map1.mapChar(WYRect.make(w1*0 		,0,w1,y1), 43)						;
			map1.mapChar(WYRect.make(w1*1 		,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*10	,0,w1,y1), 57)						;
		}
		
		if(type.equalsIgnoreCase("score_total"))
		{
			map1.mapChar(WYRect.make(w1*0 	,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*1	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 57)						;
		}
		
		if(type.equalsIgnoreCase("level"))
		{
			map1.mapChar(WYRect.make(w1*0 	,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*1	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 57)						;
		}
		
		if(type.equalsIgnoreCase("count"))
		{
			map1.mapChar(WYRect.make(w1*0	,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*1	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 57)						;
		}
		
		if(type.equalsIgnoreCase("time"))
		{
			// The "time" strip begins with ':' (58), shifting the digits one cell, so '9' is at x
			// = 200.
			map1.mapChar(WYRect.make(w1*0 	,0,w1,y1), 58)						;
			map1.mapChar(WYRect.make(w1*1	,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*10	,0,w1,y1), 57)						;
		}
		
		if(type.equalsIgnoreCase("target"))
		{
			map1.mapChar(WYRect.make(w1*0 	,0,w1,y1), 48)						;
			map1.mapChar(WYRect.make(w1*1	,0,w1,y1), 49)						;
			map1.mapChar(WYRect.make(w1*2	,0,w1,y1), 50)						;
			map1.mapChar(WYRect.make(w1*3	,0,w1,y1), 51)						;
			map1.mapChar(WYRect.make(w1*4	,0,w1,y1), 52)						;
			map1.mapChar(WYRect.make(w1*5	,0,w1,y1), 53)						;
			map1.mapChar(WYRect.make(w1*6	,0,w1,y1), 54)						;
			map1.mapChar(WYRect.make(w1*7	,0,w1,y1), 55)						;
			map1.mapChar(WYRect.make(w1*8	,0,w1,y1), 56)						;
			map1.mapChar(WYRect.make(w1*9	,0,w1,y1), 57)						;
			// A second digit set starts at a fixed x of 300 and is mapped to 'a' to 'j'. With w1 =
			// 22, 'f' is at 5*22+300 = 410. These letters are what of_get_target_count_string
			// produces.
			map1.mapChar(WYRect.make(w1*0+300 	,0,w1,y1), 97)						;
			map1.mapChar(WYRect.make(w1*1+300	,0,w1,y1), 98)						;
			map1.mapChar(WYRect.make(w1*2+300	,0,w1,y1), 99)						;
			map1.mapChar(WYRect.make(w1*3+300	,0,w1,y1), 100)						;
			map1.mapChar(WYRect.make(w1*4+300	,0,w1,y1), 101)						;
			map1.mapChar(WYRect.make(w1*5+300	,0,w1,y1), 102)						;
			map1.mapChar(WYRect.make(w1*6+300	,0,w1,y1), 103)						;
			map1.mapChar(WYRect.make(w1*7+300	,0,w1,y1), 104)						;
			map1.mapChar(WYRect.make(w1*8+300	,0,w1,y1), 105)						;
			map1.mapChar(WYRect.make(w1*9+300	,0,w1,y1), 106)						;
			
			map1.mapChar(WYRect.make(578 ,0,48,y1), 83)								; // S
			map1.mapChar(WYRect.make(648 ,0,76,y1), 70)								; // F
			map1.mapChar(WYRect.make(757 ,0,29,y1), 69)								; // E
			map1.mapChar(WYRect.make(814 ,0,36,y1), 82)								; // R
			
			map1.mapChar(WYRect.make(869 ,0,19,y1), 47)								; // /
			
			map1.mapChar(WYRect.make(960 ,0,30,y1), 78)								; // N
			
		}
		return map1																;
	}
	
	/**
	 * Returns the glyph cell size in texture pixels for each type, used both for the map cells and
	 * for the label scaling. An unmatched type keeps 1x1.
	 */
	public static WYPoint of_get_width_height(String type)
	{
		WYPoint ret = WYPoint.make(1f,1f)									;
		if(type.equalsIgnoreCase("stage"))
		{ret.x = 38; ret.y = 40;}
		if(type.equalsIgnoreCase("score"))
		{ret.x = 22; ret.y = 23;}
		if(type.equalsIgnoreCase("score_total"))
		{ret.x = 22; ret.y = 25;}
		if(type.equalsIgnoreCase("count"))
		{ret.x = 22; ret.y = 25;}
		// "target" cells are 22 wide like several other types, but 50 high, which also sets the
		// height of its extra letter cells.
		if(type.equalsIgnoreCase("target"))
		{ret.x = 22; ret.y = 50;}
		if(type.equalsIgnoreCase("time"))
		{ret.x = 20; ret.y = 23;}
		if(type.equalsIgnoreCase("level"))
		{ret.x = 35; ret.y = 41;}
		return ret															;
	}
	
	/**
	 * Turns each decimal digit into 'a' to 'j' so the "target" map draws the second digit set. For
	 * example, 205 becomes "caf". A '-' sign has no mapping and is dropped.
	 */
	public static String of_get_target_count_string(long count)
	{
		String temp = count + ""											;
		String ret	= ""													;
		for (int i = 0; i < temp.length(); i++) 
		{
			// Each one-character piece matches at most one of the ten checks below; anything else
			// adds nothing.
			String s = temp.substring(i,i+1)								;
			
			if(s.equals("0")) ret += "a"									;
			if(s.equals("1")) ret += "b"									;
			if(s.equals("2")) ret += "c"									;
			if(s.equals("3")) ret += "d"									;
			if(s.equals("4")) ret += "e"									;
			if(s.equals("5")) ret += "f"									;
			if(s.equals("6")) ret += "g"									;
			if(s.equals("7")) ret += "h"									;
			if(s.equals("8")) ret += "i"									;
			if(s.equals("9")) ret += "j"									;

		}
		return ret															;
	}
}
