/*
 * Lets the user write a text post, attach up to nine photos from the camera or an album, and
 * publish it. The grid shows the picked photos plus an empty "add" placeholder at the end; tapping
 * the placeholder checks permissions, offers camera or album, and the results come back through
 * onActivityResult. On publish, any photos are first uploaded by PublishDynalThread, and the
 * returned file IDs are sent along with the text through designerIssue. The list mImgs is shared
 * by the activity and ImageAdapter, so both keep its placeholder rule.
 */
package com.cs.decoration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.PublishDynalThread;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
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
 * After a successful publish the activity finishes with RESULT_OK, which the caller of show
 * receives for request code 100.
 */
public class AddTrendsActivity extends TemplateRootActivity
{
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	private EditText mInputET;
	private GridView mGridView;
	/**
	 * Picked image paths in order, followed by one empty string as the "add" placeholder while
	 * there are fewer than nine photos; a list holding only "" means nothing is picked.
	 */
	private ArrayList<String> mImgs = new ArrayList<String>();
	private ImageAdapter mAdapter;
	/**
	 * Target file for the current camera capture, read back when the camera result arrives.
	 */
	private String mCameraPath;
	private OssService ossService;
	/**
	 * One progress dialog field shared by uploading, publishing and image processing, so whichever
	 * step ends last dismisses it.
	 */
	ProgressDialog pd;
	private TextView mPublishTv;
	private final int MAX_NUM = 9;
	
	public static void show(Context context)
	{
		IntentUtil.redirectForResult(context, AddTrendsActivity.class, 100, null);
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState)
	{
		super.onActivityCreate(savedInstanceState);
		if(savedInstanceState != null)
		{
			// Restores the camera target path if the activity was recreated while the camera app
			// was in front.
			mCameraPath = savedInstanceState.getString("mCameraPath");
		}
		
		setMainLayout(R.layout.activity_publish_dynal);
		ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
		setMiddleTitle("发布动态");
		
		initData();
		findViews();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saving the pending camera path lets a capture that finishes after recreation still find
		// its file.
		outState.putString("mCameraPath", mCameraPath);
	}

	private void initData()
	{
	}

	private void findViews()
	{
		mInputET = (EditText) findViewById(R.id.input_et);
		mGridView = (GridView) findViewById(R.id.img_gv);
		mPublishTv = (TextView) findViewById(R.id.publish_tv);
		
		// Seeds the placeholder before the adapter is built, so the grid starts with only the
		// "add" cell.
		mImgs.add("");
		mAdapter = new ImageAdapter(this, mImgs);
		mGridView.setAdapter(mAdapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				String path = mImgs.get(position);
				// Only the empty placeholder cell reacts to taps; photo cells are handled by their
				// own delete icon.
				if(TextUtils.isEmpty(path))
				{
					autoObtainPermission();					
				}
			}
		});
		
		mPublishTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				publishStart();
			}
		});
	}
	
	/**
	 * Decides whether uploading is needed: with no photos it goes straight to publish with empty
	 * IDs, otherwise it uploads a copy of the list so later edits to mImgs do not change the
	 * batch.
	 */
	private void publishStart()
	{
		if(mImgs.size() == 1 && TextUtils.isEmpty(mImgs.get(0)))
		{
			publish("");
			return;
		}
		ArrayList<String> uploads = new ArrayList<String>(mImgs);
		// The trailing placeholder is dropped from the copy; when nine photos fill the grid there
		// is none to drop.
		if(TextUtils.isEmpty(uploads.get(uploads.size() - 1)))
		{
			uploads.remove(uploads.size() - 1);
		}
		
		pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
		PublishDynalThread thread = new PublishDynalThread();
		thread.setData(ossService, uploads);
		thread.setListener(new PublishDynalThread.PublishImgListener()
		{
			@Override
			public void success(String filesIDs, String filespath)
			{
				C.Log("update success = " + filesIDs);
				
				// The upload's comma-free or joined ID string is passed unchanged as the fileids
				// parameter; the progress dialog stays up until publish reports back.
				publish(filesIDs);
				
			}
			
			@Override
			public void failed(String content)
			{
				C.Log("update failed = " + content);
				Toast.makeText(AddTrendsActivity.this, content, Toast.LENGTH_SHORT).show();
				if(pd != null && pd.isShowing())
				{
					pd.dismiss();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Refuses to send a post with neither text nor uploaded files; text is trimmed first, so
	 * whitespace alone counts as empty.
	 */
	private void publish(String ids)
	{
		String content = mInputET.getEditableText().toString().trim();
		if(TextUtils.isEmpty(ids) && TextUtils.isEmpty(content))
		{
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("msgtxt", content);
		params.put("fileids", ids);
		
		HttpDataManager.getInstance().designerIssue(params, new NetDataResult()
		{
			@Override
			public void success(NetReponseData data, JSONObject object)
			{
				showContent("发布成功");
				
				// RESULT_OK tells the caller that a new post exists.
				setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void start()
			{
			}
			
			@Override
			public void failed(int status)
			{
				showContent(getString(R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data)
			{
				showContent(data.mContent);
			}
		});
	}
	
	/**
	 * Every publish outcome ends here, closing any open progress dialog before the toast.
	 */
	private void showContent(String content)
	{
		if(pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Row 1 opens the album picker for the remaining slots; row 0 starts the camera with a fresh
	 * timestamped file under the upload folder.
	 */
	private void showPhotoTypeDialog()
	{
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		ListView lv = dialog.getListView();
		String[] photoType = getResources().getStringArray(R.array.photoSelectType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this , R.layout.textview_lv , photoType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(position == 1)
				{
					// Free slots are nine minus the photos already picked, not counting the
					// placeholder: with three photos plus the placeholder, size 4 gives 9 - 3 = 6.
					int num = MAX_NUM - (mImgs.size() - 1);
					if(num == 0)
					{
						return;
					}
					
					Bundle bundle = new Bundle();
					bundle.putInt("canSelectNum", num);
					SelectFoodMutiAlbumActivity.show(AddTrendsActivity.this, bundle, 120);
				}
				else if(position == 0)
				{
					mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
					IntentUtil.takePhotoByCamera(AddTrendsActivity.this, mCameraPath);
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Both camera and storage read permission must be granted, and storage must be mounted, before
	 * the source dialog appears; otherwise both permissions are requested together under code 3.
	 */
	private void autoObtainPermission()
	{
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED 
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			if(hasSdcard())
			{
				showPhotoTypeDialog();
			}
			else
			{
				Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
			{
				Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
			}
			//申请权限  
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
		}
    }
	
	/**判断是否有SD卡*/
    public static boolean hasSdcard()
    {
    	// True only when the external storage state is exactly MEDIA_MOUNTED.
    	String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results are ignored, leaving the list unchanged.
    	if(resultCode == RESULT_OK)
    	{
    		// Request code 1 is treated as the camera capture into mCameraPath.
    		if(requestCode == 1)
	    	{
    			actionDoneImg(mCameraPath); 
	    	}
    		else if(requestCode == 120)
    		{
    			@SuppressWarnings("unchecked")
    			ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
    			// The placeholder is removed before the picked paths are appended, then re-added
    			// only if the total stays under nine; with six photos and three picked, size
    			// reaches 9 and no placeholder follows.
    			mImgs.remove(mImgs.size() - 1);
    			for (int i = 0; i < photoList.size(); i++)
				{
    				mImgs.add(photoList.get(i).mFilePath);
				}
    			if(mImgs.size() < 9)
    			{
        			mImgs.add("");
    			}
    			mAdapter.notifyDataSetChanged();
    		}
    	}
    }

    /**
     * Processes the captured photo off the main thread; a non-null returned path replaces the
     * placeholder, and null shows a failure toast.
     */
    private void actionDoneImg(final String path)
	{
		pd = ProgressDialog.show(this, null, "正在处理图片，请等待", true, true);
		AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String srcPath = ImgsUtils.actionPhoto(path);
				return srcPath;
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				pd.show();
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				pd.dismiss();
				if(result != null)
				{
					// Same placeholder rule as the album branch: the processed path takes the last
					// slot and a new placeholder follows only below nine entries.
					mImgs.remove(mImgs.size() - 1);
					mImgs.add(result);
					if(mImgs.size() < 9)
					{
						mImgs.add("");
					}
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(AddTrendsActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.execute();
	}
    
	@Override
	public void onBackPressed()
	{
		// After leaving, a background thread deletes the file at every path in mImgs, so no picked
		// image file is kept once the user backs out.
		super.onBackPressed();
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mImgs != null && mImgs.size() > 0)
				{
					for (int i = 0; i < mImgs.size(); i++)
					{
						File file = new File(mImgs.get(i));
						if(file != null)
						{
							file.delete();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Renders mImgs directly, so changes made by the activity or by the delete dialog show up
	 * after notifyDataSetChanged.
	 */
	class ImageAdapter extends BaseAdapter
	{
		private Context mContext;
		private ArrayList<String> mPics;
		private LayoutInflater mInflater;
		private int mImageWidth;
		private DisplayImageOptions options;
		private Bitmap mDefault;
		
		public ImageAdapter(Context context, ArrayList<String> pics)
		{
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mPics = pics;
			mDefault = BitmapFactory.decodeResource(getResources(), R.drawable.cover_default_small);
			// Cell side is a fifth of the screen width after 46dp of spacing; on a 1080px screen
			// where 46dp is 138px, each cell is (1080 - 138) / 5 = 188px.
			mImageWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(mContext, 46.0F))/5;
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
		public int getCount()
		{
			return mPics.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return mPics.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new cell is inflated on every call instead of reusing convertView, so each cell
			// gets its own listener bound to its position.
			View v = mInflater.inflate(R.layout.publish_img, null);
			ImageView img = (ImageView) v.findViewById(R.id.publish_img);
			final ImageView deleteImg = (ImageView) v.findViewById(R.id.publish_delete);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			img.setLayoutParams(lp);
			
			String path = mPics.get(position);
			// The empty placeholder shows the add icon and hides the delete icon; real paths load
			// from the file scheme without memory or disk caching.
			if(TextUtils.isEmpty(path))
			{
				img.setImageResource(R.drawable.add_icon);
				deleteImg.setVisibility(View.GONE);
			}
			else
			{
				deleteImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), img, options);
			}
			
			deleteImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDeleteDialog(position);
				}
				
			});
			return v;
		}
		
		/**
		 * The position is the one captured when the cell was drawn, so the list must not change
		 * between drawing and confirming.
		 */
		private void showDeleteDialog(final int position)
		{
			final CommonDialog dialog = new CommonDialog(AddTrendsActivity.this, "提示", 2);
			dialog.show();
			dialog.getContentTv().setText("是否要删除这张照片");
			dialog.getOkBtn().setText("确定");
			dialog.getCancelBtn().setText("取消");
			dialog.getOkBtn().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					// The entry is removed from the list and its file deleted from storage if it
					// exists.
					String path = mPics.remove(position);
					File file = new File(path);
					if(file.exists())
					{
						file.delete();
					}
					// Re-adds the placeholder only when the last entry is a real photo: deleting
					// from a full grid of nine leaves eight photos and gains a placeholder, while
					// a grid that already ends with one keeps just that one.
					if(!TextUtils.isEmpty(mPics.get(mPics.size() - 1)))
					{
						mPics.add("");
					}
					notifyDataSetChanged();
				}
			});
			
			dialog.getCancelBtn().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
		}
	}
}
