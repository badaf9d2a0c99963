/*
 * Lists CommunityData events, showing each one's cover image, theme, enrollment state, end time,
 * applicant count and address, and opens WebDetailActivity for the event on tap. Rows reuse
 * convertView through a ViewHolder kept in the view's tag. SetData appends pages to the held list
 * and ClearData empties it, so a full refresh needs ClearData before SetData. getUrl signs a URL
 * with the saved user id and security key.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.CommunityData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class CommunityHomeAdapter extends BaseAdapter {
	/**
	 * Starts as the adapter's own empty list. addAll copies the caller's elements into it and
	 * leaves the caller's list unchanged.
	 */
	private List<CommunityData> list = new ArrayList<CommunityData>();

	private Context context;
	private DisplayImageOptions options;

	public CommunityHomeAdapter(Context c, List<CommunityData> data) {
		context = c;
		options = Util.getBigImgOptions();
		SetData(data);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommunityData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a view is inflated. Recycled views get their holder
		// back from the tag.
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
		// Declared final so the click listener below can capture this row's data.
		final CommunityData communityData = getItem(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(communityData.coverimg),
				viewHolder.communityImageView, options);
		viewHolder.nameTextView.setText(communityData.theme);
		// Values -1, 0 and 1 each set their own text and color. Any other value sets nothing, so a
		// recycled row keeps the state text and color of the row it showed before.
		switch (communityData.applystatus) {
		case -1:
			viewHolder.stateTextView.setText("报名未开始");
			viewHolder.stateTextView.setTextColor(context.getResources().getColor(R.color.green_hui));
			break;
			
		case 0:
			viewHolder.stateTextView.setText("正在报名");
			viewHolder.stateTextView.setTextColor(context.getResources().getColor(R.color.green_hui));
			break;
			
		case 1:
			viewHolder.stateTextView.setText("报名结束");
			viewHolder.stateTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
			break;
		}
		
		// The end time is shown exactly as stored, after a fixed label.
		viewHolder.timeTextView.setText("活动截止：" + communityData.actEndTime);
		viewHolder.numTextView.setText(communityData.applyCount + "人");
		viewHolder.addressTextView.setText("" + communityData.address);
		
		// The listener is set again on every bind and captures this row's communityData, so a
		// recycled view opens the event it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the event's theme, page URL, share URL, digest and cover image to the web
				// screen, followed by the fixed arguments true and 7.
				WebDetailActivity.showFromCommunity(context, communityData.theme, communityData.openUrl, communityData.shareUrl, communityData.digest, communityData.coverimg, 
						true, 7);
			}
		});

		return convertView;
	}

	/**
	 * Non-empty data is appended; an empty list given while no rows are held becomes the list
	 * itself (so a caller's list is shared); null and a later empty page change nothing.
	 */
	public void SetData(List<CommunityData> data) {
		if (data != null && data.size() > 0) {
			list.addAll(data);
		} else if (data != null && list.isEmpty()) {
			this.list = data;
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the rows and notifies the view, so it never lays out rows that are gone.
	 */
	public void ClearData(){
		list.clear();
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		ImageView communityImageView;
		TextView nameTextView;
		TextView stateTextView;
		TextView timeTextView;
		TextView numTextView;
		TextView addressTextView;
	}
	
	/**
	 * Adds uid, a millisecond timestamp as serialNo and an MD5 of timestamp plus key as authCode,
	 * using "?" or "&" depending on whether the URL already has a query. An outside page is returned as it is.
	 */
	private String getUrl(String url) {
		// Outside pages return before the user id or key is read, so no uid or authCode is added
		// to them.
		if (UrlScheme.isOutsidePage(url, null)) return url;
		int uid = SearchPF.getInstance().getUserID();
		// One timestamp feeds both serialNo and the hash input, so the two always agree. For
		// example, time 1000 with key k gives serialNo 1000 and the authCode md5 of "1000k".
		long time = System.currentTimeMillis();
		String serialNo = "" + time;
		String key = SearchPF.getInstance().getSecurityKey();
		String codeSrc = time + key;
		String authCode = Md5Util.md5Encode(codeSrc);
		String PARAMETER_CHAR = "&";
		// For example, a.html becomes a.html?uid=..., while a.html?x=1 becomes a.html?x=1&uid=....
		if (url.contains("?")) {
			PARAMETER_CHAR = "&";
		} else {
			PARAMETER_CHAR = "?";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(url).append(PARAMETER_CHAR).append("uid=").append(uid)
				.append("&serialNo=").append(serialNo).append("&authCode=")
				.append(authCode);

		return sb.toString();
	}
}
