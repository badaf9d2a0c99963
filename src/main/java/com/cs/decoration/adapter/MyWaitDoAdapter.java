/*
 * Turns a list of pending acceptance tasks into rows, each with a phase-completion message, a
 * formatted task time and an action label. getView reuses rows through a ViewHolder. A tap on the
 * action label either removes the row and sends a delete request with uid and the item's ppid, or
 * opens the evaluation screen; isSetDeleteColor picks which. That flag and uid are read when the
 * tap happens, so both should be set before rows can be tapped. The request's outcome is reported
 * only through a toast.
 */
package com.cs.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.EvaluateActivity;
import com.cs.decoration.data.MyWaitDoData;
import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MyWaitDoAdapter extends BaseAdapter
{
	private Context  context ;				//上下文
	private ArrayList<MyWaitDoData> list ;	//待办数据
	/**
	 * Read on every tap to choose delete or evaluate, but the colour and underline styling is
	 * applied only when a row is first inflated, so a recycled row keeps the styling of the value
	 * in force when it was created.
	 */
	private Boolean isSetDeleteColor = false;//是否设置删除颜色
	private int uid;//用户id
	public MyWaitDoAdapter(Context context,ArrayList<MyWaitDoData> list)
	{
		this.context=context;
		this.list=list;
	}
	
	public void setDeleteColor(Boolean istrue)
	{
		this.isSetDeleteColor=istrue;
	}
	/**
	 * Must be set before any tap, since the delete request sends this uid.
	 */
	public void setUserId(int uid)
	{
		this.uid=uid;
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public MyWaitDoData getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are positions, so an item's id shifts after removeItem.
		return position;
	}
	/**
	 * Removes from the same list object the caller passed in, then redraws so the row disappears
	 * at once.
	 */
	public void removeItem(int position) 
	{
		list.remove(position);		
		notifyDataSetChanged();
    }
	class ViewHolder
	{
		TextView stateTextView;
		TextView timeTextView;
		TextView waitDoTextView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder ;
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.waitdo_info_item, null);
			
			viewHolder.stateTextView = (TextView) convertView.findViewById(R.id.tv_waitdo_title);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_waitdo_time);
			viewHolder.waitDoTextView = (TextView) convertView.findViewById(R.id.tv_waitdo_do);
			if(isSetDeleteColor)
			{
				viewHolder.waitDoTextView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.green_hui));
				viewHolder.waitDoTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
				viewHolder.waitDoTextView.getPaint().setAntiAlias(true);//抗锯齿  	
			}
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder= (ViewHolder)convertView.getTag();
		}
		// Kept final so the click listener below keeps this row's item even after the list
		// changes.
		final MyWaitDoData myWaitData = getItem(position); //每个ITEM的内容 包括 projid ppid
		
		viewHolder.stateTextView.setText("您的工地已经完成“"+myWaitData.getPhase()+"”阶段，等待您验收评价");
		
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
	    String sDateTime = sdf.format( myWaitData.getTaskDate() );
		
		viewHolder.timeTextView.setText(sDateTime);
		// Only the label depends on assessStatus: 0 shows the delete text and any other value
		// shows the handle-now text. What a tap does depends on isSetDeleteColor alone.
		if(myWaitData.getAssessStatus() == 0)
		{
			viewHolder.waitDoTextView.setText("删除");
		}
		else
		{
			viewHolder.waitDoTextView.setText(">>现在处理");
		}
		
		
		viewHolder.waitDoTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(isSetDeleteColor)
				{
					// The row is dropped locally before the request is sent. It is not restored if
					// the server call fails. The captured myWaitData still supplies the ppid after
					// removal.
					removeItem(position);
					deleteWaitComplete(myWaitData.getPpid());
				}
				else
				{
					EvaluateActivity.show(context, myWaitData.getId(), myWaitData.assignerRoleid, false);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * 删除等待处理完工阶段
	 * @param ppid
	 */
	private void deleteWaitComplete(Long ppid)
	{
	
		// Values go as strings through concatenation, so a null ppid is sent as "null".
		HashMap<String,String> parms = new HashMap<String,String>();
		parms.put("uid", uid+"");
		parms.put("ppid", ppid+"");
		HttpDataManager.getInstance().deleteMyWaitCompleteInfo(parms, new NetDataResult() 
		{
			
			@Override
			public void success(NetReponseData data, JSONObject object) 
			{
				showToast("删除成功");
			}
			
			@Override
			public void start() 
			{
				
			}
			
			@Override
			public void failed(int status) 
			{
				showToast(context.getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data)
			{
				// Shows the message text carried in the server's error payload.
				showToast(data.mContent);
			}
		});
	}
	/**
	 * 显示toast
	 * @param text
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
