/*
 * A full-screen popup filter with two option groups, each an HDSearchItem filled from SearchPF
 * dictionary lists. Each item reports its current picks through a listener that replaces the
 * matching list field. OK joins both lists into one filter string, hands it to the GetSearch
 * listener and closes the popup. Cancel resets the lists and the items but keeps the popup open,
 * and back only closes it. setSearchListener must be called before OK is tapped, because search()
 * calls the listener without a null check.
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

public class SearchMasterWindow extends PopupWindow {

    private View menuView;
    private Context context;

    private LinearLayout backImageView;
    private TextView okTextView;
    private TextView cancelTextView;

    private HDSearchItem pmcaseSearchItem;
    private HDSearchItem workSearchItem;

    private ClickListener.GetSearch getSearch;

    /**
     * Current picks per group, empty at first. After a pick, each field is the same list object
     * the item passed to its listener, so clearing the field clears that object.
     */
    private List<String> pmcase = new ArrayList<>();
    private List<String> work = new ArrayList<>();

    public SearchMasterWindow(Activity context){
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.fragment_search_pm, null);

        this.context = context;

        backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
        okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
        cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);

        pmcaseSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_pmcase);
        workSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_work);

        // Uses the item fields found just above; run before those lookups it would dereference
        // null.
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
                        // Cancel empties both the picks and the items' selection but leaves the
                        // popup showing, so the user can choose again at once.
                        pmcase.clear();
                        work.clear();

                        pmcaseSearchItem.CancelSelect();
                        workSearchItem.CancelSelect();
                        break;
                    default:
                        break;
                }
            }
        };
        backImageView.setOnClickListener(clickListener);
        okTextView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);


        pmcaseSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                pmcase = s;
            }
        });

        workSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                work = s;
            }
        });

        // Fills the whole screen. Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE, so the
        // popup takes input and resizes when the soft keyboard appears.
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setAnimationStyle(R.style.AnimBottom);
        // A fully transparent background, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

    }


    private void initViews(){

        // Each group gets a display list and a code list read under paired keys,
        // "pmcase"/"pmcasecode" and "work"/"workcode"; both lists go to initLayout together with
        // 4.
        List<String> WorkingAgeList = SearchPF.getInstance().getDictionaryList("pmcase");
        List<String> WorkingAgeCodeList = SearchPF.getInstance().getDictionaryList("pmcasecode");
        pmcaseSearchItem.initLayout(4,WorkingAgeList,WorkingAgeCodeList);

        List<String> workPriceList = SearchPF.getInstance().getDictionaryList("work");
        List<String> workPriceCodeList = SearchPF.getInstance().getDictionaryList("workcode");
        workSearchItem.initLayout(4,workPriceList,workPriceCodeList);

    }


    public void setViewGone(){
        // Closes the soft keyboard while the popup is still showing, then dismisses it.
        SoftInputUtil.closeSoftInput(context);
        this.dismiss();
    }


    private void search(){

        // values of a group are joined by ',' and each group ends with ';'
        StringBuffer buf = new StringBuffer();
        // Example: pmcase [" a ","b"] and work ["c"] give "a,b;c;". An empty group adds nothing,
        // not even ';', so pmcase [] and work ["c"] give just "c;".
        for (int i = 0;i < pmcase.size(); i ++){
            buf.append(pmcase.get(i).trim());
            if (i < pmcase.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }
        for (int i = 0;i < work.size(); i ++){
            buf.append(work.get(i).trim());
            if (i < work.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }

        // With no pick in any group the buffer is empty, and the listener gets null rather than
        // "".
        if (buf.length() == 0){
            getSearch.addSearch(null);
        }else {
            getSearch.addSearch(buf.toString());
        }

        // Cleared only after the string was handed on, so the next OK starts from empty lists
        // unless the items report again.
        pmcase.clear();
        work.clear();

        setViewGone();

    }

    /**
     * Every item receives the whole filter string, not only its own group's part.
     */
    public void setInitView(String search){
        pmcaseSearchItem.initSelect(search);
        workSearchItem.initSelect(search);
    }

    private void showToast(CharSequence c){
        Toast.makeText(context,c,Toast.LENGTH_SHORT).show();
    }

    private boolean checkLogin(){
        // A user ID of zero or below counts as not logged in: it opens LoginActivity and returns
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
