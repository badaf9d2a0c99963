/*
 * Shows user search results as rows with an avatar, name, role and a line of activity counts, and
 * routes a tap to a detail screen chosen by the user's roleId. The adapter works on the list it
 * was given, not a copy, so SetData and ClearData also change the caller's list. Each getView call
 * inflates a fresh row.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.AgentDetailActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.data.UserListData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserResultAdapter extends BaseAdapter {

    /**
     * Shared with the caller unless the constructor got null, in which case a new empty list is
     * used.
     */
    private List<UserListData> list;

    private Context context;
    private DisplayImageOptions options;

    public UserResultAdapter(final Context context, List<UserListData> list) {
        this.context = context;
        options = Util.getAvatarImgOptions(0);
        if (list == null) {
            this.list = new ArrayList<UserListData>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserListData getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // 实例化组件
        ViewHolder viewHolder = new ViewHolder();
        View convertView1 = LayoutInflater.from(context).inflate(R.layout.search_userlist_item, null);
        viewHolder.clientImageView = (ImageView) convertView1.findViewById(R.id.user_avator_img);
        viewHolder.nameTextView = (TextView) convertView1.findViewById(R.id.tv_dynal_name);
        viewHolder.stateTextView = (TextView) convertView1.findViewById(R.id.tv_dynal_state);
        viewHolder.timeTextView = (TextView) convertView1.findViewById(R.id.tv_dynal_time);
        convertView1.setTag(viewHolder);
        final UserListData userListData = list.get(position);
        // 加载缓存或者网络图片
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userListData.avatar, 0),
                viewHolder.clientImageView, options);
        viewHolder.nameTextView.setText(userListData.acctname);
        viewHolder.stateTextView.setText("/" + userListData.role);
        // One summary line joins four counts, each after its label: posts, likes received,
        // comments and follows.
        viewHolder.timeTextView.setText("发表直播" + userListData.pdCount + "条、获得赞" + userListData.appraiseCount + "、评论"
                + userListData.commentCount + "、关注" + userListData.followCount);
        convertView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // roleId 0 needs a positive projid, or else a toast says the live stream is not
                // yet open. Ids 1, 2, 5 and 7 each open their own detail screen, and any other id
                // does nothing.
                switch (userListData.roleId) {
                case 0:
                    if (userListData.projid > 0) {
                        OwnerDetailActivity.showProjid(context, userListData.projid);
                    } else {
                        showToast("抱歉，该角色还未开通直播");
                    }
                    break;
                case 1:
                    // The designer, PM and service screens get the user id and account name, while
                    // the agent screen gets only the id.
                    DesignerDetailActivity.show(context, userListData.id, userListData.acctname);
                    break;
                case 2:
                    PMDetailActivity.show(context, userListData.id, userListData.acctname);
                    break;
                case 5:
                    ServiceDetailActivity.show(context, userListData.id, userListData.acctname);
                    break;
                case 7:
                    AgentDetailActivity.show(context, userListData.id);
                    break;
                }
            }
        });
        return convertView1;
    }

    /**
     * Appends into the shared list; a null list makes addAll throw NullPointerException.
     */
    public void SetData(List<UserListData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows and notifies the view, so it never lays out rows that are gone.
     */
    public void ClearData() {
        list.clear();
        notifyDataSetChanged();
    }

    // 装配器
    class ViewHolder {
        private ImageView clientImageView;
        private TextView nameTextView;
        private TextView stateTextView;
        private TextView timeTextView;

    }

    private void showToast(final CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
