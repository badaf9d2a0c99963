/*
 * Shows a community header with a cover image, a name, a fan count and a number, plus two tabs
 * whose selection is drawn here and reported through OnHeadClick. Each setData call fills the
 * views and installs one shared listener on both tabs. A tap first resets both tabs to the
 * unselected look in InitValue, then highlights the tapped tab and calls the matching callback.
 * setHeadOnClick must be called before a tab is tapped, since the listener calls onHeadClick
 * without a null check.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.CellHeadData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 社区标题头部
 * 
 */
public class CellHomeHeadView extends LinearLayout {
	private Context context;// 上下文
	private ImageView homeImageview;// 首页图片
	private TextView nameTextView;// 名字
	private TextView loveTextView;// 关注
	private RelativeLayout spackRelativeLayout;// 说布局
	private RelativeLayout caseRelativeLayout;// 案例布局
	private TextView spackTextView;// 说
	private TextView caseTextView;// 案例
	private TextView spackLineTextView;// 说说下面的线
	private TextView caseLineTextView;// 案例下面的线
	private TextView caseNumTextView;// 案例数量
	private CellHeadData cellHeadData;// 头部数据
	/**
	 * Stays null until setHeadOnClick is called.
	 */
	private OnHeadClick onHeadClick;// 点击事件

	public CellHomeHeadView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	public CellHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	/**
	 * 实例化
	 */
	private void findViews() {
		// The layout's children are attached to this view, which the lookups below depend on.
		LayoutInflater.from(context).inflate(R.layout.cell_home_head, this);
		homeImageview = (ImageView) findViewById(R.id.iv_head);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		loveTextView = (TextView) findViewById(R.id.tv_love);
		spackRelativeLayout = (RelativeLayout) findViewById(R.id.rl_spack);
		caseRelativeLayout = (RelativeLayout) findViewById(R.id.rl_case);
		spackTextView = (TextView) findViewById(R.id.tv_spack);
		caseTextView = (TextView) findViewById(R.id.tv_case);
		spackLineTextView = (TextView) findViewById(R.id.tv_spack_line);
		caseLineTextView = (TextView) findViewById(R.id.tv_case_line);
		caseNumTextView = (TextView) findViewById(R.id.tv_case_num);
	}

	public void setData(CellHeadData cellHeadData) {
		this.cellHeadData = cellHeadData;
		ImageLoader.getInstance().displayImage(
				Util.getHeadOfImg(this.cellHeadData.coverimg), homeImageview,
				Util.getHeadImgOptions());
		nameTextView.setText(this.cellHeadData.cellname);
		// A fansCount of 25 is shown as "粉丝25".
		loveTextView.setText("粉丝" + this.cellHeadData.fansCount);
		// The number beside the case tab is filled from memberCount; the empty-string
		// concatenation keeps setText from reading the int as a resource id.
		caseNumTextView.setText(this.cellHeadData.memberCount + "");
		OnClickListener vo = new OnClickListener() {
			public void onClick(View v) {
				InitValue();
				// The view id tells the two tabs apart; a view with any other id would only get
				// the reset from InitValue.
				switch (v.getId()) {
				case R.id.rl_spack:
					onHeadClick.SpackClick();
					spackTextView.setTextColor(context.getResources().getColor(
							R.color.aliwx_deep_black));
					spackLineTextView.setVisibility(View.VISIBLE);
					break;
				case R.id.rl_case:
					// The selected tab gets dark text and its underline, and the case tab also
					// turns the count badge green.
					caseTextView.setTextColor(context.getResources().getColor(
							R.color.aliwx_deep_black));
					caseLineTextView.setVisibility(View.VISIBLE);
					onHeadClick.CaseClick();
					caseNumTextView.setBackground(context.getResources()
							.getDrawable(R.drawable.btn_de_circle_green));
					break;
				}
			}
		};
		spackRelativeLayout.setOnClickListener(vo);
		caseRelativeLayout.setOnClickListener(vo);
	}
	
	/***
	 * 初始化值
	 */
	private void InitValue(){
		// Puts both tabs in the unselected state, with grey text, hidden underlines and a grey
		// badge, so only the tab styled right after this call looks selected.
		spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_gray));
		spackLineTextView.setVisibility(View.GONE);
		caseLineTextView.setVisibility(View.GONE);
	}
	
	/***
	 * 赋值
	 * @param onHeadClick
	 */
	public void setHeadOnClick(OnHeadClick onHeadClick){
		// Replaces any earlier callback. The tabs read this field when tapped, so it may be set
		// before or after setData.
		this.onHeadClick = onHeadClick;
	}

	/***
	 * 自定义头部点击事件
	 * 
	 */
	public interface OnHeadClick {
		public void SpackClick();

		public void CaseClick();
	}
}
