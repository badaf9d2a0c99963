/*
 * Supplies the rows for a JDAdverView: it holds a fixed list of ScrollTopData, inflates one row
 * layout per request, and binds each item's title and a click handler to a row. The click opens a
 * screen picked by the item's category. For category 7 it first signs the page URL with the user
 * id, a timestamp and an MD5 code built from the stored security key.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.ScrollTopData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.widget.JDAdverView;
import com.talmevan.common.util.Md5Util;

import java.util.List;

public class JDViewAdapter {

    /**
     * Never empty after construction; getItem indexes it directly, so positions must run from 0 to
     * getCount()-1.
     */
    private List<ScrollTopData> mDatas;
    private Context mContext;

    public JDViewAdapter(List<ScrollTopData> datas, Context context) {
        mDatas = datas;
        mContext = context;

        // Building the adapter with a null or empty list throws, so the caller must check for data
        // before creating one.
        if (mDatas == null || mDatas.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public ScrollTopData getItem(int position) {
        return mDatas.get(position);
    }

    public View getView(JDAdverView parent) {
        // Inflated with a null root, so the view is returned unattached and the caller must add it
        // to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scrolltop_view, null);
        return view;
    }

    public void setItem(View view, final ScrollTopData data) {
        TextView tv = (TextView) view.findViewById(com.talmevan.common.R.id.title);
        tv.setText(data.title);
        // Categories 4 and 5 both open the loan page, and 3 and 6 both open the guide detail. Any
        // other category value makes the click do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按类别打开对应页面
                switch (data.cate) {
                    case 0:
                        MyDiaryActivity.show(mContext, data.dataid, "");
                        break;

                    case 1:
                        MessageDetailActivity.show(mContext, data.dataid, 0, null, "查看详情");
                        break;


                    case 2:
                        CaseShowActivity.show(mContext, data.dataid, 8);
                        break;

                    case 3:
                        GuideDetailActivity.show(mContext, data.dataid, 3);
                        break;

                    case 4:
						LoanWebViewActivity.showLoan(mContext,data.dataid);
                        break;
                    case 5:
						LoanWebViewActivity.showLoan(mContext,data.dataid);
                        break;
					case 6:
						GuideDetailActivity.show(mContext, data.dataid, 3);
						break;
                    case 7:
                        LoanWebViewActivity.showFromCommunity(mContext, "查看详情", getUrl(data.pageurl), data.shareUrl, data.digest, data.shareImg,
                                true, 7);
                        break;


                }
            }
        });
    }

    private String getUrl(String baseUrl) {
        // Outside pages are returned unchanged, with no user parameters added.
        if (UrlScheme.isOutsidePage(baseUrl, null)) return baseUrl;
        int uid = SearchPF.getInstance().getUserID();
        // One timestamp feeds both values, so serialNo is exactly the number hashed into authCode:
        // time 1000 gives serialNo "1000" and authCode md5("1000"+key).
        long currentTime = System.currentTimeMillis();
        String serialNo = currentTime+"";
        String authCode = Md5Util.md5Encode(currentTime+ SearchPF.getInstance().getSecurityKey());
        // Picks the separator so existing query parameters are kept: "p?a=1" gets "&uid=…", while
        // "p" gets "?uid=…".
        if (baseUrl.contains("?")) {
            baseUrl += "&uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
        } else {
            baseUrl += "?uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode;
        }
        return baseUrl;
    }
}
