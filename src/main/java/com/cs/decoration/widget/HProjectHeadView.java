/*
 * A header view that shows a project picture and a label whose text depends on the logged-in
 * user's status, and turns taps into navigation. The constructors inflate the layout into this
 * view. setData then loads the image, sets the label and attaches one listener to both views, so
 * taps do nothing until setData has been called. Tapping the picture opens the link in a web page,
 * with signed user parameters added unless the link is an outside page. Tapping the label first
 * checks login, then opens a screen chosen by the user's status.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.LoanWebViewActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.Project.IndexConstructionManageActivity;
import com.cs.decoration.Project.IndexMyConstructionActivity;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;

/**
 * 会动态
 */
public class HProjectHeadView extends LinearLayout {

    /**
     * Kept from the constructor and used both to inflate the layout and to start activities.
     */
    private Context mContext;
    private ImageView imageView;
    private DisplayImageOptions options;
    private TextView openTextView;

    public HProjectHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        findViews();
    }

    public HProjectHeadView(Context context) {
        super(context);

        mContext = context;
        findViews();
    }

    /**
     * Inflating with this view as the root adds the layout's children to the LinearLayout, which
     * is why the findViewById calls right after can find them.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_project_dynal_headview, this);
        imageView = (ImageView) findViewById(R.id.iv_pictrue_img);
        openTextView = (TextView) findViewById(R.id.tv_open);
        options = Util.getBigImgOptions();
    }

    /**
     * url is the image source, link is the page opened by the picture, and projid is passed on to
     * the diary screen. Status 0 and statuses 1, 2, 4, 5 and 6 each get their own label, and any
     * other status, such as 3, falls to the default text.
     */
    public void setData(final String url, final String link, final int projid) {
        switch (SearchPF.getInstance().getLoginUserStatus()) {
            case 0:
                openTextView.setText("点击开启我的装修直播");
                break;
            case 1:
                openTextView.setText("管理我的装修直播");
                break;
            case 2:
                openTextView.setText("管理我的装修直播");
                break;
            case 4:
                openTextView.setText("管理我的装修直播");
                break;
            case 5:
                openTextView.setText("管理我的装修直播");
                break;
            case 6:
                openTextView.setText("管理我的装修直播");
                break;
            default:
                openTextView.setText("开启我的装修直播");
                break;
        }


        ImageLoader.getInstance().displayImage(Util.getUriBigImg(url), imageView, options);
        // A single listener serves both views and tells them apart by view id. It reads the login
        // status again at tap time, so the screen it opens follows the current status rather than
        // the status used for the label.
        OnClickListener lister = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_pictrue_img:
                        // Skips links that are empty or hold the literal text "null".
                        if (!link.equals("null") && !link.equals("")) {
                            LoanWebViewActivity.show(mContext, "", getUrl(link));
                        }


                        break;
                    case R.id.tv_open:
                        // When the user is not logged in, checkLogin has already sent them to
                        // login. A status outside the listed cases, such as 3, starts nothing.
                        if (checkLogin()) {
                            switch (SearchPF.getInstance().getLoginUserStatus()) {
                                case 0:
                                    MyDiaryActivity.show(mContext, projid, "");
                                    break;
                                case 1:
                                    mContext.startActivity(new Intent(mContext, IndexMyConstructionActivity.class));
                                    break;
                                case 2:
                                    mContext.startActivity(new Intent(mContext, IndexMyConstructionActivity.class));
                                    break;
                                case 4:
                                    mContext.startActivity(new Intent(mContext, IndexConstructionManageActivity.class));
                                    break;
                                case 5:
                                    mContext.startActivity(new Intent(mContext, IndexConstructionManageActivity.class));
                                    break;
                                case 6:
                                    mContext.startActivity(new Intent(mContext, IndexConstructionManageActivity.class));
                                    break;
                            }
                        }

                        break;
                    default:
                        break;
                }

            }
        };
        imageView.setOnClickListener(lister);
        openTextView.setOnClickListener(lister);


    }

    /**
     * Outside pages are returned unchanged. Otherwise serialNo is the current time in
     * milliseconds, and authCode is the MD5 of that number followed by the security key. For
     * example, at time 1000 with uid 7, "p" becomes "p?uid=7&serialNo=1000&authCode=…", and
     * "p?a=1" gets the same parameters joined with "&".
     */
    private String getUrl(String url) {
        if (UrlScheme.isOutsidePage(url, null)) return url;

        int uid = SearchPF.getInstance().getUserID();

        long dt = System.currentTimeMillis();
        String serialNo = dt + "";
        String securityKey = SearchPF.getInstance().getSecurityKey();
        String str = dt + securityKey;
        String authCode = Md5Util.md5Encode(str);

        if (url.contains("?")) {
            url += "&uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
        } else {
            url += "?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode;
        }
        return url;
    }

    /**
     * Any user ID of zero or less counts as logged out. In that case it redirects to LoginActivity
     * and returns false, so the caller does nothing more.
     */
    private boolean checkLogin() {
        boolean isLogin = true;
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(getContext(), LoginActivity.class, false, null);
            isLogin = false;
        }
        return isLogin;
    }
}
