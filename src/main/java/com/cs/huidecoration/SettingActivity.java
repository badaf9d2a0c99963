/*
 * Builds the settings screen as a list of five SettingItem rows shown through SettingAdapter. Each
 * row gets a title from string resources, an arrow flag and one of the listener fields. The
 * version row also gets a summary formatted with ManifestMetaDataUtil.getVersionName.
 * showLoadingDialog pops up an indeterminate, cancelable progress dialog.
 */
package com.cs.huidecoration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cs.huidecoration.adapter.SettingAdapter;
import com.cs.huidecoration.data.SettingItem;
import com.talmevan.common.util.ManifestMetaDataUtil;

import java.util.ArrayList;

/**
 * 
 * @Description:设置
 */
public class SettingActivity extends AppBaseActivity
{
	// Views
	private ListView	listView;

	// Data
	private ArrayList items = new ArrayList();
	private SettingAdapter settingsAdapter;

	// Click Listeners
	private View.OnClickListener lastItemListener = new SettingFirstListener(this);
	/**
	 * Field names do not match the classes they hold: firstItemListener is a SettingSecondListener
	 * and lastItemListener is a SettingFirstListener. buildItems wires rows by field name.
	 */
	private View.OnClickListener firstItemListener = new SettingSecondListener(this);
	private View.OnClickListener versionItemListener = new SettingVersionListener(this);
	private View.OnClickListener thirdItemListener = new SettingThirdListener(this);
	private View.OnClickListener switchItemListener = new SettingSwitchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(2130903088);

		// Items must exist before initViews builds the adapter over the list.
		buildItems();
		initViews();
	}

	/**
	 * 选项列表
	 */
	private void buildItems()
	{
		SettingItem contactItem = new SettingItem();
		contactItem.title = getString(2131361797);
		contactItem.showArrow = true;
		contactItem.clickListener = firstItemListener;
		items.add(contactItem);

		SettingItem versionItem = new SettingItem();
		versionItem.title = getString(2131361799);
		versionItem.showArrow = true;
		// The string resource is a format string filled with the version name.
		versionItem.summary = getString(2131361803, ManifestMetaDataUtil.getVersionName(this));
		versionItem.clickListener = versionItemListener;
		items.add(versionItem);

		SettingItem pushItem = new SettingItem();
		pushItem.title = getString(2131361800);
		pushItem.showArrow = true;
		pushItem.clickListener = thirdItemListener;
		items.add(pushItem);

		SettingItem onlyWifiItem = new SettingItem();
		onlyWifiItem.title = getString(2131361801);
		// The only row without an arrow; it uses the switch listener.
		onlyWifiItem.showArrow = false;
		onlyWifiItem.clickListener = switchItemListener;
		items.add(onlyWifiItem);

		SettingItem clearCacheItem = new SettingItem();
		clearCacheItem.title = getString(2131361802);
		clearCacheItem.showArrow = true;
		clearCacheItem.clickListener = lastItemListener;
		items.add(clearCacheItem);
	}

	final void showLoadingDialog()
	{
		// The dialog is not stored, so nothing here can dismiss it; being cancelable, the user
		// can.
		ProgressDialog.show(this, null, getString(2131361825), true, true);
	}

	private void initViews()
	{
		listView = (ListView) findViewById(2131296480);

		settingsAdapter = new SettingAdapter(this, items);
		listView.setAdapter(settingsAdapter);
	}
}
