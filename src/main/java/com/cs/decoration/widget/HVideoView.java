/*
 * Shows a video thumbnail with a play image; a tap caches the video on external storage,
 * downloading it only once, and then plays it looping in a VideoView. initView puts the list image
 * into the play image and stores the video URL through play(). A tap sends a message to the
 * handler, which checks storage and either plays the cached file or downloads it on a worker
 * thread before posting playVideo. Touching the playing video pauses it and opens
 * videoPlayActivity with the local path.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.cs.decoration.R;
import com.cs.decoration.camera.videoPlayActivity;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HVideoView extends LinearLayout {
	private ImageView playImageView;
	private VideoView videoView;
	private Context context;
	private ImageView showImageView;
	/**
	 * Local cache path last handed to playVideo, not the remote URL; it stays null until playVideo
	 * runs, so a touch before that opens the player with null.
	 */
	private String path;
    private DisplayImageOptions options;
    /**
     * Video URL, used both as the download source and, through its MD5, as the cache file name.
     */
    private String detailImg;
    private ProgressBar progressBar;
	public HVideoView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	public HVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		findViews();
	}

	public HVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}
	
	private void findViews(){
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dyna_video_view, this);
		videoView = (VideoView) this.findViewById(R.id.playView);
		playImageView = (ImageView) this.findViewById(R.id.iv_play);
		showImageView = (ImageView) this.findViewById(R.id.iv_show);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        options = Util.getDefaultImgOptions();
        // A touch pauses playback and replaces playVideo's prepared listener, so a later prepare
        // stops the player and shows the play and show images again instead of looping.
        videoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				videoView.pause();
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
											
					@Override
					public void onPrepared(MediaPlayer mp) {
					mp.stop();
					playImageView.setVisibility(View.VISIBLE);

					showImageView.setVisibility(View.VISIBLE);
					}
				});
				videoPlayActivity.show(context, path);
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}
	/**
	 * listImg is only the thumbnail; detailImg is the video URL fetched when the play image is
	 * tapped.
	 */
	public void initView(String listImg,String detailImg){
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(listImg), playImageView, options);
		play(detailImg);
		
	}
	/**
	 * Only stores the URL and sets the click listener; nothing is downloaded until the user taps.
	 */
	private void play(String detailImg) {
		this.detailImg = detailImg;
		playImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler does not read msg.what, so the value 10 only triggers its single
				// path.
				handler.sendEmptyMessage(10);
			}
		});
	}
	
	/**
	 * Expects a local file path from the handler, either a cached file or one just downloaded.
	 */
	public void playVideo(String video) {
		path = video;
		// 1,让该VideoView显示
		videoView.setVisibility(View.VISIBLE);

		// 2,将路径转换成uri
		Uri uri = Uri.parse(video);

		// setVideoURI starts preparing, and the prepared listener set below is the one called when
		// it completes.
		videoView.setVideoURI(uri);

		// 4,开始播放视频
		videoView.start();

		videoView.requestFocus();

		// 准备播放回调
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// 开始播放前隐藏视频加载图片
				playImageView.setVisibility(View.GONE);
				// The progress bar shown by the handler stays up through the download and prepare,
				// and goes away only here.
				progressBar.setVisibility(View.GONE);
				mediaPlayer.start();

				// 进行视频循环播放
				mediaPlayer.setLooping(true);

			}
		});

	}
	 /**
	  * Created on the thread that builds the view, so handleMessage, and with it playVideo on a
	  * cache hit, runs on that thread.
	  */
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            // When external storage is not mounted, only a toast appears and nothing plays.
	            if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
	                Toast.makeText(context, "SDK不存在，视频文件无法缓存", Toast.LENGTH_SHORT).show();
	            } else {
	            	showImageView.setVisibility(View.GONE);
	            	progressBar.setVisibility(View.VISIBLE);
	                // The cache name is the MD5 of the video URL under mividor/, so the same URL
	                // always maps to the same file.
	                final String fileName = Environment.getExternalStorageDirectory()
	                        + File.separator + "mividor/"
	                        + Md5Util.md5Encode(detailImg) + ".mp4";
	                final File file = new File(fileName);
	                // A cache hit plays at once with no network access.
	                if (file.exists()) {
	                	 playVideo(fileName);
	                }else {
	                // The download runs on a worker thread, and playback is posted back to this
	                // Handler's thread only after the whole file is written.
	                new Thread(new Runnable() {
	                @Override
	                public void run() {
	                try {
	                	
	                    URL url = new URL(detailImg);
	                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                    InputStream in = conn.getInputStream();

	                    com.talmevan.common.util.FileUtil.parentFolder(fileName);
	                    FileOutputStream out = new FileOutputStream(file);
	                    // The body is copied in 1 KB chunks, so a 3 MB video takes about 3072
	                    // reads before playback starts.
	                    byte[] buffer = new byte[1024];
	                    int len = 0;
	                    while ((len = in.read(buffer)) != -1) {
	                        out.write(buffer, 0, len);
	                    }
	                    out.flush();
	                    out.close();
	                    in.close();
	                    

	                } catch (MalformedURLException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    // A partial file is not kept, so a later tap downloads the video again.
	                    file.delete();
	                }
	               
	                // Reached even when the download threw; the player then finds no file and
	                // reports that it can't play the video.
	                post(new Runnable() {
	                    @Override
	                    public void run() {
	                        playVideo(fileName);
	                    }
	                });
	                }
	                }).start();
	                super.handleMessage(msg);
	                }
	            }
	        }
	    };
}
