/*
 * A full-screen text-entry overlay with a half-transparent black background, a title, an
 * emoji-capable edit field, a cancel button and an OK button, all inflated from one layout.
 * Results go to the single registered CommonDialogEditViewInterface. Every edit is trimmed, cut to
 * an optional length limit, then reported through editTextChange. Tapping the background or cancel
 * hides the overlay and reports CancleClick. OK reports oKClick only for non-empty text and leaves
 * the overlay visible, so the listener must hide it.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.util.SoftInputUtil;

public class CommonDialogEditView extends RelativeLayout
{
    private Context mContext;
    private ImageView mCancle;
    private TextView mOKImage;
    private TextView mTitle;
    private EmojiconEditText mEditText;
    private CommonDialogEditViewInterface mCommonDialogEditViewInterface;
    /**
     * Always set to this by both constructors, so it and this refer to the same view.
     */
    private CommonDialogEditView thisdlg;
    /**
     * A value of zero or less disables the length limit, so -1 means unlimited until setMaxCount
     * is called.
     */
    private int mMaxCount = -1;
    /**
     * Characters still allowed, measured on the trimmed text; only read inside the watcher.
     */
    private int mEndCount;

    public CommonDialogEditView(Context context)
    {
        super(context);
        mContext = context;
        thisdlg = this;
        initView();
    }

    public CommonDialogEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        thisdlg = this;
        initView();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the overlay keeps its layout space while hidden.
     */
    public void setViewGone()
    {
        SoftInputUtil.closeSoftInput(mContext);
        thisdlg.setVisibility(View.INVISIBLE);
    }

    public void setCommonDialogEditViewInterface(CommonDialogEditViewInterface l)
    {
        mCommonDialogEditViewInterface = l;
    }

    public interface CommonDialogEditViewInterface
    {
        public void editTextChange(String editString);

        public void oKClick();

        public void CancleClick();
    }

    private void initView()
    {
        LayoutInflater.from(mContext).inflate(R.layout.commemt_edit_view, this);
        this.setBackgroundColor(this.getContext().getResources().getColor(com.talmevan.common.R.color.vblackhalftransparent));
        // A tap on the dimmed area outside the inner layout counts as a cancel.
        this.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                {
                    mCommonDialogEditViewInterface.CancleClick();
                }
            }
        });

        mCancle = (ImageView) findViewById(R.id.common_dialog_edit_cancel);
        mCancle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                {
                    mCommonDialogEditViewInterface.CancleClick();
                }
            }
        });
        mOKImage = (TextView) findViewById(R.id.common_dialog_edit_commit_img);
        mOKImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener registered, or with only whitespace typed, OK does nothing.
                if (mCommonDialogEditViewInterface != null)
                {
                    if (!TextUtils.isEmpty(getEditString()))
                    {
                        mCommonDialogEditViewInterface.oKClick();
                        
                    }
                }

            }
        });
        mTitle = (TextView) findViewById(R.id.common_dialog_edit_title);
        mEditText = (EmojiconEditText) findViewById(R.id.common_dialog_edit_content);

        mEditText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {

            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
                // Length is counted after trimming, so leading and trailing spaces never use up
                // the limit.
                String str = arg0.toString().trim();
                if (mMaxCount > 0)
                {
                    mEndCount = mMaxCount - str.length();
                    // Example: with a limit of 10 and 12 trimmed characters, mEndCount is -2 and
                    // only the first 10 are kept.
                    if (mEndCount < 0)
                    {
                        String newStr = str.substring(0, mMaxCount);
                        // This setText fires afterTextChanged again with the shortened text; that
                        // nested pass reports it, so the return below avoids reporting the
                        // over-long text.
                        mEditText.setText(newStr);
                        Toast.makeText(mContext, "最多输入" + mMaxCount + "字", Toast.LENGTH_SHORT).show();
                        // 设置光标
                        mEditText.setSelection(newStr.length());
                        return;
                    }
                }

                if (mCommonDialogEditViewInterface != null)
                {
                    mCommonDialogEditViewInterface.editTextChange(str);
                }
            }
        });
    }

    /**
     * Checked only on later edits, so text already in the field is not cut until it changes.
     */
    public void setMaxCount(int maxCount)
    {
        mMaxCount = maxCount;
    }

    public String getEditString()
    {
        String string = mEditText.getText().toString().trim();
        return string;
    }

    public boolean requestEditFocus()
    {
        boolean r = mEditText.requestFocus();
        return r;
    }

    /**
     * Setting text also runs the watcher, so the limit applies and the listener is told the new
     * value.
     */
    public void setText(String text)
    {
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    public void setClickableOKBtn(boolean status)
    {
        mOKImage.setClickable(status);
    }

    /**
     * Clears the current text, moves focus to the field and opens the soft keyboard.
     */
    public void setHint(String str)
    {
        mEditText.setHint(str);
        mEditText.setText("");
        mEditText.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }

    public void setTitle(String str)
    {
        mTitle.setText(str);
    }
}
