/*
 * Shows one image large and lets the user make it the cover of a work. The intent supplies a user
 * id, a work id and an image address; initViews reads them, converts the address through
 * Util.getUriBigImg and loads the result into the big-image view with the large-image display
 * options. The button sends the two ids to the server; success shows a toast and closes the
 * screen, while a failure or error only shows a toast and keeps it open.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductionItemPhotoActivity extends TemplateRootActivity {

	/**
	 * Both ids stay 0 when the intent lacks "userId" or "wdid".
	 */
	private int uid = 0;
	private int wdid = 0;
	private Button setButton;
	private ImageView photoImageView;
	/** 大图 */
	private MatrixImageView img;
	private DisplayImageOptions options;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle("");
		setMainLayout(R.layout.activity_production_item_photo);
		// options must be ready before initViews, which hands it to displayImage.
		options = Util.getBigImgOptions();
		// findViews runs before initViews so the big-image view exists when the loader is given
		// it.
		findViews();
		initViews();
		addListeners();
	}

	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_set_home:
					setHome();
					break;
				}
			}
		};
		setButton.setOnClickListener(vo);
	}

	private void initViews() {
		uid = getIntent().getIntExtra("userId", 0);
		wdid = getIntent().getIntExtra("wdid", 0);
		String imgUtrl = getIntent().getStringExtra("listImg");
		String imgUri = Util.getUriBigImg(imgUtrl);
		ImageLoader.getInstance().displayImage(imgUri, img, options);
	}

	private void findViews() {
		setButton = (Button) findViewById(R.id.btn_set_home);
		photoImageView = (ImageView) findViewById(R.id.iv_production_photo);
		img = (MatrixImageView) findViewById(R.id.img_big);
	}

	/**
	 * 设置作品封面
	 */
	private void setHome() {

		HashMap<String, String> params = new HashMap<String, String>();
		// The ids are sent as text, so a missing id goes out as "0".
		params.put("uid", uid + "");
		params.put("wdid", wdid + "");
		HttpDataManager.getInstance().setMyProductionPhoto(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData poData, JSONObject result) {
						showToast("设置作品封面成功");
						finish();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int statusCode) {
						// A fixed network-failure message; the screen stays open so the user can
						// retry.
						showToast("网络连接失败，请重试");
					}

					@Override
					public void error(String erroCode,
							NetReponseErrorData errorData) {
						// Shows the message text the server returned in its error data.
						showToast(errorData.mContent);
					}
				});
	}

	/**
	 * Short toast helper shared by the three result callbacks.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
