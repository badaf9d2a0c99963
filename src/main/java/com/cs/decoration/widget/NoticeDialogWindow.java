/*
 * A dialog that shows a notice from CheckNoticeData: an image loaded from imgUrl, a close button,
 * and an open button labelled with caption. onCreate sets the content view, then finds the views,
 * then adds the listeners; the listeners must come last because they attach to the views found
 * before them. The open button either shows a share dialog built from the share fields or opens
 * shareUrl in a web detail page. Both buttons dismiss the dialog and report the chosen act to
 * AgentUtil under the "home_notice" key.
 */
package com.cs.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.CheckNoticeData;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;

/*
 * @Description: 选项对话框
 */

public class NoticeDialogWindow extends Dialog{

    private TextView okTextView,closeTextView;
    private ImageView bgImageView;
    private Context context;
    private DisplayImageOptions option;
    private CheckNoticeData checkNoticeData;

    /**
     * theme is a style resource passed to Dialog. data is stored here and is read only later, in
     * onCreate and in the click handler.
     */
    public NoticeDialogWindow(Context context, int theme, CheckNoticeData data) {
        super(context, theme);
        this.context = context;
        checkNoticeData = data;

        option = Util.getDefaultImgOptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView, or requesting the feature fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

        setContentView(R.layout.dialog_checknotice_view);
        FindViews();
        AddListeners();
    }

    private void FindViews() {
        bgImageView = (ImageView) findViewById(R.id.iv_img);
        closeTextView = (TextView) findViewById(R.id.tv_botton1);
        okTextView = (TextView) findViewById(R.id.tv_botton2);
        // The image loads asynchronously through the shared ImageLoader, using the default options
        // built in the constructor.
        ImageLoader.getInstance().displayImage(Util.getUriOfImg(checkNoticeData.imgUrl), bgImageView, option);
        okTextView.setText(checkNoticeData.caption);
    }

    private void AddListeners() {
        // A single listener serves both buttons and picks its branch by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                switch (v.getId()) {
                    case R.id.tv_botton1:
                        map.put("act", "忽略");
                        dismiss();
                        break;
                    case R.id.tv_botton2:
                        map.put("act", "打开");
                        // Only the exact string "share" takes the share path. Any other action
                        // opens shareUrl in a page titled 详情.
                        if(checkNoticeData.action.equals("share")){
                            ShareUitl mShareUtil = new ShareUitl();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("cover",checkNoticeData.shareImage);
                            mBundle.putString("title",checkNoticeData.shareTitle);
                            mBundle.putString("desc",checkNoticeData.shareDigest);
                            mBundle.putString("url",checkNoticeData.shareUrl);
                            mShareUtil.shareDialog(context,mBundle);
                        }else {
                            WebDetailActivity.show(getContext(), "详情", checkNoticeData.shareUrl);
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
                // This runs for every click after dismiss. For an unmatched id the map is still
                // empty when it is reported.
                AgentUtil.ModclickAgent(context, map, "home_notice");
            }
        };
        okTextView.setOnClickListener(clickListener);
        closeTextView.setOnClickListener(clickListener);
    }
}
