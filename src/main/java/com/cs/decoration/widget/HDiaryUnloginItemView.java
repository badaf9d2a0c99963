/*
 * Prompt view with login and register buttons. It inflates its layout and attaches one shared
 * click listener to both buttons. The listener switches on the clicked view's id and redirects
 * through IntentUtil to LoginActivity or RegisterActivity, using the context given to the
 * constructor.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.RegisterActivity;
import com.talmevan.common.util.IntentUtil;

public class HDiaryUnloginItemView extends LinearLayout {

    private Button loginButton;
    private Button registerButton;
    private Context mContext;

    public HDiaryUnloginItemView(Context context) {
        super(context);
        mContext = context;

        findViews();
    }

    public HDiaryUnloginItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        findViews();
    }

    private void findViews() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.dynal_unlogin_view, this);

        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        OnClickListener vo = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than the two buttons falls to default and does nothing.
                switch (v.getId()) {
                    case R.id.btn_login:
                        // Only the login path passes extras, a Bundle with isHome set to true; the
                        // register path passes null.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHome",true);
                        IntentUtil.redirect(mContext, LoginActivity.class, false,bundle);
                        break;
                    case R.id.btn_register:
                        IntentUtil.redirect(mContext, RegisterActivity.class, false,null);
                        break;
                    default:
                        break;

                }

            }
        };
        loginButton.setOnClickListener(vo);
        registerButton.setOnClickListener(vo);

    }


}
