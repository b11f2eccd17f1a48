/*
 * Turns ad and game events into numbered messages posted to a Handler, so each runs on that
 * Handler's thread. Of the codes 50000 to 50006, only 50004 does anything, popping the current
 * scene through the engine's Director.
 */
package com.tortador.pubad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wiyun.engine.nodes.Director;

@SuppressLint("HandlerLeak")
public class PubAd
{
	public PubAd( int ii_times, Activity act, int ai_ad_position)
	{
		activity = act;
	}

	public void of_ad_play_full_handler(int ai_times)
	{
		// A count of 0 posts 50000; every other count posts 50001.
		if (ai_times == 0)
		{		
			myHandler.sendEmptyMessage(50000);
		} else
		{		
			myHandler.sendEmptyMessage(50001);
		}
	}

	public void of_gamepause()
	{		
		myHandler.sendEmptyMessage(50002);
	}

	public void of_gameagain()
	{		
		myHandler.sendEmptyMessage(50003);
	}

	public void of_exit()
	{		
		myHandler.sendEmptyMessage(50004);
	}

	public void of_full()
	{		
		myHandler.sendEmptyMessage(50005);
	}

	public void of_more()
	{		
		myHandler.sendEmptyMessage(50006);
	}

	private Activity activity;
	/**
	 * Each public method sends one fixed code here; codes not listed are ignored.
	 */
	public Handler myHandler = new Handler()
	{

		@Override
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
			case 50000:				
				break;
			case 50001:				
				break;
			case 50002:				
				break;
			case 50003:				
				break;
			case 50004:
				Director.getInstance().popScene();
				break;
			case 50005:			
				break;
			case 50006:
				break;
			}
		}
	};
}
