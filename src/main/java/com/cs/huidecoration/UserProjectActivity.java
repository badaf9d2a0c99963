/*
 * Lets the signed-in user edit a project profile: estate name, house type, area, decoration style
 * and budget. onCreate binds the views, wires one shared click listener, then loads the current
 * values from the server through HttpDataManager and fills the fields. House type and budget are
 * picked from SearchPF dictionary lists shown in a CommonDialog. Style is chosen in
 * UserDecostyleActivity and comes back through onActivityResult under request code 140. Save
 * checks the fields in order and sends them with the user ID, and the screen closes only when the
 * update succeeds.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.UserSelfInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UserProjectActivity extends RootFragmentActivity {

	private ImageView backImageView;
	private TextView saveTextView;
	private EditText nameEditText, areaEditText;
	/**
	 * These labels hold the chosen values, and Save reads their text back, so whatever is shown
	 * here is exactly what gets sent.
	 */
	private TextView houstTextView,typeTextView,moneyTextView;
	private RelativeLayout houstRelativeLayout,typeRelativeLayout,moneyRelativeLayout;
	
	/**
	 * Passes no extras, because the user ID is read from SearchPF wherever it is needed.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, UserProjectActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_project);
		findViews();
		addListeners();
		// Runs after findViews because its success callback writes into the views found there; if
		// it ran earlier those fields would still be null.
		initData();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		saveTextView = (TextView) findViewById(R.id.tv_save);
		houstTextView = (TextView) findViewById(R.id.tv_houst_name);
		typeTextView = (TextView) findViewById(R.id.tv_type_name);
		moneyTextView = (TextView) findViewById(R.id.tv_money_name);
		nameEditText = (EditText) findViewById(R.id.et_project_name);
		areaEditText = (EditText) findViewById(R.id.et_area_name);
		houstRelativeLayout = (RelativeLayout) findViewById(R.id.rl_houst);
		typeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		moneyRelativeLayout = (RelativeLayout) findViewById(R.id.rl_money);
	}

	private void addListeners() {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_save:
					Save();
					break;
				case R.id.rl_houst:
					showHoustDialog();
					break;
				case R.id.rl_type:
					// The style chooser is started with request code 140, and onActivityResult
					// matches that same number, so the two must change together.
					UserDecostyleActivity.show(UserProjectActivity.this, 140);
					break;
				case R.id.rl_money:
					showMoneyDialog();
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		saveTextView.setOnClickListener(clickListener);
		houstRelativeLayout.setOnClickListener(clickListener);
		typeRelativeLayout.setOnClickListener(clickListener);
		moneyRelativeLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Shows the dialog, then fills its list from the "house" dictionary. Tapping a row copies that
	 * string into the house label and closes the dialog. Closing it by touching outside leaves the
	 * previous value unchanged.
	 */
	private void showHoustDialog(){
		final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView listView=dialog.getListView();
		final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same array that was given to the adapter, so the stored
				// text is the row the user saw.
				houstTextView.setText(houseType[position]);
				dialog.dismiss();
			}
		});
	}
	
	private void showTyleDialog(){
		final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView listView=dialog.getListView();
		final String[] hopeStyle = SearchPF.getInstance().getDictionaryString("style");
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, R.layout.textview_lv, hopeStyle);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				typeTextView.setText(hopeStyle[position]);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Same pattern as the house dialog, using the "budget" dictionary and writing into the budget
	 * label.
	 */
	private void showMoneyDialog(){
		final CommonDialog dialog = new CommonDialog(this, "装修预算", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView listView=dialog.getListView();
		final String[] budget = SearchPF.getInstance().getDictionaryString("budget");
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, R.layout.textview_lv, budget);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				moneyTextView.setText(budget[position]);
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with code 140 changes the style; a cancelled chooser keeps the current
		// text.
		if(resultCode==RESULT_OK){
			if(requestCode==140){
				String decostyles = data.getStringExtra("decoStyle");
				typeTextView.setText(decostyles);
			}
		}
	}
	
	private void Save(){
		HashMap<String, String> params = new HashMap<String, String>();
		//id为用户id
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		// Both uid and id carry the user ID. Appending "" turns it into a string, because this map
		// holds only strings.
		params.put("id", SearchPF.getInstance().getUserID()+"");
		String name = nameEditText.getText().toString().trim();
		// Checks run in screen order and stop at the first empty field. For example, with a name
		// filled in and no house type, the user sees the house-type toast and no request is sent.
		// Because of trim, input that is only spaces counts as empty.
		if(name.isEmpty()){
			showToast("小区名称不能为空");
			return;
		}
		params.put("village", name);
		String houst = houstTextView.getText().toString().trim();
		if(houst.isEmpty()){
			showToast("请选择房屋户型");
			return;
		}
		params.put("houseType", houst);
		String area = areaEditText.getText().toString().trim();
		if(area.isEmpty()){
			showToast("房屋面积不能为空");
			return;
		}
		params.put("houseArea", area);
		String type = typeTextView.getText().toString().trim();
		if(type.isEmpty()){
			showToast("请选择期待风格");
			return;
		}
		params.put("decoStyle", type);
		String money = moneyTextView.getText().toString().trim();
		if(money.isEmpty()){
			showToast("请选择装修预算");
			return;
		}
		params.put("budget", money);
		// A successful update closes the screen. Both failure callbacks show the same toast and
		// leave the form open, so the user can retry without losing input.
		HttpDataManager.getInstance().updateUser(params, new NetDataResult() {
			@Override
			public void success(NetReponseData dataInfo, JSONObject info) {
				finish();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errorCode) {
				showToast("保存失败");
			}
			@Override
			public void error(String errorCode, NetReponseErrorData err) {
				showToast("保存失败");
			}
		});
	}
	
	/**
	 * Fetches the stored profile into a UserSelfInfoData, and success casts dataInfo back to that
	 * type. This map takes Objects, so the user ID goes in unconverted, unlike in Save.
	 */
	private void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", SearchPF.getInstance().getUserID());
		UserSelfInfoData userSelfInfo = new UserSelfInfoData();
		userSelfInfo.setKey("myself");
		HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfo, new NetDataResult() {
			@Override
			public void success(NetReponseData dataInfo, JSONObject info) {
				UserSelfInfoData data=(UserSelfInfoData) dataInfo;
				nameEditText.setText(data.getVillage());
				houstTextView.setText(data.getHouseType());
				areaEditText.setText(data.getHouseArea());
				typeTextView.setText(data.getDecoStyle());
				moneyTextView.setText(data.getBudget());
			}
			@Override
			public void start() {
			}

			@Override
			public void failed(int errorCode) {
				// A failed request shows the library's generic network-error string. A server
				// error shows the message text the server sent back in mContent.
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String errorCode, NetReponseErrorData err) {
				showToast(err.mContent);
			}
		});
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
