/*
 * Shows the photos of one MediaStore album (bucket) as a three-column grid and lets the user pick
 * several of them. LoadImageGalleryTask queries external storage for JPEG, PNG and GIF images in
 * that bucket, newest first, and hands the file paths to an ImageAdapter. Tapping a cell toggles
 * PhotoItem.mIsSelected and adds or removes the item in mSelectedData, a list shared by reference
 * with a second adapter that draws the selected strip. The done button re-encodes each selected
 * image as a thumbnail of at most 600x600 in the upload folder and points the item at the new
 * file. When the screen was opened for a result, it then returns the list as "photoList".
 */
package com.cs.huidecoration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.PhotoItem;
import com.cs.huidecoration.util.SearchConfig;
import com.cs.huidecoration.util.SearchPF;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.util.C;
import com.talmevan.common.util.ImageUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.io.File;
import java.util.ArrayList;

public class SelectFoodMutiPhotoActivity extends TemplateRootActivity {
    private Context mContext;
    private AppApplication mApp;
    private Bundle mBundle;
    /**
     * Set only from the "isReturn" extra that show writes. It decides whether a successful done
     * press hands the list back to the caller.
     */
    private boolean mIsReturn;
    private String mAlbumId;
    private String mAlbumName = "相册";
    private GridView mGridView = null;
    private GridView mSelectedGridView = null;
    private Button mDoneButton = null;
    /**
     * Filled by LoadImageGalleryTask on the main thread and null until then, which is why
     * onDestroy checks it before clearing.
     */
    private ArrayList<PhotoItem> mGalleryData = null;
    /**
     * Created empty in initData and passed by reference to mSelectedImageAdapter. Changing this
     * list and then calling notifyDataSetChanged is what updates the selected strip.
     */
    private ArrayList<PhotoItem> mSelectedData = null;
    private ImageAdapter mImageAdapter = null;
    private ImageAdapter mSelectedImageAdapter = null;
    private int mType;
    private RelativeLayout mSelectedLayout;

    /**
     * Shared by both adapters. Images are cached in memory only, decoded as RGB_565 and scaled by
     * in-sample size to keep the gallery thumbnails light.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * 相册网格中每个图片的边长
     */
    private int mItemLength;
    
    /**
     * 
     * @param bundle
     *            参数：albumId，albumName，canSelectNum，type
     * @param requestCode
     *            大于0时以startActivityForResult打开并返回结果
     */
    public static void show(Context context, Bundle bundle, int requestCode) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A positive request code casts context to Activity, so callers must then pass an
        // Activity. Otherwise the screen opens as a plain page and nothing is returned.
        if (requestCode > 0) {
            bundle.putBoolean("isReturn", true);
            Intent intent = new Intent(context,
                    SelectFoodMutiPhotoActivity.class);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            bundle.putBoolean("isReturn", false);
            IntentUtil.redirect(context, SelectFoodMutiPhotoActivity.class,
                    false, bundle);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        /** 设置 ActivityMainLayout */
        this.setMainLayout(R.layout.activity_select_muti_photo);
        mContext = this;
        mApp = (AppApplication) getApplication();

        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_small) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.cover_default_small)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.cover_default_small) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 设置图片的解码配置
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // initData starts the gallery load before findView runs and before mItemLength is
        // computed. This works because onPostExecute is posted to the main thread and runs only
        // after onActivityCreate returns, by which time the grids and the cell size exist.
        initData();
        findView();
        mGridView.setNumColumns(PHOTO_COLUMN_NUM);

        // 设置宽和高为多少
        int itemSpace = PhoneInfoUtil.dip2px(this, 5);
        // Four 5dp gaps are taken off the screen width and the rest is split across the columns.
        // For example, a 1080px screen where 5dp is 15px gives (1080 - 60) / 3 = 340px per cell.
        mItemLength = (SearchPF.getInstance().getScreenWidth() - itemSpace * 4)
                / PHOTO_COLUMN_NUM;
        mGridView.setColumnWidth(mItemLength);
        C.Log("itemlength="+mItemLength);
    }

    private void initData() {
        mBundle = getIntent().getExtras();
        mAlbumId = mBundle.getString("albumId");
        mAlbumName = mBundle.getString("albumName");
        mIsReturn = mBundle.getBoolean("isReturn");
        // Bundle.getInt returns 0 when "canSelectNum" is absent, and that replaces the field's
        // starting value of 9.
        mCanSelectNum = mBundle.getInt("canSelectNum");
        mType = mBundle.getInt("type");
        mSelectedData = new ArrayList<PhotoItem>();
        LoadImageGalleryTask task = new LoadImageGalleryTask();
        task.execute();
    }

    private void findView() {
        mSelectedLayout = (RelativeLayout) this
                .findViewById(R.id.selectMutiPhoto_selected_layout);
        mGridView = (GridView) this.findViewById(R.id.selectMutiPhoto_gridview);
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                    long id) {
                // The position indexes mGalleryData directly because mImageAdapter wraps that same
                // list.
                PhotoItem item = mGalleryData.get(position);
                boolean isSelected = item.mIsSelected;
                if (isSelected) {

                    // When deselecting, the tapped cell's mark is hidden in place, and the strip
                    // is hidden once nothing is left.
                    mSelectedData.remove(item);
                    item.mIsSelected = false;
                    ((ViewGroup) v).getChildAt(1).setVisibility(View.GONE);
                    if (mSelectedData.size() == 0) {
                        mSelectedLayout.setVisibility(View.GONE);
                    }

                } else {
                    // The limit is checked only when adding. With mCanSelectNum at 9 and nine
                    // items chosen, a tenth tap shows the toast and returns before any state or
                    // layout change.
                    if (mSelectedData.size() >= mCanSelectNum) {
                        Toast.makeText(SelectFoodMutiPhotoActivity.this,
                                "最多选择" + mCanSelectNum + "张照片", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    item.mIsSelected = true;
                    mSelectedData.add(item);
                    ((ViewGroup) v).getChildAt(1).setVisibility(View.VISIBLE);
                    mSelectedLayout.setVisibility(View.VISIBLE);
                }
                int imageWidth = PhoneInfoUtil.dip2px(
                        SelectFoodMutiPhotoActivity.this, 57);
                int spaceWidth = PhoneInfoUtil.dip2px(
                        SelectFoodMutiPhotoActivity.this, 17);
                // The strip width is n cells of 57dp plus n - 1 gaps of 17dp, matching the spacing
                // set on mSelectedGridView in LoadImageGalleryTask. For example, three items at
                // 2px per dp give 3*114 + 2*34 = 410px.
                int width = mSelectedData.size() * imageWidth
                        + (mSelectedData.size() - 1) * spaceWidth;
                new ViewGroup.LayoutParams(width,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Existing layout params are resized in place so that the attributes from the XML
                // layout are kept. New params are built only when none exist.
                ViewGroup.LayoutParams lp = mSelectedGridView.getLayoutParams();
                if (lp != null) {
                    lp.width = width;
                } else {
                    lp = new ViewGroup.LayoutParams(width,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mSelectedGridView.setLayoutParams(lp);

                // The strip is re-bound from mSelectedData. The gallery cell was already updated
                // directly above, so mImageAdapter is not notified here.
                mSelectedImageAdapter.notifyDataSetChanged();
                changeDoneButton();
            }
        });
        mSelectedGridView = (GridView) this
                .findViewById(R.id.selectMutiPhoto_selected_gridview);
        mSelectedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                    long id) {
                // A strip position equals the index in mSelectedData because the strip adapter
                // wraps that list. The flag is cleared on the same PhotoItem the gallery holds, so
                // notifying mImageAdapter hides its mark too.
                PhotoItem item = mSelectedData.remove(position);
                item.mIsSelected = false;
                mImageAdapter.notifyDataSetChanged();
                mSelectedImageAdapter.notifyDataSetChanged();
                changeDoneButton();
                if (mSelectedData.size() == 0) {
                    mSelectedLayout.setVisibility(View.GONE);
                }
            }
        });
        mDoneButton = (Button) this
                .findViewById(R.id.selectMutiPhoto_done_button);
        mDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSelectPhoto();
            }
        });
    }

    /**
     * Processes the selection off the main thread behind a cancelable, indeterminate progress
     * dialog. The result is reported only after every selected item has been tried.
     */
    private void doSelectPhoto() {

        final ProgressDialog pd = ProgressDialog.show(
                SelectFoodMutiPhotoActivity.this, null, "正在处理图片", true, true);

        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                // Becomes true once any createThumb call fails. The loop still carries on with the
                // remaining items.
                boolean isToastSdcardNoStorage = false;
                for (int i = 0; i < mSelectedData.size(); i++) {
                    PhotoItem item = mSelectedData.get(i);
                    // 获取文件路径
                    String destPath = SearchConfig.APP_IMAGE_UPLOAD_PATH
                            + System.currentTimeMillis()
                            + ".jpg";

                    // The upload folder is created on demand before each thumbnail is written into
                    // it.
                    File file = new File(SearchConfig.APP_IMAGE_UPLOAD_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
                    // and does not allocate the pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.mFilePath, options);
                    // Each bound is capped at 600 and never exceeds the source size. For example,
                    // a 400x1000 photo is passed as 400x600, and a 3000x2000 photo as 600x600.
                    int width  = 600 ;
                    int height = 600 ;
                    if(options.outWidth<width){
                        width  = options.outWidth ;
                    }
                    if(options.outHeight<height){
                        height = options.outHeight ;
                    }
                    boolean result = ImageUtil.createThumb(item.mFilePath,
                            destPath, width,
                            height, false, 90);
                    if (result) {
                        // The item now points to the new file, so the returned list carries the
                        // processed copies. Items converted before a failure keep their new paths.
                        item.mFilePath = destPath;
                    } else {
                        if (!isToastSdcardNoStorage) {
                            isToastSdcardNoStorage = true;
                        }
                    }
                }
                return isToastSdcardNoStorage ? false : true;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.show();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                pd.dismiss();
                // The result extras are "type" 0 and "photoList" holding the selected list. The
                // result is set and the screen finished only when mIsReturn is true; otherwise
                // nothing further happens here.
                if (result) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putSerializable("photoList", mSelectedData);
                    if (mIsReturn) {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Shown when any single image failed, even if the others converted.
                    Toast.makeText(SelectFoodMutiPhotoActivity.this, "图片处理失败，请重新选择",
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
        task.execute();
    }

    /**
     * Shows the count against the limit on a second line, such as "OK\n(2/9)", and turns clicks
     * off when nothing is selected.
     */
    private void changeDoneButton() {

        int size = mSelectedData.size();
        String ok = getString(R.string.ok_label);
        if (size > 0) {
            mDoneButton.setClickable(true);
            mDoneButton.setText((new StringBuilder()).append(ok).append("\n(")
                    .append(size).append("/").append(mCanSelectNum).append(")")
                    .toString());
        } else {
            mDoneButton.setText(ok);
            mDoneButton.setClickable(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // The list is cleared before the superclass teardown so that the gallery items are no
        // longer held by it.
        if (mGalleryData != null) {
            mGalleryData.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reports whether a position lies within about six cells of the visible range of the gallery.
     * The end is raised to at least 15 so that the first screens count as visible before layout;
     * for example, visible 0..8 becomes end 15, which accepts positions 0 to 20. The grid itself
     * must also be VISIBLE.
     */
    public final boolean isItemVisable(final int position) {
        int start = mGridView.getFirstVisiblePosition();
        int end = mGridView.getLastVisiblePosition();
        if (end < 15) {
            end = 15;
        }
        return (mGridView.getVisibility() == View.VISIBLE && position > start
                - 6 && position < end
                + 6);
    }

    /**
     * Used twice: once over mGalleryData with square cells of mItemLength, and once over
     * mSelectedData with 57dp cells. Only the gallery instance is made clickable, so selection
     * marks never show in the strip.
     */
    class ImageAdapter extends BaseAdapter {
        private ArrayList<PhotoItem> mData;
        private int mPhotoWidth;
        private boolean mIsClickable = false;

        private LayoutInflater mInflater = (LayoutInflater) SelectFoodMutiPhotoActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ImageAdapter(ArrayList<PhotoItem> data, int itemLength) {
            mData = data;
            mPhotoWidth = itemLength;
        }

        public void setIsClickable(boolean isClickable) {
            this.mIsClickable = isClickable;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and its two image views are cached in a ViewHolder. A
            // recycled cell reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(
                        R.layout.activity_select_muti_gallery_item, null);
                holder.mImageview = (ImageView) convertView
                        .findViewById(R.id.select_muti_gallery_item_image);
                holder.mImageSelectView = (ImageView) convertView
                        .findViewById(R.id.select_muti_gallery_item_selected_image);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.setTag(holder);

            // The image view's id is replaced with the position on every bind.
            holder.mImageview.setId(position);

            // Each cell is forced square at the adapter's size, whatever the inflated layout
            // requested.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mPhotoWidth,
                    mPhotoWidth));

            wrapViewNew(position, holder, mPhotoWidth);

            return convertView;
        }

        private void wrapViewNew(int position, ViewHolder holder,
                int photoWidth) {
            String filePath = mData.get(position).mFilePath;
            // The local path is wrapped in the loader's file scheme so that the image loader reads
            // it from disk.
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.FILE.wrap(filePath), holder.mImageview,
                    displayImageOptions);
            // The mark is set explicitly in both branches because recycled cells may still show
            // the state of an earlier position.
            if (mIsClickable && mData.get(position).mIsSelected) {
                holder.mImageSelectView.setVisibility(View.VISIBLE);
            } else {
                holder.mImageSelectView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    class ViewHolder {
        ImageView mImageview;
        ImageView mImageSelectView;
    }

    /**
     * Placed after the adapters but used throughout; initData overwrites it from the extras.
     */
    private int mCanSelectNum = 9;

    /**
     * Builds a CursorLoader on the main thread, runs its query synchronously in the background,
     * and installs the adapters once the paths are back.
     */
    class LoadImageGalleryTask extends AsyncTask<Void, Void, ArrayList<PhotoItem>> {

        private Cursor mImageCursor = null;
        private int mImageColumnIndex;
        CursorLoader mCursorLoader;

        public LoadImageGalleryTask() {
        }

        @Override
        protected void onPreExecute() {
            String[] queryColums = new String[] { MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED };
            // The three MIME types are OR-ed and then AND-ed with the bucket, so only images of
            // the chosen album match; the "?" placeholders are bound in order from
            // whereConditions.
            String whereCause = "((" + MediaStore.Images.Media.MIME_TYPE + "=? OR "
                    + MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=? ) AND " + MediaStore.Images.Media.BUCKET_ID + "=?)";
            String[] whereConditions = new String[] { "image/jpeg", "image/png", "image/gif", mAlbumId };
            String orderBy = MediaStore.Images.Media.DATE_TAKEN + " desc";
            mCursorLoader = new CursorLoader(SelectFoodMutiPhotoActivity.this,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queryColums,
                    whereCause, whereConditions, orderBy);

        }

        @Override
        protected ArrayList<PhotoItem> doInBackground(Void... params) {
            // loadInBackground is called directly, outside any LoaderManager, so it runs on this
            // task's worker thread.
            mImageCursor = mCursorLoader.loadInBackground();
            ArrayList<PhotoItem> dataList = new ArrayList<PhotoItem>();
            if (mImageCursor != null) {
                mImageColumnIndex = mImageCursor
                        .getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumnIndex = mImageCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);

                mImageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                int count = mImageCursor.getCount();
                // The cursor is walked by count from the first row, and only the DATA path of each
                // row is kept.
                mImageCursor.moveToFirst();

                for (int i = 0; i < count; i++) {
                    PhotoItem item = new PhotoItem();
                    item.mFilePath = mImageCursor.getString(dataColumnIndex);
                    dataList.add(item);

                    mImageCursor.moveToNext();
                }
                // Closed here because the cursor is not managed by a loader manager.
                mImageCursor.close();
            }
            return dataList;
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoItem> result) {
            mGalleryData = result;

            // With an empty album no adapter is set and both grids stay blank, so no cell can be
            // tapped.
            if (mGalleryData.size() != 0) {
                mImageAdapter = new ImageAdapter(mGalleryData, mItemLength);
                mGridView.setAdapter(mImageAdapter);
                mImageAdapter.setIsClickable(true);

                int selectLength = PhoneInfoUtil.dip2px(
                        SelectFoodMutiPhotoActivity.this, 57);
                // The strip uses 57dp cells and 17dp spacing, the same sizes the gallery click
                // handler uses to compute the strip width.
                mSelectedImageAdapter = new ImageAdapter(mSelectedData, selectLength);
                mSelectedGridView
                        .setHorizontalSpacing(PhoneInfoUtil
                                .dip2px(SelectFoodMutiPhotoActivity.this, 17));
                mSelectedGridView.setAdapter(mSelectedImageAdapter);
            }

        }

    }
    
    /**
     * Used both for setNumColumns and as the divisor when computing the cell width.
     */
    public static final int PHOTO_COLUMN_NUM=3;

}
