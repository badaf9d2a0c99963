/*
 * Lets the user write a post of text plus up to nine photos and submit it. The list mImgs is
 * shared by reference with ImageAdapter. It holds local image paths and ends with an empty-string
 * entry, which the grid draws as an add button while fewer than nine photos are held. Tapping that
 * entry offers camera or album; results return through onActivityResult, where camera shots are
 * processed off the UI thread by actionDoneImg and album picks are appended directly. Publishing
 * first uploads the photos through PublishDynalThread to get file IDs, then sends text and IDs
 * through HttpDataManager and returns RESULT_OK.
 */
package com.cs.huidecoration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.PhotoItem;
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
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布动态
 *
 */
public class AddTrendsActivity extends TemplateRootActivity {
	
	private EditText mInputET;
	private GridView mGridView;
	/**
	 * Image paths in grid order; the trailing empty string is the add placeholder and must be
	 * taken off before uploading or appending new paths.
	 */
	private ArrayList<String> mImgs = new ArrayList<String>();
	private ImageAdapter mAdapter;
	/**
	 * Upper bound on photos; the literal 9 checks in onActivityResult and actionDoneImg use the
	 * same limit.
	 */
	private final int MAX_NUM = 9;
	/**
	 * Path the camera is told to write to; kept in a field because the shot is only read back
	 * later in onActivityResult.
	 */
	private String mCameraPath;
	private TextView mPublishTv;
	/**
	 * Progress dialog shared by the upload, publish and image-processing steps; showContent and
	 * the upload failure callback dismiss it.
	 */
	ProgressDialog pd;
	
	public static void show(Context context){
		// Starts this screen for a result with request code 100; publish sets RESULT_OK on success
		// so the caller can react.
		IntentUtil.redirectForResult(context, AddTrendsActivity.class, 100, null);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_publish_dynal);
		setMiddleTitle("发布动态");
		initData();
		findViews();
	}

	private void initData() {
		
	}
	
	private void findViews(){
		mInputET = (EditText) findViewById(R.id.input_et);
		mGridView = (GridView) findViewById(R.id.img_gv);
		mPublishTv = (TextView) findViewById(R.id.publish_tv);
		// Seeds the list with the placeholder so the grid starts as a single add button.
		mImgs.add("");
		mAdapter = new ImageAdapter(this, mImgs);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the empty placeholder opens the source dialog; taps on real photos do
				// nothing.
				String path = mImgs.get(position);
				if(TextUtils.isEmpty(path)){
					showPhotoTypeDialog();
				}
			}
		});
		mPublishTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishStart();
			}
		});
	}
	
	private void publishStart(){
		// A size of 1 means only the placeholder is present, so the text is published with no file
		// IDs.
		if(mImgs.size() == 1){ // 只有一张空图片
			publish("");
		}else{ // 有图片就要先上传图片
			// Uploads a copy so the placeholder can be dropped without changing what the grid
			// shows; it is removed only when present, since a full list of nine has none.
			ArrayList<String> uploads = new ArrayList<String>(mImgs);
			if(TextUtils.isEmpty(uploads.get(uploads.size() -1))){
				uploads.remove(uploads.size() -1);
			}
			pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
			PublishDynalThread thread = new PublishDynalThread();
			thread.setData(uploads);
			thread.setListener(new PublishDynalThread.PublishImgListener() {
				@Override
				public void success(String filesIDs) {
					C.Log("update success = "+filesIDs);
					publish(filesIDs);
				}
				@Override
				public void failed(String content) {
					C.Log("update failed = "+content);
					Toast.makeText(AddTrendsActivity.this, content, Toast.LENGTH_SHORT).show();
					if(pd != null && pd.isShowing()){
						pd.dismiss();
					}
				}
			});
			thread.start();
		}
	}
	
	private void publish(String ids){
		String content = mInputET.getEditableText().toString().trim();
		// Rejects a post only when both the text and the ID string are empty; text alone or photos
		// alone are enough.
		if(TextUtils.isEmpty(ids) && TextUtils.isEmpty(content)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID()+"");
			params.put("msgtxt", content);
			params.put("fileids", ids);
			HttpDataManager.getInstance().designerIssue(params, new NetDataResult() {
				@Override
				public void success(NetReponseData data, JSONObject object) {
					showContent("发布成功");
					// Reports success to the activity that started this screen before closing it.
					setResult(RESULT_OK);
					AddTrendsActivity.this.finish();
				}

				@Override
				public void start() {
					
				}

				@Override
				public void failed(int status) {
					showContent(getString(com.talmevan.common.R.string.net_error));
				}

				@Override
				public void error(String status, NetReponseErrorData data) {
					// Shows the message text carried in the server's error data.
					showContent(data.mContent);
				}
			});
		}
	}
	
	private void showContent(String content){
		// Ends any progress dialog left from the upload before reporting the outcome.
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	class ImageAdapter extends BaseAdapter{
		private ArrayList<String> mPics;
		private LayoutInflater mInflater;
		private Bitmap mDefault;
		private int mImageWidth;
		private Context mContext;
		private DisplayImageOptions options;
		
		public ImageAdapter(Context context, ArrayList<String> pics){
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			mPics = pics;
			mDefault = BitmapFactory.decodeResource(getResources(), R.drawable.cover_default_small);
			// Square cell size: screen width minus PhoneInfoUtil.dip2px(46), split five ways; if
			// that call returns 138 on a 1080 px wide screen, each cell is (1080 - 138) / 5 = 188
			// px after integer division.
			mImageWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(mContext, 46)) / 5;
			// Local files load without memory or disk caching, sub-sampled and decoded as RGB_565,
			// with the default cover shown while loading, for an empty URI or on failure.
			options = new DisplayImageOptions.Builder()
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
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.publish_img, null);
			ImageView img = (ImageView) v.findViewById(R.id.publish_img);
			ImageView deleteImg = (ImageView) v.findViewById(R.id.publish_delete);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			img.setLayoutParams(lp);
			String path = mPics.get(position);
			// The placeholder shows the add icon and hides the delete button.
			if(TextUtils.isEmpty(path)){
				img.setImageResource(R.drawable.add_icon);
				deleteImg.setVisibility(View.GONE);
			}else{
				deleteImg.setVisibility(View.VISIBLE);
				// Wraps the local path in the file scheme that ImageLoader uses for files on disk.
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), img, options);
			}
			
			deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position captured when this cell was bound.
					showDeleteDialog(position);
				}
			});
			
			return v;
		}
		
		private void showDeleteDialog(final int position){
			final CommonDialog dialog = new CommonDialog(AddTrendsActivity.this, "提示", 2);
			dialog.show();
			dialog.getContentTv().setText("是否要删除这张照片");
			dialog.getOkBtn().setText("确定");
			dialog.getCancelBtn().setText("取消");
			dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Removes the entry from the shared list and deletes the file at that path
					// from storage.
					String path = mPics.remove(position);
					File file = new File(path);
					if(file.exists()){
						file.delete();
					}
					// If the list was full and had no placeholder, one is appended: nine photos
					// become eight plus the add button. Otherwise the list already ends with the
					// placeholder.
					if(!TextUtils.isEmpty(mPics.get(mPics.size() -1))){
						mPics.add("");
					}
					notifyDataSetChanged();
				}
			});
			dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	
	private void showPhotoTypeDialog(){
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到相册或相机
				if(position == 1){
					// Position 1 of photoSelectType opens the album picker and position 0 the
					// camera. Free slots are MAX_NUM minus photos held (size minus the
					// placeholder): with three photos plus the placeholder, 9 - (4 - 1) = 6 may be
					// picked.
					int num = MAX_NUM- (mImgs.size()-1);
					if(num == 0){
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putInt("canSelectNum", num);
					SelectFoodMutiAlbumActivity.show(AddTrendsActivity.this, bundle, 120);
				}else if(position == 0){
					// Camera output is named from the current time in milliseconds under the
					// upload directory.
					mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH+System.currentTimeMillis()+".jpg";
					C.Log("camera path = "+mCameraPath);
					File file = new File(mCameraPath);
					IntentUtil.takePhotoByCamera(AddTrendsActivity.this,  Uri.fromFile(file));
				}
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Camera result: the shot written to mCameraPath is processed before it joins the
			// list.
			if(requestCode == 1){ // 相机返回结果
				actionDoneImg(mCameraPath);
			}else if(requestCode == 120){ // 相册返回的结果
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
				// Drops the placeholder, appends the picked paths, then restores the placeholder
				// only while under nine; the pick count was capped by canSelectNum.
				mImgs.remove(mImgs.size()-1);
				for(int i=0; i<photoList.size(); i++){
					mImgs.add(photoList.get(i).mFilePath);
				}
				if(mImgs.size()<9){
					mImgs.add("");
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void actionDoneImg(final String path){
		pd = ProgressDialog.show(this, null, "正在处理图片，请等待", true, true);
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Runs ImgsUtils.actionPhoto off the UI thread; a null return is treated as
				// failure in onPostExecute.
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
				if(result != null){
					// Same placeholder swap as the album path: the processed path replaces the
					// placeholder, which is re-appended only if room remains.
					mImgs.remove(mImgs.size()-1);
					mImgs.add(result);
					if(mImgs.size()<9){
						mImgs.add("");
					}
					mAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(AddTrendsActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.execute();
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, a background thread deletes the file at every path
		// still in the list.
		super.onBackPressed();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(mImgs != null && mImgs.size()>0){
					for(int i=0; i<mImgs.size(); i++){
						File file = new File(mImgs.get(i));
						if(file != null){
							file.delete();
						}
					}
				}
			}
		}).start();
	}
}
