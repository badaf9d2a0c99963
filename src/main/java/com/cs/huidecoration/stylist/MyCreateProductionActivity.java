/*
 * Collects a new work's details from a form, checks them and posts them to the server, then moves
 * on to uploading its photos. Setup finds the views, reads the user id from the launching intent's
 * "userId" extra, and hangs one click listener on the two picker images and the submit label. Each
 * picker fills its text view from a dictionary string array fetched by key. submit reads every
 * field, stops at the first blank one, disables the submit label while the request runs, and on
 * success opens MyUploadProductionPhotoActivity with the id the server returned.
 */
package com.cs.huidecoration.stylist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.AddProductionInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class MyCreateProductionActivity extends TemplateRootActivity {
	private int uid;
	private EditText productionNameEditText;
	private EditText designMoneyEditText;
	private ImageView houseTypeImageView;
	private TextView submitTextView;
	private TextView houseTypeTextView;
	private EditText estateEditText;
	private EditText areaEditText;
	private ImageView hopeStyleImageView;
	private TextView hopeStyleTextView;
	private EditText descriptionEditText;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_add_production);
		setMiddleTitle("添加作品");
		// The order matters: addListeners uses the view fields that findViews assigns, so swapping
		// these calls would fail on null views.
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		productionNameEditText = (EditText) findViewById(R.id.et_production_name);
		designMoneyEditText = (EditText) findViewById(R.id.et_design_money);
		estateEditText = (EditText) findViewById(R.id.estate_et);
		areaEditText = (EditText) findViewById(R.id.area_et);

		houseTypeTextView = (TextView) findViewById(R.id.house_type_show_tv);
		houseTypeImageView = (ImageView) findViewById(R.id.house_type_select_img);
		hopeStyleTextView = (TextView) findViewById(R.id.hope_style_show_tv);
		hopeStyleImageView = (ImageView) findViewById(R.id.hope_style_select_img);
		submitTextView = (TextView) findViewById(R.id.submit_tv);
		descriptionEditText = (EditText) findViewById(R.id.description_et);

	}

	private void initViews() {
		// With no "userId" extra the id is 0, and submit later sends it as the string "0".
		uid = getIntent().getIntExtra("userId", 0);
	}

	private void addListeners() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the three views registered below carry this listener, so any other id falls
				// through to the empty default.
				switch (v.getId()) {
				case R.id.hope_style_select_img:
					showHopeStyleDialog();
					break;
				case R.id.house_type_select_img:
					showHouseTypeDialog();
					break;
				case R.id.submit_tv:
					submit();
					break;

				default:
					break;
				}

			}
		};
		houseTypeImageView.setOnClickListener(clickListener);
		submitTextView.setOnClickListener(clickListener);
		hopeStyleImageView.setOnClickListener(clickListener);
	}

	/**
	 * The dialog is shown first and its list is filled afterwards. Tapping a row copies that entry
	 * into houseTypeTextView and closes the dialog. Touching outside closes it with the text left
	 * unchanged.
	 */
	private void showHouseTypeDialog() {
		final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView listView = dialog.getListView();
		final String[] houseType = SearchPF.getInstance().getDictionaryString(
				"house");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, houseType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same array the adapter was built from, so the row tapped
				// and the text set always match.
				houseTypeTextView.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Works like showHouseTypeDialog, but reads the "style" array and writes into
	 * hopeStyleTextView.
	 */
	private void showHopeStyleDialog() {
		final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView listView = dialog.getListView();
		final String[] hopeStyle = SearchPF.getInstance().getDictionaryString(
				"style");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, hopeStyle);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hopeStyleTextView.setText(hopeStyle[position]);
				dialog.dismiss();
			}
		});
	}

	@SuppressLint("NewApi")
	private void submit() {
		// The checks run in a fixed order, and the first one that fails shows its message and
		// returns. trim makes a whitespace-only entry count as empty.
		String workname = productionNameEditText.getText().toString().trim();
		if (workname.isEmpty()) {
			showToast("作品名不能为空");
			return;
		}
		String fee = designMoneyEditText.getText().toString().trim();
		if (fee.isEmpty()) {
			showToast("设计费不能为空");
			return;
		}
		// Style and house type come from the picker text views, so they stay empty until a row has
		// been chosen in the matching dialog.
		String decoStyle = hopeStyleTextView.getText().toString().trim();
		if (decoStyle.isEmpty()) {
			showToast("请选择风格");
			return;
		}
		String houseType = houseTypeTextView.getText().toString().trim();
		if (houseType.isEmpty()) {
			showToast("请选择户型");
			return;
		}

		String houseArea = areaEditText.getText().toString().trim();
		if (houseArea.isEmpty()) {
			showToast("面积不能为空");
			return;
		}
		String village = estateEditText.getText().toString().trim();
		if (village.isEmpty()) {
			showToast("小区不能为空");
			return;
		}
		String description = descriptionEditText.getText().toString().trim();
		// The description is optional, but its trimmed length is capped: 500 characters pass,
		// while 501 show the toast and stop the submit.
		if (description.length() > 500) {
			showToast("字数超过500个");
			return;
		}
		// Relabelling and disabling the label blocks repeat taps while the request is pending;
		// failed and error both put back the label text and make it clickable again.
		submitTextView.setText("保存数据中……");
		submitTextView.setClickable(false);
		HashMap<String, String> parms = new HashMap<String, String>();
		// The map holds only strings, so the int id is turned into text here.
		parms.put("uid", uid+"");
		parms.put("workname", workname);
		parms.put("fee", fee);
		parms.put("houseType", houseType);// 户型
		parms.put("houseArea", houseArea);
		parms.put("decoStyle", decoStyle);// 风格
		parms.put("village", village);
		// An empty description leaves the key out of the request instead of sending a blank value.
		if (!description.isEmpty()) {
			parms.put("description", description);
		}
		final AddProductionInfoData outData = new AddProductionInfoData();
		HttpDataManager.getInstance().addProductionInfo(parms, outData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						AddProductionInfoData productionInfoData = (AddProductionInfoData) data;
						// The id returned in the response object becomes the work id passed to the
						// photo upload screen.
						int workId = (int) productionInfoData.getId();
						MyUploadProductionPhotoActivity
								.show(MyCreateProductionActivity.this, workId,
										"上传图片", true);
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						// failed shows the shared net_error string, while error shows the server's
						// own message from mContent.
						showToast(getString(com.talmevan.common.R.string.net_error));
						submitTextView.setText("保存并上传图片");
						submitTextView.setClickable(true);

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showToast(data.mContent);
						submitTextView.setText("保存并上传图片");
						submitTextView.setClickable(true);
					}
				});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
