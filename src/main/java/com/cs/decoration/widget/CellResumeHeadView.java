/*
 * Shows a cell's resume page in an embedded web view. The web view is set up once during
 * inflation: UTF-8 as the default encoding, JavaScript on, a transparent background and no
 * caching. setData then loads the resumeUrl of the given data.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.cs.decoration.data.CellHeadData;

public class CellResumeHeadView extends LinearLayout {
    private Context context;


    private ProgressWebView webView;
    private CellHeadData cellHeadData;

    public CellResumeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public CellResumeHeadView(Context context) {
        super(context);
        this.context = context;
        findViews();

    }

    @SuppressWarnings("deprecation")
    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.cell_resume_item, this);
        webView = (ProgressWebView) findViewById(R.id.web_loan);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // An alpha of 0 makes the web view fully transparent, so the parent's background shows
        // through the page.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // LOAD_NO_CACHE together with clearing the cache means each load fetches the page from the
        // network again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);

    }

    public void setData(CellHeadData data) {
        this.cellHeadData = data;
        webView.loadUrl(cellHeadData.resumeUrl);
    }


}
