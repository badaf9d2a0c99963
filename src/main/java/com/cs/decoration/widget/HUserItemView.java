/*
 * Builds one user row for search results by inflating search_user_item into this LinearLayout.
 * SetData fills the avatar, name, role and optional project name, then sets a click listener on
 * the info area. That listener opens a detail screen chosen by the user's roleId, or shows a
 * toast. The listener captures the passed UserListData, and each SetData call replaces it, so the
 * row always opens the user it last showed.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.UserListData;
import com.cs.decoration.util.Util;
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
	public HUserItemView(Context con) {
		super(con);
		mContext=con;
		findViews();
	}
	private void findViews(){
		((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.search_user_item, this);
		headImg=(ImageView) findViewById(R.id.user_avator_img);
		nameTextView=(TextView)findViewById(R.id.tv_user_name);
		roleTextView=(TextView)findViewById(R.id.tv_user_role);
		projectTextView=(TextView)findViewById(R.id.tv_user_project);
		infoLinearLayout=(LinearLayout) findViewById(R.id.ll_user_info);
	}
	/**
	 * Avatar display options are built on every call and used only for this load.
	 */
	public void SetData(final UserListData userListData) {
		DisplayImageOptions options = Util.getAvatarImgOptions(0);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userListData.avatar, 0), headImg, options);
		nameTextView.setText(userListData.acctname);
		// The role is shown with a leading slash, so a role of X reads as "/X" after the name.
		roleTextView.setText("/"+userListData.role);
		// The project name shows only for a positive projid; zero or a negative id hides the view
		// with GONE, so it takes no space in the row.
		if (userListData.projid > 0) {
			projectTextView.setText( userListData.projname);
			projectTextView.setVisibility(View.VISIBLE);
		} else {
			projectTextView.setVisibility(View.GONE);
		}
		// Setting a new listener on each call replaces the previous one, which keeps a recycled
		// row from opening an earlier user.
		infoLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// roleId 0 opens the owner screen by project id when one exists and otherwise
				// shows a toast; 1, 2 and 5 open the designer, PM and service screens with id and
				// name; 7 opens the web screen with the id; any other roleId does nothing.
				switch(userListData.roleId){
				case 0:
					if(userListData.projid > 0){
						OwnerDetailActivity.showProjid(mContext, userListData.projid);
					}else{
						showToast("抱歉，该角色还未开通直播");
					}
					
					break;
				case 1:
					DesignerDetailActivity.show(mContext, userListData.id,userListData.acctname);
					break;
				case 7:
					WebDetailActivity.show(mContext, userListData.id);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, userListData.id,userListData.acctname);
					break;
					
				case 2:
					PMDetailActivity.show(mContext, userListData.id,userListData.acctname);
					break;
				}
			}
		});
	}
	/**
	 * Short toast shown with the context this view was built with.
	 */
	private void showToast(CharSequence str) {
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}
}
