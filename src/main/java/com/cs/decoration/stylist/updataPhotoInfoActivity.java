/*
 * Edits the description of one photo in a work. The description passed in is shown, and on submit
 * the trimmed text is sent with the user id, work id and photo id. The screen closes on success
 * and shows a toast otherwise.
 */
package com.cs.decoration.stylist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class updataPhotoInfoActivity extends TemplateRootActivity {

    private EditText infoEditText;
    private TextView sumbitTextView;
    private int workid, photoid;
    private String description;

    /**
     * Packs the ids and current description that initData reads back.
     */
    public static void show(Context context, int workid, int photoid, String description) {
        Bundle bundle = new Bundle();
        bundle.putInt("workid", workid);
        bundle.putInt("photoid", photoid);
        bundle.putString("description", description);
        IntentUtil.redirect(context, updataPhotoInfoActivity.class, false, bundle);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_updata_photoinfo);
        setMiddleTitle("编辑图片描述");
        // initData must run before initViews, which fills the field from description.
        initData();
        findViews();
        initViews();
        addListeners();
    }

    private void initData() {
        // Both ids default to 0 when the extra is absent.
        workid = getIntent().getIntExtra("workid", 0);
        photoid = getIntent().getIntExtra("photoid", 0);
        description = getIntent().getStringExtra("description");
    }

    private void findViews() {
        infoEditText = (EditText) findViewById(R.id.photoinfo_et);
        sumbitTextView = (TextView) findViewById(R.id.submit_tv);
    }

    private void initViews() {
        infoEditText.setText(description);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataInfo();
            }
        };
        sumbitTextView.setOnClickListener(vo);
    }

    private void updataInfo() {
        String info = infoEditText.getText().toString().trim();
        // Empty or whitespace-only text is rejected locally and no request is sent.
        if (info.length() == 0) {
            showToast("描述不能为空");
        } else {
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", "" + SearchPF.getInstance().getUserID());
            indata.put("workid", "" + workid);
            // The photo id travels under the key wdid.
            indata.put("wdid", "" + photoid);
            indata.put("description", info);
            HttpDataManager.getInstance().updataImageDescription(indata, new NetDataResult() {
                @Override
                public void start() {
                }

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    // The screen closes only on success; on failure it stays open with the text
                    // kept for another try.
                    finish();
                }

                @Override
                public void failed(int status) {
                    showToast(getString(R.string.net_error));
                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    showToast(data.mContent);
                }
            });
        }
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
