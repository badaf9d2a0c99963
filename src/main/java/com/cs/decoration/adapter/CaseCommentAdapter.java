/*
 * Shows CaseCommentListData entries as HCaseCommentView rows, and gives each row its position and
 * the shared CaseComment callback. setData appends to the list the constructor received, and
 * ClearData empties that same list, so the caller's list changes in place. Call setClickListener
 * before rows are built, because each new row copies the callback held at that moment.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.data.CaseCommentListData;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HCaseCommentView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CaseCommentAdapter extends BaseAdapter {
	/**
	 * The same list object the constructor received, so it must not be null: getCount calls size()
	 * on it.
	 */
	private List<CaseCommentListData> list;

	private Context context;
	private DisplayImageOptions options;

	/**
	 * Callback handed to each row built after setClickListener. It stays null until then.
	 */
	private HCaseCommentView.CaseComment caseComment;

	public CaseCommentAdapter(Context c, List<CaseCommentListData> data) {
		context = c;
		options = Util.getAvatarImgOptions(0);
		list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CaseCommentListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HCaseCommentView view;
		// A new row is built on every call and convertView is ignored, so the position and
		// callback always match this row.
		view = new HCaseCommentView(context);
		view.setData(list.get(position));
		view.setCurrentItem(position);
		view.setCaseComment(caseComment);

		return view;
	}

	public void setData(List<CaseCommentListData> data) {
		// Appends instead of replacing, so each page adds to the rows already shown. Passing a
		// list that holds earlier rows again makes those rows appear twice.
		list.addAll(data);
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView infoTextView;
	}

	public void setClickListener(HCaseCommentView.CaseComment mCaseComment) {
		this.caseComment = mCaseComment;
	}
	
	/**
	 * Clears the rows and notifies the view, so it never lays out rows that are gone.
	 */
	public void ClearData(){
		list.clear();
		notifyDataSetChanged();
	}
}
