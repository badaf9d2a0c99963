/*
 * Shows each DesignerInfoData as a DesignerFindItemView and, on tap, opens DesignerDetailActivity
 * with the designer's uid and realname. A new view is built on every call and convertView is
 * ignored.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.widget.DesignerFindItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DesignerFindAdapter extends SunnyListBaseAdapter {

    public DesignerFindAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        View itemSmao = null;
        
        itemSmao = new DesignerFindItemView(mContext);
        ((DesignerFindItemView)itemSmao).setData((DesignerInfoData)mList.get(position));
        
        itemSmao.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // Read again from mList when the click happens, so the tap follows what the list
                // holds at that moment, not at binding time.
                DesignerInfoData info = (DesignerInfoData) mList.get(position);
                DesignerDetailActivity.show(mContext, info.uid, info.realname);
                
            }
        });
        
        return itemSmao;
        
    }
  
}
