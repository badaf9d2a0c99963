/*
 * Lists gift records, one inflated row per record, with time, the other person's role, their name
 * and what was given. The isreceived flag chooses between received wording and "you gave" wording.
 * Tapping the name opens the customer, designer or foreman screen chosen by the record's roleId.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CustomerHomeActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.data.DetailData;

import java.util.List;

public class GoodsRecordAdapter extends BaseAdapter {
    private List<DetailData> list;
    private Context context;
    /**
     * True shows the sender's role alone; false prefixes it with 您给 for gifts the user sent.
     */
    private boolean isreceived;

    public GoodsRecordAdapter(Context context, List<DetailData> list, boolean isreceived) {
        this.context = context;
        this.isreceived = isreceived;
        // Goes through setData so the list reference and the change notice follow one path.
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DetailData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no state carries over from other records.
        View view = LayoutInflater.from(context).inflate(R.layout.detail_record_item, null);
        TextView timeTextView = (TextView) view.findViewById(R.id.tv_time);
        TextView roleTextView = (TextView) view.findViewById(R.id.tv_role);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
        TextView recodeTextView = (TextView) view.findViewById(R.id.tv_recode);

        final DetailData detailData = list.get(position);

        timeTextView.setText(detailData.occurTime);

        // Role ids map 0 to owner, 1 to designer and 2 to foreman; any other value leaves the role
        // text as the layout defines it.
        switch (detailData.roleId) {
            case 0:
                if (isreceived)
                    roleTextView.setText("业主");
                else
                    roleTextView.setText("您给业主");
                break;
            case 1:
                if (isreceived)
                    roleTextView.setText("设计师");
                else
                    roleTextView.setText("您给设计师");
                break;
            case 2:
                if (isreceived)
                    roleTextView.setText("工长");
                else
                    roleTextView.setText("您给工长");
                break;
        }
        nameTextView.setText(detailData.username);

        // Joined with no separators; for example quantity 3, unit 朵 and goods 鲜花 give 送了3朵鲜花.
        recodeTextView.setText("送了" + detailData.quantity + detailData.unit + detailData.goodsName);


        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same roleId mapping picks the screen, so an unknown role makes the tap do
                // nothing.
                switch (detailData.roleId) {
                    case 0:
                        CustomerHomeActivity.show(context, detailData.uid, detailData.username);
                        break;
                    case 1:
                        DesignerDetailActivity.show(context, detailData.uid, detailData.username);
                        break;
                    case 2:
                        PMDetailActivity.show(context, detailData.uid, detailData.username);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after the next notify.
     */
    public void setData(List<DetailData> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
