/*
 * The header of the city picker. It shows the opened provinces and the current city, both read
 * from the SearchPF store when the view is inflated. Tapping the current city passes its name to
 * OnCurrentCityClick, with the placeholder text sent as an empty string. setCurrentCityClick must
 * be set before a tap, since the handler calls the listener without a null check.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;

/**
 * @describe 选择城市头部
 */

public class CityPickerHeadView extends LinearLayout {

    private Context context;
    private OnCurrentCityClick onCurrentCityClick;

    private TextView openTextView, currentTextView;

    public CityPickerHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public CityPickerHeadView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.city_picker_head, this);

        openTextView = (TextView) findViewById(R.id.tv_open_city);
        currentTextView = (TextView) findViewById(R.id.tv_current_city);
        // Read once during construction; later changes in the store show only when a new header is
        // created.
        openTextView.setText("已开通省份：" + SearchPF.getInstance().getString("openedProvince"));

        currentTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String cityName = currentTextView.getText().toString();
                // The placeholder is set further down when no city is stored. Turning it back into
                // "" means a tap never reports the placeholder as a city name.
                if (cityName.equals("定位已关闭"))
                    cityName = "";
                onCurrentCityClick.GetCityName(cityName);
            }
        });

        String currentCity = SearchPF.getInstance().getString("city");
        if (currentCity.equals("") || currentCity == null)
            currentCity = "定位已关闭";
        currentTextView.setText(currentCity);
    }

    public void setCurrentCityClick(OnCurrentCityClick onCurrentCityClick) {
        this.onCurrentCityClick = onCurrentCityClick;
    }

    /**
     * Receives the tapped current city, or "" when no city was located.
     */
    public interface OnCurrentCityClick {
        void GetCityName(String name);
    }

}
