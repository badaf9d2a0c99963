/*
 * Renders a message conversation as rows, placing messages whose uid equals the logged-in user's
 * id on the user side and all others on the peer side. Each row gets a time label whose visibility
 * and format depend on the gap to the previous message, or, for the first row, the gap to now.
 * Tapping an avatar opens that sender's profile screen, chosen by role. Every getView call
 * inflates a new row, so no view state carries over between rows.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.MsgDialogListData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MySendMessageAdapter extends BaseAdapter {

	private Context context;
  
	private ArrayList<MsgDialogListData> list;
	private int uid;
	private DisplayImageOptions headOptions;

	public MySendMessageAdapter(Context context, ArrayList<MsgDialogListData> list) {
		this.context = context;
		// The logged-in user id is read once here, so a later login change is not reflected until
		// a new adapter is built.
		uid=SearchPF.getInstance().getUserID();
		headOptions = Util.getAvatarImgOptions(0);
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(context).inflate(
				R.layout.adpter_all_message, null);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.tv_message_time);
		RelativeLayout suserRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.rl_message_senduser);
		ImageView suserImageView = (ImageView) convertView
				.findViewById(R.id.iv_message_sendimg);
		TextView suserTextView = (TextView) convertView
				.findViewById(R.id.tv_message_sendinfo);

		RelativeLayout userRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.rl_message_user);
		ImageView userImageView = (ImageView) convertView
				.findViewById(R.id.iv_message_img);
		TextView userTextView = (TextView) convertView
				.findViewById(R.id.tv_message_info);

		final MsgDialogListData msgDialogListData = list.get(position);
		
		int getDay=msgDialogListData.occurTime.getDate();
		Calendar c = Calendar.getInstance();
		int currentday=c.get(Calendar.DAY_OF_MONTH);
      
		long currentTime=System.currentTimeMillis();
		long getTime=msgDialogListData.occurTime.getTime();
	    long subTime;
	    
		// Gaps are whole minutes, truncated by integer division, so 299 seconds gives 4 and 300
		// gives 5. A message older than the one before it yields a negative gap.
		if(position > 0){
			long LastTime=list.get(position-1).occurTime.getTime();
			subTime = (getTime-LastTime)/(1000*60);	
	    }
		else
			subTime = (currentTime-getTime)/(1000*60);
		
		// Only day-of-month numbers are compared with today's. With a gap under 5 minutes the
		// label is hidden: messages at 10:00 and 10:03 give 3, which hides the second label, while
		// 10:07 gives 7 and shows "10:07" on the same day number, or month, day and time
		// otherwise.
		if(subTime<=1440 && getDay==currentday){
		   if(subTime>=5){
			SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
			String sDateTime=sdf.format(msgDialogListData.occurTime);
			timeTextView.setText(sDateTime);
		   }
		  else 
		   timeTextView.setVisibility(View.GONE);	
		}
		else
		   if(subTime>=5){			
			SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
			String sDateTime=sdf.format(msgDialogListData.occurTime);
			timeTextView.setText(sDateTime);
		   }
		else
		   timeTextView.setVisibility(View.GONE);
				
		OnClickListener vo=new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The peer-side avatar opens a profile under the peer's name and the user-side
				// avatar under the logged-in user's name; both use the message's own uid and
				// roleId.
				switch (v.getId()) {
				case R.id.iv_message_sendimg:
					showUserInfo(msgDialogListData, msgDialogListData.peerName);
					break;
				case R.id.iv_message_img:
					showUserInfo(msgDialogListData, SearchPF.getInstance().getLoginUserName());
					break;
				default:
					break;
				}
			}
		};
		
		// Both layouts get their visibility set explicitly, so exactly one side of the row is
		// shown.
		if(msgDialogListData.uid==uid){
			suserRelativeLayout.setVisibility(View.GONE);
			userRelativeLayout.setVisibility(View.VISIBLE);
			// An empty avatar string shows the default head drawable instead of loading an image.
			if (!msgDialogListData.avatar.equals("")) {
				ImageLoader.getInstance().displayImage(
						Util.getUriOfAvatarImg(msgDialogListData.avatar, 0),
						userImageView, headOptions);
			} else {
				userImageView.setBackgroundResource(R.drawable.head_moren);
			}

			userTextView.setText(msgDialogListData.msgtxt);
			userImageView.setOnClickListener(vo);
		}
		else{
			userRelativeLayout.setVisibility(View.GONE);
			suserRelativeLayout.setVisibility(View.VISIBLE);
			
			if (!msgDialogListData.avatar.equals("")) {
				ImageLoader.getInstance()
						.displayImage(Util.getUriOfAvatarImg(msgDialogListData.avatar, 0),
								suserImageView, headOptions);
			} else {
				suserImageView.setBackgroundResource(R.drawable.head_moren);
			}

			suserTextView.setText(msgDialogListData.msgtxt);	
			suserImageView.setOnClickListener(vo);
		}	

		return convertView;
	}

	public void setData(ArrayList<MsgDialogListData> list) {
		if (list == null) {
			this.list = new ArrayList<MsgDialogListData>();
		} else {
			this.list = list;
		}

		notifyDataSetChanged();
	}


	private void showUserInfo(MsgDialogListData msgDialogListData, String userName) {
		// Role 0 opens the customer home, 1 the designer detail and 2 the project manager detail;
		// any other role ignores the tap.
		switch (msgDialogListData.roleId) {
		case 0: // customer
			CustomerHomeActivity.show(context, msgDialogListData.uid, userName);
			break;
		case 1: // designer
			DesignerDetailActivity.show(context, msgDialogListData.uid, userName);
			break;
		case 2: // project manager
			PMDetailActivity.show(context, msgDialogListData.uid, userName);
			break;
		default:
			break;
		}
	}

}
