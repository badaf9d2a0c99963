/*
 * Shows a search screen that first lists hot search terms for one category and, once a keyword is
 * submitted, one combined result page split into users, dynamics, guides, pictures and promotions.
 * onCreate binds the views, reads the category into initValue, wires the listeners and then
 * requests the hot terms for that category. The search button, the Enter key and a tap on a hot
 * term all call getSearchData, which sends the keyword with a type derived from initValue and
 * rebuilds every result section from the response. The "more" rows open a per-category result
 * activity with the last submitted searchValue, and clearing the input brings back the hot term
 * view.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.DynamicListData;
import com.cs.huidecoration.data.GuideListData;
import com.cs.huidecoration.data.HotListData;
import com.cs.huidecoration.data.HotSearchData;
import com.cs.huidecoration.data.PicListData;
import com.cs.huidecoration.data.ProjDynamicData;
import com.cs.huidecoration.data.PromListData;
import com.cs.huidecoration.data.UserListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.widget.GrideViewForScrollView;
import com.cs.huidecoration.widget.HDynamicItemView;
import com.cs.huidecoration.widget.HGuideItemView;
import com.cs.huidecoration.widget.HPicItemView;
import com.cs.huidecoration.widget.HUserItemView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchLiveActivity extends RootActivity {
    private ImageView backImageView; //返回
    private ImageView searchImageView; //搜索
    private EditText inputEditText; //搜索输入框

    private TextView moreUserTextView; //查看更多用户
    private TextView moreStrategyTextView;
    private TextView moreInspirationTextView;
    private TextView moreMallTextView;
    private RelativeLayout moreUserRelativeLayout;
    private RelativeLayout moreDynamicRelativeLayout;
    private RelativeLayout moreStrategyRelativeLayout;
    private RelativeLayout moreInspirationRelativeLayout;
    private RelativeLayout moreMallRelativeLayout;

    /**
     * Written by the search button, the Enter key and a hot term tap, and read by every "more"
     * click handler, so those screens get the keyword of the last submitted search.
     */
    private String searchValue; //搜索输入值

    private LinearLayout searchStrategyLayout;
    private LinearLayout searchInspirationLayout;
    private LinearLayout searchMallLinearLayout;

    private LinearLayout searchHotLayout; //热门搜索
    private LinearLayout searchUserLayout; //用户搜索
    private GrideViewForScrollView gridView;

    private LinearLayout searchDynamicLayout;

    private LinearLayout userListLayout; //显示用户内容
    private LinearLayout dynamicListLayout; //动态内容
    private LinearLayout strategyListLayout; //攻略内容
    private LinearLayout inspirationListLayout; //灵感内容
    private LinearLayout mallLinearLayout; //商城内容

    private LinearLayout noMessageLayout; //无搜索内容
    private LinearLayout noMoreLayout; //没有更多

    /**
     * Starts the screen without extras, so initValue keeps its default "proj" and the search
     * covers every category.
     */
    public static void show(Context sender) {
        IntentUtil.redirect(sender, SearchLiveActivity.class, false, null);
    }

    /**
     * The value is stored under "initValue" and later used as the category, not as a keyword; for
     * example, passing "guide" changes the input hint and is sent as "cate" and "type".
     */
    public static void show(Context sender,String searchKey) {
        Bundle bd=new Bundle();
        bd.putString("initValue", searchKey);
        IntentUtil.redirect(sender, SearchLiveActivity.class,false, bd);
    }

    /**
     * Category of this screen: sent as "cate" when loading hot terms, and as "type" when
     * searching, except that "proj" is sent as "all".
     */
    private String initValue="proj";

    /**
     * The order matters: findViews fills the fields that initViews and addListeners use, and
     * initViews must set initValue before getNetData sends it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_live);
        findViews();
        initViews();
        addListeners();
        getNetData();
    }

    /**
     * 查找组件
     */
    private void findViews() {
        backImageView=(ImageView)findViewById(R.id.btn_back);
        searchImageView=(ImageView)findViewById(R.id.iv_search);
        inputEditText=(EditText)findViewById(R.id.et_search_input);

        //搜索结果文本查看更多
        moreUserTextView=(TextView)findViewById(R.id.tv_more_user);
        moreStrategyTextView=(TextView)findViewById(R.id.tv_strategy_more);
        moreInspirationTextView=(TextView)findViewById(R.id.tv_inspiration_more);
        moreMallTextView=(TextView)findViewById(R.id.tv_mall_more);


        //搜索查看更多
        moreUserRelativeLayout=(RelativeLayout)findViewById(R.id.rl_more_user);
        moreDynamicRelativeLayout=(RelativeLayout)findViewById(R.id.rl_dynamic_more);
        moreStrategyRelativeLayout=(RelativeLayout)findViewById(R.id.rl_strategy_more);
        moreInspirationRelativeLayout=(RelativeLayout)findViewById(R.id.rl_inspiration_more);
        moreMallRelativeLayout=(RelativeLayout)findViewById(R.id.rl_mall_more);

        //搜索
        searchStrategyLayout=(LinearLayout)findViewById(R.id.ll_strategy_search);
        searchInspirationLayout=(LinearLayout)findViewById(R.id.ll_inspiration_search);
        searchMallLinearLayout=(LinearLayout)findViewById(R.id.ll_mall_search);

        searchHotLayout=(LinearLayout)findViewById(R.id.ll_hot_search);
        searchUserLayout=(LinearLayout)findViewById(R.id.ll_search_user);
        gridView=(GrideViewForScrollView)findViewById(R.id.gv_decostyle);
        gridView.setBackgroundColor(getResources().getColor(com.talmevan.common.R.color.vffffff));

        // This field is declared further down, near initViews, but is bound here with the other
        // dynamic section views.
        moreDynamicTextView=(TextView)findViewById(R.id.tv_dynamic_more);
        searchDynamicLayout=(LinearLayout)findViewById(R.id.ll_dynamic_search);

        userListLayout=(LinearLayout)findViewById(R.id.ll_user_list);
        dynamicListLayout=(LinearLayout)findViewById(R.id.ll_dynamic_list);
        strategyListLayout=(LinearLayout)findViewById(R.id.ll_strategy_list);
        inspirationListLayout=(LinearLayout)findViewById(R.id.ll_inspiration_list);
        mallLinearLayout=(LinearLayout)findViewById(R.id.ll_mall_list);

        noMessageLayout=(LinearLayout)findViewById(R.id.ll_message_no);
        noMoreLayout=(LinearLayout)findViewById(R.id.ll_no_more);
    }

    private TextView moreDynamicTextView;

    private void initViews() {
        // Extras exist only when launched through show(Context, String); in that case the passed
        // value replaces the "proj" default.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            initValue = getIntent().getStringExtra("initValue");
        }
        // "guide" is the only category that changes the hint; every other value keeps the layout's
        // hint.
        if (initValue.equals("guide")) {
            inputEditText.setHint("搜索攻略");
        }
    }

    private void addListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_back: //返回
                        finish();
                        break;

                    case  R.id.iv_search: //搜索按钮
                        // Input is trimmed, so a blank or space-only entry does nothing on the
                        // button, while the Enter key path shows a toast for the same case.
                        searchValue=inputEditText.getText().toString().trim();
                        if (!searchValue.equals("")) {
                            SoftInputUtil.closeSoftInput(SearchLiveActivity.this);
                            getSearchData(searchValue);
                        }
                        break;

                    case R.id.rl_more_user: //用户查看更多
                        // Each "more" handler passes the keyword of the last search to its
                        // category screen, which shows that category's full result list.
                        SearchUserResultActivity.show(SearchLiveActivity.this, searchValue);
                        break;

                    case R.id.rl_dynamic_more: //动态见更多
                        SearchDynamicResultActivity.show(SearchLiveActivity.this, searchValue);
                        break;

                    case R.id.rl_strategy_more: //攻略查看更多
                        SearchGuideResultActivity.show(SearchLiveActivity.this,searchValue);
                        break;

                    case R.id.rl_inspiration_more: //灵感查看更多
                        SearchPicResultActivity.show(SearchLiveActivity.this,searchValue);
                        break;

                    case R.id.rl_mall_more:
                        SearchPromResultActivity.show(SearchLiveActivity.this,searchValue);
                        break;
                }
            }
        };

        backImageView.setOnClickListener(listener);
        searchImageView.setOnClickListener(listener);
        moreUserRelativeLayout.setOnClickListener(listener); //用户查看更多
        moreDynamicRelativeLayout.setOnClickListener(listener); //动态查看更多
        moreStrategyRelativeLayout.setOnClickListener(listener); //攻略查看更多
        moreInspirationRelativeLayout.setOnClickListener(listener); //灵感查看更多
        moreMallRelativeLayout.setOnClickListener(listener);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when the trimmed text becomes empty: it hides every result section and
                // both footers and shows the hot terms again. Typing non-empty text never starts a
                // search here.
                if (inputEditText.getText().toString().trim().equals("")) {
                    searchHotLayout.setVisibility(View.VISIBLE);
                    searchUserLayout.setVisibility(View.GONE);
                    searchDynamicLayout.setVisibility(View.GONE);
                    searchStrategyLayout.setVisibility(View.GONE);
                    searchInspirationLayout.setVisibility(View.GONE);
                    searchMallLinearLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only KEYCODE_ENTER is handled, and the event's action is not checked. Returning
                // false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchValue=inputEditText.getText().toString().trim();
                    if (!searchValue.equals("")) {
                        SoftInputUtil.closeSoftInput(SearchLiveActivity.this);
                        getSearchData(searchValue);
                    } else {
                        showToast("搜索的内容不能为空");
                    }
                }
                return false;
            }
        });
    }

    //获取热门搜索内容
    private void getNetData() {
        // The hot term request sends only the category, for example {"cate": "proj"} for the
        // default screen.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("cate",initValue);
        HttpDataManager.getInstance().getHotSearch(paramsMap, new HotSearchData(),new NetDataResult() {
            @Override
            public void success(NetReponseData responseData, JSONObject response) {
                HotSearchData hotSearchData = (HotSearchData) responseData;
                List<String> list = new ArrayList<String>();
                List<String> codeList = new ArrayList<String>();
                List<HotListData> hotListDatas = hotSearchData.hotListDatas;
                // list and codeList are filled in step, so index i in both refers to the same hot
                // entry. When the response has no entries the loop body never runs and no adapter
                // is set on the grid.
                for (int i= 0;i < hotListDatas.size();i ++) {
                    list.add(hotListDatas.get(i).searchWord);
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string.
                    codeList.add(hotListDatas.get(i).id+"");
                    MyAdapter myAdapter = new MyAdapter(SearchLiveActivity.this, list,codeList);
                    gridView.setAdapter(myAdapter);
                }
            }
            @Override
            public void start() {}
            @Override
            public void failed(int reasonCode) {
                // A failed request shows the shared network error string, while a server error
                // shows the message text carried in errorData.
                showToast(getString(com.talmevan.common.R.string.net_error));
            }
            @Override
            public void error(String code, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    private void showToast(CharSequence s) {
        Toast.makeText(this,s, Toast.LENGTH_SHORT).show();
    }

    //搜索数据
    public void getSearchData(final String searchValue) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("keyword",searchValue);
        // The default "proj" category maps to type "all", so the response can fill all five
        // sections; any other category is sent unchanged.
        if (initValue.equals("proj")) {
            paramsMap.put("type","all");
        } else {
            paramsMap.put("type",initValue);
        }
        HttpDataManager.getInstance().getProjDynamic(paramsMap,new ProjDynamicData() ,new NetDataResult() {
            @Override
            public void success(NetReponseData responseData, JSONObject response) {
                // The hot term block is hidden only after a successful response, so a failed
                // search leaves the screen as it was.
                searchHotLayout.setVisibility(View.GONE);
                ProjDynamicData projDynamicData = (ProjDynamicData) responseData;

                // Every list container is emptied before items are added, so repeated searches
                // replace results instead of stacking them.
                userListLayout.removeAllViews(); //达人
                dynamicListLayout.removeAllViews(); //动态
                strategyListLayout.removeAllViews(); //攻略
                inspirationListLayout.removeAllViews(); //灵感
                mallLinearLayout.removeAllViews(); //商城

                //user ==================
                if (projDynamicData.userCount > 0) {
                    searchUserLayout.setVisibility(View.VISIBLE);
                    //有无更多达人数据
                    if (projDynamicData.userCount > 4) {
                        moreUserTextView.setText("约" + projDynamicData.userCount + "条");
                        moreUserRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreUserRelativeLayout.setVisibility(View.GONE);
                    }

                    //user
                    int userCount = projDynamicData.userListDatas.size();
                    for (int i = 0;i < userCount;i ++) {
                        HUserItemView userItemView = new HUserItemView(SearchLiveActivity.this);
                        UserListData userListData = projDynamicData.userListDatas.get(i);
                        userItemView.SetData(userListData);
                        userListLayout.addView(userItemView);
                    }

                } else {
                    searchUserLayout.setVisibility(View.GONE);
                }

                //dynamic ================
                if (projDynamicData.dynamicCount > 0) {
                    searchDynamicLayout.setVisibility(View.VISIBLE);
                    //有无更多动态数据
                    if (projDynamicData.dynamicCount > 3) {
                        moreDynamicTextView.setText("约" + projDynamicData.dynamicCount + "条");
                        moreDynamicRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreDynamicRelativeLayout.setVisibility(View.GONE);
                    }

                    //dynamic 动态
                    int dynamicCount = projDynamicData.dynamicListDatas.size();

                    for (int i = 0;i < dynamicCount;i ++) {
                        HDynamicItemView hDynamicItemView =new HDynamicItemView(SearchLiveActivity.this);
                        DynamicListData dynamicListData = projDynamicData.dynamicListDatas.get(i);
                        hDynamicItemView.SetData(dynamicListData,searchValue);
                        dynamicListLayout.addView(hDynamicItemView);
                    }
                } else {
                    searchDynamicLayout.setVisibility(View.GONE);
                }

                //guide 攻略
                if (projDynamicData.guideCount > 0) {
                    searchStrategyLayout.setVisibility(View.VISIBLE);
                    //有无更多攻略数据
                    if (projDynamicData.guideCount > 3) {
                        moreStrategyTextView.setText("约"+projDynamicData.guideCount+"条");
                        moreStrategyRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreStrategyRelativeLayout.setVisibility(View.GONE);
                    }

                    //guide
                    int guaideCount = projDynamicData.GuideListDatas.size();
                    for (int i = 0;i < guaideCount;i ++) {
                        HGuideItemView guideItemView = new HGuideItemView(SearchLiveActivity.this);
                        GuideListData guideListData = projDynamicData.GuideListDatas.get(i);
                        guideItemView.SetData(guideListData,searchValue);
                        strategyListLayout.addView(guideItemView);
                    }
                } else {
                    searchStrategyLayout.setVisibility(View.GONE);
                }

                //pic 灵感
                if (projDynamicData.picCount > 0) {
                    searchInspirationLayout.setVisibility(View.VISIBLE);
                    //有无灵感更多
                    if (projDynamicData.picCount > 3) {
                        moreInspirationTextView.setText("约"+projDynamicData.picCount+"条");
                        moreInspirationRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreInspirationRelativeLayout.setVisibility(View.GONE);
                    }

                    //灵感内容
                    int inspirationCount = projDynamicData.PicListDatas.size();
                    for (int i = 0;i < inspirationCount;i ++) {
                        HPicItemView picItemView = new HPicItemView(SearchLiveActivity.this);
                        PicListData picListData = projDynamicData.PicListDatas.get(i);
                        picItemView.SetData(picListData,searchValue);
                        inspirationListLayout.addView(picItemView);
                    }
                } else {
                    searchInspirationLayout.setVisibility(View.GONE);
                }
                //prom 商城

                if (projDynamicData.promCount > 0) {
                    searchMallLinearLayout.setVisibility(View.VISIBLE);
                    //有无更多商城数据
                    if (projDynamicData.promCount > 3) {
                        moreMallTextView.setText("约"+projDynamicData.promCount+"条");
                        moreMallRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreMallRelativeLayout.setVisibility(View.GONE);
                    }

                    //prommall
                    int promMallCount = projDynamicData.promListDatas.size();
                    // Promotion items are drawn with the same HDynamicItemView class used for
                    // dynamics, given a PromListData and the keyword.
                    for (int i = 0;i < promMallCount;i ++) {
                        HDynamicItemView hDynamicItemView =new HDynamicItemView(SearchLiveActivity.this);
                        PromListData promlistData = projDynamicData.promListDatas.get(i);
                        hDynamicItemView.SetData(promlistData,searchValue);
                        mallLinearLayout.addView(hDynamicItemView);
                    }
                } else {
                    searchMallLinearLayout.setVisibility(View.GONE);
                }

                // When all five counts are zero, only the "no results" block is shown. Otherwise
                // the "no more" footer is shown under the sections.
                if (projDynamicData.userCount == 0 && projDynamicData.dynamicCount == 0 && projDynamicData.guideCount == 0 && projDynamicData.picCount == 0 && projDynamicData.promCount == 0) {
                    noMoreLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    noMoreLayout.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void start() {}

            @Override
            public void failed(int reasonCode) {
                // Same handling as the hot term request: generic network error text on failure,
                // server message on error.
                showToast(getString(com.talmevan.common.R.string.net_error));
            }
            @Override
            public void error(String code, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    /**
     * Grid adapter for the hot terms. Because it is an inner class, item taps write to the
     * activity's input, searchValue field and search call.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;

        private List<String> list;
        private List<String> codeList;

        public MyAdapter(Context context,List<String> list,List<String> codeList) {
            this.context = context;
            this.list = list;
            this.codeList = codeList;
        }

        @Override
        public int getCount() {
            // The row count comes from list alone, which relies on codeList having been filled in
            // step with it in getNetData.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable ids, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call with a null parent, and convertView is not
            // reused.
            View view = LayoutInflater.from(context).inflate(R.layout.search_gridview_item, null);
            LinearLayout searchLinearLayout=(LinearLayout)view.findViewById(R.id.ll_search_item);
            TextView searchTextView = (TextView)view.findViewById(R.id.tv_search_item);
            TextView numTextView = (TextView)view.findViewById(R.id.tv_search_num);

            final String value = list.get(position);
            final String code = codeList.get(position);
            searchTextView.setText(value);
            String num = "";
            // Ranks are shown from 1, so position 0 is labelled "1" and position 4 is labelled
            // "5".
            int tempNum = position + 1;
            num = String.valueOf(tempNum);
            numTextView.setText(num+"");

            View.OnClickListener listener =new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the TextWatcher, but the text is not blank, so the
                    // results are not hidden. Unlike the button and Enter paths, this path does
                    // not close the soft keyboard. Assigning the field keeps the "more" rows in
                    // step with the term that was tapped.
                    inputEditText.setText(value);
                    searchValue=value;
                    getSearchData(searchValue);
                }
            };

            searchLinearLayout.setOnClickListener(listener);
            return view;
        }
    }
}
