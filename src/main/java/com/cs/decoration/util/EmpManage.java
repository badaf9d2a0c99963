/*
 * Shows or hides two entries on the current screen: one for the user's own business and one for
 * department management. Each entry appears only when its URL is non-empty, and it shows its
 * pending count. One shared click listener opens the matching web page. The page link is built
 * from the user ID and that entry's URL.
 */
package com.cs.decoration.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.http.HttpDataManager;

public class EmpManage {

    /**
     * The context must be an Activity whose layout holds the four views looked up below, and both
     * URLs must be non-null, since equals is called on them.
     */
    public void EmpSystem(final Context context, final String empBaseUrl, final String empBaseUndoCnt, final String empManageUrl, final String empManageUndoCnt) {

        final RelativeLayout controlRelativeLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_control_manage);
        final TextView controlTextView = (TextView) ((Activity) context).findViewById(R.id.tv_control_number);
        final RelativeLayout empManageRelativeLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_control_empManage);
        final TextView empManageTextView = (TextView) ((Activity) context).findViewById(R.id.tv_empManage_number);


        if (empBaseUrl.equals("")) {
            controlRelativeLayout.setVisibility(View.GONE);
        } else {
            controlRelativeLayout.setVisibility(View.VISIBLE);
            controlTextView.setText(empBaseUndoCnt);
        }

        if (empManageUrl.equals("")) {
            empManageRelativeLayout.setVisibility(View.GONE);
        } else {
            empManageRelativeLayout.setVisibility(View.VISIBLE);
            empManageTextView.setText(empManageUndoCnt);
        }

        // One listener serves both entries and tells them apart by view id. Any other view falls
        // through to the default case and does nothing.
        View.OnClickListener vo = new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_control_manage:
                            // The link passed to the web page comes from controlUrl with the
                            // current user ID and the base URL captured when EmpSystem ran, not a
                            // later value.
                            WebDetailActivity.show(context, "我的业务", HttpDataManager.getInstance().controlUrl(SearchPF.getInstance().getUserID(), empBaseUrl));
                        break;
                    case R.id.rl_control_empManage:
                            WebDetailActivity.show(context, "部门管理", HttpDataManager.getInstance().controlUrl(SearchPF.getInstance().getUserID(), empManageUrl));
                        break;
                    default:
                        break;
                }

            }
        };

        // Listeners are attached even to entries hidden above; a view set to GONE receives no
        // clicks.
        controlRelativeLayout.setOnClickListener(vo);
        empManageRelativeLayout.setOnClickListener(vo);


    }
}
