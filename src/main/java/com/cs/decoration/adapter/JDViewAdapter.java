/*
 * Supplies title rows for a JDAdverView and wires each row's click to a screen chosen by the
 * item's cate code. The constructor rejects a null or empty list with RuntimeException, so any
 * constructed adapter has at least one item. getView only inflates a blank scrolltop_view, and
 * setItem must then be called on that view to fill in its title and attach the click handler. For
 * cate 7, the link is signed through getUrl before it is opened.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.ScrollTopData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.widget.JDAdverView;
import com.talmevan.common.util.Md5Util;

import java.util.List;

public class JDViewAdapter{
	private List<ScrollTopData> mDatas;
	private Context mContext;

	public JDViewAdapter(List<ScrollTopData> datas,Context  c) {
		mDatas = datas;
		mContext = c;
		if (mDatas == null || mDatas.isEmpty()) {
			// Failing here rather than later means getItem(0) is always valid on a constructed
			// adapter.
			throw new RuntimeException("nothing to show");
		}
	}

	public int getCount() {
		return mDatas==null?0:mDatas.size();
	}

	public ScrollTopData getItem(int i) {
		return mDatas.get(i);
	}


	public View getView(JDAdverView parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.scrolltop_view,null);
	}

	public void setItem(View view, final ScrollTopData data) {
		TextView tv = (TextView)view.findViewById(R.id.title);
		tv.setText(data.title);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 按 cate 打开对应的页面
				switch(data.cate){
					case 0:
						MyDiaryActivity.show(mContext,data.dataid,"");
						break;
					case 1:
						MessageDetailActivity.show(mContext, data.dataid, 0,null,"查看详情");
						break;
					case 2:
						CaseShowActivity.show(mContext,data.dataid, 8);
						break;
					case 3:
						GuideDetailActivity.show(mContext,data.dataid,3);
						break;
					case 4:
						WebDetailActivity.showLoan(mContext,data.dataid);
						break;
					case 5:
						WebDetailActivity.showLoan(mContext,data.dataid);
						break;
					case 6:
						GuideDetailActivity.show(mContext,data.dataid,3);
						break;
					case 7:
						WebDetailActivity.showFromCommunity(mContext, "查看详情", getUrl(data.pageurl), data.shareUrl, data.digest, data.shareImg, true,7);
						break;
				}
			}
		});

	}
    /**
     * Appends uid, serialNo and authCode to the URL; authCode is the MD5 of the current
     * millisecond time concatenated with the security key. "&" is used when the URL already
     * contains a "?", otherwise "?". For example, "a?x=1" becomes "a?x=1&uid=...". An outside page
     * is returned as it is.
     */
    private String getUrl(String url){
        if (UrlScheme.isOutsidePage(url, null)) return url;
        int id  = SearchPF.getInstance().getUserID();
        // The same timestamp is written as serialNo and fed into the hash, so the two agree. With
        // uid 5 and time 1000, a URL without a query gains ?uid=5&serialNo=1000&authCode= followed
        // by the MD5 of 1000 joined to the key.
        long serialNo = System.currentTimeMillis();
        String no  = serialNo+"";
        String md5 = null;
        md5 = Md5Util.md5Encode(serialNo + SearchPF.getInstance().getSecurityKey());
        if(url.contains("?")){
            url+="&uid="+id+"&serialNo="+no +"&authCode="+md5;
        } else {
            url+="?uid="+id+"&serialNo="+no +"&authCode="+md5;
        }
        return url;
    }
}
