/*
 * Shows the level's targets in a strip along the top of the game screen and reports progress
 * toward them. of_refresh hides the strip when no target is positive; otherwise it writes the text
 * built by of_get_target_label. of_play_target_achieved pulses the label. of_show_target_ending,
 * called by the finish panel, replaces the label with a copy placed directly on the layer that
 * grows, holds and shrinks once.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class CollectPanelTarget
{
	CollectLayerGame layer;
	CollectManager g;
	float rx,ry;//屏幕适应比例
	 
	public Sprite panel; 
	public AtlasLabel label_target;
	
	public CollectPanelTarget(CollectLayerGame lay ) 
	{
		
		layer = lay;
		g=layer.g;
		rx = layer.rx;
		ry=layer.ry;
		
		of_init();
	}
	
	public void of_init()
	{
		// The strip is 128*rx tall and pinned to the top edge: its y is the screen height minus
		// its own height.
		WYRect r_panel = WYRect.make(0,layer.size.height - 128*rx ,layer.size.width ,128*rx);//目标信息板 画面上部
		WYRect r_target = WYRect.make(90*rx,60*rx, 233*rx,23*rx);//显示目标
		 
		panel=UI.of_create_sprite(layer, "pic_game/panel_target.png",r_panel,3);
		
		label_target = NM_COLLECT.of_create_number_label(panel,  "target", r_target,2,1,0,true);
		 
		// The label is drawn at 30/50 of rx; with rx 1 the scale is 0.6.
		float sca = 30*rx/50;
		label_target.setScale(sca, sca);
	
		of_refresh();
	}
	
	public void of_play_target_achieved()
	{
		float sca = label_target.getScale();
		 
	    // The label grows to 1.5 times its current scale over 1.2 s, then shrinks back over
	    // another 1.2 s.
	    ScaleTo st1= (ScaleTo) ScaleTo.make(1.2f, sca, sca*1.5f).autoRelease();
	    ScaleTo st2= (ScaleTo) ScaleTo.make(1.2f, sca*1.5f, sca).autoRelease();
	    Sequence seq =(Sequence) Sequence.make(st1,st2).autoRelease();
		label_target.runAction(seq);
		
		WYPoint p1 = UI.center(label_target);
		layer.particle_manager.of_play_particle_star_light_short(p1,6);
		 
	}
	
	public void of_refresh()
	{
		 if(g.target_score<=0 && g.target_4box <=0 && g.target_9star<=0)
		 {
			 panel.setVisible(false);
		 }
		 else
		 {
			 String ls_text = of_get_target_label(); 
			 label_target.setText(ls_text);
		 }
	}
	
	public void of_show_target_ending()
	{
		label_target.setVisible(false);
		 
		// The text is built at call time, so it reflects the final scores and ib_failing.
		String ls_text = of_get_target_label();
		
		 
		// This matches the strip label's screen position: the strip's bottom (height-128*rx) plus
		// the label's 60*rx offset inside it. The offset is needed because the copy is added to
		// the layer, not the panel.
		WYRect r_target = WYRect.make(90*rx,layer.size.height-128*rx + 60*rx, 233*rx,23*rx);//显示目标
		 
		AtlasLabel label_t = NM_COLLECT.of_create_number_label(layer,  "target", r_target,2,10,0,true);
		 
		float sca = 30*rx/50;
		 label_t.setScale(sca, sca);
		 label_t.setText(ls_text);
		 
		 ScaleTo st1= (ScaleTo) ScaleTo.make(1.2f, sca, sca*1.5f).autoRelease();
		 DelayTime dt = (DelayTime) DelayTime.make(2f).autoRelease(); 
		 ScaleTo st2= (ScaleTo) ScaleTo.make(1.2f, sca*1.5f, sca).autoRelease();
		 Sequence seq =(Sequence) Sequence.make(st1,dt,st2).autoRelease();
		 
		 label_t.runAction(seq);
		 
		 label_t.autoRelease(true);//后效 自动回收
	}
	
	 
	  
	
	
	/**
	 * Appends one part per positive target: the score value, then S count/target, then F
	 * count/target. After a part, R marks a met target and E a missed one on failure. For example,
	 * target 3000 with a total of 3500 gives 3000RN.
	 */
	public String of_get_target_label()
	{
		String ls = "";
		 
		 if(g.target_score>0)
		 {
			 ls +=g.target_score ;
			 if(g.score_total>=g.target_score)
			 {
				 ls+="R";//绿色
			 }
			 else if(layer.ib_failing)
			 {
				 ls+="E";//红色
			 }
			 ls+="N";//白色
		 }
		 
		 if(g.target_9star>0)
		 {
			 ls +="S"+ NM_COLLECT.of_get_target_count_string(g.count_9star);
			 ls+="/"+ NM_COLLECT.of_get_target_count_string(g.target_9star);
			 
			 if(g.count_9star>=g.target_9star)
			 {
				 ls+="R";//绿色
			 }
			 else if(layer.ib_failing)
			 {
				 ls+="E";//红色
			 }
			 ls+="N";//白色
		 }
		 
		 if(g.target_4box>0)
		 {
			 ls +="F"+ NM_COLLECT.of_get_target_count_string(g.count_4box);
			 ls+="/"+ NM_COLLECT.of_get_target_count_string(g.target_4box);
			 
			 if(g.count_4box>=g.target_4box)
			 {
				 ls+="R";//绿色
			 }
			 else if(layer.ib_failing)
			 {
				 ls+="E";//红色
			 }
		 }
		 
		 return ls; 
	}
}
