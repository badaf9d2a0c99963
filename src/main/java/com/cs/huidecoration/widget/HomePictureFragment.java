/*
 * Shows a paged list of pictures that can be filtered by house type and by style, alone or
 * together. onCreateView inflates the layout, fills the two filter dropdowns from SearchPF
 * dictionary arrays and attaches every listener, and onActivityCreated then loads the first page.
 * Every reload follows the same order: hide the dropdowns, reset pageIndex to 0, clear the
 * adapter, then call getNetData. getNetData increments pageIndex and builds the cates parameter
 * from the shared modelcates and stylecates fields. Pull-down restarts at page 1 with the current
 * filters, and reaching the last row asks for the next page.
 */
package com.cs.huidecoration.widget;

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
import com.cs.huidecoration.adapter.PictureHomeAdapter;
import com.cs.huidecoration.data.PictureData;
import com.cs.huidecoration.data.PictureListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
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

public class HomePictureFragment extends Fragment
{
    private View view;

    // 下拉刷新数据
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private PictureHomeAdapter pictureHomeAdapter;

    /**
     * Last page requested. getNetData increments it before each request, so resetting it to 0
     * makes the next request ask for page 1.
     */
    private int pageIndex;

    // 分类列表
    private TextView defaultTextView;
    private TextView modeTextView;
    private TextView styleTextView;

    private RelativeLayout modelRelativeLayout;
    private RelativeLayout styleRelativeLayout;

    private LinearLayout styleLinearLayout;
    private ListView styleListView;

    private LinearLayout modelLinearLayout;
    private ListView modelListView;

    // 提交数据
    private String modelcates;
    /**
     * Together with modelcates, which holds the chosen house-type code, this holds the chosen
     * style code; null means that filter is off. The two are kept apart so they combine, and only
     * the 全部 label clears both at once.
     */
    private String stylecates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_index_inspiration, container,
                false);
        // findViews must run before addListeners, since the listeners are attached to views that
        // findViews looks up.
        initData();
        findViews();
        addListeners();
        return view;
    }

    private void initData()
    {
    }

    private void findViews()
    {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh);
        defaultTextView = (TextView) view.findViewById(R.id.tv_default);
        modeTextView = (TextView) view.findViewById(R.id.tv_model_house);
        styleTextView = (TextView) view.findViewById(R.id.tv_style_house);

        modelRelativeLayout = (RelativeLayout) view.findViewById(R.id.tv_model);
        styleRelativeLayout = (RelativeLayout) view.findViewById(R.id.tv_style);

        styleLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_style_list);
        styleListView = (ListView) view.findViewById(R.id.lv_style);

        modelLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_model_list);
        modelListView = (ListView) view.findViewById(R.id.lv_model);

        // 添加户型
        final String[] houseType = SearchPF.getInstance().getDictionaryString(
                "house");
        // The same dictionary array backs the dropdown and is indexed by position in the click
        // handler below, so a tapped row maps straight to its label.
        ArrayAdapter<String> modeladapter = new ArrayAdapter<String>(
                getContext(), R.layout.inspiration_textview, R.id.tv_name,
                houseType);
        modelListView.setAdapter(modeladapter);

        // 添加喜欢的风格
        final String[] hopeStyle = SearchPF.getInstance().getDictionaryString(
                "style");
        ArrayAdapter<String> styleAdapter = new ArrayAdapter<String>(
                getContext(), R.layout.inspiration_textview, R.id.tv_name,
                hopeStyle);
        styleListView.setAdapter(styleAdapter);

        // A cache colour hint of 0 is transparent, which turns off the solid-colour drawing
        // ListView otherwise uses while scrolling.
        modelListView.setCacheColorHint(0);
        styleListView.setCacheColorHint(0);

        // Rows go into the ListView wrapped by the pull-to-refresh view, not into the wrapper
        // itself.
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);

        // The adapter starts with no data. Rows arrive through SetData after each response and are
        // removed with ClearData on every reset.
        pictureHomeAdapter = new PictureHomeAdapter(getContext(), null);
        mListView.setAdapter(pictureHomeAdapter);

        // Picking a house type leaves any chosen style in place, so the next request filters on
        // both. Codes are one-based: position 0 becomes "house1" and position 3 becomes "house4".
        modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                modelLinearLayout.setVisibility(View.GONE);
                pageIndex = 0;
                pictureHomeAdapter.ClearData();
                modelcates = "house" + (position + 1);
                setGreen(modeTextView, houseType[position]);
                getNetData();
            }
        });

        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                styleLinearLayout.setVisibility(View.GONE);
                pageIndex = 0;
                pictureHomeAdapter.ClearData();
                // Positions 0 to 8 give "style1" to "style9". Position 9 (item 10) gives "stylea",
                // and positions 10 and 11 give "styleb" and "stylec". An item past 12 keeps the
                // numeric form, such as "style13".
                int item = position + 1;

                // 第10到12种风格用字母编号
                stylecates = "style" + item;
                if (item == 10)
                {
                    stylecates = "stylea";
                } else if (item == 11)
                {
                    stylecates = "styleb";
                } else if (item == 12)
                {
                    stylecates = "stylec";
                }
                // As with house type, the other filter is kept, so the style label turns green
                // while the house-type label keeps its current text.
                setGreen(styleTextView, hopeStyle[position]);
                getNetData();
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void getNetData()
    {
        HashMap<String, Object> params = new HashMap<String,Object>();
        // The increment comes before the params are built, so right after a reset the request
        // carries pageIndex 1.
        pageIndex++;
        // cates carries whichever filters are set. With none set, no cates key is sent. With only
        // a house type it is, for example, "house2", and with both it is "house2;style3", joined
        // by a semicolon.
        if (modelcates == null)
        {
            if (stylecates != null)
            {
                params.put("cates", stylecates);
            }
        } else
        {
            if (stylecates == null)
            {
                params.put("cates", modelcates);
            } else
            {
                String cates = modelcates + ";" + stylecates;
                params.put("cates", cates);
            }
        }
        params.put("pageIndex", pageIndex);
        // Every request asks for a fixed page of 10 items.
        params.put("pageSize", 10);
        HttpDataManager.getInstance().getPictureDetail(params, new PictureListData(), new NetDataResult() {
            
            @Override
            public void start()
            {
            }
            
            @Override
            public void success(NetReponseData data, JSONObject o)
            {
                PictureListData datas = (PictureListData) data;
                // The rows are the reply's works, each read as a PictureData and appended to the
                // list that a reset has already cleared.
                ArrayList<PictureData> pictures = new ArrayList<>();
                // optJSONArray returns null when "works" is missing or is not an array; the loop
                // condition then adds no rows.
                JSONArray works = o.optJSONArray("works");
                for (int i = 0; works != null && i < works.length(); i++)
                {
                    PictureData picture = new PictureData();
                    try
                    {
                        picture.convertData(works.getJSONObject(i));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    pictures.add(picture);
                }
                pictureHomeAdapter.SetData(pictures);
                // Only the first page moves the list to position 1, so later pages leave the
                // scroll position where it is.
                if (pageIndex == 1)
                {
                    mListView.setSelection(1);
                }
                // Success, failed and error all end with onRefreshComplete, so the pull indicator
                // is released whatever the outcome.
                pullToRefreshListView.onRefreshComplete();
            }
            
            @Override
            public void failed(int httpStatusCode)
            {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData)
            {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 监听事件
     */
    private void addListeners()
    {
        // One listener serves all three filter headers and branches on the id of the clicked view.
        View.OnClickListener vo = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.tv_default:
                        modelLinearLayout.setVisibility(View.GONE);
                        styleLinearLayout.setVisibility(View.GONE);
                        // The list is reloaded only when a filter was set, so tapping 全部 with no
                        // filter chosen just closes the dropdowns.
                        if (modelcates != null || stylecates != null)
                        {
                            modelcates = null;
                            stylecates = null;
                            pageIndex = 0;
                            pictureHomeAdapter.ClearData();
                            setAllGreen();
                            getNetData();
                        }
                        break;
                    case R.id.tv_model:
                        // isShown also checks the visibility of ancestor views. Opening one
                        // dropdown hides the other, so at most one is open.
                        if (modelLinearLayout.isShown())
                        {
                            modelLinearLayout.setVisibility(View.GONE);
                        } else
                        {
                            modelLinearLayout.setVisibility(View.VISIBLE);
                            styleLinearLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.tv_style:
                        if (styleLinearLayout.isShown())
                        {
                            styleLinearLayout.setVisibility(View.GONE);
                        } else
                        {
                            styleLinearLayout.setVisibility(View.VISIBLE);
                            modelLinearLayout.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        defaultTextView.setOnClickListener(vo);
        modelRelativeLayout.setOnClickListener(vo);
        styleRelativeLayout.setOnClickListener(vo);

        pullToRefreshListView.showFooter();

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {

                    /*
                     * 下拉刷新数据
                     */
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // postDelayed with a delay of 0 queues the reset and request on this
                        // thread's looper, so they run after the refresh callback returns.
                        new Handler().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                pageIndex = 0;
                                pictureHomeAdapter.ClearData();
                                getNetData();

                            }
                        }, 0);
                    }

                    // Paging is driven by the last-item listener below, not by pull-up.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                    }
                });

        // 加载更多
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
                {

                    @Override
                    public void onLastItemVisible()
                    {
                        // Load-more does no reset, so getNetData moves on to the next page with
                        // the same filters.
                        new Handler().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                getNetData();
                            }
                        }, 0);

                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // onActivityCreated runs after onCreateView, so the adapter created in findViews exists
        // before this first load.
        super.onActivityCreated(savedInstanceState);
        // 请求网络数据,获取第一页，第一条界面数据
        pageIndex = 0;
        pictureHomeAdapter.ClearData();
        getNetData();
    }

    /**
     * Scrolls to position 1, the same place the list lands on when the first page arrives.
     */
    public void goBackHead()
    {
        mListView.setSelection(1);
    }

    /**
     * Colours the given filter label green, shows the chosen text on it and dims the 全部 label. The
     * other filter label is left alone, which matches the filters being combined.
     */
    private void setGreen(TextView textView, String text)
    {
        defaultTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_shallow_black));
        defaultTextView.setText("全部");
        textView.setTextColor(getContext().getResources().getColor(
                com.talmevan.common.R.color.green_hui));
        textView.setText(text);
    }

    /**
     * Puts the labels back to the no-filter state: 全部 is green, and the house-type and style
     * labels are dimmed and show their default titles 户型 and 风格.
     */
    private void setAllGreen()
    {
        defaultTextView.setTextColor(getContext().getResources().getColor(
                com.talmevan.common.R.color.green_hui));
        defaultTextView.setText("全部");
        modeTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_shallow_black));
        modeTextView.setText("户型");
        styleTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_shallow_black));
        styleTextView.setText("风格");
    }
}
