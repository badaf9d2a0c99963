package com.cs.decoration.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * 选项对话框：带标题的列表，调用方在 show() 之后给 getOptionList() 设适配器和点击监听。
 * type 与 CommonDialog 相同，1 为列表模式。
 */
public class OptionDialog extends CommonDialog {

	public OptionDialog(Context context, String title, int type) {
		// The title and type go to CommonDialog unchanged.
		super(context, title, type);
	}

	/**
	 * 选项列表，show() 之后才有
	 */
	public ListView getOptionList() {
		return getListView();
	}
}
