/*
 * Requests coarse and fine location together as soon as it is created, then, once the user
 * answers, shows a hint if either was refused and finishes, so control goes back to the activity
 * that called show.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * Asks for the location permissions and returns to the caller, which checks them again in
 * onActivityResult under request code 119.
 */
public class CheckPermissionActivity extends Activity {

	private static final String[] LOCATION_PERMISSIONS = { android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.ACCESS_FINE_LOCATION };

	public static void show(Activity activity) {
		activity.startActivityForResult(new Intent(activity, CheckPermissionActivity.class), 119);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, which the platform gives when the request is interrupted, counts
		// as refused; otherwise a single refused permission is enough to show the hint.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (!granted) {
			Toast.makeText(this, "未获得定位权限，请在设置中开启", Toast.LENGTH_SHORT).show();
		}
		// The result code is RESULT_OK whatever the answer, so the caller cannot tell from it
		// whether location was granted.
		setResult(RESULT_OK);
		finish();
	}
}
