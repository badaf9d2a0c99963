/*
 * Edits the signed-in user's professional profile: work start year, banner image and, for role 1,
 * a design-fee range and decoration style. initData loads the current values using a lookup key
 * chosen by login role. Dialogs and child screens feed the user's choices back through
 * onActivityResult into the imgs, about and decostyles fields and into the views. Saving happens
 * in two stages: save uploads a picked banner through the OSS service and passes the returned URL
 * to change, or passes an empty string if no image was picked. change then validates the input and
 * posts everything through updateUser. cameraPath is written into the saved-instance bundle so the
 * photo path survives if the activity is recreated while the camera is open.
 */
package com.cs.decoration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.ImgsUtils;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserOtherProjectActivity extends RootFragmentActivity {
    /**
     * Request code passed to requestPermissions when asking for camera and storage access
     * together.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;

    private TextView saveTextView, yearTextView, typeTextView, thinkTextView;
    private RelativeLayout yearRelativeLayout, typeRelativeLayout, jobRelativeLayout, bagRelativeLayout;
    private EditText minEditText, maxEditText;
    private LinearLayout stylistLinearLayout;

    private OssService ossService;
    private ProgressDialog pd;
    /**
     * Login role read from SearchPF. Role 1 shows the designer section and enables the fee and
     * style fields, while roles 2 and 5 only pick a different lookup key in initData.
     */
    private int roleId;
    private ImageView backImageView, bgImageView;
    private DisplayImageOptions displayOption;
    /**
     * Local paths of the chosen banner image. save uploads only the first entry and treats an
     * empty list as no new banner.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private final int MAX_NUM = 1;
    /**
     * Current user ID, set in initData and sent as both uid and id by change.
     */
    private int uid;
    /**
     * Text returned from the idea screen (request 0x82). It is sent as slogan only when it is
     * non-empty and at most 100 characters long.
     */
    private String about = "";// 关于我
    /**
     * Style text returned from the style screen (request 0x8c). It is sent as decoStyle only when
     * non-empty.
     */
    private String decostyles = "";

    public static void show(Context context) {
        IntentUtil.redirect(context, UserOtherProjectActivity.class, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path before anything else, so a camera result that arrives
        // after recreation still finds the file.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        setContentView(R.layout.activity_otheruser_project);
        // Created once per activity and reused by every banner upload in save.
        ossService = HttpDataManager.getInstance().initOSS("mividor-upimg");
        findViews();
        addListeners();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    private void findViews() {
        // roleId is read here, before initData runs, because initData switches on it to pick the
        // lookup key and show the designer section.
        roleId = SearchPF.getInstance().getLoginUserStatus();

        backImageView = (ImageView) findViewById(R.id.btn_back);
        bgImageView = (ImageView) findViewById(R.id.iv_bag);
        saveTextView = (TextView) findViewById(R.id.tv_save);
        yearTextView = (TextView) findViewById(R.id.tv_year_name);
        typeTextView = (TextView) findViewById(R.id.tv_type_name);
        thinkTextView = (TextView) findViewById(R.id.tv_money_name);

        maxEditText = (EditText) findViewById(R.id.et_money_right);
        minEditText = (EditText) findViewById(R.id.et_money_left);

        yearRelativeLayout = (RelativeLayout) findViewById(R.id.rl_year);
        typeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_type);
        jobRelativeLayout = (RelativeLayout) findViewById(R.id.rl_job);
        stylistLinearLayout = (LinearLayout) findViewById(R.id.ll_stylist);
        bagRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bag);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        UserOtherProjectActivity.this.finish();
                        break;
                    case R.id.tv_save:
                        save();
                        break;
                    case R.id.rl_year:
                        showYearDialog();
                        break;
                    case R.id.rl_type:
                        // The request codes 0x8c and 0x82 must match the branches in
                        // onActivityResult, or the returned values are dropped.
                        UserDecostyleActivity.show(UserOtherProjectActivity.this, 0x8c);
                        break;
                    case R.id.rl_job:
                        UserIdeaActivity.show(UserOtherProjectActivity.this, 0x82);
                        break;
                    case R.id.rl_bag:
                        // The banner area goes through the permission check first. The source
                        // dialog opens only when both permissions are already held.
                        autoObtainPermission();
                        break;

                    default:
                        break;
                }

            }
        };
        backImageView.setOnClickListener(vo);
        saveTextView.setOnClickListener(vo);
        yearRelativeLayout.setOnClickListener(vo);
        typeRelativeLayout.setOnClickListener(vo);
        jobRelativeLayout.setOnClickListener(vo);
        bagRelativeLayout.setOnClickListener(vo);
    }

    /**
     * Shows the work years from SearchPF as a list. Tapping one copies its text into yearTextView,
     * which change later parses, and closes the dialog.
     */
    private void showYearDialog() {
        final CommonDialog dialog = new CommonDialog(this, "从业年份", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        final String[] workYear = SearchPF.getInstance().getWorkTime();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.textview_lv,
                workYear);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                yearTextView.setText(workYear[position]);
                dialog.dismiss();

            }
        });

    }

    /**
     * Lets the user choose the banner source. Position 1 opens the album picker, limited to one
     * photo, with request 0x78. Position 0 launches the camera with a new file path. Any other
     * position only closes the dialog.
     */
    private void showbgDialog() {
        final CommonDialog dialog = new CommonDialog(this, "选择方式", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        final String[] photoType = getResources().getStringArray(R.array.photoSelectType);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                R.layout.textview_lv,
                photoType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 1) {
                    int num = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("canSelectNum", num);
                    SelectFoodMutiAlbumActivity.show(UserOtherProjectActivity.this, bundle,
                            0x78);
                } else if (position == 0) {
                    // The timestamp makes each camera file unique, so the path ends in something
                    // like "1700000000000.jpg". It is stored in the field so onActivityResult and
                    // the saved-instance bundle can reach it.
                    cameraPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis()
                            + ".jpg";
                    IntentUtil.takePhotoByCamera(UserOtherProjectActivity.this, cameraPath);
                }
                dialog.dismiss();
            }
        });
    }


    private String cameraPath;

    /**
     * Processes the camera photo with ImgsUtils.actionPhoto off the main thread while a cancelable
     * progress dialog is shown. A non-null result replaces imgs with that single path and displays
     * it as a file URI. A null result shows a toast and leaves imgs unchanged.
     */
    private void actionDoneImg(final String path) {
        pd = ProgressDialog.show(this, null, "正在处理图片，请等待", true, true);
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
                    imgs.clear();
                    imgs.add(result);
                    if (imgs.size() < 1) {
                        imgs.add("");
                    }
                    ImageLoader.getInstance().displayImage(
                            ImageDownloader.Scheme.FILE.wrap(imgs.get(0)), bgImageView, displayOption);
                } else {
                    ShowToast("图片处理失败");
                }
            }
        };
        task.execute();
    }


    /**
     * First stage of saving. With no picked image, change runs at once with an empty banner, so
     * the update omits bannerImg.
     */
    private void save() {

        if (imgs.size() == 0) {
            change("");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("picturePath", imgs.get(0));
            params.put("filetype", "工地");
            params.put("description", "直播动态图片");
            // On upload success the response is cast to UploadFileResponseData and its mUrl
            // becomes the banner. On failure only a toast appears and change is never called, so
            // none of the profile fields are saved.
            HttpDataManager.getInstance().uploadOssFile(params, ossService,
                    new UploadFileResponseData(),
                    new NetDataResult() {
                        @Override
                        public void success(NetReponseData reponse, JSONObject jsonObject) {
                            UploadFileResponseData newData = (UploadFileResponseData) reponse;
                            change(newData.mUrl);
                        }

                        @Override
                        public void start() {
                        }

                        @Override
                        public void failed(int code) {
                            ShowToast(getString(R.string.net_error));
                        }

                        @Override
                        public void error(String msg, NetReponseErrorData reponse) {
                            ShowToast(reponse.mContent);
                        }
                    });
        }
    }

    /**
     * Builds and sends the profile update. Any validation failure shows a toast and returns
     * without sending a request.
     */
    private void change(String bannerImg) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + uid);
        params.put("id", "" + uid);

        String startYear = yearTextView.getText().toString().trim();
        // The year text comes from initData or the year dialog. A five-character text such as
        // "2010年" becomes "2010". Any other length, for example "1995年以前" (seven characters) or an
        // empty text, becomes "1994", which initData later shows again as that same label.
        if (startYear.length() == 5) {
            startYear = startYear.substring(0, 4);
        } else {
            startYear = "1994";
        }
        if (!startYear.isEmpty()) {
            params.put("startYear", startYear);
        }
        // The fee range exists only for role 1, the role whose section initData makes visible.
        if (roleId == 1) {
            String feeLow = minEditText.getText().toString().trim();
            if (!feeLow.isEmpty()) {
                params.put("feeLow", feeLow);
            }
            String feeHigh = maxEditText.getText().toString().trim();
            if (!feeHigh.isEmpty()) {
                params.put("feeHigh", feeHigh);
            }
            // The fee range can only be checked when both bounds are given
            if (!feeHigh.isEmpty() && !feeLow.isEmpty()) {
                // parseInt throws on input that is not a number or is out of the int range. An
                // equal pair, such as 500 and 500 or the 0 and 0 of a designer with no fees set,
                // is a fee of one amount; only an inverted one is rejected.
                int heigh = Integer.parseInt(feeHigh);
                int low = Integer.parseInt(feeLow);
                if (heigh < low) {
                    ShowToast("设计费范围有误");
                    return;
                }
            }
        }
        // Sent only after the style screen has returned a value, so an untouched style keeps the
        // server's value.
        if (!decostyles.isEmpty()) {
            params.put("decoStyle", decostyles);
        }
        // An overlong slogan blocks the whole save, not just that one field.
        if (about.length() > 100) {
            ShowToast("超过100个字符");
        } else {
            if (!about.isEmpty()) {
                params.put("slogan", about);
            }
            if (!bannerImg.isEmpty()) {
                params.put("bannerImg", bannerImg);
            }
            // On success a toast is shown and the screen closes. Both failure paths show the same
            // fixed toast.
            HttpDataManager.getInstance().updateUser(params, new NetDataResult() {
                @Override
                public void success(NetReponseData reponse, JSONObject jsonObject) {
                    ShowToast("保存成功");
                    finish();
                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int code) {
                    ShowToast("保存失败");
                }

                @Override
                public void error(String msg, NetReponseErrorData reponse) {
                    ShowToast("保存失败");
                }
            });
        }
    }

    /**
     * Sets uid and the image options that later display calls use, then picks the lookup key by
     * role. Roles other than 1, 2 and 5 leave the key unset.
     */
    private void initData() {
        uid = SearchPF.getInstance().getUserID();
        displayOption = Util.getBigImgOptions();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", uid);
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        switch (roleId) {
            case 1:
                stylistLinearLayout.setVisibility(View.VISIBLE);
                userSelfInfoData.setKey("stylist");
                break;
            case 2:
                userSelfInfoData.setKey("foreman");
                break;

            case 5:
                userSelfInfoData.setKey("supervisor");
                break;
        }
        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData,
                new NetDataResult() {

                    @Override
                    public void success(NetReponseData reponse, JSONObject jsonObject) {
                        UserSelfInfoData userSelfInfoData = (UserSelfInfoData) reponse;

                        int startYear = userSelfInfoData.getStartYear();
                        String yearString = "";
                        // For example, 2010 displays as "2010年". A year of 1994 or below,
                        // including 0, displays the pre-1995 label that change converts back to
                        // 1994.
                        if (startYear > 1994) {
                            yearString = startYear + "年";
                        } else {
                            yearString = "1995年以前";
                        }
                        yearTextView.setText(yearString);
                        if (roleId == 1) {
                            // The fees are written as plain numbers. An unset pair shows as 0 and
                            // 0, which passes the range check in change.
                            minEditText.setText("" + userSelfInfoData.getFeeLow());
                            maxEditText.setText("" + userSelfInfoData.getFeeHigh());
                            typeTextView.setText(userSelfInfoData.getDesignerDecoStyle());
                        }

                        // The stored banner path goes through Util.getUriBigImg before display. A
                        // newly picked image instead uses a file URI.
                        ImageLoader.getInstance().displayImage(
                                Util.getUriBigImg(userSelfInfoData.getBannerImg()), bgImageView,
                                displayOption);
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void failed(int code) {
                        ShowToast(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String msg, NetReponseErrorData reponse) {
                        ShowToast(reponse.mContent);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled return leaves all state as it was.
        if (resultCode == RESULT_OK) {
            // Request code 1 is treated as the camera result and processes the file at cameraPath.
            if (requestCode == 1) {
                actionDoneImg(cameraPath);
            } else if (requestCode == 0x78) {
                // The album picker returns PhotoItem entries, and imgs is replaced by their file
                // paths. An empty list leaves a single "" entry, so imgs.get(0) still works for
                // display.
                ArrayList<PhotoItem> photoList = (ArrayList<PhotoItem>) data.getExtras()
                        .getSerializable("photoList");
                imgs.clear();
                for (int i = 0; i < photoList.size(); i++) {
                    imgs.add(photoList.get(i).mFilePath);
                }
                if (imgs.size() < 1) {
                    imgs.add("");
                }
                ImageLoader.getInstance().displayImage(
                        ImageDownloader.Scheme.FILE.wrap(imgs.get(0)), bgImageView, displayOption);
            } else if (requestCode == 0x82) {
                about = data.getStringExtra("about");
            } else if (requestCode == 0x8c) {
                decostyles = data.getStringExtra("decoStyle");
                // The returned style is also shown at once. save sends it from decostyles, not
                // from the text view.
                typeTextView.setText(decostyles);
            }
        }
    }

    private void ShowToast(CharSequence cs) {
        Toast.makeText(this, cs, Toast.LENGTH_SHORT).show();
    }

    /**
     * If either camera or read-storage permission is missing, both are requested. A toast appears
     * first when the system wants a rationale for the camera. This tap does not open the dialog,
     * so after granting, the user must tap again. With both permissions granted, the dialog opens
     * only when external storage is mounted.
     */
    private void autoObtainPermission() {
        int cameraPermission =
                ContextCompat.checkSelfPermission(UserOtherProjectActivity.this, Manifest.permission.CAMERA);
        int writePermission =
                ContextCompat.checkSelfPermission(UserOtherProjectActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || writePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(UserOtherProjectActivity.this,
                    Manifest.permission.CAMERA)) {
                Toast.makeText(UserOtherProjectActivity.this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }

            ActivityCompat.requestPermissions(UserOtherProjectActivity.this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            if (hasSdcard()) {
                showbgDialog();
            } else {
                Toast.makeText(UserOtherProjectActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED. Every other state, including a read-only mount, counts
     * as no card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
