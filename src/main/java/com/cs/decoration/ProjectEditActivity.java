/*
 * Edits an existing construction-site project and sends the changes to the server. show packs the
 * project id and six text values into a bundle. On creation, initData copies them into fields,
 * findViews wires the inputs and the three picker rows, and the saved values are written into the
 * inputs. House type, budget and desired style are picked from dictionary lists in a CommonDialog
 * rather than typed. Submitting checks the six inputs in order, then posts them with the user id
 * and project id to HttpDataManager.projectUpdate, closing the screen on success.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ProjectEditActivity extends TemplateRootActivity {

    private TextView mDecoStyleTv;
    private RelativeLayout mDecoStyleLayout;
    private EditText mProjectNameEt;
    private EditText mHomeNameET;
    private EditText mHomeAreaET;

    private TextView mSubmitBtn;
    private TextView mBudgetTv;
    private RelativeLayout mBudgetLayout;
    private RelativeLayout mHouseStyleLayout;
    private TextView mHouseStyleTv;
    /**
     * Project id from the "id" extra; it stays 0 when the intent has no extras, and is sent as
     * projid.
     */
    private int mID;
    /**
     * These strings hold the values passed to show and are used only to fill the inputs on
     * creation; projectUpdate reads the views instead.
     */
    private String projectName;
    private String village;
    private String houseType;
    private String houseArea;
    private String decoStyle;
    private String budget;

    /**
     * The keys here must match those read in initData, including the lowercase "projectname". Any
     * string may be null, and setText then shows an empty field.
     */
    public static void show(Context context, int projectID, String projectName, String village, String houseType, String houseArea, String decoStyle,String budget) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",projectID);
        bundle.putString("projectname",projectName);
        bundle.putString("village",village);
        bundle.putString("houseType",houseType);
        bundle.putString("houseArea", houseArea);
        bundle.putString("decoStyle",decoStyle);
        bundle.putString("budget",budget);
        IntentUtil.redirect(context, ProjectEditActivity.class, false, bundle);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Reads the extras before the layout is set. The values are kept in fields and written
        // into the inputs once findViews has run.
        initData();
        setMainLayout(R.layout.activity_project_edit);
        setMiddleTitle("编辑工地");
        findViews();
        // The picker labels are filled as plain text, so an unchanged value passes projectUpdate's
        // emptiness checks without reopening a dialog.
        mProjectNameEt.setText(projectName);
        mHomeNameET.setText(village);
        mHouseStyleTv.setText(houseType);
        mHomeAreaET.setText(houseArea);
        mDecoStyleTv.setText(decoStyle);
        mBudgetTv.setText(budget);
    }

    private void findViews() {
        mProjectNameEt=(EditText) findViewById(R.id.project_name_et);
        mHomeNameET=(EditText) findViewById(R.id.home_name_et);
        mHomeAreaET = (EditText) findViewById(R.id.home_area_et);

        mDecoStyleLayout=(RelativeLayout) findViewById(R.id.decoStyle_layout);
        mDecoStyleTv=(TextView) findViewById(R.id.decoStyle_show_tv);
        mDecoStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHouseTypeDialog();
            }
        });

        // The submit control is a TextView with a click listener, and every tap runs the full
        // validation again.
        mSubmitBtn=(TextView) findViewById(R.id.publish_tv);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectUpdate();
            }
        });

        // The budget row opens the picker built from the "budget" dictionary.
        mBudgetLayout=(RelativeLayout) findViewById(R.id.budget_layout);
        mBudgetTv = (TextView) findViewById(R.id.house_budget_show_tv);
        mBudgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHouseBudgetDialog();
            }
        });

        // The house-type row opens showHouseStyleDialog, and the chosen entry lands in
        // mHouseStyleTv.
        mHouseStyleLayout = (RelativeLayout) findViewById(R.id.house_style_layout);
        mHouseStyleTv = (TextView) findViewById(R.id.house_style_show_tv);
        mHouseStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHouseStyleDialog();
            }
        });
    }

    /**
     * Checks the inputs in a fixed order: project name, community, house type, area, style, then
     * budget. It stops at the first value that is empty after trimming and shows a toast for it.
     * For example, a name of "  " trims to "" and is reported before anything else is checked. The
     * request is built only when all six values are non-empty.
     */
    private void projectUpdate(){

            String mProjectName = mProjectNameEt.getText().toString().trim();
            if(TextUtils.isEmpty(mProjectName)){
                Toast.makeText(this,"您没填写工地名称",Toast.LENGTH_SHORT).show();
            }else{
                String mHomeNameStr=mHomeNameET.getText().toString().trim();
                if (TextUtils.isEmpty(mHomeNameStr)){
                    Toast.makeText(this,"您没填写小区名",Toast.LENGTH_SHORT).show();
                }else{
                    // This local houseType hides the field of the same name, so the value sent is
                    // the label's current text.
                    String houseType = mHouseStyleTv.getText().toString().trim();
                    if(TextUtils.isEmpty(houseType)){
                        Toast.makeText(this,"房屋户型没有选择",Toast.LENGTH_SHORT).show();
                    }else{
                        String mHomeAreaStr=mHomeAreaET.getText().toString().trim();
                        if (TextUtils.isEmpty(mHomeAreaStr)){
                            Toast.makeText(this,"房屋面积没有填写",Toast.LENGTH_SHORT).show();
                        }else{
                            String mDecoStyleStr=mDecoStyleTv.getText().toString().trim();
                            if (TextUtils.isEmpty(mDecoStyleStr)){
                                Toast.makeText(this,"期望风格没有选择",Toast.LENGTH_SHORT).show();
                            }else{
                                String mBudgetStr = mBudgetTv.getText().toString().trim();
                                if(TextUtils.isEmpty(mBudgetStr)){
                                    Toast.makeText(this,"预算没有选择",Toast.LENGTH_SHORT).show();
                                }else{
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    // The user id comes from SearchPF, not from the intent.
                                    // Numbers go out as decimal strings, so projid 7 becomes "7".
                                    params.put("uid", SearchPF.getInstance().getUserID() + "");
                                    params.put("projid",mID+"");
                                    params.put("projname",mProjectName);
                                    params.put("village", mHomeNameStr);
                                    params.put("houseArea", mHomeAreaStr);
                                    params.put("decoStyle", mDecoStyleStr);
                                    params.put("budget", mBudgetStr);
                                    params.put("houseType",houseType);
                                    HttpDataManager.getInstance().projectUpdate(params, new NetDataResult() {
                                        @Override
                                        public void success(NetReponseData data, JSONObject result) {
                                            Toast.makeText(ProjectEditActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                            // Finishing returns to the previous screen once the
                                            // server accepts the change.
                                            ProjectEditActivity.this.finish();
                                        }

                                        @Override
                                        public void start() {

                                        }

                                        @Override
                                        public void failed(int httpCode) {
                                            // failed reports a transport-level problem by HTTP
                                            // code; the message comes from the net_error string
                                            // resource.
                                            Toast.makeText(ProjectEditActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void error(String errCode, NetReponseErrorData errorInfo) {
                                            // error carries a server-side rejection, and its
                                            // mContent text is shown directly.
                                            Toast.makeText(ProjectEditActivity.this, errorInfo.mContent, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }
    }
    /**
     * The dialog is shown before its list is filled, and getListView is only called after show().
     * The layout options are read from the "house" dictionary entry.
     */
    private void showHouseStyleDialog() {
        final CommonDialog dialog = new CommonDialog(this, "房屋户型", 1);
        // A touch outside dismisses the dialog without changing the label, so any earlier choice
        // stays.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        // Entries are listed in dictionary order, and position indexes straight into this same
        // array, so the label receives exactly the tapped text.
        final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHouseStyleTv.setText(houseType[position]);
                dialog.dismiss();
            }
        });
    }
    /**
     * Same pattern as the house-type picker: the dialog is shown first, then its list is filled
     * from the "budget" dictionary. A tap writes the entry into mBudgetTv and closes the dialog.
     */
    private void showHouseBudgetDialog(){
        final CommonDialog dialog = new CommonDialog(this, "预算", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        final String[] houseType = SearchPF.getInstance().getDictionaryString("budget");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBudgetTv.setText(houseType[position]);
                dialog.dismiss();
            }
        });
    }
    /**
     * This fills the desired-style label, which projectUpdate sends as decoStyle. It reads the
     * "style" dictionary.
     */
    private void showHouseTypeDialog(){
        final CommonDialog dialog = new CommonDialog(this, "期望风格", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        // The array is captured as final so the click listener can index it by the tapped
        // position.
        final String[] houseType = SearchPF.getInstance().getDictionaryString("style");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDecoStyleTv.setText(houseType[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the extras written by show. When there is no bundle, every field keeps its default of
     * 0 or null, and the inputs come up empty.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "id" is absent, which projectUpdate then sends as projid "0".
            mID=bundle.getInt("id");
            projectName=bundle.getString("projectname");
            village=bundle.getString("village");
            houseType=bundle.getString("houseType");
            houseArea = bundle.getString("houseArea");
            decoStyle = bundle.getString("decoStyle");
            budget=bundle.getString("budget");
        }
    }
}
