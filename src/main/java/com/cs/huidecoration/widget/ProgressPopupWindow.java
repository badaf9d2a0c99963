/*
 * Shows a full-screen popup listing ten fixed decoration phases, with a check image on the row
 * whose index equals the phase passed to the constructor. The constructor builds the label list,
 * hands it with that index to the inner adapter, and sets up the window. The back button and every
 * row click both end in setViewGone, which dismisses the popup. A row click also reports its label
 * and index to the SelectPhase callback, if one was registered through setPhaseOnClick before the
 * click.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgressPopupWindow extends PopupWindow{
	private View menuView;
	private Context context;
	private ListView listView;
	private ImageView backTextView;
	
	/**
	 * currentPhase is a zero-based index into the label list built below, so 0 marks the first
	 * label and 9 the last. Any other value leaves every row without the check image.
	 */
	public ProgressPopupWindow(final Activity context,int currentPhase) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.popupwindow_progress_view, null);
		this.context=context;
		menuView.setBackgroundColor(this.context.getResources().getColor(com.talmevan.common.R.color.vffffff));
		backTextView=(ImageView) menuView.findViewById(R.id.btn_back);
		listView=(ListView) menuView.findViewById(R.id.listview);
		// The order of these labels fixes each phase's index, because the adapter marks and
		// reports rows by position. Inserting or reordering entries shifts the meaning of
		// currentPhase and of the index sent to SelectPhase.
		List<String> list=new ArrayList<String>();
		
		list.add("前期");
		list.add("设计");
		list.add("拆改");
		list.add("水电");
		list.add("泥工");
		list.add("木工");
		list.add("油漆");
		list.add("完工");
		list.add("软装");
		list.add("入住");
		ProgressAdapter progressAdapter=new ProgressAdapter(context, list, currentPhase);
		listView.setAdapter(progressAdapter);
		backTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setViewGone();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(com.talmevan.common.R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x20000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		
	}
	/**
	 * Calls SoftInputUtil.closeSoftInput with the stored context before dismissing. The back
	 * button and every row click use this method.
	 */
	public void setViewGone(){
		SoftInputUtil.closeSoftInput(context);
		this.dismiss();
	}
	public interface SelectPhase{
		void currentPhase(String phase,int currentLen);
	}
	private SelectPhase selectPhase;
	public void setPhaseOnClick(SelectPhase onClick){
		selectPhase=onClick;
	}
	
	class ProgressAdapter extends BaseAdapter{
		private Context context;
		private List<String> list ;
		private int selectItem;//当前选中的阶段位置
		public ProgressAdapter(Context context,List<String> list ,int currentLen) {
			this.context = context;
			this.list = list;
			this.selectItem = currentLen;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public String getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(context).inflate(R.layout.popup_progress_view, null);
			ImageView imageView=(ImageView) view.findViewById(R.id.iv_select);
			TextView textView=(TextView) view.findViewById(R.id.tv_select);
			textView.setText(list.get(position));
			if(position==selectItem){
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the callback runs, so the listener sees it
					// already closed. With no listener registered, the click only dismisses.
					setViewGone();
					if(selectPhase != null){
						selectPhase.currentPhase(list.get(position),position);
					}
				}
			});
			return view;
		}
	}

}
