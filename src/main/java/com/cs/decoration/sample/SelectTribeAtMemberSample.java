/*
 * Replaces the title bar of the SDK's tribe @-member picker with an inflated layout. The new bar
 * has a blue background, a white 成员列表 title, a hidden back view and a white 取消 button that
 * finishes the hosting activity. The SDK supplies the activity, context and inflater to
 * getCustomTitle. The constructor only passes the pointcut to the superclass.
 */
package com.cs.decoration.sample;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMSelectTribeAtMemeberPageUI;
import com.cs.decoration.R;

public class SelectTribeAtMemberSample extends IMSelectTribeAtMemeberPageUI {

	@Override
    public View getCustomTitle(final Activity activity, Context context,
                               LayoutInflater inflater) {
        RelativeLayout parent = new RelativeLayout(context);

        // inflate with a non-null root attaches the layout and returns that root. titleView is
        // therefore the new RelativeLayout itself: the colour is set on it, and the findViewById
        // calls search the inflated children.
        View titleView = LayoutInflater.from(activity).inflate(R.layout.demo_custom_select_at_member_title, parent);
        titleView.setBackgroundColor(activity.getResources().getColor(R.color.aliwx_color_blue));
        // The title TextView id comes from com.talmevan.common.R, so the layout must use that
        // library's id.
        TextView textView = (TextView) titleView.findViewById(com.talmevan.common.R.id.title);
        textView.setText("成员列表");
        textView.setTextColor(Color.WHITE);

        TextView backButton = (TextView) titleView
                .findViewById(R.id.back);
        // The back view is hidden, leaving 取消 as the title bar's exit.
        backButton.setVisibility(View.GONE);
        
        TextView titleButton = (TextView) titleView
                .findViewById(R.id.title_button);
        titleButton.setText("取消");
        titleButton.setTextColor(Color.WHITE);
        
        titleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the activity passed in, not the context, and sets no result here.
				activity.finish();
			}
		});

        return titleView;
    }

	public SelectTribeAtMemberSample(Pointcut pointcut) {
		super(pointcut);
	}

}
