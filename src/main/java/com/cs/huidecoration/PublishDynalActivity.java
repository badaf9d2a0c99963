/*
 * Lets a user write a post for a project, attach up to nine photos or one video, and publish it.
 * mImgs drives the grid: it holds photo paths, or a single video path, and a trailing empty string
 * that shows as an add tile. Camera, album and video results arrive in onActivityResult and
 * reshape that list. Publishing first uploads the media: photos go through PublishDynalThread, and
 * a video goes with the thumbnail written by SaveVideoThumb. The returned file IDs are then sent
 * with the text. The text is saved as a draft on back navigation and cleared only after a
 * successful publish.
 */
package com.cs.huidecoration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.camera.VideoRecordActivity;
import com.cs.huidecoration.data.PhotoItem;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.ImgsUtils;
import com.cs.huidecoration.util.PublishDynalThread;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The progress dialog pd is shared by the upload, publish and image-processing flows, so
 * showContent can dismiss whichever one is open.
 */
public class PublishDynalActivity extends RootActivity{
	private EmojiconEditText mInputET;
	/**
	 * Entries are local file paths, and an empty string marks the add tile. The adapter reads this
	 * same list object, so every change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<String> mImgs=new ArrayList<String>();
	private GridView mGridView;
	private ImageAdapter mAdapter;
	private String mCameraPath;
	private RadioButton allButton;
	private RadioButton smallButton;
	private boolean canCamera=true;
	private int mProjectID;
	private int mProjectStep;
	private ImageView backImageView;
	
	/**
	 * Caps the grid at nine entries. The trailing add tile counts toward this cap, so it is
	 * dropped once nine photos are held.
	 */
	private final int MAX_NUM = 9;

	private TextView mPublishTv;
	
	/**
	 * Opens this screen for a result with request code 100, passing the project id and step as
	 * extras.
	 */
	public static void show(Context context,int id,int step){
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("step", step);
		IntentUtil.redirectForResult(context, PublishDynalActivity.class, 100, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_dynal);
		initData();
		findViews();
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mProjectID = bundle.getInt("id");
			mProjectStep = bundle.getInt("step");
			// The step read from the extras is replaced by 1, so publish always sends step 1 when
			// extras are present.
			mProjectStep=1;
		}
	}

	/**
	 * Seeds mImgs with one empty entry, so the grid starts with just the add tile, and restores
	 * any saved draft text into the input.
	 */
	private void findViews() {
		mInputET=(EmojiconEditText)findViewById(R.id.input_et);
		backImageView=(ImageView)findViewById(R.id.btn_back);
		mGridView=(GridView)findViewById(R.id.img_gv);
		mPublishTv=(TextView)findViewById(R.id.publish_tv);
		allButton = (RadioButton)findViewById(R.id.rb_all);
		smallButton = (RadioButton) findViewById(R.id.rb_small);
		mImgs.add("");
		mAdapter = new ImageAdapter(PublishDynalActivity.this, mImgs);
		mGridView.setAdapter(mAdapter);

		// Only the empty add tile reacts to taps; tapping a photo or video tile does nothing here.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String path=mImgs.get(position);
				if(TextUtils.isEmpty(path)){
					showPhotoTypeDialog();
				}
			}
		});

		// videoPath is set by the adapter when it renders an mp4 entry, so its presence decides
		// between the video upload and the photo upload.
		mPublishTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(videoPath == null){
					publishStart();					
				}else {
					uploadVideo();
				}
			}
		});

		// Stores the trimmed text as a draft before closing, so reopening the screen restores it.
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msgTxt = mInputET.getEditableText().toString().trim();
				SearchPF.getInstance().putDynalMessage(msgTxt);
				PublishDynalActivity.this.finish();
			}
		});

		String msgTxt = SearchPF.getInstance().getDynalMessage().trim();
		if(!TextUtils.isEmpty(msgTxt)){
			mInputET.setText(msgTxt);
		}
		
	}
	
	/**
	 * Sends the thumbnail path imgurl and the video path together. On success, the returned file
	 * ID is passed straight to publish as the fileids value.
	 */
	private void uploadVideo() {
		pd = ProgressDialog.show(PublishDynalActivity.this, null,
				"正在上传视频，请等待", true, true);
		pd.setCanceledOnTouchOutside(false);
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
		HttpDataManager.getInstance().uploadVideo(indata, new UploadFileResponseData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject allData) {
				UploadFileResponseData fileResponseData = (UploadFileResponseData)data;
				publish(new StringBuilder().append(fileResponseData.mFileID).toString());
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				showContent(getString(com.talmevan.common.R.string.net_error));
				
			}
			
			@Override
			public void error(String code, NetReponseErrorData data) {
				showContent(data.mContent);
				
			}
		}, imgurl,videoPath);
	}

	/**
	 * A size of 1 means only the add tile is present, so the post is published as text only with
	 * empty file IDs.
	 */
	private void publishStart() {
		if(mImgs.size()==1){
			publish("");
		}else{
			// Strips the trailing add tile so the thread receives only real paths. When nine
			// photos are held there is no tile, and nothing is removed.
			if(TextUtils.isEmpty(mImgs.get(mImgs.size()-1))){
				mImgs.remove(mImgs.size()-1);
			}
			pd = ProgressDialog.show(PublishDynalActivity.this, null,
					"正在上传图片，请等待", true, true);
			pd.setCanceledOnTouchOutside(false);
			PublishDynalThread thread=new PublishDynalThread();
			thread.setData(mImgs);
			thread.setListener(new PublishDynalThread.PublishImgListener() {

				@Override
				public void success(String idString) {
					C.Log("update success = " + idString);
					publish(idString);
				}

				@Override
				public void failed(String content) {
					C.Log("update failed = " + content);
					Toast.makeText(PublishDynalActivity.this, content, Toast.LENGTH_SHORT).show();
					if(pd != null && pd.isShowing()){
						pd.dismiss();
					}
					// Restores the add tile removed before the upload, but only below the cap. For
					// example, eight photos come back with a ninth add entry, while nine photos
					// stay without one.
					if(mImgs.size()<MAX_NUM){
						mImgs.add("");
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			
			thread.start();
		}
	}

	/**
	 * Validates before sending. It rejects the post when both the file IDs and the text are empty,
	 * or when the text exceeds 2000 characters; in both cases it toasts without dismissing any
	 * open progress dialog.
	 */
	private void publish(String fileIDs){
		String msgTxt = mInputET.getEditableText().toString().trim();
		if(TextUtils.isEmpty(fileIDs)&&TextUtils.isEmpty(msgTxt)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else if(msgTxt.length()>2000){
			Toast.makeText(this, "文字内容超过2000个字了，请减少。", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> sendData = new HashMap<String, String>();
			sendData.put("uid",new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
			sendData.put("projid",new StringBuilder().append(mProjectID).toString());
			sendData.put("step",new StringBuilder().append(mProjectStep).toString());
			
			// Only '+' is escaped to %2B in the message text; no other characters are encoded
			// here.
			msgTxt=msgTxt.replace("+","%2B");
			sendData.put("msgtxt",msgTxt);
			sendData.put("fileids",fileIDs);
			
			// publicScope is 0 when the all-visible radio button is checked and 1 otherwise.
			if (allButton.isChecked()) {
				sendData.put("publicScope",0+"");
			} else {
				sendData.put("publicScope",1+"");
			}
			HttpDataManager.getInstance().publishDynal(sendData,new NetDataResult() {
						@Override
						public void success(NetReponseData data,JSONObject allData) {
							// Clears the saved draft, then returns RESULT_OK to the screen that
							// opened this one for a result.
							SearchPF.getInstance().putDynalMessage("");
							showContent("发布成功");
							PublishDynalActivity.this.setResult(RESULT_OK);
                            PublishDynalActivity.this.finish();
						}

						@Override
						public void start() {
						}

						@Override
						public void failed(int errorCode) {
							showContent(getString(com.talmevan.common.R.string.net_error));
						}
						@Override
						public void error(String code, NetReponseErrorData errorData) {
									showContent(errorData.mContent);
								}
							});
				}
			}

	/**
	 * Dismisses any showing progress dialog before toasting, so every failure path also ends the
	 * busy state.
	 */
	private void showContent(String errString) {
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		Toast.makeText(PublishDynalActivity.this, errString, Toast.LENGTH_SHORT).show();
	}
	
	private void showPhotoTypeDialog() {
		final CommonDialog dialog = new CommonDialog(PublishDynalActivity.this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		ListView lv = dialog.getListView();
		String[] photoType;
		// An empty first entry means nothing is attached yet, so the video option is offered only
		// then; once media exists the choices come from the string array resource.
		if(mImgs.get(0).equals("")){
			photoType=new String[]{"拍照","相册","视频"};
		}else{
			photoType = getResources().getStringArray(R.array.photoSelectType);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position==1){
					// mImgs.size() - 1 assumes the trailing add tile is present. For example, [a,
					// b, ""] gives 9 - 2 = 7 more photos allowed from the album.
					int leftNum = MAX_NUM - (mImgs.size() - 1);
					if(leftNum==0){
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putInt("canSelectNum", leftNum);
					SelectFoodMutiAlbumActivity.show(PublishDynalActivity.this, bundle, 120);
				}else if(position==0){
					// The capture path is timestamped under the app upload folder. Keeping it in a
					// field lets onActivityResult find the photo, and keeping it in that folder
					// lets the delete dialog remove it from storage.
					mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
					C.Log("camera path = " + mCameraPath);
					File file = new File(mCameraPath);
					IntentUtil.takePhotoByCamera(PublishDynalActivity.this,Uri.fromFile(file));
				}else if(position==2){
					VideoRecordActivity.show(PublishDynalActivity.this,110);
				}
				dialog.dismiss();
			}

		});
	}

	/**
	 * Results are handled only when RESULT_OK: code 1 is the camera shot at mCameraPath, 120 the
	 * album picks, and 110 the recorded video.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode==1){
				//拍照
				actionDoneImg(mCameraPath);
			}else if(requestCode==120){
				Bundle bundle=data.getExtras();
                //取出数据
                ArrayList<PhotoItem> photoList=(ArrayList<PhotoItem>) bundle.getSerializable("photoList");

                //删除最后一个，添加照片
				mImgs.remove(mImgs.size()-1);
				for (int i = 0; i < photoList.size(); i++) {
					mImgs.add(photoList.get(i).mFilePath);
				}
				//如果不满，添加一个加号
				if(mImgs.size()<MAX_NUM){
					mImgs.add("");
				}
				mAdapter.notifyDataSetChanged();
			}else if(requestCode==110){
				// A video replaces everything, so the list holds just that path with no add tile,
				// and no further photos can be added.
				String videoPath = data.getStringExtra("VideoPath");
				//获取到视频的路径，显示在播放界面
				mImgs.clear();
				mImgs.add(videoPath);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Renders each path as a tile: the add icon for an empty entry, a looping preview for a path
	 * containing "mp4", and an image from file otherwise.
	 */
	class ImageAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<String> mPics;
		private int mImageWidth;
		private Bitmap mDefault;
		private DisplayImageOptions options;
		
		public ImageAdapter(Context context, ArrayList<String> pics){
			mContext=context;
			mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mPics=pics;
			mDefault = BitmapFactory.decodeResource(getResources(), R.drawable.cover_default_small);
			// Five tiles fit across the screen after a 46dp margin. For example, if 46dp comes to
			// 138px on a 1080px screen, each side is (1080 - 138) / 5 = 188px.
			mImageWidth=(SearchPF.getInstance().getScreenWidth()-PhoneInfoUtil.dip2px(mContext, 46.0F))/5;
			this.options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.cover_default_small)
					.showImageForEmptyUri(R.drawable.cover_default_small)
					.showImageOnFail(R.drawable.cover_default_small)
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, so each render of a video tile adds a fresh
			// surface, callback and player.
			View v=mInflater.inflate(R.layout.publish_img, null);
			ImageView img=(ImageView)v.findViewById(R.id.publish_img);
			ImageView deleteImg=(ImageView)v.findViewById(R.id.publish_delete);
			final SurfaceView playView = (SurfaceView)v.findViewById(R.id.playView);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			img.setLayoutParams(lp);
			playView.setLayoutParams(lp);
			
			final String path=mPics.get(position);
			//如果是加号
			if(TextUtils.isEmpty(path)){
				img.setImageResource(R.drawable.add_icon);
				deleteImg.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
			}else{
				// Rendering a video tile has side effects: it sets the activity's videoPath, which
				// switches the publish path, and writes the thumbnail that uploadVideo sends.
				if(path.contains("mp4")){
					videoPath = path;
					img.setVisibility(View.GONE);
					playView.setVisibility(View.VISIBLE);
					
					final SurfaceHolder surfaceHolder = playView.getHolder();
					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					// Each callback owns its own player. The shared mediaPlayer field is cleared
					// only if it still points at this player, so a newer preview's reference is
					// not dropped.
					surfaceHolder.addCallback(new SurfaceHolder.Callback() {
						private MediaPlayer player;
						
						@Override
						public void surfaceDestroyed(SurfaceHolder holder) {
							if(player!=null){
								player.release();
								if(mediaPlayer==player){
									mediaPlayer=null;
								}
								player=null;
							}
						}
						
						@Override
						public void surfaceCreated(SurfaceHolder holder) {
							try{
								player = new MediaPlayer();
								// The newest player is recorded in the activity field so onDestroy
								// can release it if the surface is never destroyed first.
								mediaPlayer = player;
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					            mediaPlayer.setDisplay(surfaceHolder);
					            mediaPlayer.setDataSource(path);
					            mediaPlayer.prepare();
					            mediaPlayer.setLooping(true);
					            mediaPlayer.start();
					        }catch(Exception e){
					            e.printStackTrace();
					        }
						}
						@Override
						public void surfaceChanged(SurfaceHolder holder, int format, int width,
								int height) {
						}
					});
					SaveVideoThumb(path);
				}else{
					deleteImg.setVisibility(View.VISIBLE);
					
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), img,options);
					
					playView.setVisibility(View.GONE);
				}
			}
			
			deleteImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDeleteDialog(position);
				}
			});
			return v;
		}

		/**
		 * The message depends only on whether videoPath is set, not on the tapped entry.
		 */
		private void showDeleteDialog(final int position) {	
			final CommonDialog dialog=new CommonDialog(PublishDynalActivity.this, "提示", 2);
			dialog.show();
			if(videoPath == null){
				dialog.getContentTv().setText("是否要删除这张照片");				
			}else {
				dialog.getContentTv().setText("是否要删除这个视频");
			}
			dialog.getOkBtn().setText("确定");
			dialog.getCancelBtn().setText("取消");
			dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					String path=mPics.remove(position);
					File file=new File(path);
					// Only a file the app wrote under its upload folder is deleted from storage,
					// and videoPath is cleared only when the file existed.
					if(file.exists()){
						if(path.startsWith(SearchConfig.APP_IMAGE_UPLOAD_PATH)){
							file.delete();
						}
						videoPath = null;
					}
					
					// Removing the last item leaves an empty list, so the add tile is restored.
					// Otherwise a tile is appended only if the list does not already end with one,
					// such as when the list was full at nine photos.
					if(mPics.size()==0){
						mPics.add("");
						notifyDataSetChanged();
					}else{
						if(!TextUtils.isEmpty(mPics.get(mPics.size()-1))){
							mPics.add("");
						}
						notifyDataSetChanged();
					}
				}
			});
			dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		@Override
		public int getCount() {
			return mPics.size();
		}

		@Override
		public Object getItem(int position) {
			return mPics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}
	
	/**
	 * Processes the camera photo off the main thread via ImgsUtils.actionPhoto, where a null
	 * result means failure. On success, the trailing add tile is replaced by the processed path
	 * and re-added below the cap.
	 */
	private void actionDoneImg(final String path){
		pd = ProgressDialog.show(PublishDynalActivity.this, null,
				"正在处理图片，请等待", true, true);
		pd.setCanceledOnTouchOutside(false);
		AsyncTask<Void,Integer,String> task=new AsyncTask<Void,Integer,String>(){

			@Override
			protected String doInBackground(Void... params) {
				String srcPath = ImgsUtils.actionPhoto(path);
				return srcPath;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pd.dismiss();
				if(result!=null){
					mImgs.remove(mImgs.size()-1);
					mImgs.add(result);
					if(mImgs.size()<MAX_NUM){
						mImgs.add("");
					}
					mAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(PublishDynalActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				}
			}
  		};
  		task.execute();
	}
	
	/**
	 * After the default back handling, a background thread deletes from storage the file behind
	 * every path in mImgs, not only the files in the upload folder.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(mImgs != null && mImgs.size()>0){
					for(int i=0;i<mImgs.size();i++){
						String srcPath = mImgs.get(i);
						File file = new File(srcPath);
						if(file != null){
							file.delete();
						}
					}
				}
			}
		}).start();
	}

	private String imgurl;
	/**
	 * Writes a frame from the video as a JPEG at quality 90 to one fixed file under external
	 * storage, overwriting the previous one. If no frame is returned, the earlier imgurl is
	 * returned unchanged and may still be null.
	 */
	public String SaveVideoThumb(String videoPath){
		MediaMetadataRetriever media = new MediaMetadataRetriever(); //创建MediaMetadataRetriever对象
		media.setDataSource(videoPath);
		Bitmap bitmap = media.getFrameAtTime();//获得视频第一帧的Bitmap对象
		if(bitmap == null){
			return imgurl;
		}
		imgurl = Environment.getExternalStorageDirectory()+File.separator+"mividor/video/112.jpg";  
		File file = new File(imgurl);
		if(file.exists()){
			file.delete();
		}
		try{
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
        }catch(FileNotFoundException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }
		return imgurl;
	}

	ProgressDialog pd;
	private String videoPath;
	private MediaPlayer mediaPlayer;
	/**
	 * Releases the last player created by a video tile before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Intercepts the back key to save the draft text and finish. Returning true marks the key as
	 * handled, so the default back handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			String msgTxt = mInputET.getEditableText().toString().trim();
			SearchPF.getInstance().putDynalMessage(msgTxt);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
