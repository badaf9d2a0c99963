/*
 * Lets the user pick up to a set number of photos from one media-store album and hand them back to
 * the caller. A background task queries the album's images into mGalleryData, which feeds a
 * three-column grid. Taps move items between that list and mSelectedData, which a second
 * horizontal grid shows through its own adapter. Both grids share the same PhotoItem objects, so
 * the mIsSelected flag is the single marker both lists read. On confirm, another task copies each
 * chosen file into the upload folder, repoints the items at the copies, and returns the list as an
 * activity result.
 */
package com.cs.decoration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.decoration.data.PhotoItem;
import com.cs.decoration.util.SearchConfig;
import com.cs.decoration.util.SearchPF;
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

public class SelectFoodMutiPhotoActivity extends TemplateRootActivity
{

    /**
     * Main gallery grid; each cell is mItemLength pixels square.
     */
    private GridView mGridView = null;

    /**
     * Strip of chosen photos; its width is recomputed after every change so it grows with the
     * selection.
     */
    private GridView mSelectedGridView = null;

    private Context mContext;

    private AppApplication mApp;

    private Button mDoneButton = null;

    private ArrayList<PhotoItem> mGalleryData = null;

    /**
     * Items the user picked, in pick order; the strip adapter holds this same list, so
     * notifyDataSetChanged picks up edits made here.
     */
    private ArrayList<PhotoItem> mSelectedData = null;

    private ImageAdapter mImageAdapter = null;

    private ImageAdapter mSelectedImageAdapter = null;

    /**
     * Upper bound on mSelectedData; a "canSelectNum" extra can override the default.
     */
    private int mCanSelectNum = 9;

    /**
     * Bucket id used as the last selection argument of the media-store query.
     */
    private String mAlbumId;

    private String mAlbumName = "相册";

    private int mType;

    /**
     * Set by show(); when false, a successful confirm does not set a result or finish.
     */
    private boolean mIsReturn = false;

    private RelativeLayout mSelectedLayout;

    /**
     * Cell size in pixels, used by the gallery adapter for both width and height.
     */
    private int mItemLength;

    // 缓存图片参数
    private DisplayImageOptions displayImageOptions;

    private Bundle mBundle;

    /**
     * Used both for the grid's column count and to divide the screen width into cell sizes.
     */
    public static final int PHOTO_COLUMN_NUM = 3; // 照片列数

    /**
     * 
     * @param context 上下文
     * @param bundle 传递参数 bundle
     * @param requestCode 请求码
     */
    public static void show(Context context, Bundle bundle, int requestCode)
    {
        // A null bundle is replaced so the "isReturn" flag always has somewhere to go.
        if (null == bundle)
        {
            bundle = new Bundle();
        }

        // A positive request code means the caller wants the selection back, so the context is
        // cast to Activity and started for result; any other code opens the screen without
        // expecting a result.
        if (requestCode > 0)
        {
            bundle.putBoolean("isReturn", true);
            Intent intent = new Intent(context, SelectFoodMutiPhotoActivity.class);
            intent.putExtras(bundle);
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
        else
        {
            bundle.putBoolean("isReturn", false);
            IntentUtil.redirect(context, SelectFoodMutiPhotoActivity.class, false, bundle);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState)
    {
        super.onActivityCreate(savedInstanceState);

        setMainLayout(R.layout.activity_select_muti_photo);

        mContext = this;
        mApp = ((AppApplication)getApplication());

        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_small).showImageForEmptyUri(R.drawable.cover_default_small)
                .showImageOnFail(R.drawable.cover_default_small).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // initData starts the gallery task before the views and mItemLength exist; this works
        // because the task's onPostExecute runs later on the main thread, after this method has
        // finished.
        initData();
        findView();

        mGridView.setNumColumns(PHOTO_COLUMN_NUM);
        int divide = PhoneInfoUtil.dip2px(this, 5);
        // Four 5dp gaps are taken from the screen width before splitting it into three columns;
        // for example a 1080px screen at 3x density gives (1080 - 4*15) / 3 = 340px per cell.
        mItemLength = (SearchPF.getInstance().getScreenWidth() - divide * 4) / PHOTO_COLUMN_NUM;
        mGridView.setColumnWidth(mItemLength);

        C.Log("itemlength=" + mItemLength);

    }

    private void initData()
    {
        mBundle = getIntent().getExtras();

        mAlbumId = mBundle.getString("albumId");
        mAlbumName = mBundle.getString("albumName");
        mIsReturn = mBundle.getBoolean("isReturn");
        // If the bundle has no "canSelectNum", the default of 9 is kept.
        mCanSelectNum = mBundle.getInt("canSelectNum", mCanSelectNum);
        mType = mBundle.getInt("type");

        // Created before the task runs so the strip adapter built in onPostExecute can share this
        // list.
        mSelectedData = new ArrayList<PhotoItem>();
        LoadImageGalleryTask task = new LoadImageGalleryTask();
        task.execute();
    }

    private void findView()
    {
        mSelectedLayout = (RelativeLayout)findViewById(R.id.selectMutiPhoto_selected_layout);

        mGridView = (GridView)findViewById(R.id.selectMutiPhoto_gridview);
        // Pauses image loading during flings but not during ordinary scrolling, keeping fast
        // scrolls smooth.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                PhotoItem photoItem = mGalleryData.get(position);

                // A second tap on a chosen photo removes it; otherwise it is added unless the
                // limit is reached.
                boolean isSelected = photoItem.mIsSelected;
                if (isSelected)
                {
                    mSelectedData.remove(photoItem);
                    photoItem.mIsSelected = false;
                    ViewGroup viewGroup = (ViewGroup)view;
                    // Hides the clicked cell's child at index 1 directly rather than rebinding the
                    // whole grid.
                    viewGroup.getChildAt(1).setVisibility(View.GONE);

                    // The strip layout is hidden once nothing is chosen and shown again on the
                    // first pick.
                    if (mSelectedData.size() == 0)
                    {
                        mSelectedLayout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // At the limit the tap only shows a toast with the limit and returns, so
                    // nothing below runs.
                    if (mSelectedData.size() >= mCanSelectNum)
                    {
                        Toast.makeText(SelectFoodMutiPhotoActivity.this, "最多选择" + mCanSelectNum + "张照片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    photoItem.mIsSelected = true;
                    mSelectedData.add(photoItem);
                    ((ViewGroup)view).getChildAt(1).setVisibility(View.VISIBLE);
                    mSelectedLayout.setVisibility(View.VISIBLE);
                }

                int spaceWidth = 57;
                int selectedWidth = 17;

                int imageWidth = PhoneInfoUtil.dip2px(SelectFoodMutiPhotoActivity.this, spaceWidth);
                int marginWidth = PhoneInfoUtil.dip2px(SelectFoodMutiPhotoActivity.this, selectedWidth);
                // The strip is sized to fit every thumbnail plus the gaps between them; with 3
                // chosen it is 3*57dp + 2*17dp = 205dp converted to pixels, matching the spacing
                // set in onPostExecute.
                int width = mSelectedData.size() * imageWidth + (mSelectedData.size() - 1) * marginWidth;

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);

                // Reuses the grid's existing layout params when present so other layout settings
                // are kept; only the width changes.
                params = mSelectedGridView.getLayoutParams();
                if (params != null)
                {
                    params.width = width;
                }
                else
                {
                    params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);
                }

                mSelectedGridView.setLayoutParams(params);

                mSelectedImageAdapter.notifyDataSetChanged();

                changeDoneButton();
            }

        });

        mSelectedGridView = (GridView)findViewById(R.id.selectMutiPhoto_selected_gridview);
        mSelectedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping in the strip removes that entry by position and clears its flag; the
                // gallery adapter is refreshed so the matching cell drops its marker.
                PhotoItem photoItem = mSelectedData.remove(position);
                photoItem.mIsSelected = false;
                mImageAdapter.notifyDataSetChanged();
                mSelectedImageAdapter.notifyDataSetChanged();
                changeDoneButton();

                if (mSelectedData.size() == 0)
                {
                    mSelectedLayout.setVisibility(View.GONE);
                }
            }
        });

        mDoneButton = (Button)findViewById(R.id.selectMutiPhoto_done_button);
        mDoneButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                doSelectPhoto();
            }
        });

    }

    private void doSelectPhoto()
    {
        // The dialog is cancelable, but cancelling does not stop the copy task.
        final ProgressDialog pd = ProgressDialog.show(this, null, "正在处理图片", true, true);
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params)
            {
                boolean result = false;
                // Every selected file is processed even after a failure; result records whether
                // any copy failed.
                for (int i = 0; i < mSelectedData.size(); i++)
                {
                    PhotoItem photoItem = mSelectedData.get(i);
                    String srcPath = photoItem.mFilePath;
                    // Each copy is named after the current time in milliseconds inside the upload
                    // folder.
                    String destPath = SearchConfig.APP_IMAGE_UPLOAD_PATH + System.currentTimeMillis() + ".jpg";
                    File file = new File(SearchConfig.APP_IMAGE_UPLOAD_PATH);
                    if (!file.exists())
                    {
                        file.mkdirs();
                    }

                    boolean ret = ImageUtil.transImage(srcPath, destPath, 100);
                    if (ret)
                    {
                        // On success the item now points at the copy, which is also the object the
                        // gallery grid holds.
                        photoItem.mFilePath = destPath;
                    }
                    else if (!result)
                    {
                        result = true;
                    }
                }

                // Any single failed copy makes the whole task report false.
                if (result)
                {
                    return false;
                }

                return true;
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                pd.show();
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);

                pd.dismiss();

                // On success the chosen list is packed under "photoList" with type 0 and returned
                // only when the screen was opened for a result.
                if (result)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putSerializable("photoList", mSelectedData);

                    if (mIsReturn)
                    {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        SelectFoodMutiPhotoActivity.this.setResult(Activity.RESULT_OK, intent);
                        SelectFoodMutiPhotoActivity.this.finish();
                    }
                }
                else
                {
                    // On failure the screen stays open so the user can pick again; items already
                    // copied keep their new paths.
                    Toast.makeText(SelectFoodMutiPhotoActivity.this, "图片处理失败，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }

        };

        task.execute();
    }

    /**
     * Keeps the confirm button in step with the selection, making it unclickable when empty; with
     * 2 of 9 chosen its text becomes the OK label, a line break, then "(2/9)".
     */
    private void changeDoneButton()
    {
        int selectedSize = mSelectedData.size();

        String originString = getString(R.string.ok_label);
        if (selectedSize > 0)
        {
            mDoneButton.setClickable(true);
            mDoneButton.setText(originString + "\n" + "(" + selectedSize + "/" + mCanSelectNum + ")");
        }
        else
        {
            mDoneButton.setText(originString);
            mDoneButton.setClickable(false);
        }
    }

    /**
     * Loads the file paths of one album's images off the main thread; onPreExecute must build the
     * loader first because doInBackground only calls loadInBackground on it.
     */
    class LoadImageGalleryTask extends AsyncTask<Void, Void, ArrayList<PhotoItem>>
    {

        CursorLoader mCursorLoader;

        private int mImageColumnIndex;

        private Cursor mImageCursor = null;

        public LoadImageGalleryTask()
        {
            super();
        }

        @Override
        protected ArrayList<PhotoItem> doInBackground(Void... params)
        {
            // Runs the query directly on this worker thread rather than through a LoaderManager,
            // so no callbacks or automatic requery happen.
            mImageCursor = mCursorLoader.loadInBackground();

            ArrayList<PhotoItem> dataList = new ArrayList<PhotoItem>();

            String filePath = null;
            int cursorCount;

            if (mImageCursor != null)
            {
                mImageColumnIndex = mImageCursor.getColumnIndex(Media._ID);
                int fileColumn = mImageCursor.getColumnIndex(Media.DATA);
                mImageCursor.getColumnIndex(Media.ORIENTATION);

                cursorCount = mImageCursor.getCount();
                // Rows are walked by count from the first row, reading only the file path column;
                // the cursor is closed here once read.
                mImageCursor.moveToFirst();

                for (int i = 0; i < cursorCount; i++)
                {
                    PhotoItem photoItem = new PhotoItem();
                    filePath = mImageCursor.getString(fileColumn);
                    photoItem.mFilePath = filePath;

                    dataList.add(photoItem);

                    mImageCursor.moveToNext();
                }
                mImageCursor.close();
            }

            return dataList;
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoItem> result)
        {
            mGalleryData = result;
            // An empty album leaves both adapters null and both grids without adapters.
            if (mGalleryData.size() != 0)
            {
                mImageAdapter = new ImageAdapter(mGalleryData, mItemLength);
                mGridView.setAdapter(mImageAdapter);
                // Only the gallery adapter is clickable, so only it shows the selected marker; the
                // strip adapter keeps markers hidden.
                mImageAdapter.setIsClickable(true);

                int spaceWidth = 57;
                int selectedWidth = 17;

                // Strip thumbnails are 57dp with 17dp horizontal spacing, the same numbers the
                // click handler uses to size the strip.
                int width = PhoneInfoUtil.dip2px(SelectFoodMutiPhotoActivity.this, spaceWidth);
                mSelectedImageAdapter = new ImageAdapter(mSelectedData, width);
                mSelectedGridView.setHorizontalSpacing(PhoneInfoUtil.dip2px(SelectFoodMutiPhotoActivity.this, selectedWidth));
                mSelectedGridView.setAdapter(mSelectedImageAdapter);

            }

        }

        @Override
        protected void onPreExecute()
        {
            String[] projection =
            {
                    Media.DATA, Media._ID, Media.DATE_TAKEN, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.SIZE, Media.DATE_MODIFIED
            };

            // Matches JPEG, PNG and GIF images whose bucket id equals mAlbumId, with all four
            // values bound as arguments.
            String selection = "((" + Media.MIME_TYPE + "=? OR " + Media.MIME_TYPE + "=? OR " + Media.MIME_TYPE + "=? )" + " AND "
                    + Media.BUCKET_ID + "=?)";

            String[] selectionArg =
            {
                    "image/jpeg", "image/png", "image/gif", mAlbumId
            };

            // Newest photos by date taken come first.
            String orderBy = Media.DATE_TAKEN + " desc";

            mCursorLoader = new CursorLoader(SelectFoodMutiPhotoActivity.this, Media.EXTERNAL_CONTENT_URI, projection, selection,
                    selectionArg, orderBy);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        // the gallery may still be loading when the activity is closed
        if (mGalleryData != null)
        {
            mGalleryData.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Binds a list of PhotoItem into square cells of mPhotoWidth pixels; one instance serves the
     * gallery and another the selected strip.
     */
    class ImageAdapter extends BaseAdapter
    {

        private ArrayList<PhotoItem> mData;

        private LayoutInflater mInflater;

        private boolean mIsClickable = false;

        private int mPhotoWidth = 0;

        /**
         * Keeps a reference to the given list rather than a copy, so later changes to it show
         * after notifyDataSetChanged.
         */
        public ImageAdapter(ArrayList<PhotoItem> data, int photoWidth)
        {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = data;
            mPhotoWidth = photoWidth;
        }

        public void setIsClickable(boolean isClickable)
        {
            mIsClickable = isClickable;
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mData.get(position);
        }

        @Override
        public long getItemId(int id)
        {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2)
        {
            ViewHolder holder = null;

            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_select_muti_gallery_item, null);
                holder.mImageview = (ImageView)convertView.findViewById(R.id.select_muti_gallery_item_image);
                holder.mImageSelectView = (ImageView)convertView.findViewById(R.id.select_muti_gallery_item_selected_image);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // The holder is tagged on every call, covering both freshly inflated and recycled
            // views.
            convertView.setTag(holder);
            holder.mImageview.setId(position);
            // Forces each cell to a square of the adapter's width, whatever size the item layout
            // declares.
            convertView.setLayoutParams(new GridView.LayoutParams(mPhotoWidth, mPhotoWidth));

            wrapViewNew(position, holder, mPhotoWidth);

            return convertView;
        }

        private void wrapViewNew(int position, ViewHolder holder, int photoWidth)
        {
            String tmpfilePath = mData.get(position).mFilePath;

            // Paths are turned into file-scheme URIs so the image loader reads them from local
            // storage with the shared display options.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(tmpfilePath), holder.mImageview, displayImageOptions);

            // Both branches set visibility, so a recycled cell never keeps the marker of the item
            // it showed before.
            if (mIsClickable && mData.get(position).mIsSelected)
            {
                holder.mImageSelectView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageSelectView.setVisibility(View.INVISIBLE);
            }
        }
    }

    class ViewHolder
    {
        ImageView mImageview;

        ImageView mImageSelectView;
    }

    /**
     * Reports whether a position lies near the visible part of the gallery grid.
     */
    public final boolean isItemVisable(int position)
    {
        int startPosition = mGridView.getFirstVisiblePosition();
        int endPosition = mGridView.getLastVisiblePosition();

        // The last visible position is raised to at least 15.
        endPosition = endPosition < 15 ? 15 : endPosition;

        // The window extends six positions past each end and is exclusive; with first visible 10
        // and last 20 it accepts 5 through 25, and always false while the grid is not visible.
        return mGridView.getVisibility() == View.VISIBLE && (position > startPosition - 2 * 3) && position < (endPosition + 2 * 3);
    }
}
