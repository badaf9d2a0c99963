/*
 * Lets a user add photos to a work from the camera or an album, upload each file to OSS, and
 * attach the returned file ids to the work, while listing the work's images page by page with
 * swipe refresh. The add button leads through a permission check to an action sheet. The camera
 * path is processed in the background and uploaded alone. Album items are uploaded one after
 * another using photoIndex and photoSize. Either route ends in submit, which posts the joined ids
 * in files and reloads page 1. The add button is unclickable while a batch runs and is re-enabled
 * when the submit request returns or an upload fails.
 */
package com.cs.decoration.stylist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.SelectFoodMutiAlbumActivity;
import com.cs.decoration.data.ImageData;
import com.cs.decoration.data.ImageListData;
import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.util.ActionSheet;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyUploadProductionPhotoActivity extends RootFragmentActivity implements ActionSheet.ActionSheetListener, SwipyRefreshLayout.OnRefreshListener {
    private ImageView backImageView;
    private TextView titleTextView, addPhotoTextView;
    private ListView mListView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private AddProductionPhotoAdapter addProductionPhotoAdapter;
    private int workId, uid;
    private String title;
    /**
     * Shared with the adapter: page 1 replaces its contents and later pages are appended to it.
     */
    private ArrayList<ImageData> mCaseListData = new ArrayList<ImageData>();
    /**
     * File ids returned by uploads, in upload order; cleared in addPhoto and joined in submit.
     */
    private ArrayList<String> files = new ArrayList<String>();
    private ProgressDialog pd;
    private OssService ossService;
    /**
     * Passed to the album picker as canSelectNum, which caps one batch.
     */
    private final int MAX_NUM = 9;
    /**
     * Target file for a camera capture; saved in instance state so it is still known if the
     * activity is recreated while the camera is open.
     */
    private String mCameraPath;
    /**
     * photoIndex is the position of the next album item to upload; photoSize is the size of the
     * picked list.
     */
    private int photoIndex, photoSize;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;

    /**
     * Packs the work id and title read back in initViews; isFinish is passed straight to
     * IntentUtil.redirect.
     */
    public static void show(Context context, int workId, String title, Boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putInt("workId", workId);
        bundle.putString("title", title);
        IntentUtil.redirect(context, MyUploadProductionPhotoActivity.class, isFinish, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else because the camera result may reach a recreated instance.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_upload_production_photo);
        // The OSS client is created once here and reused by both upload methods.
        ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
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
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.tv_add_photo:
                        autoObtainPermission();
                        break;
                    default:
                        break;
                }
            }
        };
        addPhotoTextView.setOnClickListener(vo);
        backImageView.setOnClickListener(vo);
    }

    /**
     * One-based index of the next page to request; reset to 1 for a full reload and advanced after
     * each successful load.
     */
    private int mOffset = 1;
    /**
     * True while an image list request is pending; only the bottom-refresh path checks it.
     */
    private boolean loading;

    private void initViews() {
        uid = SearchPF.getInstance().getUserID();
        title = getIntent().getStringExtra("title");
        // Defaults to 0 when the extra is absent.
        workId = getIntent().getIntExtra("workId", 0);
        titleTextView.setText(title);
        addProductionPhotoAdapter = new AddProductionPhotoAdapter(MyUploadProductionPhotoActivity.this, mCaseListData);
        mListView.setAdapter(addProductionPhotoAdapter);
        // Only the fixed edit title triggers an initial load; otherwise the list starts empty
        // until a refresh or onRestart.
        if (title.equals("编辑图片")) {
            getNetData();
        }
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        addPhotoTextView = (TextView) findViewById(R.id.tv_add_photo);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        // Image loading keeps running during normal scrolls and pauses only during flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(R.drawable.transparent_selector);
    }

    /**
     * Requests page mOffset for workId. On success page 1 clears the list first, and mOffset
     * advances even when the page is empty. Example: after a reset, success on page 1 fills the
     * list and sets mOffset to 2, so the next bottom refresh asks for page 2.
     */
    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workId);
        params.put("pageIndex", mOffset);
        loading = true;
        HttpDataManager.getInstance().getImageList(params, new ImageListData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                loading = false;
                ImageListData newData = (ImageListData) data;
                if (mOffset == 1) {
                    mCaseListData.clear();
                }
                if (newData.mListData != null && newData.mListData.size() > 0) {
                    mCaseListData.addAll(newData.mListData);
                }
                mOffset++;
                addProductionPhotoAdapter.setData(mCaseListData);
            }

            @Override
            public void failed(int status) {
                loading = false;
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                loading = false;
            }
        });
    }

    private void addPhoto() {
        // Resets batch state so ids from an earlier batch are not submitted again.
        files.clear();
        photoIndex = 0;
        photoSize = 0;
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相机", "相册")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Joins trimmed ids with commas, e.g. ["12","15"] becomes "12,15", and posts them with uid and
     * workId; success reloads from page 1.
     */
    @SuppressLint("NewApi")
    private void submit() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < files.size(); i++) {
            sb.append(files.get(i).trim());
            if (i < files.size() - 1) {
                sb.append(",");
            }
        }
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + uid);
        indata.put("workid", "" + workId);
        indata.put("fileids", sb.toString());
        HttpDataManager.getInstance().addProductionPhoto(indata, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // Back to page 1 so the reload replaces the list and shows the added images.
                mOffset = 1;
                getNetData();
                addPhotoTextView.setClickable(true);
            }

            @Override
            public void failed(int status) {
                addPhotoTextView.setClickable(true);
                showToast(getString(R.string.net_error));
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
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is handled as a camera capture written to mCameraPath.
            if (requestCode == 1) {
                pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
                actionDoneImg(mCameraPath, true);
            } else if (requestCode == 120) {
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
                pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
                addPhotoTextView.setClickable(false);
                // The chain in uploadPhoto(ArrayList) stops once photoIndex reaches this count.
                photoSize = photoList.size();
                uploadPhoto(photoList);
            }
        }
    }

    /**
     * Runs ImgsUtils.actionPhoto off the UI thread and uploads the path it returns; a null result
     * dismisses the dialog and shows a failure toast instead.
     */
    private void actionDoneImg(final String path, final Boolean isComplete) {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {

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
                if (result != null) {
                    uploadPhoto(result, isComplete);
                } else {
                    pd.dismiss();
                    Toast.makeText(MyUploadProductionPhotoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();

    }

    /**
     * 单张上传图片
     *
     * @param path
     * @param isComplete
     */
    private void uploadPhoto(String path, final Boolean isComplete) {
        // Blocks a second batch while this upload runs.
        addPhotoTextView.setClickable(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("picturePath", path);
        params.put("filetype", "作品");
        params.put("description", "作品图片");
        UploadFileResponseData outData = new UploadFileResponseData();
        HttpDataManager.getInstance().uploadOssFile(params, ossService, outData, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                UploadFileResponseData uploadFileResponseData = (UploadFileResponseData) data;
                int fileid = uploadFileResponseData.mFileID;
                files.add("" + fileid);
                // Camera uploads pass true, so their single id is submitted at once; the dialog
                // closes as soon as submit is sent, before it returns.
                if (isComplete) {
                    submit();
                    pd.dismiss();
                }
            }

            @Override
            public void failed(int status) {
                showToast(getString(R.string.net_error));
                addPhotoTextView.setClickable(true);
                pd.dismiss();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                addPhotoTextView.setClickable(true);
                showToast(data.mContent);
                pd.dismiss();
            }
        });
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Index follows the button title order: 0 is camera, 1 is album.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // The millisecond timestamp gives each capture its own file name.
                mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                IntentUtil.takePhotoByCamera(MyUploadProductionPhotoActivity.this, mCameraPath);
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("canSelectNum", MAX_NUM);
                SelectFoodMutiAlbumActivity.show(MyUploadProductionPhotoActivity.this, bundle, 120);
                break;
            default:
                break;
        }
    }

    /**
     * Both CAMERA and READ_EXTERNAL_STORAGE must be granted before the sheet opens; if either is
     * missing, both are requested and the sheet does not open on this tap.
     */
    private void autoObtainPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when camera access was denied before; a toast is shown but the request is still
            // made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }//弹出对话框请求用户授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            if (hasSdcard()) {
                addPhoto();
            } else {
                Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onRestart() {
        // Reloads from page 1 whenever the activity comes back after being stopped.
        mOffset = 1;
        getNetData();
        super.onRestart();
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                            if (!loading) {
                                getNetData();
                            }
                        } else {
                            mOffset = 1;
                            getNetData();
                        }
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 0);
    }

    /**
     * 批量上传图片
     *
     * @param photoList
     */
    private void uploadPhoto(final ArrayList<PhotoItem> photoList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("picturePath", photoList.get(photoIndex).mFilePath);
        params.put("filetype", "作品");
        params.put("description", "作品图片");
        UploadFileResponseData outData = new UploadFileResponseData();
        HttpDataManager.getInstance().uploadOssFile(params, ossService, outData, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                UploadFileResponseData uploadFileResponseData = (UploadFileResponseData) data;
                int fileid = uploadFileResponseData.mFileID;
                files.add("" + fileid);
                photoIndex++;
                if (photoIndex < photoSize) {
                    uploadPhoto(photoList);
                } else {
                    submit();
                    pd.dismiss();
                }
            }

            // A failure ends the chain; ids already collected are not submitted.
            @Override
            public void failed(int status) {
                showToast(getString(R.string.net_error));
                addPhotoTextView.setClickable(true);
                pd.dismiss();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                addPhotoTextView.setClickable(true);
                showToast(data.mContent);
                pd.dismiss();
            }
        });
    }
}
