/*
 * Builds a production search from a free-text field and four option groups, then opens the result
 * screen. onCreate inflates the layout, looks up the views, fills each HDSearchItem with two lists
 * read from SearchPF, and wires the listeners. Each group's listener replaces the matching list
 * field. When the search icon is tapped, search() joins those four lists and the trimmed text and
 * hands both to SearchResultActivity.show.
 */
package com.cs.decoration.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.HDSearchItem;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchProductionActivity extends RootActivity
{
    /**
     * Opens this screen through IntentUtil.redirect, passing false and no extras, so the activity
     * gets nothing from its caller.
     */
    public static void show(Context context)
    {
        IntentUtil.redirect(context, SearchProductionActivity.class, false, null);
    }
    
    private HDSearchItem dfeeSearchItem;
    private HDSearchItem houseSearchItem;
    private HDSearchItem areaSearchItem;
    private HDSearchItem styleSearchItem;
    private EditText inputEditText;
    private ImageView searchImageView;
    private ImageView backImageView;
    
    /**
     * These start empty so that search() can loop over them before any group has reported a
     * choice. Each is later replaced by the list its HDSearchItem hands back, not changed in
     * place.
     */
    private List<String> dfee = new ArrayList<String>();
    private List<String> house = new ArrayList<String>();
    private List<String> area = new ArrayList<String>();
    private List<String> style= new ArrayList<String>();
    
    /**
     * Holds the trimmed search text from the last call to search().
     */
    private String input;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_production);
        // findViews must run first, because initViews and addListeners use the view fields it
        // fills.
        findViews();
        initViews();
        addListeners();
    }
    
    private void findViews()
    {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        searchImageView = (ImageView) findViewById(R.id.iv_search);
        inputEditText = (EditText) findViewById(R.id.et_search_input);
        dfeeSearchItem = (HDSearchItem) findViewById(R.id.search_dfee);
        houseSearchItem = (HDSearchItem) findViewById(R.id.search_house);
        areaSearchItem = (HDSearchItem) findViewById(R.id.search_area);
        styleSearchItem = (HDSearchItem) findViewById(R.id.search_style);
    }
    
    private void initViews()
    {
        // Each group reads two lists from SearchPF by key, such as "dfee" and "dfeecode", and
        // passes both to initLayout with a number: 2 for this group and 3 for the other three.
        List<String> dfee = SearchPF.getInstance().getDictionaryList("dfee");
        List<String> dfeecode = SearchPF.getInstance().getDictionaryList("dfeecode");
        dfeeSearchItem.initLayout(2, dfee, dfeecode);
        List<String> house = SearchPF.getInstance().getDictionaryList("house");
        List<String> housecode = SearchPF.getInstance().getDictionaryList("housecode");
        houseSearchItem.initLayout(3, house, housecode);
        List<String> area = SearchPF.getInstance().getDictionaryList("area");
        List<String> areacode = SearchPF.getInstance().getDictionaryList("areacode");
        areaSearchItem.initLayout(3, area, areacode);
        List<String> style = SearchPF.getInstance().getDictionaryList("style");
        List<String> stylecode = SearchPF.getInstance().getDictionaryList("stylecode");
        styleSearchItem.initLayout(3, style, stylecode);
    }
    
    private void addListeners() {
        // One handler serves both image buttons and picks the action by view id. Clicks from any
        // other id do nothing.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_search:
                        search();
                        break;
                    case R.id.btn_back:
                        finish();
                        break;
                    default:
                        break;
                }

            }
        };

        backImageView.setOnClickListener(vo);
        searchImageView.setOnClickListener(vo);

        // The callback keeps the list reference it is given, so search() reads whatever list this
        // group delivered last.
        dfeeSearchItem.setListener(new HDSearchItem.setSearchListener() {
            public void getSearchList(List<String> searchList) {
                dfee = searchList;
            }
        });

        houseSearchItem.setListener(new HDSearchItem.setSearchListener() {
            public void getSearchList(List<String> searchList) {
                house = searchList;
            }
        });

        areaSearchItem.setListener(new HDSearchItem.setSearchListener() {
            public void getSearchList(List<String> searchList) {
                area = searchList;
            }
        });

        styleSearchItem.setListener(new HDSearchItem.setSearchListener() {
            public void getSearchList(List<String> searchList) {
                style = searchList;
            }
        });
    }

    @SuppressLint("NewApi")
	private void search() 
    {
        input = inputEditText.getText().toString().trim();

        // Groups are joined in a fixed order: dfee, house, area, style. Items in a group are
        // trimmed and separated by commas, and the group ends with a semicolon. For example, dfee
        // ["a", "b"], style [" c"] and the other two empty give "a,b;c;".
        StringBuffer sb = new StringBuffer();
        // An empty group adds nothing to the string, not even its semicolon.
        for (int i = 0; i < dfee.size(); i++) {
            sb.append(dfee.get(i).trim());
            if (i < dfee.size() - 1) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }

        for (int i = 0; i < house.size(); i++) {
            sb.append(house.get(i).trim());
            if (i < house.size() - 1) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }

        for (int i = 0; i < area.size(); i++) {
            sb.append(area.get(i).trim());
            if (i < area.size() - 1) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }

        for (int i = 0; i < style.size(); i++) {
            sb.append(style.get(i).trim());
            if (i < style.size() - 1) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }
        
        // The toast appears only when both the text and every group are empty. Either one alone is
        // enough to run the search.
        if (input.isEmpty() && sb.length() == 0) 
        {
            showToast("请选择搜索条件或填写昵称");
        } else 
        {
            // Passes "production" as the first string, then the text and the joined group string.
            // The text may be empty here.
            SearchResultActivity.show(this, "production", input, sb.toString());
        }

    }
    
    /**
     * Shows a short toast with this activity as its context.
     */
    private void showToast(CharSequence text)
    {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
