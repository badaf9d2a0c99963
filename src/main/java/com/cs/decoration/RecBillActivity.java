/*
 * Records one renovation expense and publishes it along with optional photos or a single video.
 * The user must pick one of seven fee categories, and the category sets feeType. The grid is
 * backed by mImgs, a list of local file paths that ends in an empty placeholder cell. Tapping that
 * cell opens the camera, the album or the video recorder, and the results flow back through
 * onActivityResult into mImgs. Publishing first uploads the media, either images through
 * PublishDynalThread or a video with its thumbnail through HttpDataManager, and then posts the
 * form with the returned file IDs. The draft text and the map of @-mentions are kept in SearchPF,
 * so they survive until a publish succeeds.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.cs.decoration.camera.VideoRecordActivity;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.PublishDynalThread;
import com.cs.decoration.util.PublishDynalThread.PublishImgListener;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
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
import com.talmevan.common.util.SoftInputUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记账
 */
@SuppressLint("NewApi")
public class RecBillActivity extends RootActivity {
	private ImageView backImageView;
	private TextView mPublishTv;

	private EditText branEditText;
	private EditText priceEditText;
	private EmojiconEditText inputET;

	private TextView designerTextView;
	private TextView consTextView;
	private TextView buildTextView;
	private TextView electTextView;
	private TextView furnTextView;
	private TextView softTextView;
	private TextView otherTextView;

	private GridView mGridView;
	private ImageAdapter mAdapter;
	/**
	 * Paths shown in the grid; an empty string marks the "add" placeholder, which is only present
	 * at the end of the list while there are fewer than nine entries.
	 */
	private ArrayList<String> mImgs = new ArrayList<>();
	/**
	 * Target file for the camera app; it is saved in onSaveInstanceState because the activity may
	 * be recreated while the camera is open.
	 */
	private String mCameraPath;
	/**
	 * Upper limit on the number of photos, used to compute how many the album picker may still
	 * return.
	 */
	private final int MAX_NUM = 9;

	/**
	 * Chosen category, from 1 to 7 in the order the seven buttons are wired below; -1 means
	 * nothing has been chosen, and both the grid and publish refuse to go on in that state.
	 */
	private int feeType = -1;

	private OssService ossService;
	/**
	 * One progress dialog field shared by the image processing, image upload and video upload
	 * flows; showContent and the failure callbacks dismiss whichever one is showing.
	 */
	ProgressDialog pd;

	/**
	 * Player for the looping video preview; each new preview surface releases the previous player,
	 * and onDestroy releases the last one.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Set by the adapter when it renders an mp4 entry and cleared when that file is deleted; the
	 * publish button checks it to choose between video and image upload.
	 */
	private String videoPath;

	private JSONObject jsonObject;

	public static void show(Context context) {
		IntentUtil.redirect(context, RecBillActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path before any camera result is delivered, so
		// TAKE_PICTURE_REQ can still find the photo after the activity is recreated.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("mCameraPath");
		}
		setContentView(R.layout.activity_project_recbill);

		//初始化ossService
		ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
		//软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		//初始化数据
		initData();
		//初始化View
		findViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraPath", mCameraPath);
	}

	/**
	 * Reloads the mention map of an unpublished draft from SearchPF, or starts an empty one when
	 * nothing is stored.
	 */
	private void initData() {
		String extra = SearchPF.getInstance().getDynalExtra();
		if (extra.isEmpty()) {
			jsonObject = new JSONObject();
		} else {
			try {
				jsonObject = new JSONObject(extra);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		mPublishTv = (TextView) findViewById(R.id.publish_tv);

		branEditText = (EditText) findViewById(R.id.et_brand);
		priceEditText = (EditText) findViewById(R.id.et_price);
		inputET = (EmojiconEditText) findViewById(R.id.input_et);

		designerTextView = (TextView) findViewById(R.id.tv_design_fee);
		consTextView = (TextView) findViewById(R.id.tv_construction_fee);
		buildTextView = (TextView) findViewById(R.id.tv_build_fee);
		electTextView = (TextView) findViewById(R.id.tv_electric);
		furnTextView = (TextView) findViewById(R.id.tv_furniture);
		softTextView = (TextView) findViewById(R.id.tv_soft_fee);
		otherTextView = (TextView) findViewById(R.id.tv_other_fee);

		mGridView = (GridView) findViewById(R.id.img_gv);
		// Seeds the list with the placeholder, so the grid starts with a single "add" cell.
		mImgs.add("");
		mAdapter = new ImageAdapter(this, mImgs);
		mGridView.setAdapter(mAdapter);

		// One listener serves all seven category buttons; each case stores the category code and
		// highlights the chosen button.
		OnClickListener lisenter = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_design_fee:
					feeType = 1;
					initTextView(designerTextView);
					break;
				case R.id.tv_construction_fee:
					feeType = 2;
					initTextView(consTextView);
					break;
				case R.id.tv_build_fee:
					feeType = 3;
					initTextView(buildTextView);
					break;
				case R.id.tv_electric:
					feeType = 4;
					initTextView(electTextView);
					break;
				case R.id.tv_furniture:
					feeType = 5;
					initTextView(furnTextView);
					break;
				case R.id.tv_soft_fee:
					feeType = 6;
					initTextView(softTextView);
					break;
				case R.id.tv_other_fee:
					feeType = 7;
					initTextView(otherTextView);
					break;
				default:
					break;
				}
			}
		};
		designerTextView.setOnClickListener(lisenter);
		consTextView.setOnClickListener(lisenter);
		buildTextView.setOnClickListener(lisenter);
		electTextView.setOnClickListener(lisenter);
		furnTextView.setOnClickListener(lisenter);
		softTextView.setOnClickListener(lisenter);
		otherTextView.setOnClickListener(lisenter);

		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (feeType == -1) {
					mPublishTv.setClickable(true);
					Toast.makeText(RecBillActivity.this, "请选择类别", Toast.LENGTH_SHORT).show();
				} else {
					// The media dialog only opens from the empty placeholder cell, and tapping an
					// existing photo or video does nothing.
					String path = mImgs.get(position);
					if (TextUtils.isEmpty(path))
						showPhotoTypeDialog();
				}
			}
		});

		mPublishTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled to stop repeated taps while an upload runs; every validation failure
				// and network failure path turns it back on.
				mPublishTv.setClickable(false);
				if (videoPath == null) {
					publishStart();
				} else {
					uploadVideo();
				}
			}
		});

		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		inputET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Saves the whole text on every change, so SearchPF always holds the current
				// draft; the mention handler reads it back when it appends a username.
				String editStart = inputET.getEditableText().toString();
				SearchPF.getInstance().putDynalMessage(editStart);
				// Opens the mention picker only when a single character was inserted and the text
				// now ends in '@'; for example, typing the '@' in "hi @" opens it, but pasting
				// several characters does not.
				if (count == 1 && editStart.substring(editStart.length() - 1).equals("@")) {
					AtListActivity.show(RecBillActivity.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Restores a draft message left from an earlier visit.
		String msg = SearchPF.getInstance().getDynalMessage().trim();
		if (!TextUtils.isEmpty(msg)) {
			inputET.setText(msg);
		}
	}

	/**
	 * Keeps the choice exclusive by first resetting all seven category buttons to the black style
	 * and then giving only the tapped one the green background and text colour.
	 */
	private void initTextView(TextView feeView) {
		designerTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		designerTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		consTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		consTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		buildTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		buildTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		electTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		electTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		furnTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		furnTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		softTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		softTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		otherTextView.setBackground(getResources().getDrawable(R.drawable.btn_bill_black));
		otherTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));

		feeView.setBackground(getResources().getDrawable(R.drawable.btn_bill_green));
		feeView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
	}

	/**
	 * Uploads the video at videoPath together with the thumbnail at imgurl, which SaveVideoThumb
	 * wrote when the adapter rendered the video cell; on success the returned file ID goes on to
	 * publish as the file list.
	 */
	private void uploadVideo() {
		pd = ProgressDialog.show(this, null, "正在上传视频，请等待", true, true);
		pd.setCanceledOnTouchOutside(false);

		UploadFileResponseData data = new UploadFileResponseData();
		HashMap<String, String> indata = new HashMap<>();
		HttpDataManager.getInstance().uploadVideo(indata, data, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject outdata) {
				UploadFileResponseData d = (UploadFileResponseData) data;
				// Turns the numeric file ID into the string form that publish expects.
				publish(d.mFileID + "");
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int falgCode) {
				mPublishTv.setClickable(true);
				showContent(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String errNo, NetReponseErrorData eData) {
				mPublishTv.setClickable(true);
				showContent(eData.mContent);
			}
		}, imgurl, videoPath);
	}

	/**
	 * A list of size one holds only the placeholder, so the record is published without files; a
	 * single video also gives size one, but the click handler sends that case to uploadVideo
	 * instead.
	 */
	private void publishStart() {
		if (mImgs.size() == 1) {
			publish("");
		} else {
			// Works on a copy, so dropping the placeholder does not change the list the grid
			// shows.
			ArrayList<String> files = new ArrayList<>(mImgs);
			if (TextUtils.isEmpty(files.get(files.size() - 1)))
				files.remove(files.size() - 1);

			pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
			pd.setCanceledOnTouchOutside(false);

			PublishDynalThread thread = new PublishDynalThread();
			thread.setData(ossService, files);
			thread.setListener(new PublishImgListener() {

				@Override
				public void success(String filesIDs, String filesPath) {
					C.Log("update success = " + filesIDs);
					publish(filesIDs);
				}

				@Override
				public void failed(String filesIDs) {
					mPublishTv.setClickable(true);
					if (pd != null && pd.isShowing())
						pd.dismiss();
				}
			});
			thread.start();
		}
	}

	/**
	 * Checks the form in a fixed order: category, brand, amount, and then text unless files were
	 * attached. Only the first failure is reported, and that check returns after turning the
	 * button back on. An empty message is accepted when filesIDs is not empty.
	 */
	private void publish(String filesIDs) {
		if (feeType == -1) {
			mPublishTv.setClickable(true);
			Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
			return;
		}

		String tmp = branEditText.getEditableText().toString().trim();
		if (TextUtils.isEmpty(tmp)) {
			mPublishTv.setClickable(true);
			Toast.makeText(this, "请输入品牌", Toast.LENGTH_SHORT).show();
			return;
		}
		String brand = tmp;

		tmp = priceEditText.getEditableText().toString().trim();
		if (TextUtils.isEmpty(tmp)) {
			mPublishTv.setClickable(true);
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		String samt = tmp;

		tmp = inputET.getEditableText().toString().trim();
		if (TextUtils.isEmpty(filesIDs) && TextUtils.isEmpty(tmp)) {
			mPublishTv.setClickable(true);
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String content = tmp;

		HashMap<String, String> indata = new HashMap<>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("feeType", feeType + "");
		indata.put("samt", samt);
		indata.put("brand", brand);
		indata.put("msgtxt", content);
		indata.put("fileids", filesIDs);
		// Sends the whole mention map, including mentions whose text may since have been deleted
		// from the message.
		indata.put("extra", jsonObject.toString());

		HttpDataManager.getInstance().publishRecbill(indata, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject outdata) {
				// Clears the stored draft and mention map so the next record starts empty, and
				// sets the release flag in SearchPF before closing.
				SearchPF.getInstance().putDynalMessage("");
				SearchPF.getInstance().putDynalExtra("");
				SearchPF.getInstance().setReleaseLive(true);
				Util.showToast(RecBillActivity.this, outdata.optString("respMsg", "发布成功"));
				finish();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int falgCode) {
				mPublishTv.setClickable(true);
				showContent(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String errNo, NetReponseErrorData eData) {
				mPublishTv.setClickable(true);
				showContent(eData.mContent);
			}
		});
	}

	/**
	 * Common failure path: it hides any progress dialog still showing and shows the message as a
	 * toast.
	 */
	private void showContent(String content) {
		if (pd != null && pd.isShowing())
			pd.dismiss();

		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 拍照、相册、视频选择
	 */
	private void showPhotoTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv = dialog.getListView();
		String[] photoType;
		// Video is only offered while the first entry is the placeholder, that is, before any
		// photo or video has been added; otherwise the choices come from the photoSelectType
		// array.
		if (mImgs.get(0).equals("")) {
			photoType = new String[] { "拍照", "相册", "视频" };
		} else {
			photoType = getResources().getStringArray(R.array.photoSelectType);
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.textview_lv, photoType);
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the option order: 0 is the camera, 1 the album and 2 the video
				// recorder.
				if (position == 1) {
					// The list holds n photos plus the placeholder here, so the picker may return
					// MAX_NUM minus n; for example, with 3 photos the size is 4 and num is 9 - 3 =
					// 6.
					int num = MAX_NUM - (mImgs.size() - 1);
					if (num == 0)
						return;
					Bundle bundle = new Bundle();
					bundle.putInt("canSelectNum", num);
					SelectFoodMutiAlbumActivity.show(RecBillActivity.this, bundle, SELECTIMG);

				} else if (position == 0) {
					// A timestamped name gives every capture its own file under the upload
					// directory.
					mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
					C.Log("camera path = " + mCameraPath);
					File file = new File(mCameraPath);
					IntentUtil.takePhotoByCamera(RecBillActivity.this, Uri.fromFile(file));
				} else if (position == 2) {
					VideoRecordActivity.show(RecBillActivity.this, MAX_CHOICE_VIDEO);
				}

				dialog.dismiss();
			}
		});
	}

	private static final int TAKE_PICTURE_REQ = 1;
	private static final int SELECTIMG = 120;
	private static final int MAX_CHOICE_VIDEO = 110;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PICTURE_REQ) {
				actionDoneImg(mCameraPath);
			} else if (requestCode == SELECTIMG) {
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");

				//重新添加图片，判断是否需要添加“占位”
				mImgs.remove(mImgs.size() - 1);
				for (int i = 0; i < photoList.size(); i++) {
					mImgs.add(photoList.get(i).mFilePath);
				}
				if (mImgs.size() < 9)
					mImgs.add("");

				mAdapter.notifyDataSetChanged();

			} else if (requestCode == MAX_CHOICE_VIDEO) {
				// A recorded video replaces the whole list and adds no placeholder, so the grid
				// shows only the video cell.
				String videoPath = data.getStringExtra("VideoPath");
				mImgs.clear();
				mImgs.add(videoPath);
				mAdapter.notifyDataSetChanged();
			} else if (requestCode == 90) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String username = bundle.getString("username", "");
					int uid = bundle.getInt("uid");
					int roleid = bundle.getInt("roleid");

					try {
						// For example, username "amy", uid 12 and roleid 3 store the key "@amy"
						// with the value "12,3"; mentioning the same name again overwrites it.
						jsonObject.put("@" + username, uid + "," + roleid);
						SearchPF.getInstance().putDynalExtra(jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The typed '@' is already in the saved draft, so appending the name completes
					// the mention; for example, "hi @" becomes "hi @amy ", and the cursor moves to
					// the end.
					String mMsg = SearchPF.getInstance().getDynalMessage().trim() + username + " ";
					inputET.setText(mMsg);
					inputET.setSelection(mMsg.length());
					SoftInputUtil.openSoftInput(this);
				}
			}
		}
	}

	/**
	 * Processes the camera photo off the main thread through ImgsUtils.actionPhoto and puts the
	 * resulting path in place of the placeholder.
	 */
	private void actionDoneImg(final String path) {
		pd = ProgressDialog.show(this, null, "正在处理图片，请等待", true, true);
		pd.setCanceledOnTouchOutside(false);

		AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>() {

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

				// A null result means processing failed; the list is left as it was, so the
				// placeholder stays.
				if (result != null) {
					//重新添加图片，判断是否需要添加“占位”
					mImgs.remove(mImgs.size() - 1);
					mImgs.add(result);
					if (mImgs.size() < 9)
						mImgs.add("");

					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(RecBillActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				}
			}

		};

		asyncTask.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// 删除缓存文件
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mImgs != null && mImgs.size() > 0) {
					for (int i = 0; i < mImgs.size(); i++) {
						File file = new File(mImgs.get(i));
						if (file != null)
							file.delete();
					}
				}
			}
		}).start();
	}

	/**
	 * Grid adapter over the activity's own mImgs list, which is passed in by reference, so changes
	 * made in either place show after notifyDataSetChanged.
	 */
	class ImageAdapter extends BaseAdapter {
		private ArrayList<String> mPics;
		private LayoutInflater mInflater;
		private Context mContext;
		private int mImageWidth;
		private Bitmap mDefault;
		private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

		public ImageAdapter(Context context, ArrayList<String> pics) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mPics = pics;
			mDefault = BitmapFactory.decodeResource(getResources(), R.drawable.cover_default_small);

			// Cell side in pixels, the screen width less 46dp and 80px, divided by five; for
			// example, on a 1080px wide screen at density 3 this is (1080 - 138 - 80) / 5 = 172.
			mImageWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(mContext, 46) - 40 * 2) / 5;

			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default_small) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.cover_default_small)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.cover_default_small) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
					.build();// 构建完成
		}

		public int getCount() {
			return mPics.size();
		}

		public Object getItem(int position) {
			return mPics.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call, so each cell's listeners and surface callback are
			// bound to the current position and path.
			final View v = mInflater.inflate(R.layout.publish_img, null);

			ImageView img = (ImageView) v.findViewById(R.id.publish_img);
			ImageView deleteImg = (ImageView) v.findViewById(R.id.publish_delete);
			SurfaceView playView = (SurfaceView) v.findViewById(R.id.playView);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			img.setLayoutParams(lp);
			playView.setLayoutParams(lp);
			String path = mPics.get(position);

			if (TextUtils.isEmpty(path)) {
				img.setImageResource(R.drawable.add_icon);
				deleteImg.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
			} else if (path.contains("mp4")) {
				videoPath = path;
				img.setVisibility(View.GONE);
				playView.setVisibility(View.VISIBLE);
				SurfaceHolder surfaceHolder = playView.getHolder();
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

				surfaceHolder.addCallback(new SurfaceHolder.Callback() {

					@Override
					public void surfaceDestroyed(SurfaceHolder arg0) {
					}

					@Override
					public void surfaceCreated(SurfaceHolder surfaceHolder) {
						try {
							// Releases the player of an earlier surface first, so the field only
							// ever holds one live player.
							if (mediaPlayer != null) {
								mediaPlayer.release();
							}
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.setDisplay(surfaceHolder);
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
					}

				});
				SaveVideoThumb(path);
			} else {
				deleteImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), img, options);
				playView.setVisibility(View.GONE);
			}

			deleteImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(position);
				}
			});
			return v;
		}

		/**
		 * The prompt wording depends on videoPath. On confirm, the entry is removed and its file
		 * deleted; videoPath is only cleared when the file existed. The placeholder is then
		 * restored, for example 9 photos with no placeholder become 8 photos plus one.
		 */
		private void showDeleteDialog(final int position) {
			final CommonDialog dialog = new CommonDialog(RecBillActivity.this, "提示", 2);
			dialog.show();
			if (videoPath == null) {
				dialog.getContentTv().setText("是否要删除这张照片");
			} else {
				dialog.getContentTv().setText("是否要删除这个视频");
			}

			dialog.getOkBtn().setText("确定");
			dialog.getCancelBtn().setText("取消");
			dialog.getOkBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The confirm handler uses the position captured when the dialog opened, and
					// the list is only refreshed after the removal.
					String path = mPics.remove(position);
					File file = new File(path);
					if (file.exists()) {
						file.delete();
						videoPath = null;
					}
					if (mPics.size() == 0) {
						mPics.add("");
						notifyDataSetChanged();
					} else {
						if (!TextUtils.isEmpty(mPics.get(mPics.size() - 1))) {
							mPics.add("");
						}
						notifyDataSetChanged();
					}
				}
			});

			dialog.getCancelBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Path of the latest video thumbnail, written by SaveVideoThumb and read by uploadVideo.
	 */
	private String imgurl;

	/**
	 * Takes a frame from the local video with MediaMetadataRetriever and writes it as a JPEG at
	 * quality 90 to one fixed file under external storage. Any earlier thumbnail there is
	 * replaced.
	 */
	public String SaveVideoThumb(String path) {
		android.media.MediaMetadataRetriever media = new android.media.MediaMetadataRetriever();
		media.setDataSource(path);// 本地视频的路径
		Bitmap bitmap = media.getFrameAtTime();
		imgurl = Environment.getExternalStorageDirectory() + File.separator + "mividor/video/112.jpg";
		File file = new File(imgurl);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgurl;

	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
