/*
 * Adapter for the customer-service message list. It copies the given messages into its own list,
 * and setData and ClearData are the only ways it changes. Each row is built as a MessAgeItemView
 * filled from one YWMessage.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.conversation.YWMessage;
import com.cs.decoration.widget.MessAgeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer-service messages; each row is a MessAgeItemView filled by setServerDate, and a tap opens
 * the service conversation.
 */
public class ServerListAdapter extends BaseAdapter {

    private List<YWMessage> list = new ArrayList<YWMessage>();
    private Context context;

    public ServerListAdapter(Context context, List<YWMessage> list) {
        this.context = context;
        if (list != null) {
            // The messages are copied into the adapter's own list; null starts it empty.
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YWMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot, not to a message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a new row view from the message at this position.
        MessAgeItemView itemView = new MessAgeItemView(context);
        itemView.setServerDate(getItem(position));
        return itemView;
    }

    /**
     * Appends; call ClearData first for a full reload.
     */
    public void setData(List<YWMessage> messages) {
        // The messages argument must not be null, since addAll throws on null.
        this.list.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows and notifies the view, so it never lays out rows that are gone.
     */
    public void ClearData() {
        list.clear();
        notifyDataSetChanged();
    }
}
