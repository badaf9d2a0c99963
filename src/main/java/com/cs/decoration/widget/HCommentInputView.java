/*
 * A comment bar with a text field, a like icon and a submit button that forwards user actions to a
 * CommentListener. Both buttons send signed-out users to LoginActivity instead of calling the
 * listener. The reply target is held in mFromID: setData sets it along with a reply hint, while
 * showInput and setETEmpty reset it to 0 for a plain comment.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

public class HCommentInputView extends LinearLayout {
	private EditText mCommentInputET;
	private ImageView mLikeImg;
	private TextView mCommentSubmitTV;
	private Context mContext;
	private CommentListener mListener;
	// 回复谁
	private int mFromID;
	private String mFromUserName;	

	public HCommentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	public HCommentInputView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	
	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.comment_input_layout, this);
		mCommentInputET = (EditText) findViewById(R.id.comment_input_et);
		mLikeImg = (ImageView) findViewById(R.id.like_img);
		mCommentSubmitTV = (TextView) findViewById(R.id.comment_submit_tv);
		mCommentSubmitTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(SearchPF.getInstance().getUserID()<=0){
					IntentUtil.redirect(mContext, LoginActivity.class, false, null);
				}else{
					if (mListener != null) {
						// Passes the current reply target, 0 when there is none, and the trimmed
						// text; empty text is not filtered here, so the listener can receive an
						// empty string.
						mListener.publichComment(mFromID, getETString());
					}
				}
				
			}
		});
		mLikeImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(SearchPF.getInstance().getUserID()<=0){
					IntentUtil.redirect(mContext, LoginActivity.class, false, null);
				}else{
					if (mListener != null) {
						mListener.onLike();
					}
				}
			}
		});
	}
	
	public void setData(int fromID, String fromUserName) {
		mFromID = fromID;
		mFromUserName = fromUserName;
		// mFromUserName is used only for this hint; the field takes focus before the soft keyboard
		// is opened, so the keyboard opens for this field.
		mCommentInputET.setHint("回复" + mFromUserName + ":");
		mCommentInputET.requestFocus();
		SoftInputUtil.openSoftInput(mContext);
	}
	public void showInput(){
		mFromID = 0;
		mFromUserName = "";
		mCommentInputET.setHint("说点什么吧！");
		mCommentInputET.requestFocus();
		SoftInputUtil.openSoftInput(mContext);
	}
	public String getETString() {
		return mCommentInputET.getText().toString().trim();
	}
	
	public void setListener(CommentListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Clears the text and hint and resets the target to 0, so the next submit counts as a plain
	 * comment until setData is called again.
	 */
	public void setETEmpty() {
		mCommentInputET.setText("");
		mCommentInputET.setHint("");
		mFromID = 0;
		mFromUserName = "";
	}
	
	public interface CommentListener {
		public void publichComment(int fromID, String content);
		public void onLike();
	}
}
