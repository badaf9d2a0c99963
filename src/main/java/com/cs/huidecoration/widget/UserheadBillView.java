/*
 * Shows a project's bill summary: a date range, one row for each fee type 1 to 7 with its amount
 * in 元, a circle chart fed the seven amounts, and a total. The constructors inflate the layout and
 * cache the views. setData fills the rows, records each amount in cost1–cost7 and wires up row
 * clicks. Clicking a row opens BillDetailActivity with the project id and that row's fee type
 * number. setProjId can run before or after setData, but it must run before the user taps a row.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.BillDetailActivity;
import com.cs.huidecoration.data.BillItemData;
import com.cs.huidecoration.data.BillSummaryData;

import java.util.List;

public class UserheadBillView extends LinearLayout{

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
	private CircleScaleView circleScaleView;
	private TextView timeTextView;
	
	/**
	 * Read only when a row is clicked, not when setData runs, and stays 0 until setProjId is
	 * called.
	 */
	private int projid;
	
	/**
	 * Holds the amount for each fee type, cost1 for type 1 through cost7 for type 7. A type that
	 * no setData call has supplied stays 0, and values carry over between calls.
	 */
	private int cost1;
	private int cost2;
	private int cost3;
	private int cost4;
	private int cost5;
	private int cost6;
	private int cost7;

	private Context mContext;
	public UserheadBillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}
	
	public UserheadBillView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	
	public UserheadBillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		findViews();
	}

	/**
	 * Inflates the layout into this view itself and caches each child. Every constructor calls it,
	 * so all view fields are set before setData can run.
	 */
	private void findViews(){
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bil_total_view, this);
		
		timeTextView = (TextView) findViewById(R.id.tv_time);
		circleScaleView = (CircleScaleView) findViewById(R.id.cir_item);
		
		designRelativeLayout = (RelativeLayout) findViewById(R.id.rl_design);
		constructRelativeLayout = (RelativeLayout) findViewById(R.id.rl_construct);
		buildRelativeLayout = (RelativeLayout) findViewById(R.id.rl_building);
		electricRelativeLayout = (RelativeLayout) findViewById(R.id.rl_electric);
		furnitureRelativeLayout = (RelativeLayout) findViewById(R.id.rl_furniture);
		softRelativeLayout = (RelativeLayout) findViewById(R.id.rl_soft);
		otherRelativeLayout = (RelativeLayout) findViewById(R.id.rl_other);
		
		designTextView = (TextView) findViewById(R.id.tv_design_money);
		constructTextView = (TextView) findViewById(R.id.tv_construct_money);
		buildTextView = (TextView) findViewById(R.id.tv_building_money);
		electricTextView = (TextView) findViewById(R.id.tv_electric_money);
		furnitureTextView = (TextView) findViewById(R.id.tv_furniture_money);
		softTextView = (TextView) findViewById(R.id.tv_soft_money);
		otherTextView = (TextView) findViewById(R.id.tv_other_money);
		
		totalTextView = (TextView) findViewById(R.id.tv_total);
	}
	
	public void setData(BillSummaryData billSummaryData){
		timeTextView.setText(billSummaryData.startTime+"~"+billSummaryData.endTime);
		
		// One listener serves all seven rows and maps each row id to the same fee type number used
		// in the switch below, e.g. a tap on rl_electric opens fee type 4.
		OnClickListener clickListener = new OnClickListener() {
			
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
				}
			}
		};
		
		designRelativeLayout.setOnClickListener(clickListener);
		constructRelativeLayout.setOnClickListener(clickListener);
		buildRelativeLayout.setOnClickListener(clickListener);
		electricRelativeLayout.setOnClickListener(clickListener);
		furnitureRelativeLayout.setOnClickListener(clickListener);
		softRelativeLayout.setOnClickListener(clickListener);
		otherRelativeLayout.setOnClickListener(clickListener);
		
		List<BillItemData> billItems = billSummaryData.billItems;
		// Rows are only ever made visible here, never hidden. A feeType outside 1–7 is skipped,
		// and when two items share a type the later one sets both the text and the cost. An empty
		// list leaves every row and cost untouched.
		for(int i=0;i<billItems.size();i++){
			BillItemData billItemData = billItems.get(i);
			int feeType = billItemData.feeType;
			switch(feeType){
			case 1:
				designRelativeLayout.setVisibility(View.VISIBLE);
				designTextView.setText(billItemData.fee+"元");
				cost1 = billItemData.fee;
				break;
			case 2:
				constructRelativeLayout.setVisibility(View.VISIBLE);
				constructTextView.setText(billItemData.fee+"元");
				cost2 = billItemData.fee;
				break;
			case 3:
				buildRelativeLayout.setVisibility(View.VISIBLE);
				buildTextView.setText(billItemData.fee+"元");
				cost3 = billItemData.fee;
				break;
			case 4:
				electricRelativeLayout.setVisibility(View.VISIBLE);
				electricTextView.setText(billItemData.fee+"元");
				cost4 = billItemData.fee;
				break;
			case 5:
				furnitureRelativeLayout.setVisibility(View.VISIBLE);
				furnitureTextView.setText(billItemData.fee+"元");
				cost5 = billItemData.fee;
				break;
			case 6:
				softRelativeLayout.setVisibility(View.VISIBLE);
				softTextView.setText(billItemData.fee+"元");
				cost6 = billItemData.fee;
				break;
			case 7:
				otherRelativeLayout.setVisibility(View.VISIBLE);
				otherTextView.setText(billItemData.fee+"元");
				cost7 = billItemData.fee;
				break;
			}
		}
		// Called after the loop so all seven amounts are final; e.g. on a first call, items of
		// type 1 with fee 3000 and type 4 with fee 1000 pass (3000, 0, 0, 1000, 0, 0, 0).
		circleScaleView.setCostPercent(cost1, cost2, cost3, cost4, cost5, cost6, cost7);
		// The total is shown from totalFee as given, not summed from cost1–cost7.
		totalTextView.setText(billSummaryData.totalFee+"元");
	}
	
	public void setProjId(int projId){
		projid = projId;
	}
}
