/*
 * Lets a user see and add photos for one work, identified by workId, and keeps a paged list of
 * that work's images. A tap on the add button opens an action sheet for camera or album. Each
 * picked image is uploaded on its own through HttpDataManager.uploadFile, and the returned file
 * ids are collected in files. Once the last upload succeeds, submit sends the ids to
 * addProductionPhoto and then reloads the list from page 1. The add button is made unclickable
 * while uploads run, and is enabled again when submit answers or any upload step fails.
 */
package com.cs.huidecoration.stylist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.SelectFoodMutiAlbumActivity;
import com.cs.huidecoration.data.ImageData;
import com.cs.huidecoration.data.ImageListData;
import com.cs.huidecoration.data.PhotoItem;
import com.cs.huidecoration.data.UploadFileResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.util.ActionSheet;
import com.cs.huidecoration.util.ImgsUtils;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyUploadProductionPhotoActivity extends FragmentActivity implements ActionSheet.ActionSheetListener,SwipyRefreshLayout.OnRefreshListener{

	private ImageView backImageView;
	private TextView titleTextView;
	private TextView addPhotoTextView;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private AddProductionPhotoAdapter addProductionPhotoAdapter;
	/**
	 * Images shown by the adapter, gathered across pages; it is emptied only when page 1 arrives.
	 */
	private ArrayList<ImageData> mCaseListData=new ArrayList<ImageData>();
	private String title;
	private int workId;
	private int uid;
	private ProgressDialog pd;
	/**
	 * Target file for the camera shot; it is kept in the saved instance state so onActivityResult
	 * can still find it if the activity is recreated while the camera is open.
	 */
	private String mCameraPath;
	/**
	 * File ids returned by the server, as strings, in upload order; addPhoto clears it at the
	 * start of each batch.
	 */
	private ArrayList<String> files=new ArrayList<String>();
	private final int MAX_NUM = 9;
	/**
	 * photoIndex is the position in the album list now uploading, and photoSize is that list's
	 * length; together they end the upload chain.
	 */
	private int photoIndex;
	private int photoSize;
	/**
	 * Page index for the next getNetData request; setting it back to 1 makes the next response
	 * replace the list instead of adding to it.
	 */
	private int mOffset=1;
	/**
	 * Packs workId and title into the extras that initViews reads back; isFinish goes straight to
	 * IntentUtil.redirect.
	 */
	public static void show(Context ctx,int workId,String title, Boolean isFinish){
		Bundle b = new Bundle();
		b.putInt("workId", workId);
		b.putString("title", title);
		IntentUtil.redirect(ctx, MyUploadProductionPhotoActivity.class, isFinish, b);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("mCameraPath");
		}
		setContentView(R.layout.activity_upload_production_photo);
		// findViews must run before initViews, because initViews uses titleTextView and mListView.
		findViews();
		initViews();
		addListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraPath", mCameraPath);
	}
	
	private void addListeners() {
		View.OnClickListener clickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_add_photo:
					addPhoto();
					break;
				case R.id.btn_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		addPhotoTextView.setOnClickListener(clickListener);
		backImageView.setOnClickListener(clickListener);
	}
	
	private void initViews() {
		// The user id sent with every upload and with submit.
		uid=SearchPF.getInstance().getUserID();
		title = getIntent().getStringExtra("title");
		workId = getIntent().getIntExtra("workId", 0);
		titleTextView.setText(title);
		addProductionPhotoAdapter=new AddProductionPhotoAdapter(this, mCaseListData);
		mListView.setAdapter(addProductionPhotoAdapter);
		// Existing images are loaded here only when the title passed to show equals this label;
		// otherwise the list stays empty until a submit or a restart reloads it.
		if(title.equals("编辑图片")){
			getNetData();
		}
	}
	
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		addPhotoTextView=(TextView) findViewById(R.id.tv_add_photo);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView=(ListView) findViewById(R.id.listview);
		// Image loading keeps running during normal scrolling and pauses only while the list
		// flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
	}
	
	/** 获取服务器数据 */
	private void getNetData() {
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("workid", workId);
		params.put("pageIndex", mOffset);
		HttpDataManager.getInstance().getImageList(params, new ImageListData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				ImageListData newData=(ImageListData) data;
				
				// Page 1 replaces the list and later pages add to it. For example, a first load
				// with mOffset 1 clears the list, adds page 1 and sets mOffset to 2, so a bottom
				// pull then adds page 2.
				if(mOffset==1){
					mCaseListData.clear();
				}
				
				if(newData.mListData!=null&&newData.mListData.size()>0){
					mCaseListData.addAll(newData.mListData);
				} 
				mOffset++;
				addProductionPhotoAdapter.setData(mCaseListData);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				
			}
		});
	}
	private void addPhoto() {
		// Resets the batch state so ids and indexes from an earlier batch are not reused.
		files.clear();
		photoIndex=0;
		photoSize = 0;
		// The theme is set before the sheet is built so the sheet takes its style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("相机", "相册")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}
	/** 提交作品图片 */
	@SuppressLint("NewApi")
	private void submit() {
		// Joins the ids with commas and no trailing comma; for example, files ["12","34"] gives
		// "12,34".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < files.size(); i++) {
			sb.append(files.get(i).trim());
			if (i < files.size() - 1) {
				sb.append(",");
			}
		}
		HashMap<String,String> indata = new HashMap<String, String>();
		indata.put("uid", uid+"");
		indata.put("workid", workId+"");
		indata.put("fileids", sb.toString());
		HttpDataManager.getInstance().addProductionPhoto(indata, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				// Starts again at page 1 so the reload replaces the list and shows the new photos.
				mOffset=1;
				getNetData();
				addPhotoTextView.setClickable(true);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				addPhotoTextView.setClickable(true);
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				addPhotoTextView.setClickable(true);
				showToast(data.mContent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker results are ignored.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == 1) {
				// Request code 1 is handled as the camera result: the single file at mCameraPath
				// is processed, and isComplete is true so submit follows its upload.
				pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
				actionDoneImg(mCameraPath,true);
			} else if(requestCode == 120){
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
				pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
				addPhotoTextView.setClickable(false);
				// photoSize must be set before the first uploadPhoto call, because each success
				// compares photoIndex against it.
				photoSize = photoList.size();
				uploadPhoto(photoList);
			}
		}
		
	}
	
	/**
	 * 处理选中图片
	 * 
	 * @param path
	 */
	private void actionDoneImg(final String path,final Boolean isComplete) {

		// ImgsUtils.actionPhoto runs in doInBackground off the UI thread, and its result comes
		// back in onPostExecute on the UI thread.
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {// 重新裁剪图片

			@Override
			protected String doInBackground(Void... params) {
				String srcPath = ImgsUtils.actionPhoto(path);
				return srcPath;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null path means the image could not be processed, so no upload starts; the
				// dialog is closed and a failure toast is shown.
				if (result != null) {// 获取选中图片
					uploadPhoto(result,isComplete);
				} else {
					pd.dismiss();
					Toast.makeText(MyUploadProductionPhotoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				}
			
			}
		};
		task.execute();
	}
	/** 上传图片*/
	private void uploadPhoto(String path,final Boolean isComplete) {
		// Blocks a new batch until this upload ends.
		addPhotoTextView.setClickable(false);
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", uid + "");
		String type="作品";
		indata.put("fileType", type);
		UploadFileResponseData outData = new UploadFileResponseData();
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(path);
		HttpDataManager.getInstance().uploadFile(indata, outData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UploadFileResponseData uploadFileResponseData = (UploadFileResponseData) data;
						int fileid=uploadFileResponseData.mFileID;
						files.add(fileid+"");
						// Submits only when isComplete is true; actionDoneImg, the caller here,
						// always passes true.
						if (isComplete) {
							submit();
							pd.dismiss();
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						// On failure the collected ids are not submitted; the button is enabled
						// again and the dialog is closed.
						showToast(getString(com.talmevan.common.R.string.net_error));
						addPhotoTextView.setClickable(true);
						pd.dismiss();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						addPhotoTextView.setClickable(true);
						showToast(data.mContent);
						pd.dismiss();
					}
				}, pathList);
	}
	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			// A timestamped name under APP_IMAGE_UPLOAD_PATH; it is stored in the field so
			// onActivityResult can read the same path back.
			mCameraPath=SearchConfig.APP_IMAGE_UPLOAD_PATH+ System.currentTimeMillis() +".jpg";
			File file = new File(mCameraPath);
			IntentUtil.takePhotoByCamera(this, Uri.fromFile(file));
			break;
		case 1:
			Bundle bundle = new Bundle();
			bundle.putInt("canSelectNum", MAX_NUM);
			// Request code 120 matches the album branch in onActivityResult, and at most MAX_NUM
			// images can be picked.
			SelectFoodMutiAlbumActivity.show(this, bundle, 120);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onRestart() {
		// Reloads from page 1 each time the activity comes back after being stopped, for example
		// on return from the camera or album screen.
		mOffset=1;
		getNetData();
		super.onRestart();
	}
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {

		// Posting with zero delay runs the reload after the current refresh callback returns.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A bottom pull asks for the next page, and a top pull starts again at
						// page 1. The spinner is stopped as soon as the request is sent, not when
						// the data arrives.
						if (direction == SwipyRefreshLayoutDirection.BOTTOM){
							getNetData();
						}else {
							mOffset=1;
							getNetData();
						}
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}
	/**
	 * Uploads the album photos one at a time: each success stores the id, moves photoIndex on and
	 * calls this method again. For example, with 3 photos, indexes 0, 1 and 2 are uploaded; then
	 * photoIndex is 3, which equals photoSize, so submit runs.
	 */
	private void uploadPhoto(final ArrayList<PhotoItem> photoList) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", uid + "");
		String type="作品";
		indata.put("fileType", type);
		UploadFileResponseData outData = new UploadFileResponseData();
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(photoList.get(photoIndex).mFilePath);
		HttpDataManager.getInstance().uploadFile(indata, outData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UploadFileResponseData uploadFileResponseData = (UploadFileResponseData) data;
						int fileid=uploadFileResponseData.mFileID;
						files.add(fileid+"");
						photoIndex++;
						// A failure stops the chain, so later photos are not uploaded and the ids
						// already collected are not submitted.
						if ( photoIndex<photoSize) {
							uploadPhoto(photoList);
						}else{
							submit();
							pd.dismiss();
						}
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showToast(getString(com.talmevan.common.R.string.net_error));
						addPhotoTextView.setClickable(true);
						pd.dismiss();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						addPhotoTextView.setClickable(true);
						showToast(data.mContent);
						pd.dismiss();
					}
				}, pathList);
		
		
	}
}
