/*
 * Shows a full-screen, swipeable gallery of photos whose URLs arrive through the launching intent,
 * with each photo's description, like count and comment count shown under the pager. show packs
 * five parallel string lists and a start position into a Bundle. onCreate unpacks them through
 * initData, binds widgets through findViews, then builds one zoomable image view per URL and gives
 * them to a pager adapter. Every list is read by the same page index. A page change updates the
 * counter, the text fields and the photo id, and the bottom-right area passes that id on to the
 * comment screen.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.RootActivity;
import com.talmevan.common.adapter.ThePagerAdapter;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class PhotoBigCommentActivity extends RootActivity
{
    private ViewPager mViewPager;
    private TextView mNumTv;
    private ImageView backTextView;
    private ArrayList<String> mUrls;
    private Bitmap mDefault;
    private ThePagerAdapter mAdapter;
    private DisplayImageOptions options;
    private ArrayList<View> mViews = new ArrayList<View>();
    private int mCurrentPosition = 0;// 当前显示在第几个

    private TextView watchTextView;
    private TextView commentTextView;
    private TextView infoTextView;
    private LinearLayout rightLinearLayout;
    private ArrayList<String> idList;
    private ArrayList<String> descriptionList;
    private ArrayList<String> appraiseCountList;
    private ArrayList<String> commentCountList;
    private int id = 0;

    /**
     * Each list is later read by page index, so callers pass lists as long as imgUrl, and a
     * position inside that range; the position is the first page shown.
     */
    public static void show(Context context, ArrayList<String> imgUrl,
	    ArrayList<String> ids, ArrayList<String> descriptions,
	    ArrayList<String> appraiseCounts,
	    ArrayList<String> commentCounts, int position)
    {
	Bundle bundle = new Bundle();
	bundle.putStringArrayList("imgsUrl", imgUrl);
	bundle.putStringArrayList("ids", ids);
	bundle.putStringArrayList("descriptions", descriptions);
	bundle.putStringArrayList("appraiseCounts", appraiseCounts);
	bundle.putStringArrayList("commentCounts", commentCounts);
	bundle.putInt("position", position);
	IntentUtil.redirect(context, PhotoBigCommentActivity.class, false,
		bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.photo_big_comment_item);
	AppApplication app = (AppApplication) getApplication();
	app.clearActivity();
	app.addPayActivity(this);
	// initData has to run before findViews, because findViews fills the text fields from the lists
	// at mCurrentPosition.
	initData();
	findViews();
	// show view
	if (mUrls == null || mUrls.size() <= 0)
	{
	    return;
	}
	mDefault = BitmapFactory.decodeResource(getResources(),
		R.drawable.cover_default_big);

	// With a single photo the counter would always read "1/1", so it is hidden.
	if (mUrls.size() == 1)
	{
	    mNumTv.setVisibility(View.GONE);
	}
	// The view added at index i pairs with the list entries at index i; tapping any image closes
	// the screen.
	for (int i = 0; i < mUrls.size(); i++)
	{
	    MatrixImageView img = (MatrixImageView) getLayoutInflater()
		    .inflate(R.layout.photo_big_image_item, null);

	    ImageLoader.getInstance().displayImage(
		    Util.getUriBigImg(mUrls.get(i)), img, options);
	    img.SetImgUrl(mUrls.get(i));
	    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    img.setOnClickListener(new View.OnClickListener()
	    {

		@Override
		public void onClick(View arg0)
		{
		    finish();
		}
	    });
	    mViews.add(img);
	}

	mAdapter = new ThePagerAdapter(PhotoBigCommentActivity.this, mViews);
	mViewPager.setAdapter(mAdapter);
	// The counter is 1-based: start position 2 out of 5 photos shows "3/5".
	mViewPager.setCurrentItem(mCurrentPosition);
	mNumTv.setText((mCurrentPosition + 1) + "/" + mUrls.size());

	// The listener is attached after setCurrentItem, so no callback runs for the start page;
	// findViews already filled its texts.
	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
	{

	    @Override
	    public void onPageSelected(int index)
	    {
		// On landing at any page other than the first, the page just before it has its scale type
		// set back to FIT_CENTER.
		if (index != 0)
		{
		    MatrixImageView img = (MatrixImageView) mViews
			    .get(index - 1);
		    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Integer.parseInt throws NumberFormatException for an id that is not a decimal integer.
		id = Integer.parseInt(idList.get(index));
		watchTextView.setText(appraiseCountList.get(index));
		commentTextView.setText(commentCountList.get(index));
		infoTextView.setText(descriptionList.get(index));
		mNumTv.setText((index + 1) + "/" + mUrls.size());
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2)
	    {

	    }

	    @Override
	    public void onPageScrollStateChanged(int arg0)
	    {

	    }
	});
	// Opens the comment screen for whichever photo is showing, using the id kept up to date by
	// initData and onPageSelected.
	rightLinearLayout.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		CaseCommentActivity.show(PhotoBigCommentActivity.this, id,
			"");
	    }
	});
    }

    private void findViews()
    {

	mNumTv = (TextView) findViewById(R.id.num_tv);
	backTextView = (ImageView) findViewById(R.id.btn_back);
	mViewPager = (ViewPager) findViewById(R.id.viewpager);
	watchTextView = (TextView) findViewById(R.id.best_watch_num_tv);
	commentTextView = (TextView) findViewById(R.id.best_comment_num_tv);
	infoTextView = (TextView) findViewById(R.id.tv_photo_info);
	rightLinearLayout = (LinearLayout) findViewById(R.id.ll_bottom_right);
	watchTextView.setText(appraiseCountList.get(mCurrentPosition));
	commentTextView.setText(commentCountList.get(mCurrentPosition));
	infoTextView.setText(descriptionList.get(mCurrentPosition));

	backTextView.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		finish();
	    }
	});
    }

    private void initData()
    {
	Bundle bundle = this.getIntent().getExtras();
	// Without extras the lists stay null and mCurrentPosition stays 0.
	if (bundle != null)
	{
	    mUrls = bundle.getStringArrayList("imgsUrl");
	    idList = bundle.getStringArrayList("ids");
	    descriptionList = bundle.getStringArrayList("descriptions");
	    appraiseCountList = bundle.getStringArrayList("appraiseCounts");
	    commentCountList = bundle.getStringArrayList("commentCounts");
	    mCurrentPosition = bundle.getInt("position");
	    // Sets the starting photo's id so the comment link works before any swipe.
	    id = Integer.parseInt(idList.get(mCurrentPosition));
	}
	options = Util.getBigImgOptions();
    }

}
