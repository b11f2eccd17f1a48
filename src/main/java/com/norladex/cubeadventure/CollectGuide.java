/*
 * Drives the tutorial for the current level. Levels 1 to 3 have fixed queues of colors to deal and
 * board cells the player must tap in order. Each level also gets message and picture entries
 * parsed from the asset texts "pic_help/collect_msg" and "pic_help/collect_guide". Public
 * accessors compare g.game_level with level_current and rebuild everything when the level has
 * changed. Guide parses one semicolon-separated entry and later scales and clamps its rectangles
 * to the screen.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class CollectGuide
{
	CollectManager g;
	/**
	 * Level the lists were built for; a mismatch with g.game_level triggers of_reset.
	 */
	public int level_current = -1;//当前关卡
	ArrayList<Integer> list_color;//颜色列表
	ArrayList<SPoint> list_point;//坐标控制
	ArrayList<Guide> list_msg; //文字
	ArrayList<Guide> list_guide; //图片
	public CollectGuide(CollectManager manager)
	{
		g = manager;
		// Building here means the lists are non-null as soon as the object exists.
		of_reset();
	}
	
	public void of_reset()
	{
		level_current = g.game_level;
		list_color = new ArrayList<Integer>();
		list_point = new ArrayList<SPoint>();
		list_msg = new ArrayList<Guide>();
		of_read_msg();
		of_read_guide();
		
		// Levels above 3, and any value with no case, leave both queues empty, which the accessors
		// treat as no restriction.
		if (g.game_level<=3)
		{
			switch (g.game_level)
			{
			case 1:
				list_color.add(1);
				list_color.add(2);
				// Each cell appears twice in a row. of_can_clicked removes one entry per matching
				// click, so the same cell must be tapped twice before the next one is accepted.
				list_point.add(SPoint.make(1, 3, 1, 2, 3, 1));
				list_point.add(SPoint.make(1, 3, 1, 2, 3, 1));
				list_point.add(SPoint.make(0, 3, 0, 2, 4, 1));
				list_point.add(SPoint.make(0, 3, 0, 2, 4, 1));
				break;
			case 2:
				list_color.add(2);
				list_color.add(0);
				list_point.add(SPoint.make(1, 4, 0, 3, 3, 3));
				list_point.add(SPoint.make(1, 4, 0, 3, 3, 3));
				list_point.add(SPoint.make(0, 2, 0, 0, 6, 1));
				list_point.add(SPoint.make(0, 2, 0, 0, 6, 1));
				break;
			case 3:
				list_color.add(5);
				list_color.add(5);
				list_point.add(SPoint.make(3, 3, 2, 2, 3, 3));
				list_point.add(SPoint.make(3, 3, 2, 2, 3, 3));
				list_point.add(SPoint.make(1, 3, 0, 2, 3, 3));
				list_point.add(SPoint.make(1, 3, 0, 2, 3, 3));
				break;
			}
		}
	}
	
	//获得提示信息
	private void of_read_msg()
	{
	     String file = "pic_help/collect_msg";
	     String cc1 = PF.read_asset_txt(g.activity, file);
	     // Selects the section for this level, for example "msg_2"; its lines are split on
	     // newlines and blank lines are skipped.
	     String key = "msg_" + g.game_level;
	     String[] a1 = PF.key_trim(cc1, key).split("\n");
	     list_msg = new ArrayList<Guide>();
	    
		 for (String s : a1) 
		 {
			 if (s.trim().length()>0)
			 {
				Guide guide1 = new Guide(s);
				list_msg.add(guide1);
			 }
		 }
	}
	//获得图片信息
	private void of_read_guide()//关卡guide数据
	{
		String file = "pic_help/collect_guide";
		String cc1 = PF.read_asset_txt(g.activity, file);
		// Same parsing as of_read_msg, but with keys such as "guide_2"; it also creates
		// list_guide, which of_reset does not.
		String key = "guide_" + g.game_level;
		String[] a1 = PF.key_trim(cc1, key).split("\n");
		list_guide = new ArrayList<Guide>();
		for (String s : a1) 
		{
			if (s.trim().length()>0)
			{
				Guide guide1 = new Guide(s);
				list_guide.add(guide1);
			}
		}
	}
	
	//获取下一颜色
	public int of_get_next_color()
	{
		//提示只在前面3关显示
		if (g.game_level>3)return -1;
		
		//检查reset
		if (g.game_level != level_current)
		{
			of_reset();
		}
		int ret = -1;
		if (list_color==null)return ret;
		if (list_color.size()<1)return ret;
		// Pops the queue head, so each call consumes one color. For level 1 the calls return 1,
		// then 2, then -1 once the queue is empty.
		ret = list_color.get(0);
		list_color.remove(0);
		// Values outside 0 to 5 are reported as -1, like an empty queue.
		if (ret<0 || ret>5)ret=-1;
		return ret;
	}
	
	//游戏开始 提示预置
	public void of_init_next_color()
	{
		if (g.game_level>=1 && g.game_level<=3)
	    {
			// The order matters because each call consumes one entry. On level 1, next_color1
			// becomes 1 and next_color2 becomes 2.
			g.cs.next_color1 = of_get_next_color();
	        g.cs.next_color2 = of_get_next_color();
	    }
	}
	
	//是否有 可点击的位置
	public boolean of_can_clicked(SPoint point)
	{
		//如果不是新手引导的关卡，则总是 可点击
		if (g.game_level>3)return true;
		
		//检查reset
		if (g.game_level != level_current)
		{
			of_reset();
		}
		
		if (list_point==null)return true;
		if (list_point.size()==0)return true;
				
		// Only r and c are compared. A matching click consumes the head, while a wrong click
		// leaves the queue unchanged and is refused.
		SPoint p1 = list_point.get(0);
        if (p1.r==point.r && p1.c==point.c)
        {
           list_point.remove(0);
           return true;
        }
        else    return false;
	}
	
	//第4关：首次点击须落在指定区域内
	boolean ib_level4_clicked_right = false;
	public boolean of_can_clicked_level4(WYRect r1,WYPoint p1)
	{
		// Once one click lands inside r1 the flag latches, so every later click on any point is
		// allowed.
		if (ib_level4_clicked_right) return true;
		if (r1.containsPoint(p1))
        {
            ib_level4_clicked_right=true;
            return true;
        }
        else   return false;
	}
	
	public class Guide
	{
	    float msg_x,msg_y,msg_disy,msg_w,msg_h;
	    float area_x,area_y,area_disy,area_w,area_h;
	    WYRect r_panel,r_msg_panel,r_area,r_msg_text;
	    String pic_file;
	    String msg; 
	    int type;
	    /**
	     * Expects "type;msg rect;area rect;picture;text", where each rect is
	     * "x,y-distance,width,height" as integers. With fewer than five fields, every value keeps
	     * its -1 or empty default and type stays 0.
	     */
	    public Guide(String as_con)
	    {
	    	pic_file="";
		    msg_x=-1;msg_disy=-1;msg_w=-1;msg_h=-1;
		    area_x=-1;area_disy=-1;area_w=-1;area_h=-1;
		    msg="";
	    	String[] ss1 = as_con.split(";");
	        if (ss1.length<5)return;
	        // A non-numeric type is not caught and throws out of the constructor.
	        type = Integer.parseInt(ss1[0]);
	        pic_file = ss1[3].trim();
	        // An empty picture field falls back to a per-type file, for example
	        // "pic_help/help_guide_panel_3.png".
	        if (pic_file.equals(""))pic_file = "pic_help/help_guide_panel_" + type + ".png";
	        msg = ss1[4].replaceAll("_", " ");
	        String[] ss_rm = ss1[1].split(",");
	        if (ss_rm.length>=4)
	        {
	        	try
                {
                  // If a later number fails to parse, the values already assigned keep their
                  // parsed numbers and the rest stay -1.
                  msg_x = Integer.parseInt(ss_rm[0]);
                  msg_disy = Integer.parseInt(ss_rm[1]);
                  msg_w = Integer.parseInt(ss_rm[2]);
                  msg_h = Integer.parseInt(ss_rm[3]);
                }
                catch (NumberFormatException e)
                {
		    		e.printStackTrace();
                }
	        }	
	        

	        String[] ss_ra = ss1[2].split(",");
	        if (ss_ra.length>=4)
	        {
	        	try
                {
                  area_x = Integer.parseInt(ss_ra[0]);
                  area_disy = Integer.parseInt(ss_ra[1]);
                  area_w = Integer.parseInt(ss_ra[2]);
                  area_h = Integer.parseInt(ss_ra[3]);
                }
                catch (NumberFormatException e)
                {
		    		e.printStackTrace();
                }
            }
	    }	
	    /**
	     * Scaling multiplies the stored fields in place, so calling this twice scales them twice.
	     */
	    public void of_reset(float rx,float width,float height)
	    {
	    	msg_x *= rx;
	        msg_disy *= rx;
	        msg_w *= rx;
	        msg_h *= rx;
	        area_x *= rx;
	        area_disy *= rx;
	        area_w *= rx;
	        area_h *= rx;
	        
	        if (type == 1 || type == 2)
	        {
                // Types 1 and 2 measure y down from the top edge; other types measure from the
                // bottom.
                msg_y = height - msg_disy;
                area_y = height - area_disy;
            }
	        else
	        {
                msg_y = msg_disy;
                area_y = area_disy;
	        }
	        
	        if (msg_x < 0)msg_x=0;
	        if (msg_y < 0)msg_y=0;
	        // Clamping keeps the box on screen. For example, with width 720, msg_x 600 and msg_w
	        // 300, msg_x becomes 420.
	        if (msg_x + msg_w > width)msg_x = width - msg_w;
	        if (msg_y + msg_h > height)msg_y = height - msg_h;
	        
	        if (area_x < 0)area_x=0;
	        if (area_y < 0)area_y=0;
	        if (area_x + area_w > width)area_x = width - area_w;
	        if (area_y + area_h > height)area_y = height - area_h;
	      
	        r_panel = WYRect.make(0,0,width,height);
	        r_msg_panel = WYRect.make(msg_x,msg_y,msg_w,msg_h);
	        r_area = WYRect.make(area_x,area_y,area_w,area_h);
	        
	        //计算对话框中文字区域
	        if (type == 1 || type == 2)
	        {
	        	// The text box inside the message panel starts 30 scaled units up for types 1 and
	        	// 2, and 88 for other types.
	        	r_msg_text= WYRect.make(35 * rx, 30 * rx, 265*rx, 130*rx);	
	        }
            else
            {
            	r_msg_text= WYRect.make(35 * rx, 88 * rx, 265*rx, 130*rx);
            }
	        
	    }
	    
	    /**
	     * Needs of_reset first, because it reads r_msg_panel and msg_w.
	     */
	    public void of_reset_by_node(Node sp,float screen_w,float screen_h)
	    {
	    	if (sp==null)return ;
	        r_area = sp.getBoundingBoxRelativeToWorld();
	        float x1 = r_area.midX();
	        float y1 = r_area.maxY();
	        // Starting from the node's horizontal centre, types 2 and 4 move the panel left by its
	        // width so it ends at that centre.
	        if (type == 2 || type == 4)x1 -= r_msg_panel.size.width;
	        // For types 1 and 2 the panel moves under the node. With maxY 500, node height 100 and
	        // panel height 200, y1 is 200, so the panel's top meets the node's bottom at 400.
	        if (type == 1 || type == 2)y1 = y1 - r_msg_panel.size.height - r_area.size.height;
	        if (screen_w - x1 < msg_w)x1 = screen_w - msg_w;
	        if (screen_h - y1 < msg_h)y1 = screen_h - msg_h;
	        // The zero checks run last, so if the panel is larger than the screen it sticks to the
	        // left or bottom edge.
	        if (x1 < 0)x1 = 0;
	        if (y1 < 0)y1 = 0;
	        r_msg_panel = WYRect.make(x1,y1,msg_w,msg_h);
	    }
	 }
}
