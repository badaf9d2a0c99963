/*
 * Binds case entries to HBestItemView rows. Each row gets a cover image loaded through Universal
 * Image Loader with the big-image options, the case name, a price/mode line and a house
 * type/area/style line. Tapping a row opens the project detail screen for that case's id and name.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.data.PMCaseData;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HBestItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * PM案例
 */
public class PMCaseListAdapter extends SunnyListBaseAdapter {
    private View.OnClickListener mCoverListener;
    private View.OnClickListener mAvatorListener;

    private boolean mHasInfo = true;

    private Bitmap avatorDefault;
    private Bitmap mCoverDefault;

    private DisplayImageOptions options;

    public PMCaseListAdapter(Context context, List<?> list) {
        super(context, list);
        avatorDefault = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.avator_default);
        mCoverDefault = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.cover_default_big);

        options = Util.getBigImgOptions();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new item view is built only when none is offered for reuse. A reused view is cast
            // to HBestItemView, so this adapter's list must only ever receive its own views back.
            convertView = new HBestItemView(mContext);
        }

        final PMCaseData data = (PMCaseData) mList.get(position);
        // 封装数据
        wrapViewData(data, (HBestItemView) convertView);

        // The listener is replaced on every bind so a recycled row opens the case it now shows,
        // not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyProjectDetailActivity.show(mContext, data.mCaseID, data.mCaseName);
            }
        });

        return convertView;
    }

    private void wrapViewData(PMCaseData caseData, HBestItemView view) {
        // 封面和画质
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(caseData.mCoverUrl),
                view.mCoverImg, options);
        view.mNameTv.setText(caseData.mCaseName);
        
        // For example, price "80k" with mode "full" gives "80k·full". An empty price with mode
        // "half" gives "half". Both empty leave the line blank.
        String priceinfo = "";
    	if(caseData.mPrice.equals(""))//无价格时只显示模式
    	{
    		if(!caseData.mMode.equals(""))
    			priceinfo=caseData.mMode;
    		
    	}
    	else
    	{
    		priceinfo=caseData.mPrice;
    		if(!caseData.mMode.equals(""))
    			priceinfo+="·"+caseData.mMode;
    	}
    	view.priceTextView.setText(priceinfo);
        
        // No field is checked for emptiness here. Type "3BR", area "120" and style "modern" give
        // "3BR/120m²/modern", while an empty area gives "3BR/m²/modern".
        view.infoTextView.setText(caseData.mHouseType + "/" + caseData.mHouseArea + "m²/"
                + caseData.mDecoStyle);
    }

    public void setHasInfo(boolean hasInfo) {
        this.mHasInfo = hasInfo;
    }

    public void setOnClickListener(View.OnClickListener coverListener,
                                   View.OnClickListener avatorListener) {
        this.mCoverListener = coverListener;
        this.mAvatorListener = avatorListener;
    }
}
