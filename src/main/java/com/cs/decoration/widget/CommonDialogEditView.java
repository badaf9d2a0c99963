/*
 * An overlay with a title, a text field, a cancel icon and a confirm button, shown over a
 * semi-transparent background. Tapping the background or the cancel icon closes the soft keyboard,
 * hides the view and calls CancleClick. Confirm calls oKClick only when the trimmed text is not
 * empty. A text watcher enforces an optional length limit and reports each trimmed text through
 * editTextChange. Every callback is skipped when no listener has been set.
 */
package com.cs.decoration.widget;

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

public class CommonDialogEditView extends RelativeLayout {
    private Context mContext;
    private CommonDialogEditViewInterface mCommonDialogEditViewInterface;
    // 退出
    private ImageView mCancle;
    // 标题
    private TextView mTitle;

    /**
     * A value of 0 or less means no limit; -1 is the starting state.
     */
    private int mMaxCount = -1;
    /**
     * Characters left before the limit, counted on the trimmed text; a negative value means the
     * text is too long.
     */
    private int mEndCount;

    // 确定
    private TextView mOKImage;
    private EmojiconEditText mEditText;

    /**
     * Points to this same view, so that code inside the listeners can hide it.
     */
    private CommonDialogEditView thisdlg;

    public CommonDialogEditView(Context context) {
        super(context);
        mContext = context;
        thisdlg = this;
        initView();
    }

    public CommonDialogEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        thisdlg = this;
        initView();
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE. Nothing in this class makes it visible
     * again, so callers do that.
     */
    public void setViewGone() {
        SoftInputUtil.closeSoftInput(mContext);
        thisdlg.setVisibility(View.INVISIBLE);
    }

    public void setCommonDialogEditViewInterface(
            CommonDialogEditViewInterface l) {
        mCommonDialogEditViewInterface = l;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.commemt_edit_view, this);
        setBackgroundColor(getContext().getResources().getColor(
                R.color.vblackhalftransparent));
        // Taps on child views that handle their own clicks are consumed there, so only taps on the
        // bare background reach this cancel handler.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setViewGone();
                if (mCommonDialogEditViewInterface != null) {
                    mCommonDialogEditViewInterface.CancleClick();
                }
            }
        });
        // 退出
        mCancle = (ImageView) findViewById(R.id.common_dialog_edit_cancel);
        mCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setViewGone();
                if (mCommonDialogEditViewInterface != null) {
                    mCommonDialogEditViewInterface.CancleClick();
                }

            }
        });
        // 确定
        mOKImage = (TextView) findViewById(R.id.common_dialog_edit_commit_img);
        mOKImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text makes the confirm tap do nothing, with no message.
                if (mCommonDialogEditViewInterface != null
                        && !TextUtils.isEmpty(getEditString()))
                    mCommonDialogEditViewInterface.oKClick();
            }
        });
        // 标题
        mTitle = (TextView) findViewById(R.id.common_dialog_edit_title);
        mEditText = (EmojiconEditText) findViewById(R.id.common_dialog_edit_content);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means leading and trailing spaces are not counted toward the limit and
                // are dropped when the text is cut below.
                String s = editable.toString().trim();
                if (mMaxCount > 0) {
                    mEndCount = mMaxCount - s.length();
                    // Going past the limit cuts the text to mMaxCount characters. For example, a
                    // limit of 10 and an 11-character entry leave 10 characters. setText
                    // triggers this watcher again, and that second pass, now within the limit, is
                    // what reports the cut text to editTextChange.
                    if (mEndCount < 0) {
                        // 超过上限时截断为前 mMaxCount 个字符
                        String newStr = s.substring(0, mMaxCount);
                        mEditText.setText(newStr);
                        Toast.makeText(mContext, "最多输入" + mMaxCount + "字",
                                Toast.LENGTH_SHORT).show();
                        mEditText.setSelection(newStr.length());
                        return;
                    }
                }
                if (mCommonDialogEditViewInterface != null) {
                    mCommonDialogEditViewInterface.editTextChange(s);
                }
            }
        });
    }

    /**
     * The new limit is not checked against text already entered; it applies from the next edit.
     */
    public void setMaxCount(int count) {
        mMaxCount = count;
    }

    public String getEditString() {
        return mEditText.getText().toString().trim();
    }

    public boolean requestEditFocus() {
        return mEditText.requestFocus();
    }

    /**
     * setText runs the watcher, so the length limit and editTextChange both apply to the new text.
     * The cursor is then placed at the end of str.
     */
    public void setText(String str) {
        mEditText.setText(str);
        mEditText.setSelection(str.length());
    }

    /**
     * Only changes clickability; the confirm handler's empty-text check still applies when the
     * button is clickable.
     */
    public void setClickableOKBtn(boolean isClick) {
        mOKImage.setClickable(isClick);
    }

    /**
     * Clearing the text runs the watcher, so editTextChange is called with an empty string before
     * focus moves and the keyboard opens.
     */
    public void setHint(String str) {
        mEditText.setHint(str);
        mEditText.setText("");
        mEditText.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }

    public void setTitle(String str) {
        mTitle.setText(str);
    }

    /**
     * Implemented by the screen that hosts the overlay. oKClick gets no text, so it reads the text
     * through getEditString.
     */
    public interface CommonDialogEditViewInterface {

        void CancleClick();

        void oKClick();

        void editTextChange(String text);
    }

}
