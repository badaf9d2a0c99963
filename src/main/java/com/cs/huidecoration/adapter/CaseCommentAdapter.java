/*
 * Lists case comments, building a new HCaseCommentView for each position. The row is given its
 * data, its index and the shared callback. The adapter keeps a reference to the caller's list, so
 * setData and ClearData change that same list.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.huidecoration.data.CaseCommentListData;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.HCaseCommentView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CaseCommentAdapter extends BaseAdapter {
	private List<CaseCommentListData> list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Null until setClickListener is called. Each row takes whatever value is set at the moment
	 * the row is built, so rows built earlier keep the older callback.
	 */
	private HCaseCommentView.CaseComment caseComment;

	public CaseCommentAdapter(Context context, List<CaseCommentListData> list) {
		this.context = context;
		this.options = Util.getAvatarImgOptions(0);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public CaseCommentListData getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HCaseCommentView caseCommentView = new HCaseCommentView(context);
		caseCommentView.setData(list.get(position));
		// The index is stored on the view so the callback can tell which comment was acted on.
		caseCommentView.setCurrentItem(position);
		caseCommentView.setCaseComment(caseComment);

		return caseCommentView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView nameTextView, timeTextView, infoTextView;
	}

	/**
	 * This appends rather than replaces: calling it twice with the same page shows those comments
	 * twice.
	 */
	public void setData(List<CaseCommentListData> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void setClickListener(HCaseCommentView.CaseComment caseComment) {
		this.caseComment = caseComment;
	}

	public void ClearData() {
		list.clear();
	}
}
