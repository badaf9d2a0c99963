/*
 * Builds and sends a project update post made of text, up to nine images or one video, a
 * public/private toggle and a stage index. The grid list mImgs is shared with ImageAdapter, and an
 * empty string at its end stands for the add tile. Tapping that tile runs a permission check and
 * then a camera-or-album dialog. Results arrive in onActivityResult and are appended to the list.
 * The publish button either uploads the video and its thumbnail or hands the images to
 * PublishDynalThread, and both paths end in publish() with the returned file IDs. The draft text
 * and the mention map live in SearchPF so they outlast the screen, and they are cleared after a
 * successful post.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.PublishDynalThread;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.ProgressPopupWindow;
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
 * 项目动态上传
 */
@SuppressLint("NewApi")
public class PublishDynalActivity extends RootActivity {
    /**
     * Paths shown in the grid. An empty string is the add tile, kept as the last entry while the
     * list holds fewer than MAX_NUM entries. ImageAdapter receives this same list object as mPics,
     * so edits made through either name show after notifyDataSetChanged.
     */
    private ArrayList<String> mImgs = new ArrayList<>();
    private EmojiconEditText mInputET;
    private ImageView backImageView;
    private GridView mGridView;
    private TextView mPublishTv;
    private TextView progressTextView;
    private RelativeLayout progressLayout;
    private TextView publicTextView;
    private ImageView publicImageView;
    private LinearLayout dynalLinearLayout;

    private ImageAdapter mAdapter;

    /**
     * Read from the extras with -1 as the default. publish() uses the project endpoint only when
     * this is greater than zero.
     */
    private int mProjectID;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the target path of a camera shot
     * survives recreation of the activity while the camera is open.
     */
    private String mCameraPath;
    /**
     * Counts grid entries, add tile included. Once the list reaches this size no add tile is
     * appended, so at most nine photos can be held.
     */
    private final int MAX_NUM = 9;
    /**
     * 0 means public and 1 means not public. publicImageView flips it, and it is sent as
     * "publicScope".
     */
    private int publicScope = 0;

    private OssService ossService;
    private Uri imageUri;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the video thumbnail JPEG written by SaveVideoThumb and passed to uploadVideo along
     * with the video.
     */
    private String imgurl;

    private JSONObject jsonObject;
    /**
     * Stage index. It stays -1 unless the caller passes one or the user picks one in
     * ProgressPopupWindow.
     */
    private int step = -1;
    /**
     * When non-empty, the input starts as the topic "#name# " instead of the saved draft.
     */
    private String name;
    /**
     * Set by ImageAdapter when it draws an entry whose path contains "mp4", and reset to null when
     * that file is deleted. When non-null, the publish button goes to uploadVideo instead of
     * publishStart.
     */
    private String videoPath;

    /**
     * Opens the screen for a given project and stage with request code 100. No "name" extra is
     * put, so initData falls back to "".
     */
    public static void show(Context c, int projectID, int step) {
        Bundle args = new Bundle();
        args.putInt("id", projectID);
        args.putInt("step", step);
        IntentUtil.redirectForResult(c, PublishDynalActivity.class, 100, args);
    }

    /**
     * Opens the screen with a topic name and the project ID stored in SearchPF. No step is passed,
     * so step stays -1.
     */
    public static void show(Context c, String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("id", SearchPF.getInstance().getProjectID());
        IntentUtil.redirectForResult(c, PublishDynalActivity.class, 100, args);
    }

    /**
     * mCameraPath is restored before the layout is set. initData must run before findViews,
     * because findViews reads name to decide how to fill the input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        setContentView(R.layout.activity_publish_dynal);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ossService = HttpDataManager.getInstance().initOSS("decoapp-upimg");
        initData();
        findViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPath", mCameraPath);
    }

    /**
     * Reads the extras with defaults of -1, -1 and "". It then rebuilds the mention map from the
     * saved extra string: an empty string gives a new empty object, otherwise the JSON is parsed.
     */
    private void initData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mProjectID = args.getInt("id", -1);
            step = args.getInt("step", -1);
            name = args.getString("name", "");
        }

        String data = SearchPF.getInstance().getDynalExtra();
        if (data.isEmpty()) {
            this.jsonObject = new JSONObject();
        } else {
            try {
                this.jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views and wires every listener. It seeds the grid with a single empty entry, so
     * the add tile is visible from the start.
     */
    private void findViews() {
        mInputET = (EmojiconEditText) findViewById(R.id.input_et);
        backImageView = (ImageView) findViewById(R.id.btn_back);
        mGridView = (GridView) findViewById(R.id.img_gv);
        mPublishTv = (TextView) findViewById(R.id.publish_tv);
        progressTextView = (TextView) findViewById(R.id.tv_progress_value);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        publicTextView = (TextView) findViewById(R.id.tv_public);
        publicImageView = (ImageView) findViewById(R.id.iv_public);
        dynalLinearLayout = (LinearLayout) findViewById(R.id.ll_progress_publish);

        mImgs.add("");
        mAdapter = new ImageAdapter(this, mImgs);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to a tap. Image tiles are removed through their own
                // delete button.
                String path = mImgs.get(position);
                if (TextUtils.isEmpty(path)) {
                    autoObtainPermission();
                }
            }
        });

        publicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1 and swaps the icon, label and colour to match.
                if (publicScope == 0) {
                    publicScope = 1;
                    publicImageView.setBackground(getResources().getDrawable(R.drawable.dynal_unpublic));
                    publicTextView.setText("不公开");
                    publicTextView.setTextColor(getResources().getColor(R.color.aliwx_phase_hint));

                } else {
                    publicScope = 0;
                    publicImageView.setBackground(getResources().getDrawable(R.drawable.dynal_public));
                    publicTextView.setText("公开");
                    publicTextView.setTextColor(getResources().getColor(R.color.green_hui));
                }
            }

        });

        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current step so it can show it. Its callback stores the
                // chosen index in step and shows the phase label.
                ProgressPopupWindow progressPopupWindow = new ProgressPopupWindow(PublishDynalActivity.this,step);
                progressPopupWindow.showAtLocation(dynalLinearLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                progressPopupWindow.setPhaseOnClick(new ProgressPopupWindow.SelectPhase() {
                    @Override
                    public void currentPhase(String phase, int i) {
                        step = i;
                        progressTextView.setText(phase);
                    }
                });

            }
        });


        mPublishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled at once so a second tap cannot start a second upload. Every failure
                // path in uploadVideo, publishStart and publish sets it clickable again.
                mPublishTv.setClickable(false);
                if (videoPath == null) {
                    publishStart();
                } else {
                    uploadVideo();
                }

            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit saves the whole text as the draft. findViews restores it on the next
                // open when no topic name is given.
                String message = mInputET.getEditableText().toString();
                SearchPF.getInstance().putDynalMessage(message);

                // A count of 1 means one character was typed or inserted. The check looks at the
                // last character of the whole text, not at the inserted one, so typing "@" at the
                // end opens the mention list and "#" opens the topic list.
                if (count == 1) {
                    String keyStr = message.substring(message.length() - 1);
                    if (keyStr.equals("@")) {
                        AtListActivity.show(PublishDynalActivity.this);
                    } else if (keyStr.equals("#")) {
                        TopicListActivity.show(PublishDynalActivity.this);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With no topic name the trimmed saved draft is restored. Otherwise the input becomes the
        // topic, for example name "Kitchen" gives "#Kitchen# ".
        if(name.isEmpty()) {
            String msg = SearchPF.getInstance().getDynalMessage().trim();
            if (!TextUtils.isEmpty(msg)) {
                mInputET.setText(msg);
            }
        }else {
            mInputET.setText("#"+name+"# ");
        }
    }

    /**
     * Shows a progress dialog and uploads the video together with the thumbnail at imgurl, using
     * an empty parameter map. On success the numeric mFileID becomes the fileids string passed to
     * publish(). Failures re-enable the button and show the message through showContent, which
     * also closes the dialog.
     */
    private void uploadVideo() {
        pd = ProgressDialog.show(this, null, "正在上传视频，请等待", true, true);
        pd.setCanceledOnTouchOutside(false);

        HashMap<String, String> inData = new HashMap<>();

        HttpDataManager.getInstance().uploadVideo(inData, new UploadFileResponseData(), new NetDataResult() {
            @Override
            public void success(NetReponseData netReponseData, JSONObject data) {
                UploadFileResponseData fileResponseData = (UploadFileResponseData) netReponseData;
                publish(fileResponseData.mFileID + "");
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int errorCode) {
                mPublishTv.setClickable(true);
                showContent(getString(R.string.net_error));
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                mPublishTv.setClickable(true);
                showContent(errorData.mContent);
            }
        }, imgurl, videoPath);
    }

    private void publishStart() {
        // A single empty entry means only the add tile is present, so the post goes out with no file IDs.
        if (mImgs.size() == 1 && TextUtils.isEmpty(mImgs.get(0))) {
            publish("");
            return;
        } else {
            // The add tile is removed before upload so the thread only sees real paths; a failed
            // upload puts it back.
            if (TextUtils.isEmpty(mImgs.get(mImgs.size() - 1))) {
                mImgs.remove(mImgs.size() - 1);
            }
        }

        // The dialog can be cancelled with back but not by touching outside it.
        pd = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);
        pd.setCanceledOnTouchOutside(false);

        // The thread gets the same mImgs list, which now holds only real paths. Its success
        // callback passes the joined IDs to publish(). Its failure callback re-adds the add tile
        // only if there is room: with nine photos the list stays at nine entries and gets no tile.
        PublishDynalThread thread = new PublishDynalThread();
        thread.setData(ossService, mImgs);
        thread.setListener(new PublishDynalThread.PublishImgListener() {
            @Override
            public void success(String fileids, String filespath) {
                C.Log("update success = " + fileids);
                pd.dismiss();
                publish(fileids);
            }

            @Override
            public void failed(String result) {
                mPublishTv.setClickable(true);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (mImgs.size() < MAX_NUM) {
                    mImgs.add("");
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        thread.start();
    }

    /**
     * Refuses to send when there are neither file IDs nor trimmed text, and re-enables the button.
     * With a positive mProjectID the post goes to publishDynal with "projid"; otherwise it goes to
     * designerIssue without it. Both success paths clear the draft text and set the release-live
     * flag. Only the project path also clears the saved mention extra, and only the designer path
     * sets RESULT_OK before finishing.
     */
    private void publish(String fileIDS) {
        String content = mInputET.getEditableText().toString().trim();
        if (TextUtils.isEmpty(fileIDS) && TextUtils.isEmpty(content)) {
            mPublishTv.setClickable(true);
            Toast.makeText(PublishDynalActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            if (mProjectID > 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", SearchPF.getInstance().getUserID() + "");
                params.put("projid", mProjectID + "");
                params.put("step", step + "");
                params.put("msgtxt", content);
                params.put("fileids", fileIDS);
                params.put("publicScope", publicScope + "");
                params.put("extra", jsonObject.toString());

                HttpDataManager.getInstance().publishDynal(params, new NetDataResult() {
                    @Override
                    public void success(NetReponseData netReponseData, JSONObject data) {
                        SearchPF.getInstance().putDynalMessage("");
                        SearchPF.getInstance().putDynalExtra("");
                        SearchPF.getInstance().setReleaseLive(true);
                        Util.showToast(PublishDynalActivity.this, data.optString("respMsg", "发布成功"));
                        finish();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int errorCode) {
                        mPublishTv.setClickable(true);
                        showContent(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        mPublishTv.setClickable(true);
                        showContent(errorData.mContent);
                    }
                });
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", SearchPF.getInstance().getUserID() + "");
                params.put("msgtxt", content);
                params.put("fileids", fileIDS);
                params.put("step", step + "");
                params.put("publicScope", publicScope + "");
                params.put("extra", jsonObject.toString());

                HttpDataManager.getInstance().designerIssue(params, new NetDataResult() {
                    @Override
                    public void success(NetReponseData netReponseData, JSONObject data) {
                        SearchPF.getInstance().putDynalMessage("");
                        SearchPF.getInstance().setReleaseLive(true);
                        Util.showToast(PublishDynalActivity.this, data.optString("respMsg", "发布成功"));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int errorCode) {
                        mPublishTv.setClickable(true);
                        showContent(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        mPublishTv.setClickable(true);
                        showContent(errorData.mContent);
                    }
                });
            }
        }
    }

    /**
     * One progress dialog reused by the video upload, image upload and photo processing. Each
     * operation replaces it with a new one, and showContent closes whichever is showing.
     */
    ProgressDialog pd;

    private void showContent(String content) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        Toast.makeText(PublishDynalActivity.this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the first entry is the add tile, meaning no media yet, only camera and album are
     * offered; otherwise the list comes from R.array.photoSelectType. Album picks get the
     * remaining room: for [a, b, c, ""] that is 9 - (4 - 1) = 6. Camera gets a new timestamped
     * JPEG path under the upload folder. Other positions only close the dialog.
     */
    private void showPhotoTypeDialog() {
        final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        final String[] photoType;
        if (mImgs.get(0).equals("")) {
            photoType = new String[]{"拍照", "相册"};
        } else {
            photoType = getResources().getStringArray(R.array.photoSelectType);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.textview_lv,
                photoType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    int num = MAX_NUM - (mImgs.size() - 1);
                    if (num == 0) {
                        return;
                    }
                    Bundle bd = new Bundle();
                    bd.putInt("canSelectNum", num);
                    SelectFoodMutiAlbumActivity.show(PublishDynalActivity.this, bd, 120);
                } else if (position == 0) {
                    mCameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                    IntentUtil.takePhotoByCamera(PublishDynalActivity.this, mCameraPath);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Both camera and storage read access are needed. If either is missing, both are requested and
     * the answer arrives in onRequestPermissionsResult under CAMERA_PERMISSIONS_REQUEST_CODE; a
     * toast first notes an earlier camera refusal. With both granted, the photo dialog opens only
     * if external storage is mounted.
     */
    private void autoObtainPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //未授予该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //拒绝过这个权限了，应该提示用户，为什么需要这个权限。
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            //有权限了，去放肆吧。
            if (hasSdcard()) {
                showPhotoTypeDialog();
            } else {
                Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * True only when external storage is in the MEDIA_MOUNTED state.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private File fileUri = new File(Environment.getExternalStorageDirectory()
            .getPath() + "/photo.jpg");

    /**
     * Only RESULT_OK results are handled; a cancelled camera or picker leaves the grid as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The camera wrote to mCameraPath, which is why that path is saved across recreation.
            // The photo is then processed off the main thread.
            if (requestCode == 1) {
                actionDoneImg(mCameraPath);
            } else if (requestCode == 120) {
                // Removing the last entry assumes it is the add tile. Picked paths are appended
                // and the tile comes back if there is room: [a, ""] plus three picks gives [a, p1,
                // p2, p3, ""].
                @SuppressWarnings("unchecked")
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photoList");
                mImgs.remove(mImgs.size() - 1);
                for (int i = 0; i < photoList.size(); i++) {
                    mImgs.add(photoList.get(i).mFilePath);
                }
                if (mImgs.size() < MAX_NUM) {
                    mImgs.add("");
                }
                mAdapter.notifyDataSetChanged();

            } else if (requestCode == 110) {
                // A video replaces everything with one entry and no add tile. videoPath itself is
                // set only when ImageAdapter draws that entry.
                String videoPath = data.getStringExtra("VideoPath");
                mImgs.clear();
                mImgs.add(videoPath);
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == 90) {
                // A picked user is stored in the mention map and persisted. The nickname plus a
                // space is then appended to the trimmed draft, which already ends with the "@"
                // typed earlier: "hi @" becomes "hi @Tom ". setText runs the watcher again, so the
                // new text is saved as the draft.
                Bundle args = data.getExtras();
                if (args != null) {
                    String nickName = args.getString("username", "");
                    int uid = args.getInt("uid");
                    int roleID = args.getInt("roleid");
                    try {
                        this.jsonObject.put("@" + nickName, uid + "," + roleID);
                        SearchPF.getInstance().putDynalExtra(this.jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String msg = SearchPF.getInstance().getDynalMessage().trim();
                    msg = msg + nickName + " ";
                    mInputET.setText(msg);
                    mInputET.setSelection(msg.length());

                    SoftInputUtil.openSoftInput(this);
                }
            } else if (requestCode == 95) {
                Bundle args = data.getExtras();
                if (args != null) {
                    // The topic name is appended after the "#" already in the draft and closed
                    // with "# ", so "#" becomes "#home# ". The cursor is moved to the end and the
                    // keyboard is reopened.
                    String name = args.getString("name", "");

                    String msg = SearchPF.getInstance().getDynalMessage().trim();
                    msg = msg + name + "# ";
                    mInputET.setText(msg);
                    mInputET.setSelection(msg.length());

                    SoftInputUtil.openSoftInput(this);
                }
            }
        }
    }

    /**
     * ImgsUtils.actionPhoto runs in the background and returns a processed path, or null on
     * failure. On success the trailing add tile is swapped for the result and a new tile is
     * appended if the list is still under MAX_NUM. On null the list is left unchanged and a toast
     * is shown.
     */
    private void actionDoneImg(final String path) {
        pd = ProgressDialog.show(this, null, "正在处理图片，请等待", true, true);
        pd.setCanceledOnTouchOutside(false);
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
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
                if (result != null) {
                    mImgs.remove(mImgs.size() - 1);
                    mImgs.add(result);
                    if (mImgs.size() < MAX_NUM) {
                        mImgs.add("");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PublishDynalActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * After the normal back handling, a background thread deletes the file at every path in mImgs
     * from storage.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (mImgs != null && mImgs.size() > 0) {
                    for (int i = 0; i < mImgs.size(); i++) {
                        File img = new File(mImgs.get(i));
                        if (img != null) {
                            img.delete();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Grabs a frame from the local video and writes it as a JPEG at quality 90 to a fixed file
     * under the decoapp/video folder, deleting any earlier file first. The path is kept in imgurl
     * for uploadVideo and also returned. ImageAdapter calls this each time a video tile is drawn.
     */
    public String SaveVideoThumb(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);//videoPath 本地视频的路径
        Bitmap bitmap = media.getFrameAtTime();

        imgurl = Environment.getExternalStorageDirectory() + File.separator + "decoapp/video/" + "112.jpg";
        File file = new File(imgurl);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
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
        // Releases the player still held in the field, if any, before the activity goes away.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Draws the grid from the shared path list, with three kinds of tile: the add tile, a looping
     * video preview on a SurfaceView, and an image loaded from a local file.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mPics;
        private int mImageWidth;
        private Bitmap mDefault;
        private LayoutInflater mInflater;
        private DisplayImageOptions options;

        public ImageAdapter(Context context, ArrayList<String> pics) {
            mContext = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mPics = pics;
            mDefault = BitmapFactory.decodeResource(getResources(),
                    R.drawable.cover_default_small);
            // Tile side in pixels is the screen width minus 46dp of margins minus 80px, divided by
            // 5. On a 1080px screen at density 3: 46dp = 138px, and (1080 - 138 - 80) / 5 = 172
            // after integer division.
            mImageWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
                    .dip2px(mContext, 25 + 7 + 7 + 7) - 80) / 5;

            // Nothing is cached in memory or on disk. RGB_565 uses two bytes per pixel, and
            // IN_SAMPLE_INT lets decoding shrink the image by a whole-number factor to keep memory
            // low.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.cover_default_small) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.cover_default_small) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.cover_default_small) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new tile is inflated on every call, and each video
            // redraw builds a new SurfaceView with its own callback.
            View v = mInflater.inflate(R.layout.publish_img, null);
            ImageView img = (ImageView) v.findViewById(R.id.publish_img);
            ImageView deleteImg = (ImageView) v.findViewById(R.id.publish_delete);
            SurfaceView playView = (SurfaceView) v.findViewById(R.id.playView);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);

            img.setLayoutParams(lp);
            playView.setLayoutParams(lp);

            // An empty path is the add tile. Any path containing "mp4" anywhere is treated as
            // video. All other paths are loaded as local image files.
            final String path = mPics.get(position);
            if (TextUtils.isEmpty(path)) {
                img.setImageResource(R.drawable.add_icon);
                deleteImg.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
            } else if (path.contains("mp4")) {
                // Drawing a video tile is what sets videoPath, so it is this call that routes the
                // publish button to uploadVideo.
                videoPath = path;
                img.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);

                SurfaceHolder surfaceHolder = playView.getHolder();
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                    // Each callback keeps the player it created, so surfaceDestroyed releases only
                    // that one and clears the shared field only if it still points to it.
                    private MediaPlayer player;

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            // A new player is created each time the surface appears; any earlier
                            // one is released first, and the last is kept in the field.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = new MediaPlayer();
                            player = mediaPlayer;
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDisplay(holder);
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        if (player != null) {
                            player.release();
                            if (mediaPlayer == player) {
                                mediaPlayer = null;
                            }
                            player = null;
                        }
                    }
                });

                SaveVideoThumb(path);


            } else {
                deleteImg.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path),
                        img, options);

                playView.setVisibility(View.GONE);
            }

            // The listener is attached to every tile, but the add tile hides the delete button.
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            return v;
        }

        /**
         * The prompt says video or photo depending on whether videoPath is set.
         */
        private void showDeleteDialog(final int position) {
            final CommonDialog dialog = new CommonDialog(PublishDynalActivity.this,
                    "提示", 2);
            dialog.show();
            if (videoPath == null) {
                dialog.getContentTv().setText("是否要删除这张照片");
            } else {
                dialog.getContentTv().setText("是否要删除这个视频");
            }

            dialog.getOkBtn().setText("确定");
            dialog.getCancelBtn().setText("取消");

            dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Removes the entry by position and deletes the file itself from storage.
                    // videoPath is cleared only when a file existed and was deleted. The add tile
                    // is then restored: an emptied list becomes [""], and nine photos minus one
                    // gives eight photos plus the tile.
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

            dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        }

        /**
         * The count includes the add tile, so the grid always has at least one cell after
         * findViews.
         */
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
     * The back key is consumed here and closes the screen with a plain finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ties the permission request in autoObtainPermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;

    /**
     * Repeats the storage check from autoObtainPermission once every requested permission is
     * granted. Any refusal opens the dialog that leads to the app settings page.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            if (verifyPermissions(grantResults)) {
                if (hasSdcard()) {
                    showPhotoTypeDialog();
                } else {
                    Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                }
            } else {
                showMissingPermissionDialog();
            }
        }
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // The loop returns false at the first result that is not granted; an empty array passes.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Cannot be dismissed by back or by tapping outside, so the user must choose either cancel,
     * which does nothing, or the settings page.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击 设置-权限-打开所需权限。");

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // The package: URI opens the details page of this app, where its permissions can be
        // changed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


}
