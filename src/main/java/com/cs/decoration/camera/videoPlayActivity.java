/*
 * Plays one video full screen from a local path or network address passed in the launching intent,
 * with a standard media controller attached. show() packs the address under the "path" extra and
 * onCreate reads it back. Playback starts only once the VideoView reports it is prepared. onPause
 * pauses playback and onDestroy stops it.
 */
package com.cs.decoration.camera;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cs.decoration.R;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

/**
 * 全屏播放一段视频（本地文件路径或网络地址），播完停在最后一帧。
 */
public class videoPlayActivity extends RootActivity {

	private VideoView mVideoView;

	public static void show(Context context, String path) {
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		IntentUtil.redirect(context, videoPlayActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		String path = getIntent().getStringExtra("path");
		mVideoView = (VideoView) findViewById(R.id.vv_video_play);
		mVideoView.setMediaController(new MediaController(this));
		// With no "path" extra no URI is set, so nothing is loaded and the prepared listener has
		// nothing to report.
		if (path != null) {
			mVideoView.setVideoURI(Uri.parse(path));
		}
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.start();
			}
		});
		mVideoView.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	protected void onDestroy() {
		// Stops playback when the screen is destroyed, while onPause only pauses it.
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
