/*
 * A full-screen popup filter with three option groups: scope, mode and status. Each group is an
 * HDSearchItem filled from SearchPF dictionaries. Every item's listener replaces the matching list
 * field with its picks. OK joins the lists in that order into one filter string for the GetSearch
 * listener and dismisses the popup. Cancel clears lists and selections but stays open, and back
 * just dismisses. setMerchantView can cut the popup down to the scope group alone. The listener
 * must be set before OK is tapped, as search() calls it unchecked.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPromWindow extends PopupWindow {

    private View menuView;
    private Context context;

    private LinearLayout backImageView;
    private TextView titleTextView;
    private TextView modeTextView;
    private TextView statusTextView;

    private TextView okTextView;
    private TextView cancelTextView;

    private HDSearchItem scopeSearchItem;
    private HDSearchItem modeSearchItem;
    private HDSearchItem statusSearchItem;

    private ClickListener.GetSearch getSearch;

    /**
     * Picks per group, empty at first. After a report, each field is the very list object the item
     * passed, so clear() acts on that object.
     */
    private List<String> scope = new ArrayList<>();
    private List<String> mode = new ArrayList<>();
    private List<String> status = new ArrayList<>();

    public SearchPromWindow(Activity context){
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.pop_search_prom, null);

        this.context = context;

        backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
        titleTextView = (TextView) menuView.findViewById(R.id.tv_title);
        modeTextView = (TextView) menuView.findViewById(R.id.tv_mode);
        statusTextView = (TextView) menuView.findViewById(R.id.tv_status);

        okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
        cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);

        scopeSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_scope);
        modeSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_mode);
        statusSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_status);

        // Depends on the three items looked up above being assigned already.
        initViews();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_back:
                        setViewGone();
                        break;
                    case R.id.tv_ok:
                        search();
                        break;
                    case R.id.tv_cancel:
                        // Cancel empties all three lists and item selections without dismissing,
                        // so the user can pick again.
                        scope.clear();
                        mode.clear();
                        status.clear();

                        scopeSearchItem.CancelSelect();
                        modeSearchItem.CancelSelect();
                        statusSearchItem.CancelSelect();
                        break;
                    default:
                        break;
                }
            }
        };
        backImageView.setOnClickListener(clickListener);
        okTextView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);


        scopeSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                scope = s;
            }
        });

        modeSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                mode = s;
            }
        });

        statusSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                status = s;
            }
        });

        // Full screen and focusable. INPUT_METHOD_NEEDED and ADJUST_RESIZE let the popup receive
        // input and resize around the soft keyboard.
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setAnimationStyle(R.style.AnimBottom);
        // A transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

    }


    private void initViews(){
        // Key pairs give a display list and a code list per group: "scope"/"scopecode",
        // "mermode"/"mermodecode" and "promstatus"/"promstatuscode". Each pair goes to initLayout
        // with 4.
        List<String> ScopeList = SearchPF.getInstance().getDictionaryList("scope");
        List<String> ScopeCodeList = SearchPF.getInstance().getDictionaryList("scopecode");
        scopeSearchItem.initLayout(4,ScopeList,ScopeCodeList);

        List<String> ModeList = SearchPF.getInstance().getDictionaryList("mermode");
        List<String> ModeCodeList = SearchPF.getInstance().getDictionaryList("mermodecode");
        modeSearchItem.initLayout(4,ModeList,ModeCodeList);

        List<String> StatusList = SearchPF.getInstance().getDictionaryList("promstatus");
        List<String> StatusCodeList = SearchPF.getInstance().getDictionaryList("promstatuscode");
        statusSearchItem.initLayout(4,StatusList,StatusCodeList);
    }


    /**
     * Sets a fixed title and hides the mode and status labels and items. GONE views take no
     * touches, so those picks can no longer change. On a popup where they were never picked, OK
     * yields only scope values.
     */
    public void setMerchantView(){
        titleTextView.setText("品牌筛选");
        modeTextView.setVisibility(View.GONE);
        modeSearchItem.setVisibility(View.GONE);
        statusTextView.setVisibility(View.GONE);
        statusSearchItem.setVisibility(View.GONE);
    }


    public void setViewGone(){
        // Hides the soft keyboard while the popup is still shown, then dismisses it.
        SoftInputUtil.closeSoftInput(context);
        this.dismiss();
    }


    private void search(){

        // values of a group are joined by ',' and each group ends with ';'
        StringBuffer buf = new StringBuffer();
        // Order is scope, mode, status, and every value is trimmed. Example: scope ["x"," y"],
        // mode [] and status ["z"] give "x,y;z;". An empty group writes nothing at all, not even
        // ';'.
        for (int i = 0;i < scope.size(); i ++){
            buf.append(scope.get(i).trim());
            if (i < scope.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }
        for (int i = 0;i < mode.size(); i ++){
            buf.append(mode.get(i).trim());
            if (i < mode.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }
        for (int i = 0;i < status.size(); i ++){
            buf.append(status.get(i).trim());
            if (i < status.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }

        // No pick anywhere leaves the buffer empty, and the listener then receives null instead of
        // "".
        if (buf.length() == 0){
            getSearch.addSearch(null);
        }else {
            getSearch.addSearch(buf.toString());
        }

        // Reset only after the string was delivered, so a later OK starts from empty lists unless
        // the items report again.
        scope.clear();
        mode.clear();
        status.clear();

        setViewGone();

    }

    private void showToast(CharSequence c){
        Toast.makeText(context,c,Toast.LENGTH_SHORT).show();
    }

    private boolean checkLogin(){
        // A user ID at or below zero is treated as logged out: it opens LoginActivity and returns
        // false.
        if (SearchPF.getInstance().getUserID() <= 0){
            IntentUtil.redirect(context,LoginActivity.class,false,null);
            return false;
        }else {
            return true;
        }
    }

    public void setSearchListener(ClickListener.GetSearch listener){
        getSearch = listener;
    }

}
