/*
 * Lets the user pick decoration styles from a dictionary list shown as a grid of toggle buttons,
 * and returns the choice to the calling activity as one "、"-joined string. onCreate finds the
 * views, then builds the listeners, then loads the starting data. With role 0 the selection starts
 * empty; any other role first fetches its saved styles from the server to preselect them. The
 * shared decostyles list holds the selection: the adapter reads it to colour buttons and onSelect
 * changes it. The confirm button gets its listener only once the starting selection is ready, and
 * non-zero roles may pick at most four styles.
 */
package com.cs.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserDecostyleActivity extends RootFragmentActivity {

    private View.OnClickListener clickListener;
    private ImageView backImageView;
    private TextView okTextView;
    private TextView cancelTextView;
    private LinearLayout hintLinearLayout;

    private GridView gridView;
    private MyAdapter myAdapter;
    private TextView titleTextView;

    /**
     * Read from the login status. 0 means unlimited picks and no server fetch, while 1, 2 and 5
     * choose the key sent with the profile request.
     */
    private int roleId;
    /**
     * Current selection, in load or tap order, which is also the order of the returned string.
     * Callbacks append to it, so it must be cleared before reloading.
     */
    private List<String> decostyles = new ArrayList<String>();

    public static void show(Context context, int requestCode) {
        // The context is cast to Activity so it can start this screen for a result; the caller
        // receives "decoStyle" in onActivityResult under requestCode.
        Intent intent = new Intent(context, UserDecostyleActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_style);

        // Order matters: findViews builds the adapter and reads roleId, and addListeners creates
        // clickListener, both of which initData uses.
        findViews();
        addListeners();
        initData();
    }

    private void findViews() {

        backImageView = (ImageView) findViewById(R.id.btn_back);
        okTextView = (TextView) findViewById(R.id.tv_ok);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);

        gridView = (GridView) findViewById(R.id.gv_decostyle);
        hintLinearLayout = (LinearLayout) findViewById(R.id.ll_hint);

        // The dictionary entries become the grid labels in array order, and selection matching
        // compares against these exact strings.
        String[] styles = SearchPF.getInstance().getDictionaryString("style");
        myAdapter = new MyAdapter(this, styles);
        gridView.setAdapter(myAdapter);

        roleId = SearchPF.getInstance().getLoginUserStatus();
    }

    private void addListeners() {

        // One listener serves back, cancel and confirm; confirm is attached later, once the
        // starting selection exists.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.btn_back:
                        // Finishing without setResult leaves the caller with RESULT_CANCELED.
                        finish();
                        break;
                    case R.id.tv_cancel:
                        // Cancel resets to the starting state: empty for role 0, or a fresh copy
                        // of the saved styles for other roles. Clearing first stops the reload
                        // from appending duplicates.
                        decostyles.clear();
                        initData();
                        break;
                    case R.id.tv_ok:
                        Intent intent = new Intent();
                        StringBuffer sb = new StringBuffer();
                        // Each entry is trimmed and a separator goes only between entries, e.g. ["
                        // Modern", "Classic "] gives "Modern、Classic"; an empty selection gives
                        // "".
                        for (int i = 0; i < decostyles.size(); i++) {
                            sb.append(decostyles.get(i).trim());
                            if (i < decostyles.size() - 1)
                                sb.append("、");
                        }
                        String decoStyle = sb.toString().trim();
                        intent.putExtra("decoStyle", decoStyle);
                        //设置值为OK(RESULT_OK)
                        UserDecostyleActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;

                }
            }
        };
        backImageView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);

    }

    private void initData() {

        // Role 0 has nothing to fetch, so the screen is ready at once and confirm is enabled
        // immediately.
        if (roleId == 0) {
            titleTextView.setText("期待风格");
            hintLinearLayout.setVisibility(View.GONE);
            myAdapter.notifyDataSetChanged();
            okTextView.setOnClickListener(clickListener);
        } else {
            //设计师，更改擅长装饰风格
            initDesigner();
        }
    }

    private void initUser() {

        // Same request and parsing as initDesigner below.
        int uid = SearchPF.getInstance().getUserID();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", uid);
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        switch (roleId) {
            case 0:
                titleTextView.setText("期待风格");
                hintLinearLayout.setVisibility(View.GONE);
                break;
            case 1:
                userSelfInfoData.setKey("stylist");
                break;
            case 2:
                userSelfInfoData.setKey("foreman");
                break;
            case 5:
                userSelfInfoData.setKey("supervisor");
                break;
        }

        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {

                UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
                String dec = userSelfInfoData.getDesignerDecoStyle();
                if (!dec.equals("")) {
                    if (dec.contains("、")) {
                        decostyles.add(dec.substring(0, dec.indexOf("、")));
                        String dec1 = dec.substring(dec.indexOf("、") + 1, dec.length());
                        if (dec1.contains("、")) {
                            decostyles.add(dec1.substring(0, dec1.indexOf("、")));
                            String dec2 = dec1.substring(dec1.indexOf("、") + 1, dec1.length());
                            if (dec2.contains("、")) {
                                decostyles.add(dec2.substring(0, dec2.indexOf("、")));
                                decostyles.add(dec2.substring(dec2.indexOf("、") + 1, dec2.length()));
                            } else {
                                decostyles.add(dec2);
                            }
                        } else {
                            decostyles.add(dec1);
                        }
                    } else {
                        decostyles.add(dec);
                    }
                }

                myAdapter.notifyDataSetChanged();

                okTextView.setOnClickListener(clickListener);

            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                ShowToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                ShowToast(data.mContent);
            }
        });
    }

    //现只用到这个方法
    private void initDesigner() {

        // Sends the logged-in user's id with a key chosen by role. For a role outside 0, 1, 2 and
        // 5 the switch sets no key.
        int uid = SearchPF.getInstance().getUserID();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", uid);
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        switch (roleId) {
            case 0:
                titleTextView.setText("期待风格");
                hintLinearLayout.setVisibility(View.GONE);
                break;
            case 1:
                userSelfInfoData.setKey("stylist");
                break;
            case 2:
                userSelfInfoData.setKey("foreman");
                break;
            case 5:
                userSelfInfoData.setKey("supervisor");
                break;
        }

        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {

                UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
                String dec = userSelfInfoData.getDesignerDecoStyle();
                // Splits the saved string on "、" into at most four entries, matching the four-pick
                // limit. The fourth keeps any remaining text, e.g. "A、B、C、D、E" gives A, B, C and
                // "D、E", and "A" alone gives just A.
                if (!dec.equals("")) {
                    if (dec.contains("、")) {
                        decostyles.add(dec.substring(0, dec.indexOf("、")));
                        String dec1 = dec.substring(dec.indexOf("、") + 1, dec.length());
                        if (dec1.contains("、")) {
                            decostyles.add(dec1.substring(0, dec1.indexOf("、")));
                            String dec2 = dec1.substring(dec1.indexOf("、") + 1, dec1.length());
                            if (dec2.contains("、")) {
                                decostyles.add(dec2.substring(0, dec2.indexOf("、")));
                                decostyles.add(dec2.substring(dec2.indexOf("、") + 1, dec2.length()));
                            } else {
                                decostyles.add(dec2);
                            }
                        } else {
                            decostyles.add(dec1);
                        }
                    } else {
                        decostyles.add(dec);
                    }
                }

                // Redraws the grid so that loaded styles equal to dictionary labels show as
                // selected.
                myAdapter.notifyDataSetChanged();

                // Confirm becomes active only here, so if the request fails or errors the confirm
                // button stays without a listener.
                okTextView.setOnClickListener(clickListener);

            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // Network failure: shows the app's generic error text.
                ShowToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                // Server-reported error: shows the message content the server returned.
                ShowToast(data.mContent);
            }
        });


    }

    private void ShowToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Grid adapter over the dictionary labels; selection state is kept in the outer decostyles
     * list rather than per item.
     */
    class MyAdapter extends BaseAdapter {
        private String[] list;
        private Context context;

        public MyAdapter(Context context, String[] list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh view is inflated for every call instead of reusing convertView, so each
            // button starts in its default look and only the loop below can turn it green.
            View view = LayoutInflater.from(context).inflate(R.layout.search_item, null);
            final Button button = (Button) view.findViewById(R.id.btn_search_item);

            final String decostyle = list[position];
            button.setText(decostyle);
            // Highlights the button when its label is in the selection; duplicates in the list
            // just repeat the same styling.
            for (int i = 0; i < decostyles.size(); i++) {
                if (decostyles.get(i).equals(decostyle)) {
                    button.setTextColor(getResources().getColor(R.color.vffffff));
                    button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_green));
                }
            }
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button and label are captured per view so a tap toggles exactly this
                    // cell without a full redraw.
                    onSelect(button, decostyle);
                }
            };
            button.setOnClickListener(clickListener);
            return view;

        }

        /**
         * Toggles one style and restyles its button in place. The list is searched by string
         * equality, so removal drops the first matching entry.
         */
        private void onSelect(Button button, String decostyle) {

            // An empty selection cannot contain the label, so the style is added directly.
            if (decostyles.size() == 0) {
                button.setTextColor(getResources().getColor(R.color.vffffff));
                button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_green));
                decostyles.add(decostyle);
            } else {

                for (int i = 0; i < decostyles.size(); i++) {
                    // Already selected: turn gray, remove, and stop before the add branch runs.
                    if (decostyles.get(i).equals(decostyle)) {
                        button.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
                        button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_gray));
                        decostyles.remove(decostyle);
                        return;
                    }
                }

                // Adds while fewer than four are selected, or always for role 0; e.g. a role-1
                // user with four picks who taps a fifth gets only the toast.
                if (decostyles.size() < 4 || roleId == 0) {
                    button.setTextColor(getResources().getColor(R.color.vffffff));
                    button.setBackground(context.getResources().getDrawable(R.drawable.btn_search_green));
                    decostyles.add(decostyle);
                } else {
                    // The toast text tells the user that at most four preferred styles can be
                    // chosen.
                    ShowToast("最多选四个擅长风格");
                }
            }
        }
    }
}
