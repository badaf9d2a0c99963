/*
 * Shows a designer's production photos as a list, one row per ImageData, where each row's three
 * buttons set the photo as the work's cover, delete it, or open an editor for its description.
 * getView builds each row, loads the large image through ImageLoader and attaches one click
 * listener. That listener first reads the current user ID into the shared uid field, then
 * dispatches on the clicked view's ID. Deleting and setting the cover go through HttpDataManager.
 * Only a successful delete changes local state, by removing the item and redrawing the list;
 * failures and server errors appear as short toasts.
 */
package com.cs.huidecoration.stylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.ImageData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class AddProductionPhotoAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference rather than copied, so changes made to it elsewhere show on
     * the next redraw; setData swaps it for another list.
     */
    private ArrayList<ImageData> list;

    private Context context;
    private DisplayImageOptions options;
    /**
     * User ID sent with each request; it is refilled from SearchPF on every button click, before
     * the request methods read it, so it stays 0 until the first click.
     */
    private int uid;

    public AddProductionPhotoAdapter(Context context, ArrayList<ImageData> list) {
        this.context = context;
        this.list = list;
        this.options = Util.getBigImgOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ImageData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the first element equal to data and redraws the list; it is reached only from a
     * successful delete response.
     */
    private void removeItem(ImageData data) {
        list.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the holder only
        // groups this row's views for the code below.
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.production_upload_photo_list, null);
        viewHolder.phoneImageView = (ImageView) convertView.findViewById(R.id.iv_production_photo);

        viewHolder.setTextView = (TextView) convertView.findViewById(R.id.tv_set);
        viewHolder.deteleTextView = (TextView) convertView.findViewById(R.id.tv_detele);
        viewHolder.updataTextView = (TextView) convertView.findViewById(R.id.tv_updata);
        viewHolder.photoInfoTextView = (TextView) convertView.findViewById(R.id.tv_photo_info);

        convertView.setTag(viewHolder);
        viewHolder = (ViewHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(getItem(position).mImageUrl),
                viewHolder.phoneImageView, options);
        final ImageData imageData = getItem(position);
        // The caption is made visible only for a non-empty description; otherwise the view keeps
        // whatever visibility the layout gives it.
        if (!imageData.mDescription.equals("")) {
            viewHolder.photoInfoTextView.setVisibility(View.VISIBLE);
            viewHolder.photoInfoTextView.setText(imageData.mDescription);
        }
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This has to run before the switch, because setMainPhone and detelePhone put the
                // uid field into their requests.
                uid = SearchPF.getInstance().getUserID();
                switch (v.getId()) {
                    case R.id.tv_set:
                        setMainPhone(imageData);
                        break;
                    case R.id.tv_detele:
                        detelePhone(imageData);
                        break;
                    case R.id.tv_updata:
                        // Opens the description editor with this photo's work ID, image ID and
                        // current text; the row is not refreshed here.
                        updataPhotoInfoActivity.show(context, imageData.mWorkerID, imageData.mImageID,
                                imageData.mDescription);
                        break;
                }
            }
        };
        viewHolder.setTextView.setOnClickListener(vo);
        viewHolder.deteleTextView.setOnClickListener(vo);
        viewHolder.updataTextView.setOnClickListener(vo);
        return convertView;
    }

    /**
     * A null argument becomes an empty list so getCount and getItem keep working; a non-null list
     * is kept by reference.
     */
    public void setData(ArrayList<ImageData> imageDatas) {
        if (imageDatas == null) {
            list = new ArrayList<ImageData>();
        } else {
            list = imageDatas;
        }

        this.notifyDataSetChanged();
    }

    /**
     * 删除作品图片.
     */
    private void detelePhone(final ImageData imageData) {
        // The request carries the user, the work and the image ID under wdids; for uid 12, work 3
        // and image 7 the map holds "12", "3" and "7".
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", uid + "");
        indata.put("workid", imageData.mWorkerID + "");
        indata.put("wdids", imageData.mImageID + "");
        HttpDataManager.getInstance().deteleMyProductionPhoto(indata, new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData resultData, JSONObject jsonObj) {
                // The row is removed only after the server confirms, so a failed or rejected
                // request leaves it in place.
                removeItem(imageData);
            }

            @Override
            public void failed(int retCode) {
                showToast("网络连接失败，请重试");
            }

            @Override
            public void error(String errCode, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    /**
     * 设置作品封面.
     */
    private void setMainPhone(final ImageData imageData) {
        // Only the user and image IDs are sent here, with no work ID.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", uid + "");// 登陆人ID
        indata.put("wdid", imageData.mImageID + "");
        HttpDataManager.getInstance().setMyProductionPhoto(indata, new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData resultData, JSONObject jsonObj) {
                // Success changes no local state and does not redraw the list.
                showToast("设置作品封面成功");
            }

            @Override
            public void failed(int retCode) {
                showToast("网络连接失败，请重试");
            }

            @Override
            public void error(String errCode, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    private void showToast(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    class ViewHolder {
        ImageView phoneImageView;
        TextView setTextView;
        TextView deteleTextView;
        TextView updataTextView;
        TextView photoInfoTextView;

    }

}
