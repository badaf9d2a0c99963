/*
 * Lists the device's JPEG, PNG and GIF images grouped by media-store bucket, so the user can pick
 * an album and go on to SelectFoodMutiPhotoActivity. onActivityCreate reads the launch extras and
 * builds the views, then runs LoadImageGalleryTask. Its onPreExecute starts the loading animation
 * and prepares a CursorLoader, doInBackground queries the store and groups rows into AlbumData,
 * and onPostExecute hands the list to AlbumAdapter. The "isReturn" flag written by show decides
 * whether the photo screen is started for a result, which is then passed back to this activity's
 * caller.
 */
package com.cs.huidecoration;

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

import com.cs.decoration.R;
import com.cs.huidecoration.data.AlbumData;
import com.cs.huidecoration.data.PhotoItem;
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

public class SelectFoodMutiAlbumActivity extends TemplateRootActivity{
	
	

	/**
	 * Holds an empty list until onPostExecute replaces it, and item clicks index into it by list
	 * position.
	 */
	private ArrayList<AlbumData> mAlbumList;
	private ListView mListView;
	private LinearLayout mLoadingLayout;
	private LoadingFrameUtil mLoadingUtil;
	private AlbumAdapter mAdapter;
	/**
	 * Built before the task starts; every row's thumbnail uses it, with no memory or disk caching
	 * and sampled RGB_565 decoding.
	 */
	private DisplayImageOptions options;
	/**
	 * The launch extras, reused rather than copied: album name and id are added on click and the
	 * whole bundle is forwarded, so the caller's keys travel on to the photo screen.
	 */
	private Bundle mBundle;
	private boolean mIsReturn = false;
	private AppApplication mApp;

	/**
	 * A positive request code starts the activity for a result and stores isReturn true, which
	 * needs mContext to be an Activity because of the cast. Zero or negative goes through
	 * IntentUtil.redirect with isReturn false. A null bundle is replaced by a new one, so the
	 * extras are always present.
	 */
	public static void show(Context mContext, Bundle mBundle, int mRequestCode)
	{
		if(mBundle == null)
		{
			mBundle = new Bundle();
		}
		if(mRequestCode > 0)
		{
			mBundle.putBoolean("isReturn", true);
		Intent mIntent = new Intent(mContext, SelectFoodMutiAlbumActivity.class);
		mIntent.putExtras(mBundle);
		((Activity) mContext).startActivityForResult(mIntent, mRequestCode);
		}else{
			mBundle.putBoolean("isReturn", false);
			IntentUtil.redirect(mContext, SelectFoodMutiAlbumActivity.class, false, mBundle);
		}
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		this.setMainLayout(R.layout.activity_select_muti_album);
		mApp = (AppApplication) this.getApplication();
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_default_small)
				.showImageForEmptyUri(R.drawable.cover_default_small)
				.showImageOnFail(R.drawable.cover_default_small).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// initData must come first because the click listener uses mBundle, and findViews must
		// come before the task because onPreExecute uses mLoadingUtil.
		initData();
		findViews();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Writes into the same bundle each time, so a later click overwrites the previous
				// album's name and id.
				mBundle.putString("albumName", mAlbumList.get(position).getAlbumName());
				mBundle.putString("albumId", mAlbumList.get(position).getAlbumId());
				if(mIsReturn)
				{
					// Request code 101 makes the photo screen report back, and onActivityResult
					// then forwards that result.
					SelectFoodMutiPhotoActivity.show(SelectFoodMutiAlbumActivity.this, mBundle, 101);
				}else{
					// Registers this activity with the application before the launch that expects
					// no result.
					mApp.addPaiActivity(SelectFoodMutiAlbumActivity.this);
					SelectFoodMutiPhotoActivity.show(SelectFoodMutiAlbumActivity.this, mBundle, -1);
				}
			}
			
		});
		LoadImageGalleryTask task = new LoadImageGalleryTask();
		task.execute();
	}
	
    private void findViews(){
    	mListView = (ListView)findViewById(R.id.selectMutiAlbum_listview);
    	mLoadingLayout = (LinearLayout) findViewById(R.id.loading_frame);
		mLoadingUtil = new LoadingFrameUtil((TemplateRootActivity) this,
				mLoadingLayout, new Handler());
    }

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes this screen, calls exitPai on the application and consumes the key by
		// returning true; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			mApp.exitPai();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	class AlbumAdapter extends SunnyListBaseAdapter{
		Bitmap mDefault;
		int mWidth,mHeight;	
		public AlbumAdapter(Context context, List<AlbumData> list){
			super(context, list);
			// Decodes the default cover and converts 55dp to pixels for a square size.
			mDefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.cover_default_small);
			mWidth = PhoneInfoUtil.dip2px(context, 55);
			mHeight = mWidth;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.select_muti_album_item, null);
			TextView tv = (TextView)view.findViewById(R.id.muti_album_tv);
			ImageView img = (ImageView)view.findViewById(R.id.muti_album_img);
			// Each album is created together with its first photo, so its photo list is never
			// empty here; since rows arrive newest first, index 0 is the album's most recent
			// photo. A row reads, for example, "Camera(12)".
			AlbumData item = (AlbumData) mList.get(position);
			int count = item.getInternalPhotoList().size();
			tv.setText(item.getAlbumName() + "(" + count + ")");
			String path = ((PhotoItem) item.getInternalPhotoList().get(0)).mFilePath;
			
			// Wraps the local path as a file scheme URI so the image loader reads it from disk.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), img, options);
			return view;
		}
		
	}
	
	private void initData(){
		mAlbumList = new ArrayList<AlbumData>();
		this.mBundle = this.getIntent().getExtras();
		mIsReturn = mBundle.getBoolean("isReturn");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are forwarded: the extras are copied into a new intent and this screen
		// finishes, passing the choice to its own caller. Other result codes leave this screen
		// open.
		if(resultCode == RESULT_OK){
			Intent mIntent = new Intent();
			mIntent.putExtras(data.getExtras());
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
	
	class LoadImageGalleryTask extends
			AsyncTask<Void, Void, ArrayList<AlbumData>> {


		private int mImageColumnIndex;
		private Cursor mImageCursor = null;
		CursorLoader mCursorLoader;

		public LoadImageGalleryTask() {

		}
		
		@Override
		protected ArrayList<AlbumData> doInBackground(Void... params) {
			// mCursorLoader was created in onPreExecute, which runs on the UI thread before this;
			// loadInBackground is called directly here, not through a LoaderManager.
			mImageCursor = mCursorLoader.loadInBackground();
			ArrayList<AlbumData> dataList = new ArrayList<AlbumData>();
			if(mImageCursor != null){
				mImageColumnIndex = mImageCursor
						.getColumnIndex(MediaStore.Images.ImageColumns._ID);
				int dataColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				int datetokenColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
				int albumidColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
				int albumnameColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
				int sizeColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
				int dateModifiedColumnIndex = mImageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
				int nCount = mImageCursor.getCount(); 
				mImageCursor.moveToFirst();
				int id,size;
				long datetoken, dateModified;
				String filePath,albumId,albumName;
				// Iterates by count rather than by the result of moveToNext, so every path through
				// the loop must advance the cursor itself.
				for(int i=0;i<nCount;i++){
					size = mImageCursor.getInt(sizeColumnIndex);
					// skip images that are too large
					if(size > 1024 * 4000 && size > 0){
						mImageCursor.moveToNext();
						continue;
					}
					id = mImageCursor.getInt(mImageColumnIndex);
					datetoken = mImageCursor.getLong(datetokenColumnIndex);
					albumId = mImageCursor.getString(albumidColumnIndex);
					albumName = mImageCursor.getString(albumnameColumnIndex);
					PhotoItem photoItem = new PhotoItem();
					filePath = mImageCursor.getString(dataColumnIndex);
					dateModified = mImageCursor.getLong(dateModifiedColumnIndex);
					photoItem.mFilePath = filePath;
					photoItem.mDateModified = dateModified;
					AlbumData albumData;
					// Grouping: the first row always starts an album; later rows look up their
					// bucket id with getEqualAlbum and start a new album only when it returns -1.
					// Because rows are sorted by date taken descending, albums appear in order of
					// their newest photo.
					if(dataList.size() == 0){
						albumData = new AlbumData();
						dataList.add(albumData);
					}else{
						int position = getEqualAlbum(albumId,dataList);
						if(position == -1){
							albumData = new AlbumData();
							dataList.add(albumData);	
						}else{
							albumData = dataList.get(position);
						}
					}
					// Id and name are set again for every row, even for an existing album, so the
					// last row of a bucket supplies the name.
					albumData.setAlbumId(albumId);
					albumData.setAlbumName(albumName);
					albumData.getInternalPhotoList().add(photoItem);
					C.Log("id = " + id);
					C.Log("filePath = " + photoItem.mFilePath);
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
		 * Linear search comparing with equals against each stored id; returns the first match's
		 * index, or -1 for a null, empty or unmatched list.
		 */
		private int getEqualAlbum(String albumId,ArrayList<AlbumData> dataList){
			if(dataList == null || dataList.size() <= 0) return -1;
			for(int i=0;i<dataList.size();i++){
				AlbumData data = dataList.get(i);
				if(data.getAlbumId().equals(albumId)){
					return i;
				}
			}
			return -1;
		}

		@Override
		protected void onPostExecute(ArrayList<AlbumData> result) {
			// Runs on the UI thread, so the list and adapter can be swapped here.
			mAlbumList = result;

			C.Log("album onPostExecute");
			mAdapter = new AlbumAdapter((Context)SelectFoodMutiAlbumActivity.this,mAlbumList);
			mListView.setAdapter(mAdapter);
			// An empty result shows the no-pictures message instead of just stopping the
			// animation.
			if(mAlbumList.size() > 0){
				mLoadingUtil.stopAnimation();
			}else{
				mLoadingUtil.showNoResult("您手机上暂时无图片");
			}
		}

		@Override
		protected void onPreExecute() {
			mLoadingUtil.loadAnimation();
			String[] projection = {
					MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATE_TAKEN,
					MediaStore.Images.ImageColumns.BUCKET_ID,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
					MediaStore.Images.ImageColumns.SIZE,
					MediaStore.Images.ImageColumns.DATE_MODIFIED
						};
			// Three placeholders, bound in order to the MIME types below, restrict the query to
			// JPEG, PNG and GIF rows.
			String selection = 
					"((" + MediaStore.Images.ImageColumns.MIME_TYPE + "=?"
					+ " OR " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?"
					+ " OR " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?" + "))" ;
					
			String[] selectionArgs = new String[] {"image/jpeg",
					"image/png","image/gif"};
			// Newest first; both the album order and each album's photo order depend on it.
			String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " desc";
			
			mCursorLoader = new CursorLoader(SelectFoodMutiAlbumActivity.this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
		}

	}
	

}
