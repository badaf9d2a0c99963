/*
 * Binds a list of CommunityData items to list rows that show a cover image, theme, sign-up status,
 * start time, applicant count and address. getView reuses rows through a ViewHolder kept in each
 * row's tag. Clicking a row opens LoanWebViewActivity with the item's open URL, after getUrl adds
 * the user id and a timestamp-based auth code. SetData appends to the shared list and refreshes
 * the view, while ClearData empties the list without refreshing.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.data.CommunityData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class CommunityHomeAdapter extends BaseAdapter {
	private List<CommunityData> list = new ArrayList<CommunityData>();
	private Context context;
	private DisplayImageOptions options;

	public CommunityHomeAdapter(Context context, List<CommunityData> list) {
		this.context = context;
		this.options = Util.getBigImgOptions();
		SetData(list);
	}

	public int getCount() {
		return list.size();
	}

	public CommunityData getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows are inflated and have their views looked up; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.community_home_item, null);
			viewHolder = new ViewHolder();
			viewHolder.communityImageView = (ImageView) convertView
					.findViewById(R.id.iv_community_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_community_name);
			viewHolder.stateTextView = (TextView) convertView
					.findViewById(R.id.tv_community_apply);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_community_time);
			viewHolder.numTextView = (TextView) convertView
					.findViewById(R.id.tv_community_num);
			viewHolder.addressTextView = (TextView) convertView
					.findViewById(R.id.tv_community_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommunityData data = getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(data.coverimg), viewHolder.communityImageView, options);
		viewHolder.nameTextView.setText(data.theme);
		// Only -1 (not started, green), 0 (open, green) and 1 (ended, red) are handled, so any
		// other value keeps the text and color left over from a recycled row.
		switch(data.applystatus){
		case -1:
			viewHolder.stateTextView.setText("报名未开始");
			viewHolder.stateTextView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
			break;
		case 0:
			viewHolder.stateTextView.setText("正在报名");
			viewHolder.stateTextView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
			break;
		case 1:
			viewHolder.stateTextView.setText("报名已结束");
			viewHolder.stateTextView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.red_hui));
			break;
		}
		viewHolder.timeTextView.setText(data.actStartTime);
		viewHolder.numTextView.setText(data.applyCount +"人");
		// String concatenation turns a null address into the text "null" instead of failing.
		viewHolder.addressTextView.setText(data.address + "");
		// The listener is set again on every bind so that it refers to this position's data, not
		// the data of the row's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoanWebViewActivity.showFromCommunity(context,
						data.theme, getUrl(data.openUrl), data.shareUrl, data.digest, data.coverimg, true,7);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView communityImageView;
		TextView nameTextView, stateTextView, timeTextView, numTextView,
				addressTextView;
	}

	/**
	 * A non-empty list is appended, and null is ignored. An empty list replaces the field only
	 * when the current list is also empty. The view is refreshed in every case.
	 */
	public void SetData(List<CommunityData> data) {
		if (data != null && data.size() > 0) {
			list.addAll(data);
		} else if (data != null && list.isEmpty()) {
			list = data;
		}
		notifyDataSetChanged();
	}

	public void ClearData() {
		// Because notifyDataSetChanged is not called here, the caller has to refresh the view or
		// call SetData afterward.
		list.clear();
	}

	// Appends the user id and a timestamp signed with the user's security key, unless url is an outside page.
	private String getUrl(String url) {
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		long milli = System.currentTimeMillis();
		// serialNo holds the same milliseconds used to build authCode. For example, milli 1000 and
		// key k give md5 of "1000k".
		String serialNo = milli + "";
		String authCode = Md5Util.md5Encode(milli
				+ SearchPF.getInstance().getSecurityKey());
		// This picks the separator so that the new parameters either start a query string or
		// extend an existing one.
		if (url.contains("?")) {
			url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		} else {
			url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode="
					+ authCode;
		}
		return url;
	}
}
