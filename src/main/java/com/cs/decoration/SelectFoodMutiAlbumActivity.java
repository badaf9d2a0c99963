/*
 * Lists the device's image albums so the user can pick one and go on to its photos. An AsyncTask
 * builds a MediaStore query in onPreExecute, reads the cursor in doInBackground and groups JPEG,
 * PNG and GIF images up to a size limit by bucket id into AlbumData. On completion it fills the
 * list or shows a no-images message. Tapping an album adds its name and id to the incoming bundle
 * and opens SelectFoodMutiPhotoActivity. When this screen was opened for a result, that screen is
 * opened for a result too, and an OK reply is passed straight back to this screen's caller.
 * Otherwise this activity is first registered with the application through addPaiActivity.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.data.AlbumData;
import com.cs.decoration.data.PhotoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.adapter.SunnyListBaseAdapter;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFoodMutiAlbumActivity extends TemplateRootActivity {

	//相册所有的图片数据
	private ArrayList<AlbumData> mAlbumList;
	private ListView mListView;
	private AlbumAdapter mAdapter;
	private DisplayImageOptions options;
	private AppApplication mApp;
	private LinearLayout mLoadingLayout;
	private LoadingFrameUtil mLoadingUtil;
	private Bundle mBundle;
	/**
	 * Read from the "isReturn" extra that show() always sets. It decides whether picking an album
	 * opens the photo screen for a result (request code 101) or as a plain redirect.
	 */
	private boolean mIsReturn = false;
	
	/**
	 * The caller's extras bundle is modified in place. A requestCode above 0 starts this screen
	 * for a result, which needs mContext to be an Activity because of the cast. Zero or a negative
	 * value opens it without expecting a result.
	 */
	public static void show(Context mContext,Bundle extras,int requestCode) {
		Bundle mBundle = extras;
		if(mBundle == null){
			mBundle = new Bundle();
		}
		if (requestCode > 0) {
			mBundle.putBoolean("isReturn", true);
			Intent intent = new Intent(mContext, SelectFoodMutiAlbumActivity.class);
			intent.putExtras(mBundle);
			((Activity) mContext).startActivityForResult(intent, requestCode);
		} else {
			mBundle.putBoolean("isReturn", false);
			IntentUtil.redirect(mContext, SelectFoodMutiAlbumActivity.class,false, mBundle);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_select_muti_album);
		
		//跳转SelectFoodMutiPhotoActivity的时候加入到Application
		mApp = (AppApplication)getApplication(); 
		
		//ImageLoader配置参数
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
		
		initData();
		
		findViews();
		
		//点击某一相册，进入这个相册对应的图片列表
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//将AlbumId与AlbumName都传过去
				mBundle.putString("albumName", mAlbumList.get(position).getAlbumName());
				// The same bundle object is reused on every tap, so a later tap overwrites the
				// album keys set by an earlier one.
				mBundle.putString("albumId", mAlbumList.get(position).getAlbumId());
				if(mIsReturn){
					SelectFoodMutiPhotoActivity.show(SelectFoodMutiAlbumActivity.this , mBundle,101);
				}else{
					mApp.addPaiActivity(SelectFoodMutiAlbumActivity.this);
					SelectFoodMutiPhotoActivity.show(SelectFoodMutiAlbumActivity.this , mBundle,-1);
				}
				
			}
		});
		
		LoadImageGalleryTask task = new LoadImageGalleryTask();
		task.execute();
		
	}
	
	private void findViews(){
		mListView = (ListView)findViewById(R.id.selectMutiAlbum_listview);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_frame);
		mLoadingUtil = new LoadingFrameUtil(this,mLoadingLayout,new Handler());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and calls exitPai in both launch modes, not just after
		// addPaiActivity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			mApp.exitPai();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initData(){
		mAlbumList = new ArrayList<AlbumData>(); 
		mBundle = getIntent().getExtras();//从intent取出bundle
		mIsReturn = mBundle.getBoolean("isReturn");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded. The photo screen's extras are copied into a new intent and
		// returned to this screen's caller, and this screen then finishes so the caller receives
		// the result directly.
		if(resultCode == RESULT_OK){
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	class LoadImageGalleryTask extends AsyncTask<Void, Void, ArrayList<AlbumData>>{

		//游标载入器
		CursorLoader mCursorLoader;
		//当前的Cursor
		private Cursor mImageCursor = null;
		//_ID所在列索引
		private int mImageColumnIndex;
		
		/**
		 * 耗时的操作在这里
		 */
		@Override
		protected ArrayList<AlbumData> doInBackground(Void... params) {

			// Runs the query on the worker thread. mCursorLoader must already exist, which
			// onPreExecute guarantees because it always runs first.
			mImageCursor = mCursorLoader.loadInBackground();

			ArrayList<AlbumData> dataList = new ArrayList<AlbumData>();
			
			if (mImageCursor != null){
				//照片各列索引
				mImageColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media._ID);
				int dataColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int datetokenColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int albumidColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int albumnameColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int sizeColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
				int dateModifiedColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
				
				// Rows are read by count, and moveToNext is called on both the skip path and the
				// normal path, so each row is visited exactly once.
				int count = mImageCursor.getCount();
				
				mImageCursor.moveToFirst();
				for(int i = 0 ; i < count ; i++){
					
					int sizeInt = mImageCursor.getInt(sizeColumnIndex);
					// Files larger than 4096000 bytes are skipped. For example, a 5000000-byte
					// photo is left out, while one of exactly 4096000 bytes is kept.
					if(sizeInt > 4096000 && sizeInt > 0){
						mImageCursor.moveToNext();
						continue;
					}
					
					int id = mImageCursor.getInt(mImageColumnIndex);
					long datetoken = mImageCursor.getLong(datetokenColumnIndex);
					String albumId = mImageCursor.getString(albumidColumnIndex);
					String albumName = mImageCursor.getString(albumnameColumnIndex);
					
					PhotoItem p = new PhotoItem();
					p.mFilePath = mImageCursor.getString(dataColumnIndex);
					p.mDateModified = mImageCursor.getLong(dateModifiedColumnIndex);
					
					AlbumData album = null;
					// Albums are created in the order their bucket first appears. Since rows
					// arrive newest first, the album holding the newest photo comes first, and
					// photos within each album are also newest first.
					if(dataList.size() == 0){
						//直接生成
						album = new AlbumData();
						dataList.add(album);
					}else{
						int index = getEqualAlbum(albumId,dataList);
						if(index == -1){
							//全不相等，生成
							album = new AlbumData();
							dataList.add(album);
						}else{
							album = dataList.get(index);
						}
					}
					
					// Set on every row, including existing albums; the values repeat the same
					// bucket's id and name.
					album.setAlbumId(albumId);
					album.setAlbumName(albumName);
					album.getInternalPhotoList().add(p);
					
					
					C.Log("id = " + id);
					C.Log("filePath = " + p.mFilePath);
					C.Log("dateToken = " + datetoken);
					C.Log("albumId = " + albumId);
					C.Log("albumName = " + albumName);
					
					mImageCursor.moveToNext();
				}
				
				mImageCursor.close();
			}
			
			return dataList;
		}
		
		/**
		 * 给一个albumId，在dataList当中找到与其相等的albumId对应的AlbumData,若存在，则返回dataList中的相应的序号
		 * 若找不到，则返回-1
		 */
		private int getEqualAlbum(String albumId,ArrayList<AlbumData> dataList){
			// Linear scan that returns the first album whose id equals the given one. It returns
			// -1 for a null or empty list or when nothing matches, and the caller then appends a
			// new album.
			if(dataList != null && dataList.size() > 0){
				for(int i = 0 ; i < dataList.size() ; i ++){
					AlbumData albumData = dataList.get(i);
					if(albumData.getAlbumId().equals(albumId)){
						return i;
					}
				}
			}
			return -1;
		}
		
		/**
		 * 执行完doInBackground之后在这里调用
		 */
		@Override
		protected void onPostExecute(ArrayList<AlbumData> result) {
			// Runs on the UI thread and replaces the list that the click listener reads, so
			// adapter positions index directly into mAlbumList.
			mAlbumList = result;
			C.Log("album onPostExecute");
			mAdapter = new AlbumAdapter(SelectFoodMutiAlbumActivity.this, mAlbumList);
			mListView.setAdapter(mAdapter);
			if(mAlbumList.size() > 0){
				mLoadingUtil.stopAnimation();
			}else{
				mLoadingUtil.showNoResult("您手机上暂时无图片");
			}
		}
		
		/**
		 * 在Task一开始的时候
		 */
		@Override
		protected void onPreExecute() {
			mLoadingUtil.loadAnimation();
			
			String[] mProjection = {
					MediaStore.Images.Media.DATA, 				//返回照片的本地存储所族名称
					MediaStore.Images.Media._ID, 				//返回照片在Media 库的索引名称
					MediaStore.Images.Media.DATE_TAKEN, 		//返回照片被拍摄的日期和时间
					MediaStore.Images.Media.BUCKET_ID, 			//返回保存分类的惟一ID号
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//返回保存分类的名称
					MediaStore.Images.Media.SIZE,				//返回照片的大小
					MediaStore.Images.Media.DATE_MODIFIED		//最后一次修改的时间
			};
			
			// Three placeholders line up with the three MIME types in mWhereArgs. Results are
			// sorted by DATE_TAKEN descending, which the grouping above relies on for its
			// ordering.
			String mWhere = "((" + MediaStore.Images.Media.MIME_TYPE + "=? OR " 
					+ MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?))";
			String[] mWhereArgs = { "image/jpeg", "image/png" , "image/gif" };
			String order = MediaStore.Images.Media.DATE_TAKEN + " desc";
			
			mCursorLoader = new CursorLoader(SelectFoodMutiAlbumActivity.this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mProjection, mWhere, mWhereArgs, order);
		}
	}
	
	class AlbumAdapter extends SunnyListBaseAdapter{

		Bitmap mDefault;
		int mWidth,mHeight;
		
		public AlbumAdapter(Context context, List<AlbumData> list) {
			super(context, list);
			mDefault = BitmapFactory.decodeResource(context.getResources(),R.drawable.cover_default_small);
			mWidth = PhoneInfoUtil.dip2px(context, 55);
			mHeight = mWidth;
		}

		/**
		 * 特殊处理：convertView无法复用
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView. The label reads as the
			// name followed by the count, for example "Camera(12)" for an album of 12 photos.
			View root = mInflater.inflate(R.layout.select_muti_album_item, null);
			TextView tv = (TextView)root.findViewById(R.id.muti_album_tv);
			ImageView img = (ImageView) root.findViewById(R.id.muti_album_img);
			
			AlbumData itemInfo = (AlbumData) mList.get(position);
			int countSize = itemInfo.getInternalPhotoList().size();
			
			tv.setText(itemInfo.getAlbumName() + "(" + countSize + ")");
			// Every album built by the task gets a photo as soon as it is created, so index 0
			// exists. That first photo is the album's newest.
			String path = itemInfo.getInternalPhotoList().get(0).mFilePath;
			// The plain file path is wrapped with the file scheme so ImageLoader loads it from
			// local storage.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), img,options);
			return root;
		}
	}
	
}
