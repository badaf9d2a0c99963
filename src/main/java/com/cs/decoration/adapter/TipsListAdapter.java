/*
 * Backs a list of tips by keeping its own copy of TipsListData rows and drawing each one as a
 * MessAgeItemView, configured with an edit-mode flag, a select-all flag, the row data and a shared
 * GetTips callback. Callers change the flags with setVisible, SelectAll and InitSelectAll, and the
 * notify in the first two redraws every row. A delete starts with a long press seen by
 * MyGestureListener, which opens a choice dialog; that sends a server request whose success
 * removes the row by object. Other helpers mark a tip read on the server and open a community item
 * in a web page whose URL is signed with the uid, the time and an MD5 code.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.LoanWebViewActivity;
import com.cs.decoration.data.CommunityItemData;
import com.cs.decoration.data.TipsListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.UrlScheme;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.MessAgeItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TipsListAdapter extends BaseAdapter {

    /**
     * The adapter's own backing list. Callers' lists are copied into it, so later changes to those
     * lists are not seen until they are passed to setData.
     */
    private List<TipsListData> list = new ArrayList<TipsListData>();
    private Context context;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions options;

    /**
     * Edit-mode flag passed to each row's InitView. Turning it on or off also clears isall.
     */
    private boolean isVisible = false;
    /**
     * Select-all flag passed to each row's SelectView.
     */
    private boolean isall = false;
    private boolean isread = false;
    private ClickListener.GetTips getTips;

    /**
     * A null list gives an empty adapter; otherwise its elements are copied in order.
     */
    public TipsListAdapter(final Context context, List<TipsListData> list) {
        this.context = context;
        if (list != null) {
            this.list.addAll(list);
        }
        headOptions = Util.getAvatarImgOptions(0);
        options = Util.getDefaultImgOptions();
    }

    /**
     * Rows pick up the callback in getView, so rows already on screen keep the old one until the
     * next redraw.
     */
    public void setTips(final ClickListener.GetTips getTips) {
        this.getTips = getTips;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TipsListData getItem(final int position) {
        return list.get(position);
    }

    /**
     * The id is the position, so after a removal the same id refers to a different tip.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Each call builds a fresh MessAgeItemView and ignores convertView, so the current flags, data
     * and callback reach every row redrawn after a notify.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View convertView1 = new MessAgeItemView(context);
        ((MessAgeItemView) convertView1).InitView(isVisible);
        ((MessAgeItemView) convertView1).SelectView(isall);
        ((MessAgeItemView) convertView1).setData(getItem(position));
        ((MessAgeItemView) convertView1).setTips(getTips);
        return convertView1;
    }

    /**
     * Appends to the current rows rather than replacing them, so call ClearData first to replace
     * them. A null list makes addAll throw NullPointerException.
     */
    public void setData(List<TipsListData> tipsListDatas) {
        this.list.addAll(tipsListDatas);
        notifyDataSetChanged();
    }

    /**
     * Entering or leaving edit mode also drops select-all, so rows come back unselected.
     */
    public void setVisible(final boolean vsisible) {
        isVisible = vsisible;
        isall = false;
        notifyDataSetChanged();
    }

    public void SelectAll(final boolean isall) {
        this.isall = isall;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag without a notify, so rows on screen keep their look until the next redraw.
     */
    public void InitSelectAll() {
        isall = false;
    }

    public void ReadView(final boolean isread) {
        this.isread = isread;
    }

    /**
     * Removes by position; a position outside 0..getCount()-1 throws IndexOutOfBoundsException. An
     * int argument picks this overload, not the object one below.
     */
    public void removeItem(final int num) {
        list.remove(num);
        notifyDataSetChanged();
    }

    /**
     * Removes the first row equal to the given one. If none matches, nothing is removed but the
     * view is still notified.
     */
    public void removeItem(final TipsListData tioTipsListData) {
        list.remove(tioTipsListData);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows and notifies the view, so it never lays out rows that are gone.
     */
    public void ClearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows a two-item choice list with delete first and cancel second. Picking the first row
     * starts the server delete, and any pick closes the dialog.
     */
    @SuppressWarnings("rawtypes")
    private void showPhotoTypeDialog(final TipsListData tioTipsListData, final TextView textView) {
        final CommonDialog dialog = new CommonDialog(context, "选择方式", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final ListView lv = dialog.getListView();
        final String[] photoType = { "删除", "取消" };
        final ArrayAdapter mAdapter = new ArrayAdapter(context, R.layout.textview_lv, photoType);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the delete row because photoType lists delete first; position 1
                // and any other value only fall through to the dismiss.
                switch (position) {
                case 0:
                    deteleMessage(tioTipsListData);
                    break;
                case 1:
                    break;
                default:
                    break;
                }
                dialog.dismiss();
            }

        });
    }

    // 删除小贴士
    private void deteleMessage(final TipsListData tioTipsListData) {
        // Both ids go to the server as decimal strings under the keys uid and tipid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder(String.valueOf(SearchPF.getInstance().getUserID())).toString());
        params.put("tipid", new StringBuilder(String.valueOf(tioTipsListData.id)).toString());
        HttpDataManager.getInstance().deleteTips(params, new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(final NetReponseData data, final JSONObject jsonObject) {
                // Removes by object rather than position, so the right row goes even if other rows
                // were removed while the request ran.
                removeItem(tioTipsListData);
            }

            @Override
            public void failed(final int statusCode) {
                // A failed request shows a fixed sorry message, while error shows the text the
                // server sent.
                Toast.makeText(context, "抱歉，删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(final String strId, final NetReponseErrorData data) {
                Toast.makeText(context, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 变成已读状态
    private void readMessage(final TipsListData tioTipsListData, final TextView textView) {
        // Sends the same uid and tipid pair as the delete request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder(String.valueOf(SearchPF.getInstance().getUserID())).toString());
        params.put("tipid", new StringBuilder(String.valueOf(tioTipsListData.id)).toString());
        HttpDataManager.getInstance().ReadTips(params, new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(final NetReponseData data, final JSONObject jsonObject) {
                // On success the passed TextView, not the row data, gets the read label and color;
                // failures leave it unchanged.
                textView.setText("已读");
                textView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
            }

            @Override
            public void failed(final int statusCode) {
            }

            @Override
            public void error(final String strId, final NetReponseErrorData data) {
            }
        });
    }

    /**
     * Fetches one community item by id. communityItemData is the object the request fills, and
     * success receives it back as data.
     */
    private void getRequestInfo(final int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        final CommunityItemData communityItemData = new CommunityItemData();
        // 请求数据
        HttpDataManager.getInstance().getCommunityItem(params, communityItemData, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(final NetReponseData data, final JSONObject jsonObject) {
                final String title = ((CommunityItemData) data).theme;
                final String webUrl = ((CommunityItemData) data).shareUrl;
                final String shareInfo = ((CommunityItemData) data).digest;
                final String shareImg = ((CommunityItemData) data).coverimg;
                // Only openUrl is signed through getUrl; the share URL is passed on unchanged.
                final String url = getUrl(((CommunityItemData) data).openUrl);
                LoanWebViewActivity.showFromCommunity(context, title, url, webUrl, shareInfo, shareImg, true, 7);
            }

            @Override
            public void failed(final int statusCode) {
            }

            @Override
            public void error(final String strId, final NetReponseErrorData data) {
            }
        });
    }

    /**
     * Adds uid, serialNo (current millis) and authCode = MD5(millis + security key) to the URL.
     * For example, "a?x=1" becomes "a?x=1&uid=..&serialNo=..&authCode=..", and "a" becomes
     * "a?uid=..". An outside page is returned as it is.
     */
    private String getUrl(String url) {
        if (UrlScheme.isOutsidePage(url, null)) return url;
        final String uid = new StringBuilder(String.valueOf(SearchPF.getInstance().getUserID())).toString();
        final long time = System.currentTimeMillis();
        final String serialNo = new StringBuilder(String.valueOf(time)).toString();
        final String securityKey = SearchPF.getInstance().getSecurityKey();
        // The hash uses the same millis that go out as serialNo, so both must come from this one
        // time value.
        final String authCode = Md5Util.md5Encode(new StringBuilder(String.valueOf(time)).append(securityKey)
                .toString());
        if (url.contains("?")) {
            url = new StringBuilder(String.valueOf(url)).append("&uid=").append(uid).append("&serialNo=")
                    .append(serialNo).append("&authCode=").append(authCode).toString();
        } else {
            url = new StringBuilder(String.valueOf(url)).append("?uid=").append(uid).append("&serialNo=")
                    .append(serialNo).append("&authCode=").append(authCode).toString();
        }
        return url;
    }

    /**
     * Per-row gesture handler for the long-press delete. isshow starts true, and any tap, double
     * tap, fling or scroll sets it to false; after that a long press on this instance no longer
     * opens the dialog, and only a new instance re-arms it.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private Context mContext;
        private TipsListData tioTipsListData;
        private TextView textView;
        private boolean isshow = true;

        MyGestureListener(final Context context, final TipsListData tioTipsListData, final TextView textView) {
            super();
            mContext = context;
            this.tioTipsListData = tioTipsListData;
            this.textView = textView;
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            // Returning false reports the down event as not consumed.
            return false;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            // Opens the delete dialog only while this listener has seen no other gesture.
            if (isshow) {
                showPhotoTypeDialog(tioTipsListData, textView);
            }
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            isshow = false;
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            isshow = false;
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            isshow = false;
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            isshow = false;
            return false;
        }

        @Override
        public void onShowPress(final MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isshow = false;
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            isshow = false;
            return false;
        }

    };
}
