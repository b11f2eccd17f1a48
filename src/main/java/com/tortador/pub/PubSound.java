/*
 * Manages the game's audio through static state: short effects play from a SoundPool loaded once,
 * and one background track loops in a MediaPlayer. of_init_sound must run before effects can play.
 * It stores the context, loads the music and sound flags from the "pubsound.config" preferences,
 * and loads every effect, setting ib_ready only if all loads succeed. The of_reverse_* methods
 * toggle and persist the flags. current_music_id keeps the last requested track even while music
 * is off or audio is not ready, so turning music back on can restart it.
 */
package com.tortador.pub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.norladex.cubeadventure.R;

public class PubSound
{
	/**
	 * Each int field below holds the sample id returned by sound_pool.load, which is the value
	 * of_play_sound expects.
	 */
	public static SoundPool sound_pool;
	public static AudioManager audio_manager; 
	public static float  max_volume;
	public static Context activity;
	
	public static int sound_big_contact_bottom;
	public static int sound_big_contact_box;
	public static int sound_big_contact_star;
	public static int sound_box_clear;
	public static int sound_box_exchange;
	public static int sound_box_exchange_pre;
	public static int sound_button_clicked;
	public static int sound_cheers;
	public static int sound_combine_9star;
	public static int sound_combine_highstar;
	public static int sound_fireworks_01;
	public static int sound_fireworks_02;
	public static int sound_gameover;
	public static int sound_release_star_paopao;
	public static int sound_row_clear;
	public static int sound_starshow;
	public static int sound_succ;
	public static int sound_target_achieved;
	public static int sound_time_out;
	public static int sound_time_over;
	public static int sound_warning;
	public static int sound_msg_in;
	public static int sound_msg_out;
	
	public static int sound_combo1;
	public static int sound_combo2;
	public static int sound_combo3;
	public static int sound_combo4;
	public static int sound_combo5;
	public static int sound_combo6;
	
	public static int sound_scroe_scroll;
	public static int sound_full;
	public static int sound_up;
	
	public static int sound_box33_exp;
	
	public static boolean ib_ready=false;
	public static boolean ib_music=true;
	public static boolean ib_sound=true;
	
	
	public static MediaPlayer media_player;
	
	/**
	 * -1 means no track has been requested yet.
	 */
	public static int current_music_id=-1;
	
	public static void of_play_music(int id)
	{
		// Asking again for the track already playing leaves it running without a restart.
		if(current_music_id==id && media_player!=null && media_player.isPlaying())
			return;
		// The id is recorded before the ready and music checks, so a later of_reverse_music_state
		// can start it.
		current_music_id=id;
		
		if(ib_ready==false)
			return;
		if(ib_music==false)
			return;
		
		try 
		{
			// The previous player is stopped and released before a new one is created for the
			// requested raw resource, so only one track plays.
			of_stop_music();
			if(media_player!=null)
				media_player.release();
			media_player=MediaPlayer.create(activity,id);
			media_player.setLooping(true);
			media_player.start();
			
		} 
		catch (Exception e) 
		{
			Log.e("XXXXX", "XXXXX PubSound of_play "+e.toString());
		}
	}
	
	public static void of_pause_music()
	{
		if(media_player==null)
			return;
		try 
		{
			// Pausing keeps the player, so of_goon can resume it from the same position.
			if(media_player.isPlaying())
			{
					media_player.pause();
			}
		} 
		catch (Exception e) 
		{
			Log.e("XXXXX", "XXXXX PubSound of_play "+e.toString());
		}
	}
	
	public static void of_stop_music()
	{
		if(media_player==null)
			return;
		try 
		{
			if(media_player.isPlaying())
			{
				media_player.pause();
				media_player.stop();
			}
		} 
		catch (Exception e) 
		{
			Log.e("XXXXX", "XXXXX PubSound of_play "+e.toString());
		}
	}

	public static void of_init_sound(Activity act)
	{
		activity=act;
		of_load_state();
		audio_manager=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// max_volume is later used to scale effect volume to the current music stream level.
		max_volume=audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		try
		{
			// At most 40 effects can play at once. They use the music stream, so the media volume
			// setting applies to them.
			sound_pool=new SoundPool(40,AudioManager.STREAM_MUSIC,0);
			
			sound_big_contact_bottom=sound_pool.load(activity, R.raw.sound_big_contact_bottom, 0);
			sound_big_contact_box=sound_pool.load(activity, R.raw.sound_big_contact_box, 0);
			sound_big_contact_star=sound_pool.load(activity, R.raw.sound_big_contact_star, 0);
			
			sound_box_clear=sound_pool.load(activity, R.raw.sound_box_clear, 0);
			sound_box_exchange=sound_pool.load(activity, R.raw.sound_box_exchange, 0);
			sound_box_exchange_pre=sound_pool.load(activity, R.raw.sound_box_exchange_pre, 0);
			sound_button_clicked=sound_pool.load(activity, R.raw.sound_button_clicked, 0);
			sound_cheers=sound_pool.load(activity, R.raw.sound_cheers, 0);
			sound_combine_9star=sound_pool.load(activity, R.raw.sound_combine_9star, 0);
			sound_combine_highstar=sound_pool.load(activity, R.raw.sound_combine_highstar, 0);
		
			sound_fireworks_01=sound_pool.load(activity, R.raw.sound_fireworks_01, 0);
			sound_fireworks_02=sound_pool.load(activity, R.raw.sound_fireworks_02, 0);
			sound_gameover=sound_pool.load(activity, R.raw.sound_gameover, 0);
			sound_release_star_paopao=sound_pool.load(activity, R.raw.sound_release_star_paopao, 0);
			sound_row_clear=sound_pool.load(activity, R.raw.sound_row_clear, 0);
			sound_starshow=sound_pool.load(activity, R.raw.sound_starshow, 0);
			sound_succ=sound_pool.load(activity, R.raw.sound_succ, 0);
			sound_target_achieved=sound_pool.load(activity, R.raw.sound_target_achieved, 0);
			sound_time_out=sound_pool.load(activity, R.raw.sound_time_out, 0);
			sound_time_over=sound_pool.load(activity, R.raw.sound_time_over, 0);
			sound_warning=sound_pool.load(activity, R.raw.sound_warning, 0);
		
			sound_msg_in=sound_pool.load(activity, R.raw.sound_msg_in, 0);
			sound_msg_out=sound_pool.load(activity, R.raw.sound_msg_out, 0);
			
			sound_combo1=sound_pool.load(activity, R.raw.sound_combo1, 0);
			sound_combo2=sound_pool.load(activity, R.raw.sound_combo2, 0);
			sound_combo3=sound_pool.load(activity, R.raw.sound_combo3, 0);
			sound_combo4=sound_pool.load(activity, R.raw.sound_combo4, 0);
			sound_combo5=sound_pool.load(activity, R.raw.sound_combo5, 0);
			sound_combo6=sound_pool.load(activity, R.raw.sound_combo6, 0);
		
			sound_scroe_scroll=sound_pool.load(activity, R.raw.sound_scroe_scroll, 0);
			sound_full=sound_pool.load(activity, R.raw.sound_full, 0);
			sound_up=sound_pool.load(activity, R.raw.sound_up, 0);
			
			sound_box33_exp=sound_pool.load(activity, R.raw.sound_box33_exp, 0);
			
			// Reached only if every load returned. Any exception leaves ib_ready false, and
			// of_play_sound then does nothing. Ids loaded before the failure keep their values.
			ib_ready=true;
		}
		catch(Exception e)
		{
			ib_ready=false;
		}
		// If a track was requested earlier, of_goon resumes it, but only when a player already
		// exists.
		if(current_music_id>=0)
			of_goon();
	}
	
	public static void of_play_sound(int sound_id)
	{
		if(ib_sound==false)
			return;
		if(ib_ready==false || sound_pool==null)
			return;
		// The effect volume follows the music stream: a current level of 9 out of a maximum of 15
		// gives 0.6. The 0.8 default is used only when the maximum is not positive.
		float volume=0.8f;
		if(max_volume>0.0f)
		{
			float current_volume=audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volume=current_volume/max_volume;
		}
		// Plays the sample once (loop 0) at normal rate, with priority 0 and the same volume on
		// left and right.
		sound_pool.play(sound_id, volume, volume, 0, 0, 1.0f);
	}
	
	/**
	 * Reads through the stored activity, so it needs of_init_sound to have set it. Both flags
	 * default to true when never saved.
	 */
	private static void of_load_state()
	{
		SharedPreferences sh=activity.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE);
		ib_music=sh.getBoolean("ib_music", true);
		ib_sound=sh.getBoolean("ib_sound", true);
	}
	/**
	 * Same as the private loader but with a caller-supplied activity, so the flags can be read
	 * before of_init_sound.
	 */
	public static void of_load_state(Activity act)
	{
		SharedPreferences sh=act.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE);
		ib_music=sh.getBoolean("ib_music", true);
		ib_sound=sh.getBoolean("ib_sound", true);
	}
	private static void of_save_state()
	{
		// Skipped until of_init_sound has succeeded, which also guarantees the stored activity is
		// set.
		if(ib_ready==false)
			return;
		SharedPreferences sh=activity.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit=sh.edit();
		shedit.putBoolean("ib_music", ib_music);
		shedit.putBoolean("ib_sound", ib_sound);
		shedit.commit();
	}

	/**
	 * Saves through the given activity whatever ib_ready is.
	 */
	public static void of_save_state(Activity act)
	{
		SharedPreferences sh=act.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE);
		SharedPreferences.Editor shedit=sh.edit();
		shedit.putBoolean("ib_music", ib_music);
		shedit.putBoolean("ib_sound", ib_sound);
		shedit.commit();
	}
	
	/**
	 * Turning music on replays current_music_id through of_play_music, and turning it off stops
	 * the player. The new state is saved and returned.
	 */
	public static boolean of_reverse_music_state()
	{
		if(ib_music==true)
		{
			ib_music=false;
			PubSound.of_stop_music();
		}
		else
		{
			ib_music=true;
			PubSound.of_play_music(current_music_id);
		}
		of_save_state();
		return ib_music;
	}
	public static void of_goon()
	{
		// Resumes a player that is not playing only when a track was requested, audio is ready,
		// music is on and a player exists.
		if((current_music_id!=-1) &&  ib_ready && ib_music && media_player!=null)
		{
			try 
			{
				if(media_player.isPlaying()==false)
					media_player.start();
			} 
			catch (Exception e) 
			{
				Log.e("XXXXX", "XXXXX PubSound of_play "+e.toString());
			}
		}
	}
	/**
	 * Flips the effects switch. Effects already playing continue, and only later of_play_sound
	 * calls see the change. The new state is saved and returned.
	 */
	public static boolean of_reverse_sound_state()
	{
		if(ib_sound==true)
		{
			ib_sound=false;
		}
		else
		{
			ib_sound=true;
		}
		of_save_state();
		return ib_sound;
	}
}
