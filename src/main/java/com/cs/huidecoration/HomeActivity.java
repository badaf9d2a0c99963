/*
 * Shows login and register buttons, each of which opens its screen through IntentUtil.redirect;
 * findViews must assign the buttons before addListeners attaches the shared listener.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cs.decoration.R;
import com.talmevan.common.util.IntentUtil;

public class HomeActivity extends TabContentActivity {
    private Button logButton;
    private Button registerButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_home);
        findViews();
        addListeners();
    }

    private void addListeners() {


        // One listener serves both buttons and branches on view id; any other id falls through
        // without action.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_me_log:
                        // Login is opened with isHome set to true in its extras, while
                        // registration is opened with no extras.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHome",true);
                        IntentUtil.redirect(HomeActivity.this, LoginActivity.class,false, bundle);
                        break;
                    case R.id.btn_me_register:
                        IntentUtil.redirect(HomeActivity.this, RegActivity.class, false, null);
                        break;
                }
            }
        };

        logButton.setOnClickListener(onClickListener);
        registerButton.setOnClickListener(onClickListener);
    }

    private void findViews() {
        logButton = (Button) findViewById(R.id.btn_me_log);
        registerButton = (Button) findViewById(R.id.btn_me_register);
    }
}
