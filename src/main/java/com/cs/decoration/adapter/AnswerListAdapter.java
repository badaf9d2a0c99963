/*
 * Shows the answers to a help request. The screen supplies the list, a click listener and the
 * accept flag, and each row is built fresh from that state.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cs.decoration.data.AcceptAnswerData;
import com.cs.decoration.widget.HelpInfoView;

import java.util.List;

/**
 * 求助详情里的回答列表，每行一个HelpInfoView。
 */
public class AnswerListAdapter extends BaseAdapter {
	private Context context;
	private List<AcceptAnswerData> list;
	private HelpInfoView.HelpClickListener helpClickListener;
	// 是否显示采纳按钮（求助者本人且尚未采纳）
	private boolean accept;

	public AnswerListAdapter(Context context, List<AcceptAnswerData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AcceptAnswerData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setClickListener(HelpInfoView.HelpClickListener helpClickListener) {
		this.helpClickListener = helpClickListener;
	}

	/**
	 * Refreshing the list rebuilds every row, and getView passes this flag to each HelpInfoView it
	 * creates, so the change shows at once.
	 */
	public void setAccept(boolean accept) {
		this.accept = accept;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new HelpInfoView is made on every call and convertView is not used, so each row
		// carries the current listener and accept flag with no reset step.
		HelpInfoView view = new HelpInfoView(context);
		view.setData(getItem(position));
		view.setCurrentItem(position);
		view.setHelpListener(helpClickListener);
		view.setAcceptAid(accept);
		return view;
	}
}
