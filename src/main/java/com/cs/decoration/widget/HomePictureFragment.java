/*
 * Shows a paged picture list that can be filtered by a house-type category, a style category, or
 * both, chosen from two drop-down lists in the header. Every reload follows the same order: set
 * pageIndex back to 0, clear the adapter, then call getNetData. getNetData raises pageIndex and
 * sends it with the current category filter, and its success callback parses the reply's works
 * into the adapter. The header taps, the dropdown item taps, pull-down, reaching the last item and
 * onActivityCreated all drive that one loader and share pageIndex, modelcates and stylecates.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.adapter.PictureHomeAdapter;
import com.cs.decoration.data.PictureData;
import com.cs.decoration.data.PictureListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 主页灵感页面
 */
public class HomePictureFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; findViews looks up every widget inside it, so it must be
     * set before findViews runs.
     */
    private View view;

    /**
     * 拉升刷新的listView
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * 布局里面的listView
     */
    private ListView mListView;

    /**
     * (头上的)全部,户型,风格
     */
    private TextView defaultTextView;
    private TextView modeTextView;
    private TextView styleTextView;

    /**
     * 头上点击的view
     */
    private RelativeLayout modelRelativeLayout;
    private RelativeLayout styleRelativeLayout;

    /**
     * 头上风格列表的listView 和 布局
     * 和头上户型列表的listView 和 布局
     */
    private ListView styleListView;
    private LinearLayout styleLinearLayout;

    private LinearLayout modelLinearLayout;
    private ListView modelListView;

    /**
     * Created in findViews with no data; each reset clears it, and each successful load hands it
     * the parsed page.
     */
    private PictureHomeAdapter pictureHomeAdapter;

    /**
     * 从网络上获取追了多少页面的内容
     */
    private int pageIndex;

    /**
     * 选择条件
     */
    private String modelcates;
    /**
     * Category codes of the current filter, each null when not set; tapping 全部 sets both back to
     * null.
     */
    private String stylecates;

    /**
     * findViews must run before addListeners, because the listeners are attached to the views it
     * looks up. The first load waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index_inspiration, container, false);

        initData();
        findViews();
        addListeners();

        return view;
    }

    private void initData() {
    }

    /**
     * Besides looking up widgets, this fills both dropdowns from SearchPF dictionary arrays and
     * builds the main adapter. It then sets item listeners that turn a dropdown position into a
     * category code.
     */
    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);

        defaultTextView = (TextView) view.findViewById(R.id.tv_default);
        modeTextView = (TextView) view.findViewById(R.id.tv_model_house);
        styleTextView = (TextView) view.findViewById(R.id.tv_style_house);

        modelRelativeLayout = (RelativeLayout) view.findViewById(R.id.tv_model);
        styleRelativeLayout = (RelativeLayout) view.findViewById(R.id.tv_style);

        styleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_style_list);
        styleListView = (ListView) view.findViewById(R.id.lv_style);

        modelLinearLayout = (LinearLayout) view.findViewById(R.id.ll_model_list);
        modelListView = (ListView) view.findViewById(R.id.lv_model);

        //添加头上户型的列表
        final String[] houseType = SearchPF.getInstance().getDictionaryString("house");
        // The arrays are final so the item listeners below can map a clicked position back to the
        // same label the adapter showed.
        ArrayAdapter<String> modeladapter = new ArrayAdapter<>(getContext(), R.layout.inspiration_textview, R.id.tv_name, houseType);
        modelListView.setAdapter(modeladapter);

        //头上风格的列表
        final String[] hopeStyle = SearchPF.getInstance().getDictionaryString("style");
        ArrayAdapter<String> styleAdapter = new ArrayAdapter<>(getContext(), R.layout.inspiration_textview, R.id.tv_name, hopeStyle);
        styleListView.setAdapter(styleAdapter);

        /**
         * 把颜色设置成0，就是有了Click效果颜色不会变
         */
        modelListView.setCacheColorHint(0);
        styleListView.setCacheColorHint(0);


        // The pull-to-refresh widget wraps a plain ListView, so the adapter and look settings go
        // on that inner list.
        mListView = pullToRefreshListView.getRefreshableView();
        //这个设置成一个透明的selector，效果是ListView的Click事件不会变暗
        mListView.setSelector(R.drawable.transparent_selector);
        //把颜色设置成0，就是有了Click效果颜色不会变
        mListView.setCacheColorHint(0);

        //去掉ListView的分割线
        mListView.setDivider(null);

        pictureHomeAdapter = new PictureHomeAdapter(getContext(), null);
        mListView.setAdapter(pictureHomeAdapter);

        /**
         * 户型列表的Item点击事件
         */
        modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a house type closes the dropdown and restarts from page 1 under the new
                // filter. A style filter that is already set is kept and combined with it.
                modelLinearLayout.setVisibility(View.GONE);
                pageIndex = 0;
                pictureHomeAdapter.ClearData();
                // Codes are 1-based: position 0 gives "house1" and position 4 gives "house5".
                modelcates = "house" + (position + 1);
                setGreen(modeTextView, houseType[position]);
                getNetData();
            }
        });

        /**
         * 风格列表的Item点击事件
         */
        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                styleLinearLayout.setVisibility(View.GONE);
                pageIndex = 0;
                pictureHomeAdapter.ClearData();
                // Positions 0 to 8 give "style1" to "style9". Positions 9, 10 and 11 (position + 1
                // of 10, 11, 12) are replaced by "stylea", "styleb" and "stylec"; for example,
                // position 10 gives "styleb".
                stylecates = "style" + (position + 1);
                if ((position + 1) == 10) {
                    stylecates = "stylea";
                } else if ((position + 1) == 11) {
                    stylecates = "styleb";
                } else if ((position + 1) == 12) {
                    stylecates = "stylec";
                }
                setGreen(styleTextView, hopeStyle[position]);
                getNetData();
            }
        });
    }

    /**
     * Requests the next page. pageIndex is raised before it is sent, so after a reset to 0 the
     * first request asks for page 1 and each later call asks for one page more.
     */
    private void getNetData() {
        HashMap<String, Object> params = new HashMap<>();
        pageIndex++;
        // The cates value depends on which filters are set: with none, no cates is sent; with one,
        // that code is sent alone; with both, they are joined by a semicolon, e.g.
        // "house2;style5".
        if (modelcates == null) {
            if (stylecates != null) {
                params.put("cates", stylecates);
            }
        } else {

            if (stylecates == null) {
                params.put("cates", modelcates);
            } else {
                String cates = modelcates + ";" + stylecates;
                params.put("cates", cates);
            }
        }

        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        HttpDataManager.getInstance().getPictureDetail(params, new PictureListData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject array) {
                PictureListData pictureList = (PictureListData) data;
                // The rows are the reply's works, each read as a PictureData and appended to the
                // list that a reset has already cleared.
                ArrayList<PictureData> pictures = new ArrayList<>();
                JSONArray works = array.optJSONArray("works");
                // A missing works array gives an empty page. A row whose JSON read throws is still
                // added after the stack trace is printed.
                for (int i = 0; works != null && i < works.length(); i++) {
                    PictureData picture = new PictureData();
                    try {
                        picture.convertData(works.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pictures.add(picture);
                }
                pictureHomeAdapter.SetData(pictures);
                // Only after a page-1 load is the list moved to position 1, the same position
                // goBackHead selects.
                if (pageIndex == 1) {
                    mListView.setSelection(1);
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int status) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData error) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Attaches the header click handler and the pull-down and last-item listeners; it relies on
     * findViews having set every view field.
     */
    private void addListeners() {

        /**
         * 头上(全部、户型、风格)点击事件
         * 点击户型或风格显示户型列表或风格列表
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_default://全部
                        // 全部 always hides both dropdowns but reloads only when a filter was set,
                        // so tapping it while unfiltered sends no request.
                        modelLinearLayout.setVisibility(View.GONE);
                        styleLinearLayout.setVisibility(View.GONE);

                        if (modelcates != null || stylecates != null) {
                            modelcates = null;
                            stylecates = null;

                            pageIndex = 0;
                            pictureHomeAdapter.ClearData();

                            setAllGreen();
                            getNetData();
                        }
                        break;
                    case R.id.tv_model://户型选择
                        // Tapping a tab toggles its dropdown; opening one hides the other, so
                        // these taps never leave both dropdowns open.
                        if (modelLinearLayout.isShown()) {
                            modelLinearLayout.setVisibility(View.GONE);
                        } else {
                            modelLinearLayout.setVisibility(View.VISIBLE);
                            styleLinearLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.tv_style://风格选择
                        if (styleLinearLayout.isShown()) {
                            styleLinearLayout.setVisibility(View.GONE);
                        } else {
                            styleLinearLayout.setVisibility(View.VISIBLE);
                            modelLinearLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        defaultTextView.setOnClickListener(clickListener);
        modelRelativeLayout.setOnClickListener(clickListener);
        styleRelativeLayout.setOnClickListener(clickListener);

        //设置是否要显示footer
        pullToRefreshListView.showFooter();

        /**
         * 监听刷新视图和底部视图
         */
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reload is posted to the main thread's queue with no delay, so it runs after
                // the pull-down callback returns rather than inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 0;
                        pictureHomeAdapter.ClearData();
                        getNetData();
                    }
                }, 0);

            }

            /**
             * 上拉刷新,用不到
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });

        /**
         * Listener，当最后一个Item显示时触发。
         */
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page without a reset, so rows build up under the same filters as
                // the last reload.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNetData();
                    }
                }, 0);
            }
        });
    }

    /**
     * fragment 创建好，数据就添加好
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the adapter built in findViews already exists; this is where
        // the first page is loaded, with no filter.
        super.onActivityCreated(savedInstanceState);
        pageIndex = 0;
        pictureHomeAdapter.ClearData();
        getNetData();
    }


    public void goBackHead() {
        // Moves the list to position 1, the spot a page-1 load also selects.
        mListView.setSelection(1);
    }

    //选择户型或风格后设置头上不为全部的颜色
    private void setGreen(TextView textView, String name) {
        // Marks a filter as active: 全部 goes back to the plain colour, and the tapped tab shows the
        // chosen name in green. The other tab is not touched, so when both filters are set both
        // tabs stay green.
        defaultTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        defaultTextView.setText("全部");
        textView.setTextColor(getContext().getResources().getColor(R.color.green_hui));
        textView.setText(name);
    }

    //还原头上颜色
    private void setAllGreen() {
        // Undoes every setGreen: 全部 turns green, and both tabs go back to the labels 户型 and 风格 in
        // the plain colour.
        defaultTextView.setTextColor(getContext().getResources().getColor(R.color.green_hui));
        defaultTextView.setText("全部");
        modeTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        modeTextView.setText("户型");
        styleTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        styleTextView.setText("风格");
    }
}
