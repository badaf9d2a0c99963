/*
 * Builds the same comment input as a full-screen PopupWindow over an Activity, with all wiring
 * done in the constructor. The cancel icon and a touch above the edit box close the window through
 * setViewGone and then report CancleClick. The confirm text reports oKClick when the box has text,
 * and each edit reports editTextChange. setHint starts a fresh entry, while setCommentHint
 * switches on comment mode, restores the draft from the SearchPF store and saves it on each
 * change. Showing the window is left to the caller.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.util.SoftInputUtil;

/**
 * 通用编辑框
 */
public class CommonPopupWindow extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private ImageView mCancle;
    private TextView mOKImage;
    private TextView mTitle;
    private EmojiconEditText mEditText;
    private CommonDialogEditViewInterface mCommonDialogEditViewInterface;
    //评论标志
    private boolean isComment = false;
    private int mMaxCount = -1;//最多输入个数 -1不限制
    private int mEndCount;

    @SuppressWarnings("deprecation")
    public CommonPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_comment_view, null);
        mContext = context;
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and hides the keyboard before the listener hears CancleClick.
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                    mCommonDialogEditViewInterface.CancleClick();
            }
        });
        //取消按钮
        mCancle = (ImageView) mMenuView.findViewById(R.id.common_dialog_edit_cancel);
        //取消按钮监听
        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                    mCommonDialogEditViewInterface.CancleClick();
            }
        });

        //确定文字
        mOKImage = (TextView) mMenuView.findViewById(R.id.common_dialog_edit_commit_img);
        //确定文字监听
        mOKImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCommonDialogEditViewInterface != null) {
                    // Text of only spaces counts as empty, so confirm does nothing. The popup
                    // stays open in both cases.
                    if (TextUtils.isEmpty(getEditString())) {
                    } else {  // 可以点击
                        mCommonDialogEditViewInterface.oKClick();
                    }
                }
            }
        });

        //标题
        mTitle = (TextView) mMenuView.findViewById(R.id.common_dialog_edit_title);
        //编辑框
        mEditText = (EmojiconEditText) mMenuView.findViewById(R.id.common_dialog_edit_content);
        //编辑框数据监听
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // In comment mode this also runs for the setText calls inside setText, setHint and
                // setCommentHint. For example, a setHint after setCommentHint empties the box and
                // so stores an empty draft.
                if (isComment)
                    SearchPF.getInstance().putDynalMsgtext(
                            mEditText.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mText = s.toString().trim();
                // Going past mMaxCount cuts the text to mMaxCount characters and shows a toast.
                if(mMaxCount > 0){
                    // With a limit of 10 and 12 trimmed characters, mEndCount is -2 and only the
                    // first 10 are kept. The count is in Java chars of the trimmed text.
                    mEndCount = mMaxCount - mText.length();
                    if (mEndCount < 0) {
                        String newStr = mText.substring(0,
                                mMaxCount);
                        // setText re-enters this watcher with the cut text. That text is within
                        // the limit, so the nested pass reports it to editTextChange and does not
                        // loop.
                        mEditText.setText(newStr);
                        Toast.makeText(
                                mContext,
                                "最多输入" + mMaxCount + "字",
                                Toast.LENGTH_SHORT).show();
                        // Puts the cursor back at the end of the kept text after the replacement.
                        mEditText.setSelection(newStr.length());
                        return;
                    }
                }
                if (mCommonDialogEditViewInterface != null) {
                    mCommonDialogEditViewInterface.editTextChange(mText);
                }
            }

        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置软键盘模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // ADJUST_RESIZE makes the window shrink above the soft keyboard, so the edit box stays in
        // view.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // A fully transparent background lets the Activity show through around the layout.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that ends above the edit box acts like cancel: the keyboard is closed
                // and the listener is told.
                int height = mMenuView.findViewById(R.id.common_dialog_edit_content).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        setViewGone();
                        if (mCommonDialogEditViewInterface != null)
                            mCommonDialogEditViewInterface.CancleClick();
                    }
                }
                return true;
            }
        });
        mEditText.setLongClickable(true);//复制、粘贴事件会执行

    }

    public void setMaxCount(int maxCount){
        this.mMaxCount = maxCount;
    }

    /**
     * @return 获取编辑框中字符串
     */
    public String getEditString() {
        return mEditText.getText().toString().trim();
    }

    public boolean requestEditFocus() {
        return mEditText.requestFocus();
    }

    /**
     * 设置编辑框内容
     *
     * @param text
     */
    public void setText(String text) {
        // Places the cursor after the new text. A null text throws at text.length().
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    /**
     * 设置OK按钮是否可以点击
     *
     * @param status
     */
    public void setClickableOKBtn(boolean status) {
        // While not clickable, a tap on the confirm text does not reach its listener, so oKClick
        // cannot fire.
        mOKImage.setClickable(status);
    }

    /**
     * 设置编辑框提示
     *
     * @param hint
     */
    public void setHint(String hint) {
        // Starts a fresh entry: the box is emptied and focused, and the keyboard is opened. Unlike
        // setCommentHint, it does not restore the draft.
        mEditText.setHint(hint);
        mEditText.setText("");
        mEditText.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }

    /**
     * 设置编辑框提示
     *
     * @param hint
     */
    public void setCommentHint(String hint) {
        mEditText.setHint(hint);
        // Set before the draft is restored, so the setText below passes through the watcher. The
        // watcher saves the draft again, applies the length limit and reports it to
        // editTextChange.
        isComment = true;
        String initText = SearchPF.getInstance().getDynalMsgtext();
        // An empty stored draft leaves the box as it is.
        if (initText.length() > 0) {
            mEditText.setText(initText);
        }
        mEditText.requestFocus();
        SoftInputUtil.openSoftInput(mContext);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 隐藏对话框
     */
    public void setViewGone() {
        // Shared by every cancel path. The keyboard is closed through the Activity context kept
        // since construction.
        SoftInputUtil.closeSoftInput(mContext);
        dismiss();
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setCommonDialogEditViewInterface(
            CommonDialogEditViewInterface listener) {
        // Only one listener is kept. Null stops all callbacks, because each callback is checked
        // before use.
        mCommonDialogEditViewInterface = listener;
    }

    /**
     * 对话框接口
     */
    public interface CommonDialogEditViewInterface {
        /**
         * 取消
         */
        void CancleClick();

        /**
         * 确定
         */
        void oKClick();

        /**
         * 编辑框文字改变
         * @param text 返回修改后的文字
         */
        void editTextChange(String text);

    }
}
