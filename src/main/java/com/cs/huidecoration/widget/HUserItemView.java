/*
 * Renders one user row from a UserListData record. The constructors inflate the search_user_item
 * layout and cache its child views. SetData then fills in the avatar, name, role and optional
 * project text, and attaches a click handler to the info area. The handler reads roleId when
 * tapped and opens the detail activity for that role, or shows a toast.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.AgentDetailActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.OwnerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.data.UserListData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HUserItemView extends LinearLayout {

    private Context mContext;
    private ImageView headImg;
    private TextView nameTextView;
    private TextView roleTextView;
    private TextView projectTextView;
    private LinearLayout infoLinearLayout;

    public HUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public HUserItemView(Context context) {
        super(context);

        mContext = context;
        findViews();
    }

    /**
     * Inflating with this as root attaches the layout's children directly under this LinearLayout;
     * the findViewById lookups below depend on that and must run after inflation.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_user_item, this);
        headImg = (ImageView) findViewById(R.id.user_avator_img);
        nameTextView = (TextView) findViewById(R.id.tv_user_name);
        roleTextView = (TextView) findViewById(R.id.tv_user_role);
        projectTextView = (TextView) findViewById(R.id.tv_user_project);
        infoLinearLayout = (LinearLayout) findViewById(R.id.ll_user_info);
    }

    public void SetData(final UserListData userListData) {
        DisplayImageOptions options = Util.getAvatarImgOptions(0);
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userListData.avatar, 0), headImg, options);
        nameTextView.setText(userListData.acctname);
        // The role gets a leading slash, so a role of "Designer" shows as "/Designer" beside the
        // name.
        roleTextView.setText("/"+userListData.role);
        // Only a positive projid shows the project name; zero or negative uses GONE so the row
        // keeps no space for it.
        if(userListData.projid>0){
            projectTextView.setText(userListData.projname);
            projectTextView.setVisibility(View.VISIBLE);
        }else{
            projectTextView.setVisibility(View.GONE);
        }


        // Each SetData call replaces the previous listener, and the new one captures userListData,
        // so a reused view navigates for the record bound last.
        infoLinearLayout.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only roleId values 0, 1, 2, 5 and 7 are handled, and any other value makes the
                // tap do nothing. Role 0 repeats the projid test: with a project it opens
                // OwnerDetailActivity by project id, otherwise it shows a toast. Roles 1, 2 and 5
                // pass id and acctname, while 7 passes only id.
                switch (userListData.roleId){
                    case 0:
                        if(userListData.projid>0){
                            OwnerDetailActivity.showProjid(mContext, userListData.projid);
                        }else{
                            showToast("抱歉，该角色还未开通直播");
                        }

                        break;
                    case 1:
                        DesignerDetailActivity.show(mContext, userListData.id,userListData.acctname);
                        break;
                    case 2:
                        PMDetailActivity.show(mContext,userListData.id,userListData.acctname);
                        break;
                    case 5:
                        ServiceDetailActivity.show(mContext,userListData.id, userListData.acctname);
                        break;
                    case 7:
                        AgentDetailActivity.show(mContext,userListData.id);
                        break;
                }
            }
        });


    }


    private void showToast(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
