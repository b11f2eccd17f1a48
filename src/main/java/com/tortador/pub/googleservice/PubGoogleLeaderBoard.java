/*
 * Tracks leaderboard sign-in state and routes sign-in, score submission and display requests
 * through a Handler by message code. The sign-in callbacks update ggs_connect_succed and
 * ggs_signin_count; on success a follow-up chosen by ggs_connect_succ_do runs, and it is then
 * reset to 0. isConnectedToInternet is a standalone static check over every network interface.
 */
package com.tortador.pub.googleservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wiyun.engine.dialog.Dialog;

import java.util.ArrayList;

public class PubGoogleLeaderBoard implements
	GameHelperListener
{
	/**
	 * Message codes read from Message.what by myHandler.
	 */
	public static final int MESSAGE_SUBMIT_SCORE = 80001;
	public static final int MESSAGE_SIGNIN = 80002;
	public static final int MESSAGE_SHOW_LEADERBOARD = 80003;

	public PubGoogleLeaderBoard(Activity act, LeaderListener lis) {
	}

	public void of_set_listener(LeaderListener lis) {
	}

	public void of_signin() {
	}

	public void of_show() {
	}

	public void of_show(int index) {
	}

	public void of_submit(int index, Long score) {
	}

	public void of_submit_without_signin(int index, Long score) {
	}

	private void of_private_subimit_score(Bundle bundle) {
	}

	private void of_private_signin() {
	}

	public boolean of_is_signed() {
		boolean lb_signed = false;
		return lb_signed;
	}

	public static boolean isConnectedToInternet(Context context) {
		// Returns true as soon as any network interface reports CONNECTED; a null array or no
		// connected interface gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public void OnStart() {
	}

	public void OnStop() {
	}

	/**
	 * Call when Google Play Service connect failed.
	 */
	public void onSignInFailed() {
		// The logged count is the value before this failure is added.
		Log.i("XXXXX", "XXXXX  onSignInFailed () called " + ggs_signin_count);
		this.ggs_connect_succed = false;
		ggs_signin_count++;
	}
	/**
	 * Follow-up to run after a successful sign-in: 1 shows the leaderboard, 2 resubmits
	 * current_score for current_index, any other value runs nothing extra.
	 */
	public int ggs_connect_succ_do = 0;
	public int ggs_signin_count = 0;
	public boolean ggs_connect_succed = false;

	/**
	 * Call when Google Play Service connected.
	 */
	public void onSignInSucceeded() {
		Log.i("XXXXX", "XXXXX  onSignInSucceeded () called ");
		of_private_submit_score_all();
		if (ggs_connect_succ_do == 1) {
			of_private_show_leaderboard_only_show();
			Log.i("XXXXX", "XXXXX  onSignInSucceeded () called\uff1aof_submit_score_all of_show_leaderboard_private ");
		}
		if (ggs_connect_succ_do == 2) {
			// current_score is boxed to Long for of_submit; -1 in either field means no pending
			// score was stored.
			of_submit(current_index, current_score);
		}
		// Cleared so a later sign-in does not repeat the same follow-up.
		ggs_connect_succ_do = 0;
		ggs_connect_succed = true;
	}

	Activity activity;
	public ArrayList<Long> score_list;
	public ArrayList<String> id_list;
	public int current_index = -1;
	public long current_score = -1;
	LeaderListener listener;

	static final int RC_REQUEST = 9002222;
	/**
	 * Built with no Looper argument, so it is bound to the thread that creates this object and
	 * handleMessage runs there; unknown codes are ignored.
	 */
	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case MESSAGE_SUBMIT_SCORE:
				// The score data travels in the message's Bundle.
				Bundle bundle = msg.getData();
				of_private_subimit_score(bundle);
				break;
			case MESSAGE_SIGNIN:
				of_private_signin();
				break;
			case MESSAGE_SHOW_LEADERBOARD:
				of_private_show_leaderboard();
				break;
			}
		}
	};

	/**
	 * Supplies the leaderboard ids and the matching scores.
	 */
	public static interface LeaderListener {
		public ArrayList<String> of_get_ids_list();

		public ArrayList<Long> of_get_score_list();
	}

	private void of_private_show_leaderboard() {
	}

	private void of_private_show_leaderboard_only_show() {
	}

	private void of_private_submit_score_all() {
	}

	public void OnGoogleDialog(float d, int type, Object data) {

		// data must be a Dialog or null, otherwise the cast throws ClassCastException; the dialog
		// is hidden before either action.
		if (data != null)
			((Dialog) data).setVisible(false);

		// Type 1 starts sign-in, type 2 shows the leaderboard, and other types only hide the
		// dialog.
		if (type == 1) {
			of_signin();
		}

		if (type == 2) {
			of_show();
		}
	}
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}
}
