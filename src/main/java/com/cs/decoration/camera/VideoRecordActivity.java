/*
 * Records one video with the camera and returns its file path. surfaceCreated opens the camera and
 * starts the preview, and the record button toggles between startRecord and stopRecord. A
 * successful stop puts the path in the result and finishes. If the surface goes away
 * mid-recording, the partial file is deleted. The camera is unlocked for the MediaRecorder while
 * it records and locked again when the recorder is released, so releaseRecorder must run before
 * releaseCamera.
 */
package com.cs.decoration.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchConfig;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录制视频：预览后置摄像头，点一下开始录制，再点一下停止，
 * 把mp4文件路径放在"VideoPath"里交回调用者。
 */
public class VideoRecordActivity extends RootActivity implements SurfaceHolder.Callback {

	private SurfaceView mSurfaceView;
	private TextView mRecordTv;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private String mVideoPath;
	/**
	 * True only between a successful start and the next stop or surface loss; the button's label
	 * follows it.
	 */
	private boolean isRecording = false;

	public static void show(Context context, int requestCode) {
		IntentUtil.redirectForResult(context, VideoRecordActivity.class, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		mSurfaceView = (SurfaceView) findViewById(R.id.sv_video_record);
		mRecordTv = (TextView) findViewById(R.id.tv_video_record);
		mSurfaceView.getHolder().addCallback(this);
		mRecordTv.setText("开始录制");
		mRecordTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRecording) {
					stopRecord();
				} else {
					startRecord();
				}
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			// Rotates the preview by 90 degrees for portrait; the recording gets the same turn
			// from setOrientationHint below.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the camera is left null, so a later tap on record only shows the toast.
			releaseCamera();
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder is released first, which locks the camera again before releaseCamera
		// releases it.
		releaseRecorder();
		if (isRecording) {
			isRecording = false;
			// The recorder was reset without a stop, so its file is deleted.
			new File(mVideoPath).delete();
			mRecordTv.setText("开始录制");
		}
		releaseCamera();
	}

	private void startRecord() {
		if (mCamera == null) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(SearchConfig.APP_IMAGE_UPLOAD_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named by the current time in milliseconds, in the image upload folder.
		mVideoPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".mp4";
		// The camera must be unlocked before MediaRecorder.setCamera can use it; releaseRecorder
		// locks it again.
		mCamera.unlock();
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setCamera(mCamera);
		// Audio and video sources are set before setProfile, and the output file and preview
		// before prepare, as MediaRecorder's state order requires.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
		mMediaRecorder.setOrientationHint(90);
		mMediaRecorder.setOutputFile(mVideoPath);
		mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isRecording = true;
			mRecordTv.setText("停止录制");
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// Releasing the recorder also locks the camera again, and isRecording stays false, so
			// the next tap tries startRecord again.
			releaseRecorder();
			Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecord() {
		// Tracks whether stop produced a usable file.
		boolean done = true;
		try {
			mMediaRecorder.stop();
		} catch (RuntimeException e) {
			// 录制时间太短时stop会失败，文件不可用
			done = false;
		}
		isRecording = false;
		releaseRecorder();
		if (done) {
			Intent intent = new Intent();
			intent.putExtra("VideoPath", mVideoPath);
			// The caller receives the path under the extra "VideoPath" with RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
		} else {
			new File(mVideoPath).delete();
			mRecordTv.setText("开始录制");
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
		}
	}

	private void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			if (mCamera != null) {
				mCamera.lock();
			}
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
