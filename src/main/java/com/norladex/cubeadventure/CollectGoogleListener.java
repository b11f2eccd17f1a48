/*
 * Gives the leaderboard helper the sixteen leaderboard IDs, read from the activity's string
 * resources, and supplies no score list.
 */
package com.norladex.cubeadventure;

import android.app.Activity;

import com.tortador.pub.googleservice.PubGoogleLeaderBoard;

import java.util.ArrayList;

public class CollectGoogleListener implements PubGoogleLeaderBoard.LeaderListener
{
	/**
	 * Used only to resolve string resources, so it must be non-null before of_get_ids_list runs.
	 */
	Activity activity;
	CollectManager g;
	public CollectGoogleListener(Activity act,CollectManager fg)
	{
		activity = act;
		g = fg;
	}
	public ArrayList<String> of_get_ids_list() 
	{
		// The order here, levels 16 through 256 in steps of 16, is the order of the returned list.
		String[] l1 = new String[]{				
				activity.getString(R.string.leaderboard_level16) ,
				activity.getString(R.string.leaderboard_level32) ,
				activity.getString(R.string.leaderboard_level48) ,
				activity.getString(R.string.leaderboard_level64) ,
				activity.getString(R.string.leaderboard_level80) ,
				activity.getString(R.string.leaderboard_level96) ,
				activity.getString(R.string.leaderboard_level112) ,
				activity.getString(R.string.leaderboard_level128) ,
				activity.getString(R.string.leaderboard_level144) ,
				activity.getString(R.string.leaderboard_level160) ,
				activity.getString(R.string.leaderboard_level176) ,
				activity.getString(R.string.leaderboard_level192) ,
				activity.getString(R.string.leaderboard_level208) ,
				activity.getString(R.string.leaderboard_level224) ,
				activity.getString(R.string.leaderboard_level240) ,
				activity.getString(R.string.leaderboard_level256) 
		};
		ArrayList<String> a1 = new ArrayList<String>();
		for (int i=0;i<l1.length;i++)
		{
			a1.add(l1[i]);
		}
		return a1;
	}

	/**
	 * Returns null, so this listener offers no scores to the caller.
	 */
	public ArrayList<Long> of_get_score_list() 
	{
		return null;
	}
	
}
