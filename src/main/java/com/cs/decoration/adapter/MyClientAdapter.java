/*
 * Lists the current user's clients, one row per MyClientData, with avatar, name, a house summary
 * line and customer status, and opens ClientManageActivity for a client when their row is tapped.
 * Rows are recycled: a row is inflated and its views cached in a ViewHolder only when no recycled
 * view is supplied, and a recycled row is fully rebound, including its avatar and click listener.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.MyClientData;
import com.cs.decoration.stylist.ClientManageActivity;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyClientAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyClientData> list;
    private DisplayImageOptions options;

    public MyClientAdapter(Context context, ArrayList<MyClientData> list) {
        this.context = context;
        // The list is stored as given with no null check, so the caller must pass a non-null list
        // or getCount will throw.
        this.list = list;
        options = Util.getAvatarImgOptions(0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyClientData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and view lookups; a recycled row takes its cached
        // holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.client_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.clientImageView = (ImageView) view.findViewById(R.id.iv_client_img);
            viewHolder.nameTextView = (TextView) view.findViewById(R.id.tv_client_name);
            viewHolder.infoTextView = (TextView) view.findViewById(R.id.tv_client_info);
            viewHolder.stateTextView = (TextView) view.findViewById(R.id.tv_client_state);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final MyClientData myClientData = getItem(position);
        // A recycled row with an empty avatar has any pending load cancelled and its previous image
        // cleared, since ImageLoader only replaces the picture when a URL is loaded.
        if(myClientData.getAvatar().equals("")){
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.clientImageView);
            viewHolder.clientImageView.setImageDrawable(null);
            viewHolder.clientImageView.setBackgroundResource(R.drawable.head_moren);
        }else {
            ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(myClientData.getAvatar(), 0), viewHolder.clientImageView, options);
        }
        viewHolder.nameTextView.setText(myClientData.getUsername());
        // Joins house type, area with the square-metre unit, and style with spaces, e.g. type T,
        // area 120 and style S give "T 120m² S".
        viewHolder.infoTextView.setText(myClientData.getHouseType()+" "+myClientData.getHouseArea()+"m\u00B2 "+myClientData.getDecoStyle());
        viewHolder.stateTextView.setText(myClientData.getCustomerStatus());
        // The listener is replaced on every bind, so a recycled row opens the client it now shows,
        // not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boxed uid is narrowed to int for ClientManageActivity.show.
                ClientManageActivity.show(context,myClientData.getUid().intValue(),myClientData.getUsername());
            }
        });
        return view;
    }

    class ViewHolder{
        ImageView clientImageView;
        TextView nameTextView;
        TextView infoTextView;
        TextView stateTextView;
    }
}
