/*
 * Shows chat messages as bubbles and inflates a fresh row for every position. A message whose
 * sender uid equals the logged-in user id goes in the own bubble; any other message goes in the
 * peer bubble. That user id is read once, when the adapter is built. A time header appears only
 * when a message is at least five minutes after the previous one, or, for the first message, at
 * least five minutes old. The header is short for recent same-day messages and includes the date
 * otherwise. Tapping the shown avatar opens a profile screen chosen by the message's roleId.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CustomerHomeActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.data.MsgDialogListData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MySendMessageAdapter extends BaseAdapter
{
	private ArrayList<MsgDialogListData>list ;       /** 聊天消息*/
	private Context context ;
	private int uid;/** 用户ID*/
	private DisplayImageOptions headOptions;
	
	public MySendMessageAdapter(Context context,ArrayList<MsgDialogListData>list)
	{
		this.context=context;
		// Read once here, so a later change of logged-in user is not seen by this adapter.
		uid = SearchPF.getInstance().getUserID();
		
		//头像显示
		headOptions = Util.getAvatarImgOptions(0);
		
		setData(list) ;
	}

	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Inflating anew every time means the GONE visibilities set below never carry over into
		// another row.
		View view = LayoutInflater.from(context).inflate(R.layout.adpter_all_message, null);
		//获取控件
		TextView timeTextView = (TextView) view.findViewById(R.id.tv_message_time);
		RelativeLayout suserRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_message_senduser);
		ImageView suserImageView = (ImageView) view.findViewById(R.id.iv_message_sendimg);
		TextView suserTextView = (TextView) view.findViewById(R.id.tv_message_sendinfo);//发送信息
		RelativeLayout userRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_message_user);
		ImageView userImageView = (ImageView) view.findViewById(R.id.iv_message_img);
		TextView userTextView = (TextView) view.findViewById(R.id.tv_message_info);//个人信息
				
		final MsgDialogListData msgDialogListData = list.get(position);
		
		//格式化时间
		int getDay = msgDialogListData.occurTime.getDate();
		Calendar c = Calendar.getInstance();
		int currentday = c.get(Calendar.DAY_OF_MONTH);
		long currentTime = System.currentTimeMillis();
		
		long getTime = msgDialogListData.occurTime.getTime();//获取发送消息的时间
		
		
		// Counted in whole minutes; the integer division truncates.
		long subTime = 0;
		//两个相邻的消息间隔五分钟且时间是当天的显示时间
		if(position>0)
		{
			// For example, a previous message at 10:00 and this one at 10:07 give 7, so the time
			// is shown. At 10:03 the result is 3, so the time is hidden.
			long LastTime =  list.get(position-1).occurTime.getTime();
			subTime=(getTime-LastTime)/1000/60;
		}
		else
		{
			// The first message has no predecessor, so its age relative to now is used instead.
			subTime= (currentTime-getTime)/1000/60;
		}
		
		// Both conditions must hold for the short "HH:mm" form: a gap of at most 1440 minutes (one
		// day) and a matching day of month. Any other case falls through to "MM-dd HH:mm". In both
		// branches a gap under five minutes hides the header.
		if(subTime<=1440&&getDay==currentday)
		{
			//时间相差不小于五分钟
			if(subTime>=5)
			{
				SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
				String sDateTime = sdf.format( msgDialogListData.occurTime );
				timeTextView.setText(sDateTime);
			}
			else
			{
				timeTextView.setVisibility(View.GONE);
			}
		}
		else
		{
			if(subTime>=5)
			{
				
			    SimpleDateFormat sdf = new SimpleDateFormat( "MM-dd HH:mm" );
			    String sDateTime = sdf.format( msgDialogListData.occurTime );
			    timeTextView.setText(sDateTime);
			}
			else
			{
				timeTextView.setVisibility(View.GONE);
			}
		}		
		View.OnClickListener vo = 	new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				switch (v.getId()) 
				{
				case R.id.iv_message_sendimg:// 对方信息
					// Both cases pass the same message, so the uid and roleId used are the
					// sender's. Only one avatar in each row gets this listener; only the displayed
					// name differs between the two cases.
					showUserInfo(msgDialogListData,msgDialogListData.peerName);
					break;
				case R.id.iv_message_img:// 自己的信息
					showUserInfo(msgDialogListData,SearchPF.getInstance().getLoginUserName());
					
					break;
				default:
					break;
				}
			}
		};
		
		if(msgDialogListData.uid==uid)//以自己的身份发的
		{
			suserRelativeLayout.setVisibility(View.GONE);
			userRelativeLayout.setVisibility(View.VISIBLE);
			// An empty avatar string falls back to the default head image; only a non-empty one is
			// loaded.
			if(!msgDialogListData.avatar.equals(""))
			{
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(msgDialogListData.avatar, 0),userImageView,headOptions);
			}
			else
			{
				userImageView.setBackgroundResource(R.drawable.head_moren);
			}
			userTextView.setText(msgDialogListData.msgtxt);
			userImageView.setOnClickListener(vo);
			

			
		}
		else
		{
			userRelativeLayout.setVisibility(View.GONE);
			suserRelativeLayout.setVisibility(View.VISIBLE);
			
			if(!msgDialogListData.avatar.equals(""))
			{
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(msgDialogListData.avatar, 0),suserImageView,headOptions);
			}
			else
			{
				suserImageView.setBackgroundResource(R.drawable.head_moren);
			}
			suserTextView.setText(msgDialogListData.msgtxt);
			suserImageView.setOnClickListener(vo);
			
		}
		
		return view ;
		 
	}
	public void setData(ArrayList<MsgDialogListData>list)
	{
		// A null list is replaced with an empty one, so getCount and getView never dereference
		// null.
		if (list==null)
		{
			this.list=new ArrayList<MsgDialogListData>();
		}
		else
		{
			this.list=list;
		}
		notifyDataSetChanged() ;
	}
	
	//用户信息
	private void showUserInfo(MsgDialogListData msgDialogListData,String userName)
	{
		// roleId 0 opens the owner home screen, 1 the designer detail screen and 2 the foreman
		// detail screen. Any other value does nothing.
		switch (msgDialogListData.roleId) 
		{
		case 0:// 业主
			CustomerHomeActivity.show(context, msgDialogListData.uid,userName);
			break;
		case 1:// 设计师
			DesignerDetailActivity.show(context, msgDialogListData.uid,userName);
			break;
		case 2:// 工长
			PMDetailActivity.show(context, msgDialogListData.uid,userName);
			break;
		default:
			break;
		}
	}
}
