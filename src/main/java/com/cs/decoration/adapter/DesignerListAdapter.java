/*
 * Shows each DesignerInfoData as a DesignerInfoItemView. A tap first logs a click event tagged
 * with the designer, then opens DesignerDetailActivity for that designer. A new view is built on
 * every call and convertView is ignored.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.widget.DesignerInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;
import java.util.List;

public class DesignerListAdapter extends SunnyListBaseAdapter {
    
    public DesignerListAdapter(Context context, List<?> list) {
        super(context, list);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        View itemSmao = null;
        
        itemSmao = new DesignerInfoItemView(mContext);
        ((DesignerInfoItemView)itemSmao).setData((DesignerInfoData)mList.get(position));
        
        itemSmao.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // Read again from mList when the click happens, so the logged tags and the opened
                // screen both use the item at this position at that moment.
                DesignerInfoData info = (DesignerInfoData) mList.get(position);
                
                // 客户行为统计
                HashMap<String, String> tags = new HashMap<String, String>();
                tags.put("pos", "找装修");
                tags.put("name", info.realname);
                tags.put("dataid", info.uid + "");
                // The event is logged under the name designer before the detail screen opens.
                AgentUtil.ModclickAgent(mContext, tags, "designer");
                
                DesignerDetailActivity.show(mContext, info.uid, info.realname);
                
            }
        });
        
        return itemSmao;
        
    }
    
}
