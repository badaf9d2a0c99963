/*
 * Comment bar with a text field, a like icon and a submit label; both buttons first check the
 * stored user id from SearchPF and send a logged-out user to LoginActivity instead of acting. When
 * logged in, they call the CommentListener set by setListener, if any. setData aims the next
 * comment at a given user and opens the keyboard, and setETEmpty clears that target and the field.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

public class HCommentInputView extends LinearLayout
{
    /**
     * Implemented by the host; publichComment receives the reply target id and the trimmed input
     * text.
     */
    public interface CommentListener
    {
        public void onLike();
        public void publichComment(int mFromUID, String comment);
    }
    
    private EditText mCommentInputET;
    private ImageView mLikeImg;
    private TextView mCommentSubmitTV;
    private CommentListener mListener;
    
    private String mFromUserName;
    /**
     * Reply target id sent with every submit; it is 0 until setData is called and again after
     * setETEmpty.
     */
    private int mFromID;
    
    private Context mContext;
    
    public HCommentInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public HCommentInputView(Context context)
    {
        super(context);
        mContext = context;
        findViews();
    }
    
    private void findViews()
    {
        LayoutInflater.from(mContext).inflate(R.layout.comment_input_layout, this);
        mCommentInputET = (EditText)findViewById(R.id.comment_input_et);
        mLikeImg = (ImageView)findViewById(R.id.like_img);
        mCommentSubmitTV = (TextView)findViewById(R.id.comment_submit_tv);
        
        mCommentSubmitTV.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                int userId = SearchPF.getInstance().getUserID();
                // A non-positive id counts as logged out; the click ends here after the redirect
                // and the listener is not called.
                if (userId <= 0)
                {
                    IntentUtil.redirect(mContext, LoginActivity.class, false, null);
                    return;
                }
                  
                // With no listener set, a logged-in click does nothing.
                if (mListener != null)
                {
                    mListener.publichComment(mFromID,  getETString());       
                }
            }
        });
        
        mLikeImg.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                int userId = SearchPF.getInstance().getUserID();
                if (userId <= 0)
                {
                    IntentUtil.redirect(mContext, LoginActivity.class, false, null);
                    return;
                }
                
                if (mListener != null)
                {
                    mListener.onLike();       
                }
            }
        });
    }
    
    /**
     * Sets the hint to a reply prompt with the user's name, then focuses the field and opens the
     * soft keyboard so the user can type at once.
     */
    public void setData(int  fromUID, String fromUserName)
    {
        mFromID = fromUID;
        mFromUserName = fromUserName;
        mCommentInputET.setHint("回复" + mFromUserName +":");
        mCommentInputET.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }
    
    /**
     * Trimmed, so whitespace-only input comes back as an empty string, and submit passes it on
     * unchecked.
     */
    public String getETString()
    {
        return mCommentInputET.getText().toString().trim();
    }
    
    public void setListener(CommentListener listener)
    {
        mListener = listener;
    }
    
    /**
     * Resets text, hint and reply target together, so the next submit carries id 0 and no leftover
     * text.
     */
    public void setETEmpty()
    {
        mCommentInputET.setText("");
        mCommentInputET.setHint("");
        mFromID = 0;
        mFromUserName="";
    }
    
}
