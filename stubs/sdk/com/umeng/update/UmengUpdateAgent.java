/* Stand-in for the Umeng update SDK (com.umeng.update): no update server here, so a check finds no update and shows nothing. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
