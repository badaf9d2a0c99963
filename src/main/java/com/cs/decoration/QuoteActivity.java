/*
 * Collects a renovation quote request made of area, house type, style, grade, handling mode and
 * phone number, then sends it to the server. On creation the layout is set and views are bound,
 * then initViews starts an asynchronous request for the count of owners already quoted and
 * pre-fills the phone from SearchPF. Four choice fields are filled only through list dialogs:
 * three read SearchPF dictionary arrays and one uses a fixed array. submit checks each field in
 * order, builds a parameter map for requestQuote, and closes the screen once the server accepts
 * it.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.quoteData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class QuoteActivity extends TemplateRootActivity {

	/**
	 * Entry point for other screens; callers supply only a Context and no extras are passed.
	 */
	public static void show(Context c) {
		IntentUtil.redirect(c, QuoteActivity.class, false, null);
	}

	private EditText areaEditText;
	private TextView houseTypeTextView, hopeStyleTextView, gradeTextView,
			modeTextView, numTextView;
	private ImageView houseTypeImageView, hopeStyleImageView, gradeImageView,
			modeImageView, callImageView;
	private EditText phoneEditText;
	private Button submitButton;

	/**
	 * The layout must be set before findViews, and the fields must be bound before initViews and
	 * addListeners, which read them without null checks.
	 */
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_quote);
		setMiddleTitle("极速报价");
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		areaEditText = (EditText) findViewById(R.id.area_et);
		houseTypeTextView = (TextView) findViewById(R.id.house_type_show_tv);
		houseTypeImageView = (ImageView) findViewById(R.id.house_type_select_img);
		hopeStyleTextView = (TextView) findViewById(R.id.hope_style_show_tv);
		hopeStyleImageView = (ImageView) findViewById(R.id.hope_style_select_img);
		gradeTextView = (TextView) findViewById(R.id.hope_grade_show_tv);
		gradeImageView = (ImageView) findViewById(R.id.hope_grade_select_img);
		modeTextView = (TextView) findViewById(R.id.hope_mode_show_tv);
		modeImageView = (ImageView) findViewById(R.id.hope_mode_select_img);
		phoneEditText = (EditText) findViewById(R.id.phone_et);
		numTextView = (TextView) findViewById(R.id.tv_quote_number);
		submitButton = (Button) findViewById(R.id.submit_tv);
		callImageView = (ImageView) findViewById(R.id.iv_call_phone);
	}

	/**
	 * The quoteData instance handed to getQuote is what success receives back and casts, so
	 * getQuote must deliver that type. The phone pre-fill below runs at once and does not wait for
	 * the network reply.
	 */
	private void initViews() {
		quoteData outData = new quoteData();
		HttpDataManager.getInstance().getQuote(outData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				quoteData quotedata = (quoteData) data;
				// For example, a count of 12 shows "已有12位业主成功获取报价".
				numTextView.setText("已有" + quotedata.count + "位业主成功获取报价");
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int status) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				// Server-side errors show the server's own message text; transport failures above
				// show a generic string resource.
				showToast(data.mContent);
			}
		});
		phoneEditText.setText(SearchPF.getInstance().getPhoneNum());
	}

	/**
	 * One listener serves all six clickable views and dispatches on view id. Only the views
	 * registered below reach it, so the choice text views themselves open no dialog; only their
	 * arrow images do.
	 */
	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.submit_tv:
					submit();
					break;
				case R.id.hope_style_select_img:
					showHopeStyleDialog();
					break;
				case R.id.house_type_select_img:
					showHouseTypeDialog();
					break;
				case R.id.hope_grade_select_img:
					showHopeGradeDialog();
					break;
				case R.id.hope_mode_select_img:
					showHopeModeDialog();
					break;
				case R.id.iv_call_phone:
					// ACTION_DIAL only pre-fills the dialer with a fixed number; the user still
					// has to press call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:555-0100"));
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		houseTypeImageView.setOnClickListener(vo);
		hopeStyleImageView.setOnClickListener(vo);
		gradeImageView.setOnClickListener(vo);
		modeImageView.setOnClickListener(vo);
		submitButton.setOnClickListener(vo);
		callImageView.setOnClickListener(vo);
	}

	/**
	 * All four choice dialogs share this pattern. The string array is captured as final so the
	 * item-click handler reads the same array the adapter displays.
	 */
	private void showHouseTypeDialog() {

		final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// dialog显示之后再取其中的列表控件
		ListView lv = dialog.getListView();
		// House types come from the dictionary stored under the key "house".
		final String[] houseType = SearchPF.getInstance().getDictionaryString(
				"house");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, houseType);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position indexes the same array the adapter was built from.
				houseTypeTextView.setText(houseType[position]);
				dialog.dismiss();
			}

		});
	}

	private void showHopeStyleDialog() {

		final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// dialog显示之后再取其中的列表控件
		ListView lv = dialog.getListView();
		// Styles come from the dictionary key "style", so the choices can change without a code
		// change.
		final String[] hopeStyle = SearchPF.getInstance()
				.getDictionaryString("style");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, hopeStyle);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				hopeStyleTextView.setText(hopeStyle[position]);
				dialog.dismiss();
			}

		});

	}

	private void showHopeGradeDialog() {

		final CommonDialog dialog = new CommonDialog(this, "装修标准", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// dialog显示之后再取其中的列表控件
		ListView lv = dialog.getListView();
		// Unlike the other three dialogs, the grade choices are fixed in code as three entries
		// rather than read from SearchPF.
		final String[] houseGrade = new String[] { "简单装修", "一般装修", "豪华装修" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, houseGrade);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gradeTextView.setText(houseGrade[position]);
				dialog.dismiss();
			}

		});

	}

	private void showHopeModeDialog() {

		final CommonDialog dialog = new CommonDialog(this, "承接方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// dialog显示之后再取其中的列表控件
		ListView lv = dialog.getListView();
		// Handling modes come from the dictionary key "mode".
		final String[] houseMode = SearchPF.getInstance().getDictionaryString(
				"mode");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.textview_lv, houseMode);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				modeTextView.setText(houseMode[position]);
				dialog.dismiss();
			}

		});

	}

	/**
	 * Fields are checked top to bottom, and the first empty one shows its own toast and returns,
	 * so only one error shows at a time. Area, style, grade, mode and phone are trimmed; house
	 * type is not. Entering "  " for area trims to empty and is rejected.
	 */
	@SuppressLint("NewApi")
	private void submit() {
		String area = areaEditText.getText().toString().trim();
		if (area.isEmpty()) {
			showToast("面积不能为空");
			return;
		}
		String type = houseTypeTextView.getText().toString();
		if (type.isEmpty()) {
			showToast("户型不能为空");
			return;
		}
		String style = hopeStyleTextView.getText().toString().trim();
		if (style.isEmpty()) {
			showToast("风格不能为空");
			return;
		}

		String grade = gradeTextView.getText().toString().trim();
		if (grade.isEmpty()) {
			showToast("标准不能为空");
			return;
		}
		String mode = modeTextView.getText().toString().trim();
		if (mode.isEmpty()) {
			showToast("承接方式不能为空");
			return;
		}

		String mobile = phoneEditText.getText().toString().trim();
		if (mobile.isEmpty()) {
			showToast("电话号码不能为空");
			return;
		} else if (mobile.length() != 11) {
			showToast("电话号码有误");
			return;
		}
		// Values are sent as the raw strings shown on screen; area is not parsed as a number.
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("houseType", type);
		indata.put("houseArea", area);
		indata.put("decoStyle", style);
		indata.put("grade", grade);
		indata.put("mode", mode);
		indata.put("mobile", mobile);

		HttpDataManager.getInstance().requestQuote(indata,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// Only success closes the form; both failure callbacks keep it open with
						// the user's entries so they can resubmit.
						showToast("短信已发送，请等待接收");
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
					public void error(String status, NetReponseErrorData data) {
						showToast(data.mContent);
					}
				});

	}

	/**
	 * Public short toast used by both validation and the network callbacks.
	 */
	public void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
