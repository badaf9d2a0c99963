/*
 * Lists the users who can be mentioned. Each row, built from item_at_list, shows an avatar, a name
 * and a role. Tapping a row returns that user to the hosting activity as its result and closes it.
 * The rows live in the adapter's own list: SetData appends to it and ClearData empties it.
 */
package com.cs.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.AtData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 可@的用户列表。点击一行把该用户（username、uid、roleid）作为结果交回打开AtListActivity的界面。
 */
public class AtListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own copy of the rows; the constructor copies the caller's list into it, so
     * later changes to that list do not show here.
     */
    private List<AtData> list = new ArrayList<AtData>();

    public AtListAdapter(Context context, List<AtData> list) {
        this.context = context;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * Appends rather than replaces, so call ClearData first to swap the contents. A null list adds
     * nothing but still refreshes the view.
     */
    public void SetData(List<AtData> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void ClearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AtData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_at_list, null);
            holder = new ViewHolder();
            holder.avatarImageView = (ImageView) convertView.findViewById(R.id.iv_at_avatar);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_at_name);
            holder.roleTextView = (TextView) convertView.findViewById(R.id.tv_at_role);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AtData atData = getItem(position);
        // Both the avatar address and the display options depend on roleid, which is passed to
        // Util along with the avatar field.
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(atData.avatar, atData.roleid),
                holder.avatarImageView, Util.getAvatarImgOptions(atData.roleid));
        holder.nameTextView.setText(atData.username);
        holder.roleTextView.setText(atData.role);
        // The listener is set again on each bind; otherwise a recycled row would return the user
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("username", atData.username);
                intent.putExtra("uid", atData.uid);
                intent.putExtra("roleid", atData.roleid);
                // The context must be the Activity that returns the result. The caller reads
                // username, uid and roleid from the Intent extras.
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatarImageView;
        TextView nameTextView;
        TextView roleTextView;
    }
}
