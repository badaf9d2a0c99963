/*
 * A full-screen popup filter for four option groups: process, house, area and style. Each group is
 * an HDSearchItem filled from SearchPF dictionaries, and the popup shows a title given by the
 * caller. Each item's listener replaces the matching list field with its current picks. OK joins
 * the four lists in that fixed order into one filter string, passes it to the GetSearch listener
 * and dismisses the popup. Cancel clears the lists and the item selections but keeps the popup
 * open, and back only dismisses it. setSearchListener has to be called before OK is tapped, since
 * search() calls the listener with no null check.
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

public class SearchProjectWindow extends PopupWindow {

    private View menuView;
    private Context context;

    private LinearLayout backImageView;
    private TextView okTextView;
    private TextView cancelTextView;
    private TextView titleTextView;

    private HDSearchItem processSearchItem;
    private HDSearchItem houseSearchItem;
    private HDSearchItem areaSearchItem;
    private HDSearchItem styleSearchItem;

    private ClickListener.GetSearch getSearch;

    /**
     * Current picks per group, starting empty. Once an item reports, the field is that item's list
     * object itself, so a later clear() empties that same object.
     */
    private List<String> process = new ArrayList<>();
    private List<String> house = new ArrayList<>();
    private List<String> area = new ArrayList<>();
    private List<String> style = new ArrayList<>();

    public SearchProjectWindow(Activity context,String title){
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.fragment_search_project, null);

        this.context = context;

        backImageView = (LinearLayout) menuView.findViewById(R.id.iv_back);
        okTextView = (TextView) menuView.findViewById(R.id.tv_ok);
        cancelTextView = (TextView) menuView.findViewById(R.id.tv_cancel);
        titleTextView = (TextView) menuView.findViewById(R.id.tv_title);

        processSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_process);
        houseSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_house);
        areaSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_area);
        styleSearchItem = (HDSearchItem) menuView.findViewById(R.id.search_style);

        // The title is written once, at construction; no method here changes it afterwards.
        titleTextView.setText(title);

        // Needs all four items found above; calling it before those lookups would fail on null
        // fields.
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
                        // Cancel resets all four lists and all four items' selections but does not
                        // dismiss, so new picks can be made right away.
                        process.clear();
                        house.clear();
                        area.clear();
                        style.clear();

                        processSearchItem.CancelSelect();
                        houseSearchItem.CancelSelect();
                        areaSearchItem.CancelSelect();
                        styleSearchItem.CancelSelect();
                        break;
                    default:
                        break;
                }
            }
        };
        backImageView.setOnClickListener(clickListener);
        okTextView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);


        processSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                process = s;
            }
        });

        houseSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                house = s;
            }
        });

        areaSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                area = s;
            }
        });

        styleSearchItem.setListener(new HDSearchItem.setSearchListener() {
            @Override
            public void getSearchList(List<String> s) {
                style = s;
            }
        });

        // Covers the whole screen. Focusable, with INPUT_METHOD_NEEDED and ADJUST_RESIZE, so the
        // popup receives input and shrinks to fit when the soft keyboard is up.
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setAnimationStyle(R.style.AnimBottom);
        // A transparent ColorDrawable, so nothing but the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

    }


    private void initViews(){

        // Keys come in pairs, a display list and its code list: "projphase"/"projphasecode",
        // "house"/"housecode", "area"/"areacode" and "style"/"stylecode". Each pair goes to
        // initLayout with 4.
        List<String> WorkingAgeList = SearchPF.getInstance().getDictionaryList("projphase");
        List<String> WorkingAgeCodeList = SearchPF.getInstance().getDictionaryList("projphasecode");
        processSearchItem.initLayout(4,WorkingAgeList,WorkingAgeCodeList);

        List<String> workPriceList = SearchPF.getInstance().getDictionaryList("house");
        List<String> workPriceCodeList = SearchPF.getInstance().getDictionaryList("housecode");
        houseSearchItem.initLayout(4,workPriceList,workPriceCodeList);

        List<String> areaList = SearchPF.getInstance().getDictionaryList("area");
        List<String> areaCodeList = SearchPF.getInstance().getDictionaryList("areacode");
        areaSearchItem.initLayout(4,areaList,areaCodeList);

        List<String> styleList = SearchPF.getInstance().getDictionaryList("style");
        List<String> styleCodeList = SearchPF.getInstance().getDictionaryList("stylecode");
        styleSearchItem.initLayout(4,styleList,styleCodeList);

    }


    public void setViewGone(){
        // Hides the soft keyboard first, while the popup still shows, then dismisses it.
        SoftInputUtil.closeSoftInput(context);
        this.dismiss();
    }


    private void search(){

        // values of a group are joined by ',' and each group ends with ';'
        StringBuffer buf = new StringBuffer();
        // Groups are written in the fixed order process, house, area, style, and every value is
        // trimmed. Example: process ["p1"], house [], area ["a1"," a2"] and style ["s1"] give
        // "p1;a1,a2;s1;". The empty house group leaves no mark, so positions do not identify
        // groups.
        for (int i = 0;i < process.size(); i ++){
            buf.append(process.get(i).trim());
            if (i < process.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }
        for (int i = 0;i < house.size(); i ++){
            buf.append(house.get(i).trim());
            if (i < house.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }
        for (int i = 0;i < area.size(); i ++){
            buf.append(area.get(i).trim());
            if (i < area.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }
        for (int i = 0;i < style.size(); i ++){
            buf.append(style.get(i).trim());
            if (i < style.size() - 1){
                buf.append(",");
            }else {
                buf.append(";");
            }
        }

        // If no group had any pick the buffer is empty, and null is passed instead of an empty
        // string.
        if (buf.length() == 0){
            getSearch.addSearch(null);
        }else {
            getSearch.addSearch(buf.toString());
        }

        // Cleared after the listener already received the string; the next search starts from
        // empty lists unless the items report new picks.
        process.clear();
        house.clear();
        area.clear();
        style.clear();

        setViewGone();

    }

    /**
     * Each of the four items gets the complete filter string, not just its own group's slice.
     */
    public void setInitView(String search){
        processSearchItem.initSelect(search);
        houseSearchItem.initSelect(search);
        areaSearchItem.initSelect(search);
        styleSearchItem.initSelect(search);
    }

    private void showToast(CharSequence c){
        Toast.makeText(context,c,Toast.LENGTH_SHORT).show();
    }

    private boolean checkLogin(){
        // A user ID of zero or less means not logged in: it redirects to LoginActivity and returns
        // false; otherwise it returns true.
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
