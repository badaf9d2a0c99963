/*
 * Shows a list of follow records, each with an avatar, name, role, time and a follow toggle, and
 * sends follow or unfollow requests from that toggle. The constructor copies the given records
 * into the adapter's own list, setData appends more, and removeItem and removeAll shrink it, each
 * calling notifyDataSetChanged so the list view redraws. A tap on the avatar opens a detail screen
 * picked by the record's roleid. A tap on the toggle calls addAttention or removeAttention
 * according to the record's followed flag. On success those callbacks rewrite both the label and
 * followed, so the next tap sends the opposite request.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.ReceivedFollowData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyFollowAdapter extends BaseAdapter {
	/**
	 * Holds element references copied from the lists passed in, so changing a caller's list
	 * afterwards does not change the rows.
	 */
	private List<ReceivedFollowData> list = new ArrayList<ReceivedFollowData>();
	private Context context;
	private DisplayImageOptions options;

	public MyFollowAdapter(Context context,
			List<ReceivedFollowData> list){
		this.context = context;
		this.list.addAll(list);
		options = Util.getAvatarImgOptions(0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReceivedFollowData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused: every call inflates a fresh row and builds a new holder, so
		// no label or listener carries over from an earlier row.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.received_follow_item, null);
		viewHolder.clientImageView = (ImageView) view
				.findViewById(R.id.user_avator_img);
		viewHolder.nameTextView = (TextView) view
				.findViewById(R.id.tv_dynal_name);
		viewHolder.stateTextView = (TextView) view
				.findViewById(R.id.tv_dynal_state);
		viewHolder.timeTextView = (TextView) view
				.findViewById(R.id.tv_dynal_time);
		viewHolder.readTextView = (TextView) view
				.findViewById(R.id.tv_dynal_read);
		view.setTag(viewHolder);
		
		final ReceivedFollowData receivedFollowData = getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(receivedFollowData.avatar,0), viewHolder.clientImageView, options);
		viewHolder.nameTextView.setText(receivedFollowData.username);
		viewHolder.stateTextView.setText(receivedFollowData.userRole);
		viewHolder.timeTextView.setText(receivedFollowData.occurTime);
		// followed 1 shows the cancel label "取消"; any other value shows "关注TA".
		if (receivedFollowData.followed == 1) {
			viewHolder.readTextView.setText("取消");
		} else {
			viewHolder.readTextView.setText("关注TA");
		}

		viewHolder.clientImageView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// roleid picks the screen: 2 opens PMDetailActivity, 1 opens
						// DesignerDetailActivity and 0 opens the owner's project; any other value
						// does nothing.
						int roleid = receivedFollowData.roleid;
						switch (roleid) {
						case 2:
							PMDetailActivity.show(context,
									receivedFollowData.uid,
									receivedFollowData.username);
							break;
						case 1:
							DesignerDetailActivity.show(context,
									receivedFollowData.uid,
									receivedFollowData.username);
							break;
						case 0:
							// An owner's project opens only when a project id is set; projid 0 or
							// below leaves the tap without effect.
							if(receivedFollowData.projid > 0){
								OwnerDetailActivity.showProjid(context,
										receivedFollowData.projid);
							}
							break;
						}
					}
				});

		viewHolder.readTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the toggle label has this listener, so the id check always matches
				// tv_dynal_read.
				switch (v.getId()) {
				case R.id.tv_dynal_read:

					// followed 0 sends a follow request; any other value, such as 1, sends an
					// unfollow.
					if(receivedFollowData.followed == 0){
						addAttention(viewHolder.readTextView, receivedFollowData.uid,receivedFollowData);
					}else{
						removeAttention(viewHolder.readTextView, receivedFollowData.uid,receivedFollowData);
					}
					
					break;
				}
			}
		});

		return view;
	}
	class ViewHolder {
		private ImageView clientImageView;
		private TextView nameTextView;
		private TextView stateTextView;
		private TextView timeTextView;
		private TextView readTextView;
	}
	
	/**
	 * Appends rather than replaces; calling removeAll first gives a full refresh.
	 */
	public void setData(List<ReceivedFollowData> receivedFollowData){
		list.addAll(receivedFollowData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * position is an index into the current list; an index out of range throws
	 * IndexOutOfBoundsException from ArrayList.
	 */
	public void removeItem(int position){
		list.remove(position);
		this.notifyDataSetChanged();
	}
	/**
	 * Removes the first element equal to the given record, as List.remove(Object) does; an absent
	 * record leaves the list unchanged but still notifies.
	 */
	public void removeItem(ReceivedFollowData receivedFollowData){
		list.remove(receivedFollowData);
		this.notifyDataSetChanged();
	}
	public void removeAll(){
		list.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Asks the server to drop the follow from the signed-in user, whose id SearchPF supplies, to
	 * AttentionUid. The label and the record change only on success, so a failed request leaves
	 * the toggle as it was and only shows a toast.
	 */
	private void removeAttention(final TextView textView,
			int AttentionUid,final ReceivedFollowData receivedFollowData) {

		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", "" + SearchPF.getInstance().getUserID());
		parms.put("targetUid", "" + AttentionUid);
		HttpDataManager.getInstance().unFollow(parms,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject obj) {
							textView.setText("关注TA");
							// Resetting followed makes the next tap on this row send a follow
							// request again.
							receivedFollowData.followed = 0;
							showToast("取消关注成功");
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showToast("网络连接失败，请稍后重试");
					}

					@Override
					public void error(String status, NetReponseErrorData data) {

						// Shows the server's error text from data.mContent.
						showToast(data.mContent);
					}
				});
	}

	private void addAttention(final TextView textView,
			int AttentionUid,final ReceivedFollowData receivedFollowData) {

		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", "" + SearchPF.getInstance().getUserID());
		parms.put("targetUid", "" + AttentionUid);
		HttpDataManager.getInstance().follow(parms, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject obj) {
					textView.setText("取消");
					// Setting followed to 1 switches the next tap to removeAttention and keeps the
					// label right if the row is rebuilt from this record.
					receivedFollowData.followed = 1;
					showToast("关注成功");
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int status) {
				showToast("网络连接失败，请稍后重试");
			}

			@Override
			public void error(String status, NetReponseErrorData data) {

				showToast(data.mContent);
			}
		});
	}

	private void showToast(CharSequence charSequence) {
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}
}
