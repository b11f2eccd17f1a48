/*
 * Builds the level-intro panel that shows the level number and its targets; it is created at y
 * equal to the screen height, just above the top of the screen. of_refresh hides it when the level
 * has no positive target. Otherwise it writes the level and a target string listing the goal
 * values without progress.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.NM_COLLECT;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

public class CollectPanelTargetMsg
{
	CollectLayerGame layer;
	CollectManager g;
	float rx,ry;//屏幕适应比例
	 
	public Sprite panel; 
	public AtlasLabel label_level,label_target;
	
	public CollectPanelTargetMsg(CollectLayerGame lay ) 
	{
		layer = lay;
		g=layer.g;
		rx = layer.rx;
		ry=layer.ry;
		
		of_init();
	}
	
	public void of_init()
	{
		WYRect r_panel = WYRect.make(0,layer.size.height  ,480 *rx,480 *rx);//提示信息板(等级信息)
		WYRect r_level = WYRect.make(280*rx,210*rx, 105*rx,41*rx);//显示等级数字
		WYRect r_target = WYRect.make(47*rx,87*rx, 386*rx,50*rx);//显示目标
		
		 
		panel=UI.of_create_sprite(layer, "pic_game/panel_target_msg.png",r_panel,8);
		
		label_target = NM_COLLECT.of_create_number_label(panel,  "target", r_target,2,1,0,true);
		 
		// The scale reduces to rx, for example 1.0 when rx is 1.
		float sca = 50*rx/50;
		 label_target.setScale(sca, sca);
			 
		 
		label_level= NM_COLLECT.of_create_number_label(panel,  "level", r_level,3,1,0,true);
		 
		of_refresh();
	}
	
	public void of_refresh()
	{
		 if(g.target_score<=0 && g.target_4box <=0 && g.target_9star<=0)
		 {
			 panel.setVisible(false);
		 }
		 else
		 {
			 label_level.setText(g.game_level+"");
			 
			 String ls_text="";//目标
			 // Unlike the top strip, no R or E marker is added, since this panel shows goals only
			 // and not progress.
			 if(g.target_score>0)
			 {
				 ls_text +=g.target_score ;
				 ls_text+="N";//白色
			 }
			 
			 if(g.target_9star>0)
			 {
				 ls_text +="S"+ NM_COLLECT.of_get_target_count_string(g.target_9star);
				 ls_text+="N";//白色
			 }
			 
			 if(g.target_4box>0)
			 {
				 ls_text +="F"+ NM_COLLECT.of_get_target_count_string(g.target_4box);
			 }
			 
			 label_target.setText(ls_text);
		 }
	}
}
