/*
 * Shows a full-screen comment input as a DialogFragment, restoring the draft from the SearchPF
 * singleton and saving it again as the user types. initView inflates the layout and wires the
 * cancel icon, the confirm text and a touch on the area above the edit box. It reports cancel,
 * confirm and each text change to the single registered CommonDialogEditViewInterface. The hint is
 * read from the fragment's arguments, so an arguments Bundle must be set before the dialog is
 * shown. The length limit and the listener are read at each event, so they can be set at any time.
 */
package com.cs.decoration.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.util.SoftInputUtil;

public class CommonDialogWindow extends DialogFragment {
    private View view;
    private ImageView mCancle;
    private TextView mOKImage;
    private TextView mTitle;
    private EmojiconEditText mEditText;
    private CommonDialogEditViewInterface mCommonDialogEditViewInterface;
    //评论标志
    private boolean isComment = false;
    private int mMaxCount = -1;//最多输入个数 -1不限制
    private int mEndCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme_Holo_Light_DialogWhenLarge_NoActionBar gives a full-screen window on small screens
        // and a dialog on large ones, with no action bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    /**
     * Builds the content view and installs every listener. It runs from onCreateView, so
     * getDialog() already exists and its window can be made transparent here.
     */
    private View initView(LayoutInflater inflater){
        view = inflater.inflate(R.layout.popupwindow_comment_view, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard and dismisses before telling the listener, so CancleClick
                // runs after the dialog has started to go away.
                setViewGone();
                if (mCommonDialogEditViewInterface != null)
                    mCommonDialogEditViewInterface.CancleClick();
            }
        });
        //取消按钮
        mCancle = (ImageView) view.findViewById(R.id.common_dialog_edit_cancel);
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
        mOKImage = (TextView) view.findViewById(R.id.common_dialog_edit_commit_img);
        //确定文字监听
        mOKImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCommonDialogEditViewInterface != null) {
                    // Confirm is forwarded only when the trimmed text has content, so input of
                    // only spaces is ignored. The dialog stays open either way, and closing it is
                    // left to the listener.
                    if (TextUtils.isEmpty(getEditString())) {
                    } else {  // 可以点击
                        mCommonDialogEditViewInterface.oKClick();
                    }
                }
            }
        });

        //标题
        mTitle = (TextView) view.findViewById(R.id.common_dialog_edit_title);
        //编辑框
        mEditText = (EmojiconEditText) view.findViewById(R.id.common_dialog_edit_content);
        Bundle data = getArguments();
        // The flag is set before the watcher is added below, so restoring the draft with setText
        // does not write it back. Only later edits save it.
        isComment = true;
        // The draft is read from the shared SearchPF store, so text saved by an earlier edit
        // reappears when the dialog opens again.
        String initText = SearchPF.getInstance().getDynalMsgtext();
        if (initText.length() > 0) {
            mEditText.setText(initText);
        }
        SoftInputUtil.openSoftInput(getContext());
        // Falls back to the default prompt when the arguments carry no "hint" key.
        mEditText.setHint(data.getString("hint", "说点什么吧"));
        //编辑框数据监听
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Stores the whole trimmed text, not only the changed span, so the saved draft
                // matches the box after each edit.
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
                // A limit of zero or below, such as the default -1, turns the length check off.
                if(mMaxCount > 0){
                    mEndCount = mMaxCount - mText.length();
                    // Triggers above mMaxCount and cuts to mMaxCount characters. With a limit of
                    // 10, typing the 11th character leaves 10. setText runs this watcher again,
                    // but 10 is within the limit, so it does not loop.
                    if (mEndCount < 0) {
                        String newStr = mText.substring(0,
                                mMaxCount);
                        mEditText.setText(newStr);
                        Toast.makeText(
                                getContext(),
                                "最多输入" + mMaxCount + "字",
                                Toast.LENGTH_SHORT).show();
                        mEditText.setSelection(newStr.length());
                        // Returning here skips editTextChange for the over-long text. The nested
                        // watcher pass started by setText reports the cut text instead.
                        return;
                    }
                }
                if (mCommonDialogEditViewInterface != null) {
                    // mText is trimmed, so the listener gets the text without leading or trailing
                    // spaces.
                    mCommonDialogEditViewInterface.editTextChange(mText);
                }
            }

        });

        // A touch that ends above the top of the edit box acts like cancel: the keyboard is closed
        // and the listener hears CancleClick. Returning true consumes every touch on the root view.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The edit box's top is read on every touch, so it follows layout changes such as
                // the window resizing for the keyboard.
                int height = view.findViewById(
                        R.id.common_dialog_edit_content).getTop();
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
        return view;
    }

    public void setMaxCount(int maxCount){
        this.mMaxCount = maxCount;
    }

    /**
     * @return 获取编辑框中字符串
     */
    public String getEditString() {
        // Trims before returning, so input of only spaces comes back as an empty string. Needs the
        // view to be built, because mEditText is assigned in initView.
        return mEditText.getText().toString().trim();
    }

    public boolean requestEditFocus() {
        return mEditText.requestFocus();
    }

    /**
     * 隐藏对话框
     */
    public void setViewGone() {
        // Shared by the root click, the cancel icon and the touch-outside path: it closes the soft
        // keyboard first, then dismisses the fragment.
        SoftInputUtil.closeSoftInput(getContext());
        dismiss();
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setCommonDialogEditViewInterface(
            CommonDialogEditViewInterface listener) {
        // Only one listener is kept, so a later call replaces the earlier one. Null turns all
        // callbacks off, because each callback is checked before use.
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
