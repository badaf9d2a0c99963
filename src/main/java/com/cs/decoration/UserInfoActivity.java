/*
 * Shows and edits the signed-in user's profile. On create it fetches the profile for the stored
 * user id and fills the header and form fields. Pick dialogs fill house type, style and budget
 * from stored dictionary lists. The avatar flow runs permission check, source dialog, camera or
 * gallery, crop, then an OSS upload whose thumbnail URL is kept in mAvatorUrl. Submitting reads
 * the form back, caches several values locally under per-user keys, sends only non-empty fields
 * and closes the screen on success. Fixed temp and cropped image paths are shared by the capture,
 * crop, restore and upload steps.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UploadFileResponseData;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.OssService;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Function : 用户资料界面
 */
public class UserInfoActivity extends TemplateRootActivity {

    /**
     * Created once in onActivityCreate and handed to every avatar upload in uploadAvator.
     */
    private OssService ossService;

    private ImageView avatorImgView;
    private TextView avatorTextView;
    private EditText nameEditText;
    private EditText estateEditText;
    private EditText areaEditText;
    private TextView houseTypeTextView;
    private ImageView houseTypeImageView;
    private TextView submitTextView;

    private TextView userNameTextView;
    private TextView gradeTextView;
    private TextView scoreTextView;
    private TextView scoreNameTextView;

    private TextView hopeStyleTextView;
    private ImageView hopeStyleImageView;
    private TextView hopeMoneyTextView;
    private ImageView hopeMoneyImageView;

    private DisplayImageOptions options;

    /**
     * User id read from SearchPF in initData; change() sends it under both "uid" and "id".
     */
    private int uid;
    /**
     * Passed to requestPermissions. It is kept apart from the 0, 1 and 2 codes that
     * onActivityResult checks.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Fixed file the camera writes to, and the file that request code 1 crops from. Each capture
     * overwrites it.
     */
    private final String mAvatorTempPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_temp.jpg";
    /**
     * Cropped avatar file. It is shown after cropping, uploaded, and decoded again when the
     * activity is recreated.
     */
    private final String mAvatorSrcPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + "avator_src.jpg";


    /**
     * Thumbnail URL of the last successful upload. It stays null until then, and change() sends
     * "avatar" only when it is set.
     */
    private String mAvatorUrl;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_owner_info);
        setMiddleTitle(getString(R.string.user_info));

        ossService = HttpDataManager.getInstance().initOSS("demo-upimg");

        options = Util.getAvatarImgOptions(0);

        // The order matters: views must be found before listeners are attached and before the
        // profile callback writes into them.
        findViews();
        initViews();
        initData();
        addListeners();

        // On recreation the avatar preview is rebuilt from the cropped file on disk rather than
        // from the view.
        if (savedInstanceState != null) {
            avatorImgView.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath));
        }
    }

    private void initData() {
        // The stored user id drives both this fetch and the later save in change().
        uid = SearchPF.getInstance().getUserID();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", uid);
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        userSelfInfoData.setKey("myself");

        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {

                UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
                userNameTextView.setText(userSelfInfoData.getAcctname());
                nameEditText.setText(userSelfInfoData.getAcctname());
                gradeTextView.setText("装修达人");
                // The score is compared as text. A score of 0 leaves both score views as the
                // layout sets them; a score of 120 sets the label and shows "120".
                if (!(userSelfInfoData.getScore() + "").equals("0")) {
                    scoreNameTextView.setText("达人积分");
                    scoreTextView.setText(userSelfInfoData.getScore() + "");
                }

                estateEditText.setText(userSelfInfoData.getVillage());
                houseTypeTextView.setText(userSelfInfoData.getHouseType());
                areaEditText.setText(userSelfInfoData.getHouseArea());
                hopeStyleTextView.setText(userSelfInfoData.getDecoStyle());
                hopeMoneyTextView.setText(userSelfInfoData.getBudget());

                // The server's avatar value goes through Util.getUriOfAvatarImg before loading
                // with the shared avatar options.
                ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userSelfInfoData.getAvatar(), 0), avatorImgView, options);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

                // failed covers transport problems and shows a generic string; error shows the
                // server's own message text.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {

                showToast(errorData.mContent);
            }
        });

    }

    private void findViews() {
        avatorImgView = (ImageView) findViewById(R.id.user_avator_img);
        avatorTextView = (TextView) findViewById(R.id.avator_edit_tv);
        nameEditText = (EditText) findViewById(R.id.username_et);
        estateEditText = (EditText) findViewById(R.id.estate_et);
        areaEditText = (EditText) findViewById(R.id.area_et);
        houseTypeTextView = (TextView) findViewById(R.id.house_type_show_tv);
        houseTypeImageView = (ImageView) findViewById(R.id.house_type_select_img);
        submitTextView = (TextView) findViewById(R.id.submit_tv);

        //让文字带下划线
        avatorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        userNameTextView = (TextView) findViewById(R.id.tv_user_name);
        gradeTextView = (TextView) findViewById(R.id.tv_user_grade);
        scoreTextView = (TextView) findViewById(R.id.tv_user_score);
        scoreNameTextView = (TextView) findViewById(R.id.tv_score_name);
        hopeStyleTextView = (TextView) findViewById(R.id.hope_style_show_tv);
        hopeStyleImageView = (ImageView) findViewById(R.id.hope_style_select_img);
        hopeMoneyTextView = (TextView) findViewById(R.id.hope_money_show_tv);
        hopeMoneyImageView = (ImageView) findViewById(R.id.hope_money_select_img);
    }

    private void initViews() {

    }

    private void addListeners() {

        // Both the title-bar submit image and submit_tv call change(), so either one saves the
        // form.
        setRightImage(R.drawable.btn_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change();
            }
        });

        // One listener routes clicks by view id; an id not listed falls through and does nothing.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.avator_edit_tv:
                        autoObtainPermission();
                        break;
                    case R.id.house_type_select_img:
                        showHouseTypeDialog();
                        break;
                    case R.id.submit_tv:
                        change();
                        break;
                    case R.id.hope_style_select_img:
                        showHopeStyleDialog();
                        break;
                    case R.id.hope_money_select_img:
                        showHopeMoneyDialog();
                        break;
                }
            }
        };

        houseTypeImageView.setOnClickListener(vo);
        avatorTextView.setOnClickListener(vo);
        submitTextView.setOnClickListener(vo);
        hopeStyleImageView.setOnClickListener(vo);
        hopeMoneyImageView.setOnClickListener(vo);
    }

    @SuppressLint("NewApi")
    private void change() {
        // All values are sent as strings, and the user id goes in twice, under "uid" and "id".
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("id", "" + uid);
        String name = nameEditText.getText().toString().trim();
        // Each field is trimmed and left out when empty, so blank input is not sent at all.
        if (!name.isEmpty()) {
            params.put("nickName", name);
        }
        String village = estateEditText.getText().toString().trim();
        if (!village.isEmpty()) {
            params.put("village", village);
        }
        String houseType = houseTypeTextView.getText().toString().trim();
        if (!houseType.isEmpty()) {
            params.put("houseType", houseType);
        }
        String houseArea = areaEditText.getText().toString().trim();
        if (!houseArea.isEmpty()) {
            params.put("houseArea", houseArea);
        }
        String decoStyle = hopeStyleTextView.getText().toString().trim();
        if (!decoStyle.isEmpty()) {
            params.put("decoStyle", decoStyle);
        }
        String budget = hopeMoneyTextView.getText().toString().trim();
        if (!budget.isEmpty()) {
            params.put("budget", budget);
        }
        if (mAvatorUrl != null) {
            params.put("avatar", mAvatorUrl);
        }

        // These local writes happen before the request and store empty strings too, so the cached
        // values change even if the save later fails.
        SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_NAME_KEY), village);
        SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_AREA_KEY), houseArea);
        SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_BUDGET_KEY), budget);
        SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_DECO_STYLE_KEY), decoStyle);
        SearchPF.getInstance().putString(SubsribeActivity.userKey(SubsribeActivity.HOME_STYLE_KEY), houseType);

        HttpDataManager.getInstance().changUserSelfInfo(params, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {

                // The screen closes only on success. On failure it stays open with the entered
                // values.
                showContent("修改成功");
                finish();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {

                showToast(errorData.mContent);
            }
        });

    }

    private void showContent(String content) {
        Toast.makeText(UserInfoActivity.this, content, Toast.LENGTH_SHORT).show();
    }

    private void showPhotoTypeDialog() {
        final CommonDialog dialog = new CommonDialog(UserInfoActivity.this, "选择方式", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        final String[] photoType = getResources().getStringArray(R.array.photoSelectType);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(UserInfoActivity.this, R.layout.textview_lv, photoType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 launches the camera with mAvatorTempPath as output, and position 1
                // picks from storage. Any tap dismisses the dialog.
                if (position == 1) {
                    IntentUtil.pickPhotoFromStorage(UserInfoActivity.this);
                } else if (position == 0) {
                    IntentUtil.takePhotoByCamera(UserInfoActivity.this, mAvatorTempPath);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * 动态获取相机和读取存储权限
     */
    private void autoObtainPermission() {
        String permissions[] = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // The photo dialog opens only when both camera and read-storage are granted and external
        // storage is mounted.
        if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                showPhotoTypeDialog();
            } else {
                Toast.makeText(UserInfoActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This is true when CAMERA was denied before, so the user gets a hint before the
            // system asks again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.CAMERA)) {
                Toast.makeText(UserInfoActivity.this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            // Both permissions are requested together even if one is already granted.
            ActivityCompat.requestPermissions(UserInfoActivity.this, permissions, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断SDCard是否存在
     *
     * @return boolean
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only or absent storage returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the previous avatar stays.
        if (resultCode == RESULT_OK) {
            // Code 1 crops from mAvatorTempPath, the file given to the camera. Code 0 crops from
            // the returned Intent. Both write the crop to mAvatorSrcPath. Code 2 is the crop
            // result, which is shown and then uploaded.
            if (requestCode == 1) {
                IntentUtil.cropPhoto(UserInfoActivity.this, null, mAvatorTempPath, mAvatorSrcPath);
            } else if (requestCode == 0) {
                IntentUtil.cropPhotoNew(UserInfoActivity.this, data, mAvatorSrcPath);
            } else if (requestCode == 2) {
                avatorImgView.setImageBitmap(BitmapFactory.decodeFile(mAvatorSrcPath));
                uploadAvator();
            }
        }
    }

    private void showHouseTypeDialog() {
        final CommonDialog dialog = new CommonDialog(UserInfoActivity.this, "房屋户型", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        // Options come from the stored "house" dictionary. The chosen string goes into the text
        // view that change() later reads as houseType.
        final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(UserInfoActivity.this, R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseTypeTextView.setText(houseType[position]);
                dialog.dismiss();
            }
        });
    }

    private void showHopeStyleDialog() {
        final CommonDialog dialog = new CommonDialog(UserInfoActivity.this, "期望风格", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        // Same pattern with the "style" dictionary. The pick becomes decoStyle in change().
        final String[] hopeStyle = SearchPF.getInstance().getDictionaryString("style");
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(UserInfoActivity.this, R.layout.textview_lv, hopeStyle);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hopeStyleTextView.setText(hopeStyle[position]);
                dialog.dismiss();
            }
        });
    }

    private void showHopeMoneyDialog() {
        final CommonDialog dialog = new CommonDialog(UserInfoActivity.this, "预算", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        // Same pattern with the "budget" dictionary. The pick becomes budget in change().
        final String[] budget = SearchPF.getInstance().getDictionaryString("budget");
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(UserInfoActivity.this, R.layout.textview_lv, budget);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hopeMoneyTextView.setText(budget[position]);
                dialog.dismiss();
            }
        });
    }

    private void uploadAvator() {

        // The dialog is indeterminate and cancelable, so back can close it while the upload
        // continues. Each result callback also dismisses it.
        final ProgressDialog pd = ProgressDialog.show(this, null, "正在上传头像，请等待", true, true);

        HashMap<String, String> params = new HashMap<>();
        // The local cropped file is what gets uploaded, not the bitmap shown in the view.
        params.put("picturePath", mAvatorSrcPath);
        params.put("filetype", "头像");
        params.put("description", "直播动态图片");

        HttpDataManager.getInstance().uploadOssFile(params, ossService, new UploadFileResponseData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {
                UploadFileResponseData newData = (UploadFileResponseData) data;
                // Only the thumbnail URL is kept, and it is sent with the next change() call.
                mAvatorUrl = newData.mUrlThumb;
                showToast("头像上传成功");
                pd.dismiss();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // On failure mAvatorUrl keeps its earlier value, so a save still sends any
                // previously uploaded avatar.
                showToast("头像上传失败，请重新上传");
                pd.dismiss();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                showToast("头像上传失败，请重新上传");
                pd.dismiss();
            }
        });

    }

    private void showToast(CharSequence content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
