/*
 * Collects the details of a new work from a form and sends them as one add-work request. The house
 * type, style and budget fields are filled by choosing a row from a string-array list shown in an
 * OptionDialog, and each dialog's item listener receives that same array and the dialog. submit
 * checks seven fields in a fixed order and stops at the first empty one with a toast. Otherwise it
 * disables the submit view and passes a map of string parameters, with an AddWorkCallback holding
 * this activity, to ApiManager. The user id comes from the launching intent and is sent as uid.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.huidecoration.net.ApiManager;
import com.cs.huidecoration.data.WorkAddRequest;
import com.cs.huidecoration.widget.OptionDialog;
import com.talmevan.common.TitleActivity;

import java.util.HashMap;

/**
 * @Description:添加作品
 */
public class MyAddProductionActivity extends TitleActivity
{
	// Views
	private EditText							workNameEdit, feeEdit, areaEdit, villageEdit;
	/**
	 * Package-private, so classes in this package, such as the listeners built with this activity,
	 * can read and set these views directly.
	 */
	TextView houseTypeView, decoStyleView, budgetView, submitView;
	private ImageView							houseTypeArrow, decoStyleArrow, budgetArrow;

	// Data
	int											userId;

	@Override
	protected void onCreateContent(Bundle savedInstanceState)
	{
		super.onCreateContent(savedInstanceState);

		// The layout must be set before initViews, because findViewById finds nothing until it is
		// inflated.
		setContentLayout(2130903041);
		setTitleText("添加作品");

		// Views must be found before bindClickListeners attaches listeners to them; initUserId
		// only reads the intent, so its place is free.
		initViews();
		initUserId();
		bindClickListeners();
	}

	private void initViews()
	{
		workNameEdit = (EditText) findViewById(2131296280);
		feeEdit = (EditText) findViewById(2131296282);

		villageEdit = (EditText) findViewById(2131296291);
		areaEdit = (EditText) findViewById(2131296290);

		houseTypeView = (TextView) findViewById(2131296287);
		houseTypeArrow = (ImageView) findViewById(2131296288);

		decoStyleView = (TextView) findViewById(2131296284);
		decoStyleArrow = (ImageView) findViewById(2131296285);

		budgetView = (TextView) findViewById(2131296293);
		budgetArrow = (ImageView) findViewById(2131296294);

		submitView = (TextView) findViewById(2131296295);
	}

	private void initUserId()
	{
		// A missing extra leaves 0, which submit then sends as uid "0".
		userId = getIntent().getIntExtra("userId", 0);
	}

	private void bindClickListeners()
	{
		// One listener object serves all four views, so it has to tell them apart by the clicked
		// view.
		AddProductionClickListener listener = new AddProductionClickListener(this);

		// Only the arrow icons and the submit view get the listener; the three choice text views
		// themselves are not bound here.
		houseTypeArrow.setOnClickListener(listener);
		submitView.setOnClickListener(listener);
		decoStyleArrow.setOnClickListener(listener);
		budgetArrow.setOnClickListener(listener);
	}

	/**
	 * Show House Type Dialog
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	final void showHouseTypeDialog()
	{
		OptionDialog dialog = new OptionDialog(this, "房屋户型", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listHouseType = dialog.getOptionList();
		String[] houseTypes = getResources().getStringArray(2131492864);
		// Every choice dialog in this activity renders its rows with the same item layout.
		ArrayAdapter houseTypeAdapter = new ArrayAdapter(this, 2130903163, houseTypes);
		listHouseType.setAdapter(houseTypeAdapter);
		// The listener gets the exact array the adapter shows, so a clicked position maps to the
		// label the user saw.
		listHouseType.setOnItemClickListener(new HouseTypeItemListener(this, houseTypes, dialog));
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	final void showStyleDialog()
	{
		OptionDialog dialog = new OptionDialog(this, "期望风格", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listHouseType = dialog.getOptionList();
		// The style dialog follows the house-type pattern, with a different array and
		// StyleItemListener.
		String[] styles = getResources().getStringArray(2131492867);
		ArrayAdapter styleAdapter = new ArrayAdapter(this, 2130903163, styles);
		listHouseType.setAdapter(styleAdapter);
		listHouseType.setOnItemClickListener(new StyleItemListener(this, styles, dialog));
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	final void showBudgetDialog()
	{
		OptionDialog dialog = new OptionDialog(this, "预算", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView listHouseType = dialog.getOptionList();
		// The budget dialog follows the same pattern, with its own array and BudgetItemListener.
		String[] budgets = getResources().getStringArray(2131492869);
		ArrayAdapter budgetAdapter = new ArrayAdapter(this, 2130903163, budgets);
		listHouseType.setAdapter(budgetAdapter);
		listHouseType.setOnItemClickListener(new BudgetItemListener(this, budgets, dialog));
	}

	/**
	 * 发布作品
	 */
	@SuppressLint("NewApi")
	final void submit()
	{
		// trim makes whitespace-only input count as empty. For example, "  " becomes "", so a
		// toast shows and no request is sent.
		String workName = workNameEdit.getText().toString().trim();
		if (workName.isEmpty())
		{
			showToast("作品名不能为空");
			return;
		}

		String fee = feeEdit.getText().toString().trim();
		if (fee.isEmpty())
		{
			showToast("设计费不能为空");
			return;
		}

		// The chosen-option views are checked like the edit boxes; the order of these checks
		// decides which message the user sees first.
		String decoStyle = decoStyleView.getText().toString().trim();
		if (decoStyle.isEmpty())
		{
			showToast("请选择风格");
			return;
		}

		String houseType = houseTypeView.getText().toString().trim();
		if (houseType.isEmpty())
		{
			showToast("请选择户型");
			return;
		}

		String houseArea = areaEdit.getText().toString().trim();
		if (houseArea.isEmpty())
		{
			showToast("面积不能为空");
			return;
		}

		String village = villageEdit.getText().toString().trim();
		if (village.isEmpty())
		{
			showToast("小区不能为空");
			return;
		}

		String budget = budgetView.getText().toString().trim();
		if (budget.isEmpty())
		{
			showToast("请选择预算范围");
			return;
		}

		// The label is changed and clicks are turned off before the request goes out, so a second
		// tap cannot send a duplicate; this method never restores either.
		submitView.setText("保存数据中……");
		submitView.setClickable(false);

		HashMap hashMap = new HashMap();
		// Every value is sent as a string; the int id is turned into one by concatenation, e.g. 42
		// becomes "42".
		hashMap.put("uid", userId + "");
		hashMap.put("workname", workName);
		hashMap.put("fee", fee);
		hashMap.put("houseType", houseType);
		hashMap.put("houseArea", houseArea);
		hashMap.put("decoStyle", decoStyle);
		hashMap.put("budget", budget);
		hashMap.put("village", village);

		WorkAddRequest request = new WorkAddRequest();
		// A fresh WorkAddRequest is built for each submit.
		ApiManager.getInstance().request(hashMap, request, new AddWorkCallback(this));
	}

	private void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
