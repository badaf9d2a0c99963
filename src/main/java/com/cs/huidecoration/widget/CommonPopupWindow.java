/*
 * Shows a full-screen popup with a transparent background, holding a title, an emoji-capable text
 * box, a cancel icon and an OK label, and reports user actions through
 * CommonDialogEditViewInterface. The constructor wires every listener. Callers then set a title
 * and call either setHint for a fresh entry or setCommentHint to restore a saved comment draft.
 * Every text change passes through one TextWatcher, which enforces the optional length limit,
 * stores the draft in SearchPF while comment mode is on, and forwards the trimmed text to the
 * callback. Cancelling by the icon or by a tap above the text box closes the keyboard, dismisses
 * the popup and calls CancleClick.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.util.SearchPF;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.util.SoftInputUtil;

public class CommonPopupWindow extends PopupWindow {
    /**
     * Root of the inflated layout; it fills the whole window, so its touch listener sees taps
     * outside the text box.
     */
    private View mMenuView;

    private CommonDialogEditViewInterface mCommonDialogEditViewInterface;

    private EmojiconEditText mEditText;// 编辑框

    private TextView mOKImage; // 确定按钮

    private TextView mTitle; // 对话框标题

    private ImageView mCancle;

    private Context mContext;

    /**
     * Character limit for the trimmed text; zero or any negative value, including the -1 set in
     * the constructor, turns the limit off.
     */
    private int mMaxCount;

    /**
     * Characters left under mMaxCount after the last change; only the watcher writes it.
     */
    private int mEndCount;

    /**
     * Set by setCommentHint and never cleared, after which every text change is saved as a draft
     * in SearchPF.
     */
    private boolean isComment = false;

    public CommonPopupWindow(final Activity context) {
        super(context);
        mMaxCount = -1;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.popupwindow_comment_view, null);

        mContext = context;

        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard and dismisses first; the callback runs after the window is
                // gone.
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                    mCommonDialogEditViewInterface.CancleClick();
            }
        });
        mCancle = (ImageView) mMenuView
                .findViewById(R.id.common_dialog_edit_cancel);
        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                    mCommonDialogEditViewInterface.CancleClick();
            }
        });

        mOKImage = (TextView) mMenuView
                .findViewById(R.id.common_dialog_edit_commit_img);
        mOKImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming needs text that is not blank after trimming, so whitespace-only input
                // does nothing. The popup stays open, so the caller decides when to call
                // setViewGone.
                if (mCommonDialogEditViewInterface != null
                        && !TextUtils.isEmpty(getEditString()))
                    mCommonDialogEditViewInterface.oKClick();
            }
        });

        mTitle = (TextView) mMenuView
                .findViewById(R.id.common_dialog_edit_title);

        mEditText = (EmojiconEditText) mMenuView
                .findViewById(R.id.common_dialog_edit_content);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
				
				// Saves the trimmed text on every keystroke, so reopening with setCommentHint
				// restores an unfinished comment; emptying the box saves an empty draft, which
				// setCommentHint then skips.
				if (isComment) {
					SearchPF.getInstance().putDynalMsgtext(mEditText.getText().toString().trim());
				}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (mMaxCount > 0) {
                    // Remaining characters, counted on the trimmed text; below zero the text
                    // is cut.
                    mEndCount = mMaxCount - str.length();
                    if (mEndCount < 0) {
                        // Keeps mMaxCount characters, so with a limit of 10 an 11-character
                        // entry is cut back to 10. Calling setText here runs this watcher again on
                        // the shorter text, which is within the limit and passes through.
                        String newStr = str.substring(0, mMaxCount);
                        mEditText.setText(newStr);
                        Toast.makeText(mContext, "最多输入" + mMaxCount + "字",
                                Toast.LENGTH_SHORT).show();
                        mEditText.setSelection(newStr.length());
                        // Returning here keeps editTextChange from seeing the over-limit text; the
                        // nested call triggered by setText reports the shortened text instead.
                        return;
                    }
                }
                // Passes the trimmed text, so leading and trailing spaces typed by the user are
                // not reported.
                if (mCommonDialogEditViewInterface != null)
                    mCommonDialogEditViewInterface.editTextChange(str);
            }
        });

        /* 设置弹出窗体的View */
        this.setContentView(mMenuView);
        /* 设置弹出窗体的宽 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗体的高 */
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗体可点击 */
        this.setFocusable(true);
        /* 设置软键盘模式 */
		this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /* 设置弹出窗体动画效果 */
        this.setAnimationStyle(com.talmevan.common.R.style.AnimBottom);
        /* 实例化一个ColorDrawable颜色为透明 */
        ColorDrawable dw = new ColorDrawable(0x00000000);
        /* 设置弹出窗体的背景 */
        this.setBackgroundDrawable(dw);
        /* mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框 */
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The text box's top edge is compared with the touch y; releasing a touch above it
                // cancels, just as the cancel icon does.
                int height = mMenuView.findViewById(
                        R.id.common_dialog_edit_content).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        setViewGone();
                        if (mCommonDialogEditViewInterface != null)
                            mCommonDialogEditViewInterface.CancleClick();
                    }
                }
                // Consumes every touch that reaches mMenuView itself, including those below the
                // text box's top, so they go no further.
                return true;
            }
        });

        mEditText.setLongClickable(true);
    }

    /**
     * Takes effect on the next text change; text already longer than the limit is cut only when it
     * is edited again.
     */
    public void setMaxCount(int MaxCount) {
        mMaxCount = MaxCount;
    }

    // 获取编辑内容
    public String getEditString() {
        return mEditText.getText().toString().trim();
    }

    // 获取焦点
    public boolean requestEditFocus() {
        return mEditText.requestFocus();
    }

    public void setText(String str) {
        mEditText.setText(str);
        // Moves the cursor to the end of the new text.
        mEditText.setSelection(str.length());
    }

    // 是否可以点击确定按钮
    public void setClickableOKBtn(boolean status) {
        mOKImage.setClickable(status);
    }

    // 提示文字
    public void setHint(String str) {
        mEditText.setHint(str);
        // Starts a fresh entry: clears any previous text, focuses the box and opens the keyboard.
        mEditText.setText("");
        mEditText.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }
    
    public void setCommentHint(String str) {
        mEditText.setHint(str);
    	// Draft saving is turned on before the setText below, so the restored text passes through
    	// the watcher and is written back unchanged.
    	isComment = true;
    	String initText = SearchPF.getInstance().getDynalMsgtext();
    	// An empty draft leaves whatever text the box already holds.
    	if (initText.length() > 0) {
			mEditText.setText(initText);
		}
        mEditText.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }

    // 标题
    public void setTitle(String str) {
        mTitle.setText(str);
    }

    // 设置该View隐藏
    public void setViewGone() {
        // Used by every cancel path: closes the keyboard through the stored context, then
        // dismisses the popup.
        SoftInputUtil.closeSoftInput(mContext);
        dismiss();
    }

    // 接口回调处理
    public interface CommonDialogEditViewInterface {

        public void oKClick();

        public void CancleClick();

        public void editTextChange(String content);
    }

    public void setCommonDialogEditViewInterface(
            CommonDialogEditViewInterface commonDialogEditViewInterface) {
        this.mCommonDialogEditViewInterface = commonDialogEditViewInterface;
    }
}
