// Stand-in for the analytics service's MobclickAgent (see README): no service here, so the
// session calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
