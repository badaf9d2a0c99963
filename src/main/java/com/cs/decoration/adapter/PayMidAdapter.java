/*
 * Shows payment requests as rows with a time, name, amount and note, and lets the owner confirm
 * each request. Every row is built fresh in getView, and one listener per row handles both the
 * name and the pay button by view id. A name tap opens a designer or project-manager detail
 * screen, chosen by the isDesigner flag passed to the constructor. A pay tap on a request whose
 * confirmStatus is 1 opens a dialog. Its OK button sends the user id and applyId through
 * HttpDataManager.agreePayConfirm; on success it shows a toast and calls the PaySuccess callback
 * registered with setPaySuccess.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.data.PaidStatusData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayMidAdapter extends BaseAdapter{
	private Context context;
	private List<PaidStatusData> list;
	/**
	 * Fixed for the adapter's lifetime and applied to every row: it decides whether the role label
	 * is set and which detail screen a name tap opens.
	 */
	private boolean isDesigner;
	/**
	 * When true, every row's pay button gets the confirmed text and background; when false, the
	 * layout's defaults stay.
	 */
	private boolean isComplete;
	private PaySuccess paySuccess;
	/**
	 * Written with the current user id on each click; the confirm request reads the id from
	 * SearchPF again rather than using this field.
	 */
	private int uid;
	
	public PayMidAdapter(Context context,List<PaidStatusData> list,boolean isDesigner,boolean isComplete){
		this.context = context;
		this.list = list;
		this.isDesigner = isDesigner;
		this.isComplete = isComplete;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PaidStatusData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so every call inflates a new row and holder, and nothing from an
		// earlier row carries over.
		ViewHolder viewHolder = new ViewHolder();
		
		View view =  LayoutInflater.from(context).inflate(R.layout.pay_mid_item, null);
		viewHolder.timeTextView = (TextView)view.findViewById(R.id.tv_time);
		viewHolder.roleTextView = (TextView)view.findViewById(R.id.tv_role);
		viewHolder.nameTextView = (TextView)view.findViewById(R.id.tv_name);
		viewHolder.moneyTextView = (TextView)view.findViewById(R.id.tv_money);
		viewHolder.payButton = (Button)view.findViewById(R.id.btn_pay);
		viewHolder.explainTextView = (TextView)view.findViewById(R.id.tv_explain);
		
		final PaidStatusData paidStatusData = list.get(position);
		viewHolder.timeTextView.setText(paidStatusData.confirmTime);
		// The role text is only set for designers; otherwise the row keeps whatever text the
		// layout defines.
		if(isDesigner){
			viewHolder.roleTextView.setText("设计师");
		}
		viewHolder.nameTextView.setText(paidStatusData.spname);
		
		viewHolder.moneyTextView.setText("请求支付进度款 "+paidStatusData.amt+"元");
		
		if(isComplete){
			viewHolder.payButton.setClickable(false);
			viewHolder.payButton.setText("已确认");
			viewHolder.payButton.setBackgroundResource(R.drawable.comment_status_bg);
		}
		
		viewHolder.explainTextView.setText("款项说明:"+paidStatusData.note);
		view.setTag(viewHolder);
		
		// Reads back the same holder that was just stored as the tag.
		viewHolder = (ViewHolder) view.getTag();
		// A single listener is shared by the name view and the pay button and branches on the id
		// of the tapped view.
		android.view.View.OnClickListener click = new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uid = SearchPF.getInstance().getUserID();
				switch (v.getId()) {
				case R.id.tv_name:
					if(isDesigner){
						DesignerDetailActivity.show(context, paidStatusData.spid, paidStatusData.spname);
					}else{
						PMDetailActivity.show(context, paidStatusData.spid, paidStatusData.spname);
					}
					break;
				case R.id.btn_pay:
					
					// Only a confirmStatus of 1 opens the dialog; a tap on a request with any
					// other status does nothing.
					if(paidStatusData.confirmStatus==1){
						showPayDialog(paidStatusData);
					}
					break;
				default:
					break;
				}
			}
		};
		viewHolder.payButton.setOnClickListener(click);
		viewHolder.nameTextView.setOnClickListener(click);
		return view;
	}
	
	/**
	 * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
	 */
	public void setData(List<PaidStatusData> list){
		if(null == list){
			this.list = new ArrayList<PaidStatusData>();
		}else{
			this.list = list;
		}
		notifyDataSetChanged();
	}
	
	private void showPayDialog(final PaidStatusData paidStatusData){
		// The dialog is shown before its buttons and content view are fetched and filled in.
		final CommonDialog dialog = new CommonDialog(context, context.getString(com.talmevan.common.R.string.app_name), 2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button okBtn = dialog.getOkBtn();
        Button cancelButton = dialog.getCancelBtn();
        TextView contentTv = dialog.getContentTv();
        
        // spRoleid 1 selects the design-fee message; every other value selects the
        // construction-fee message, and both include the name and amount.
        if(paidStatusData.spRoleid == 1){
        	contentTv.setText("尊敬的业主，您的设计师"+paidStatusData.spname+"向平台申请支付设计费"+paidStatusData.amt+"元,请您"
        			+"确认服务是否满意并同意支付。");
        	
        }else{
        	contentTv.setText("尊敬的业主，您的项目经理"+paidStatusData.spname+"向平台申请支付您的施工费"+paidStatusData.amt+"元,请您"
        			+"确认服务是否满意并同意支付。");
        }
        okBtn.setText(context.getString(R.string.ok_label));
        cancelButton.setText(context.getString(R.string.cancel_label));
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
            	// Both ids are sent as decimal strings; for example, an applyId of 42 is sent as
            	// "42".
            	HashMap<String, String> indata = new HashMap<String, String>();
            	indata.put("uid", new StringBuilder(String.valueOf(SearchPF.getInstance().getUserID())).toString());
            	indata.put("applyId", new StringBuilder(String.valueOf(paidStatusData.applyId)).toString());
            	
            	HttpDataManager.getInstance().agreePayConfirm(indata, new NetDataResult() {
					
					@Override
					public void success(NetReponseData data, JSONObject decryptContentJson) {
						showToast("付款成功");
						// setPaySuccess must be called before a confirmation can succeed, because
						// the callback is invoked here without a null check.
						paySuccess.getPayData();
					}
					
					@Override
					public void start() {
					}
					
					@Override
					public void failed(int error) {
						showToast(context.getString(com.talmevan.common.R.string.net_error));
					}
					
					@Override
					public void error(String errorInfo, NetReponseErrorData data) {
						// Shows the server's error text from mContent.
						showToast(data.mContent);
					}
				});
                // Closes the dialog as soon as the request is issued, before any result arrives;
                // the outcome is reported only by the toasts in the callbacks.
                dialog.dismiss();
            }
        });
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
	}
	
	private void showToast(CharSequence str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
	
	class ViewHolder{
		TextView timeTextView;
		TextView roleTextView;
		TextView nameTextView;
		TextView moneyTextView;
		Button payButton;
		TextView explainTextView;
	}
	
	public void setPaySuccess(PaySuccess paySuccess){
		this.paySuccess = paySuccess;
	}
	
	/**
	 * Implemented by the owner of the list so it can reload the payment data after a request is
	 * confirmed.
	 */
	public interface PaySuccess{
		public void getPayData();
	}
}
