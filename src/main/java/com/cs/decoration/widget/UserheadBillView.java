/*
 * Shows a project's bill summary as seven fee category rows, a total and a circular cost chart,
 * and opens a bill detail screen when a row is tapped. Each constructor inflates the layout and
 * caches its child views, so every field set in findViews is ready before any other method runs.
 * setData fills the rows, records each category's fee and passes all seven fees to the
 * CircleScaleView. setProjId stores the project id, and the row click handler reads it only when
 * tapped, so it may be set before or after setData.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.BillDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.BillItemData;
import com.cs.decoration.data.BillSummaryData;

import java.util.List;

/**
 * Compound view that inflates its own layout into itself rather than being built from child views
 * declared in XML.
 */
public class UserheadBillView extends LinearLayout{
   private CircleScaleView circleScaleView;
   private RelativeLayout designRelativeLayout;
   private RelativeLayout constructRelativeLayout;
   private RelativeLayout buildRelativeLayout;
   private RelativeLayout electricRelativeLayout;
   private RelativeLayout furnitureRelativeLayout;
   private RelativeLayout softRelativeLayout;
   private RelativeLayout otherRelativeLayout;
   private TextView designTextView;
   private TextView constructTextView;
   private TextView buildTextView;
   private TextView electricTextView;
   private TextView furnitureTextView;
   private TextView softTextView;
   private TextView otherTextView;
   private TextView totalTextView;
   private TextView timeTextView;
	/**
	 * Fees for categories 1 to 7, in the order given to setCostPercent. They are kept between
	 * setData calls and never reset, so a category missing from a later summary keeps its earlier
	 * fee.
	 */
	private int cost1;
	private int cost2;
	private int cost3;
	private int cost4;
	private int cost5;
	private int cost6;
	private int cost7;
	/**
	 * Read when a row is tapped, not when the listener is built; it stays 0 until setProjId is
	 * called.
	 */
	private int projid;

	private Context mContext;
	
	 public UserheadBillView(Context context, AttributeSet attrs)
	 {
		  super(context, attrs);
		  mContext = context;
		  findViews();
	 }
	 public UserheadBillView(Context context)
	 {
		  super(context);
		  mContext = context;
		  findViews();
	 }
	 public UserheadBillView(Context context, AttributeSet attrs, int defStyle)
	 {
	  super(context, attrs, defStyle);
	  mContext = context;
	  findViews();
	 }

	 /**
	  * Must run before any other method, because setData and the click handler use the views
	  * cached here.
	  */
	 private void findViews()
	 {
	  LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  // Attaching to this view makes the layout's root the child of this LinearLayout, so
	  // findViewById below searches the inflated views.
	  layoutInflater.inflate(R.layout.bil_total_view, this);
	  timeTextView=(TextView) findViewById(R.id.tv_time);
	  circleScaleView=(CircleScaleView) findViewById(R.id.cir_item);
	  designRelativeLayout=(RelativeLayout) findViewById(R.id.rl_design);
	  constructRelativeLayout=(RelativeLayout) findViewById(R.id.rl_construct);
	  buildRelativeLayout=(RelativeLayout) findViewById(R.id.rl_building);
	  electricRelativeLayout=(RelativeLayout) findViewById(R.id.rl_electric);
	  furnitureRelativeLayout=(RelativeLayout) findViewById(R.id.rl_furniture);
	  softRelativeLayout=(RelativeLayout) findViewById(R.id.rl_soft);
	  otherRelativeLayout=(RelativeLayout) findViewById(R.id.rl_other);
	  designTextView=(TextView) findViewById(R.id.tv_design_money);
	  constructTextView=(TextView) findViewById(R.id.tv_construct_money);
	  buildTextView=(TextView) findViewById(R.id.tv_building_money);
	  electricTextView=(TextView) findViewById(R.id.tv_electric_money);
	  furnitureTextView=(TextView) findViewById(R.id.tv_furniture_money);
	  softTextView=(TextView) findViewById(R.id.tv_soft_money);
	  otherTextView=(TextView) findViewById(R.id.tv_other_money);
	  totalTextView=(TextView) findViewById(R.id.tv_total);
	 }
	 
	 /**
	  * Expects non-null billSummaryData and billItems, since both are dereferenced without checks.
	  * This method only makes rows visible and never hides one, so rows shown by an earlier call
	  * stay shown.
	  */
	 public void setData(BillSummaryData billSummaryData)
	 {
		// Start and end times are joined with "~" as given, with no formatting.
		timeTextView.setText(billSummaryData.startTime+"~"+billSummaryData.endTime);
		// One listener serves all seven rows; the tapped row's id picks the fee type passed to
		// BillDetailActivity, for example rl_building opens type 3.
		OnClickListener onClickListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    switch (v.getId()) {
				case R.id.rl_design:
					BillDetailActivity.show(mContext, projid, 1);
					break;
				case R.id.rl_construct:
					BillDetailActivity.show(mContext, projid, 2);
					break;
				case R.id.rl_building:
					BillDetailActivity.show(mContext, projid, 3);
					break;
				case R.id.rl_electric:
					BillDetailActivity.show(mContext, projid, 4);
					break;
				case R.id.rl_furniture:
					BillDetailActivity.show(mContext, projid, 5);
					break;
				case R.id.rl_soft:
					BillDetailActivity.show(mContext, projid, 6);
					break;
				case R.id.rl_other:
					BillDetailActivity.show(mContext, projid, 7);
					break;

				default:
					break;
				}
				
			}
		};
		designRelativeLayout.setOnClickListener(onClickListener);
		constructRelativeLayout.setOnClickListener(onClickListener);
		buildRelativeLayout.setOnClickListener(onClickListener);
		electricRelativeLayout.setOnClickListener(onClickListener);
		furnitureRelativeLayout.setOnClickListener(onClickListener);
		softRelativeLayout.setOnClickListener(onClickListener);
		otherRelativeLayout.setOnClickListener(onClickListener);
		// Each item is sent to its category row by feeType. If two items share a feeType, the
		// later one overwrites the row text and the stored fee.
		List<BillItemData> billItems=billSummaryData.billItems;
		for(int i=0;i<billItems.size();i++)
		{
			BillItemData billItemData=billItems.get(i);
			int feeType=billItemData.feeType;
			// Types outside 1 to 7 fall to default and are ignored. For example, an item with
			// feeType 3 and fee 1200 shows the building row with "1200元" and sets cost3 to 1200,
			// the third argument of setCostPercent.
			switch (feeType) {
			case 1:
				designRelativeLayout.setVisibility(View.VISIBLE);
				designTextView.setText(billItemData.fee+"元");
				cost1=billItemData.fee;
				break;
			case 2:
				constructRelativeLayout.setVisibility(View.VISIBLE);
				constructTextView.setText(billItemData.fee+"元");
				cost2=billItemData.fee;
				break;
			case 3:
				buildRelativeLayout.setVisibility(View.VISIBLE);
				buildTextView.setText(billItemData.fee+"元");
				cost3=billItemData.fee;
				break;
			case 4:
				electricRelativeLayout.setVisibility(View.VISIBLE);
				electricTextView.setText(billItemData.fee+"元");
				cost4=billItemData.fee;
				break;
			case 5:
				furnitureRelativeLayout.setVisibility(View.VISIBLE);
				furnitureTextView.setText(billItemData.fee+"元");
				cost5=billItemData.fee;
				break;
			case 6:
				softRelativeLayout.setVisibility(View.VISIBLE);
				softTextView.setText(billItemData.fee+"元");
				cost6=billItemData.fee;
				break;
			case 7:
				otherRelativeLayout.setVisibility(View.VISIBLE);
				otherTextView.setText(billItemData.fee+"元");
				cost7=billItemData.fee;
				break;

			default:
				break;
			}
		}
		// Runs after the loop so the chart gets every fee from this summary, plus any fees kept
		// from earlier calls.
		circleScaleView.setCostPercent(cost1, cost2, cost3, cost4, cost5, cost6, cost7);
		// The total is shown from totalFee as given and is not the sum of the seven fees.
		totalTextView.setText(billSummaryData.totalFee+"元");
	    
	 }
	 
	 /**
	  * Only stores the id; it has no effect until a row is tapped.
	  */
	 public void setProjId(int projId)
	 {
		 projid=projId;
	 }
}
