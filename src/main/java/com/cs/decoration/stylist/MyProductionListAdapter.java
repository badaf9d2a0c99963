/*
 * Adapts the designer's work list for a ListView. Each row shows a cover image, a name and three
 * counters, plus buttons to view, edit or delete that work. The adapter holds the same list object
 * the owning activity passes in, so rows removed here also leave the caller's list. Deleting goes
 * through a confirm dialog and then a server call, and the row is removed only after the server
 * reports success.
 */
package com.cs.decoration.stylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.MyProductionListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null after construction, because setData substitutes an empty list for null; this
     * keeps getCount() from failing.
     */
    private ArrayList<MyProductionListData> list;
    /**
     * Display options for the cover image, fetched once and reused for every row.
     */
    private DisplayImageOptions options;

    public MyProductionListAdapter(Context context, ArrayList<MyProductionListData> list) {
        this.context = context;
        options = Util.getBigImgOptions();
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyProductionListData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on each call, and its ViewHolder is attached as the tag.
        view = LayoutInflater.from(context).inflate(R.layout.stylist_production_list, null);
        viewHolder.productionMainImageView = (ImageView) view.findViewById(R.id.best_img);
        viewHolder.productionNameTextView = (TextView) view.findViewById(R.id.best_name_tv);
        viewHolder.commentNumberTextView = (TextView) view.findViewById(R.id.best_comment_num_tv);
        viewHolder.watchNumberTextView = (TextView) view.findViewById(R.id.best_watch_num_tv);
        viewHolder.shareNumberTextView = (TextView) view.findViewById(R.id.best_share_num_tv);
        viewHolder.updataTextView=(TextView)view.findViewById(R.id.tv_updata);
        viewHolder.deteleTextView=(TextView)view.findViewById(R.id.tv_detele);
        view.setTag(viewHolder);



        // The item is held in a final local so the click listener below acts on this row's own
        // work object.
        final MyProductionListData myProductionListData = getItem(position);
        // Util.getUriBigImg builds the address that the image loader fetches from the stored cover
        // value.
        String imgUrl = Util.getUriBigImg(myProductionListData.getCoverimg());
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.productionMainImageView, options);
        viewHolder.productionNameTextView.setText(myProductionListData.getWorkname());
        // Counts are prefixed with an empty string so setText receives a CharSequence; passing the
        // int directly would be read as a string resource id.
        viewHolder.commentNumberTextView.setText("" + myProductionListData.getCommentCount());
        viewHolder.watchNumberTextView.setText("" + myProductionListData.getViewCount());
        viewHolder.shareNumberTextView.setText("" + myProductionListData.getShareCount());

        // One listener per row dispatches on the view id. The image opens the case screen, the
        // edit label opens the edit screen, and the delete label asks for confirmation.
        View.OnClickListener vo=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.best_img:
                        // getId() returns a boxed number; intValue() converts it to the int these
                        // screens take.
                        CaseShowActivity.show(context, myProductionListData.getId().intValue(), 8);
                        break;
                    case R.id.tv_updata:
                        MyUpdataProductionActivity.show(context, myProductionListData.getId().intValue());
                        break;
                    case R.id.tv_detele:
                        deleteProduction(myProductionListData);
                        break;
                }
            }
        };
        viewHolder.productionMainImageView.setOnClickListener(vo);
        viewHolder.updataTextView.setOnClickListener(vo);
        viewHolder.deteleTextView.setOnClickListener(vo);
        return view;
    }

    /**
     * Keeps the passed list itself rather than a copy and refreshes the view; null becomes an
     * empty list.
     */
    public void setData(ArrayList<MyProductionListData> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }
    private void removeItem(MyProductionListData productionListData){
        // ArrayList.remove(Object) drops the first element equal to the given item, and the view
        // is then refreshed.
        list.remove(productionListData);
        notifyDataSetChanged();
    }
    private void showToast(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Builds a confirmation dialog in which only the OK button starts the delete request. The row
     * leaves the list only in success(), so a failure keeps it on screen and shows a toast.
     */
    private void deleteProduction( final MyProductionListData productionListData){
        final CommonDialog dialog=new CommonDialog(context, context.getString(R.string.app_name),
                2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button okBtn=dialog.getOkBtn();
        Button cancelButton=dialog.getCancelBtn();
        dialog.getContentTv().setText("确定删除该作品？");
        okBtn.setText(context.getString(R.string.ok_label));
        cancelButton.setText(context.getString(R.string.cancel_label));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request so it does not stay open while the call
                // is in flight.
                dialog.dismiss();
                HashMap<String,String> params=new HashMap<>();
                // uid is taken from the work's own designer id in the row data, not from the
                // screen that owns this adapter.
                params.put("uid",""+productionListData.getDesignerid());
                params.put("workid",""+productionListData.getId());
                HttpDataManager.getInstance().deteleProduction(params, new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        removeItem(productionListData);
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int status) {
                        showToast("网络连接失败，请重试");
                    }

                    @Override
                    public void error(String status, NetReponseErrorData data) {
                        // On a server-reported error, show the message text from the response.
                        showToast(data.mContent);
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Holds one row's views; it is set as the row's tag, and each getView call builds its own.
     */
    class ViewHolder {
        ImageView productionMainImageView;
        TextView productionNameTextView;
        TextView commentNumberTextView;
        TextView watchNumberTextView;
        TextView shareNumberTextView;
        TextView updataTextView;
        TextView deteleTextView;
    }
}
