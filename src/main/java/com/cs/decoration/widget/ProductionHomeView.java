/*
 * Shows one design case as a fragment: a list of case photos under a header card with the designer
 * and the case details. onCreateView reads the case id and name from the arguments, binds the
 * views, builds the header, then asks the server for the work detail. The success callback stores
 * the detail and calls wrapViewData, which fills the header, attaches the adapter and shows the
 * first page of photos. Each bottom pull-to-refresh adds the next page from the same list held in
 * memory, with no new request. The host activity receives comment taps through GetCaseComment and
 * share results through onActivityResult.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.AllCaseActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PersonalProfileActivity;
import com.cs.decoration.R;
import com.cs.decoration.adapter.ProductionPhotoListAdapter;
import com.cs.decoration.data.CaseImageData;
import com.cs.decoration.data.ProductionDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ProductionHomeView extends Fragment implements
        SwipyRefreshLayout.OnRefreshListener {
    /**
     * Root of the fragment layout; findViews searches it, so it must be inflated before findViews
     * runs.
     */
    private View view;
    private TextView titleTextView;
    private ImageView backImageView;
    private ImageView shareImageView;
    private ListView mListView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Built in findViews but only attached to mListView in wrapViewData, after the detail has
     * arrived.
     */
    private ProductionPhotoListAdapter photoListAdapter;
    private String mCaseName;
    private int mCaseID;
    private DisplayImageOptions options;
    private LinearLayout watcomLinearLayout;
    private LinearLayout productionHeadLayout;
    private HUserInfoHoritalItemView mUserInfoView;
    private TextView watchTextView;
    private TextView commentTextView;
    private LinearLayout mUserOtherInfoLayout;
    /**
     * Stays null until the network call succeeds; onRefresh checks it so a bottom pull before
     * loading adds nothing.
     */
    private ProductionDetailData mProductionDetailData;
    /**
     * Host activity cast in onAttach; it stays null if the activity does not implement
     * GetCaseComment.
     */
    private GetCaseComment getCaseComment;
    private ShareUitl mShareUtil = new ShareUitl();// 分享

    /**
     * Photos shown so far: a growing prefix of mProductionDetailData.caseImageList, extended one
     * page at a time.
     */
    private List<CaseImageData> caseImageList = new ArrayList<CaseImageData>();

    /**
     * Last page loaded, starting at 1; getPhotoList updates it each time a page is requested.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share helper first, so the dialog it opened can complete its callback.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_case_detail, container, false);
        // initData must run before findViews, which sets the title from mCaseName; getNetData
        // comes last because its callback writes into the views bound here.
        initData();
        findViews();
        findCommentHeadView();
        getNetData();
        return view;
    }

    private void initData() {
        // Needs an arguments bundle from the creator; a missing "caseID" reads as 0 and is still
        // sent as the workid.
        mCaseID = getArguments().getInt("caseID");
        mCaseName = getArguments().getString("caseName");
        options = Util.getAvatarImgOptions(0);
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("workid", mCaseID);
        HttpDataManager.getInstance().getWorkDetail2(params,
                new ProductionDetailData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        // Stored before the activity check, so the data is kept even when the
                        // fragment has left its activity.
                        mProductionDetailData = (ProductionDetailData) data;
                        // The reply can come after the fragment is detached; wrapViewData needs
                        // getActivity() for inflating and for click targets.
                        if (getActivity() == null) {
                            return;
                        }
                        wrapViewData();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int status) {

                    }

                    @Override
                    public void error(String status, NetReponseErrorData data) {

                    }
                });
    }

    /**
     * Fills the header from the loaded detail, attaches the header and adapter to the list, then
     * shows page 1 of the photos.
     */
    private void wrapViewData() {
        titleTextView.setText(mProductionDetailData.mWorkName);
        ImageLoader.getInstance().displayImage(
                Util.getUriOfAvatarImg(
                        mProductionDetailData.mDesignAvatorUrl, 0),
                mUserInfoView.mAvatorImg, options);
        mUserInfoView.mUserNameTv.setText(mProductionDetailData.mDesignerName);
        mUserInfoView.mUserStatusTv.setText("设计师");
        mUserInfoView.mRatingBar.setPartNum(5,
                mProductionDetailData.mTotalScore);
        mUserInfoView.mStatusImg.setImageResource(R.drawable.ui_gray_bg_big);

        mUserInfoView.mAvatorImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DesignerDetailActivity
                        .show(getActivity(),
                                mProductionDetailData.mDesignerID,
                                mProductionDetailData.mDesignerName);

            }
        });

        watchTextView.setText(mProductionDetailData.mAppraiseCount + "");
        commentTextView.setText(mProductionDetailData.mCommentCount + "");

        // Clears old rows first, so each call shows exactly three info rows.
        mUserOtherInfoLayout.removeAllViews();
        // Each row is a new inflate of the same two-column layout; the third row also shows the
        // tv_resume text block.
        View viewOne = getActivity().getLayoutInflater().inflate(
                R.layout.user_other_info_layout, null);
        TextView viewOneLeft = (TextView) viewOne.findViewById(R.id.left_tv);
        TextView viewOneRight = (TextView) viewOne.findViewById(R.id.right_tv);
        viewOneLeft.setText("设计费:" + mProductionDetailData.mFee + "元/m²");
        viewOneRight.setText("风格:" + mProductionDetailData.mDecoStyle);
        mUserOtherInfoLayout.addView(viewOne);

        View viewTwo = getActivity().getLayoutInflater().inflate(
                R.layout.user_other_info_layout, null);
        TextView viewTwoLeft = (TextView) viewTwo.findViewById(R.id.left_tv);
        TextView viewTwoRight = (TextView) viewTwo.findViewById(R.id.right_tv);
        viewTwoLeft.setText("户型:" + mProductionDetailData.mHouseType);
        viewTwoRight.setText("面积:" + mProductionDetailData.mHouseArea + "m²");
        mUserOtherInfoLayout.addView(viewTwo);

        View viewThree = getActivity().getLayoutInflater().inflate(
                R.layout.user_other_info_layout, null);
        TextView viewThreeLeft = (TextView) viewThree
                .findViewById(R.id.left_tv);
        TextView viewThreeRight = (TextView) viewThree
                .findViewById(R.id.right_tv);
        viewThreeLeft.setText("小区:" + mProductionDetailData.mVillage);
        viewThreeRight.setText("更多作品");
        // Underline and green colour mark "更多作品" as a link to all of this designer's cases.
        viewThreeRight.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewThreeRight.getPaint().setAntiAlias(true);// 抗锯齿
        viewThreeRight.setTextColor(getResources().getColor(R.color.green_hui));
        viewThreeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllCaseActivity.show(getActivity(),
                        mProductionDetailData.mDesignerID);
            }
        });
        TextView viewResume = (TextView) viewThree
                .findViewById(R.id.tv_resume);
        // Long description text; a tap opens PersonalProfileActivity with the work name and the
        // full text.
        String mResume = mProductionDetailData.description;
        viewResume.setVisibility(View.VISIBLE);
        viewResume.setText(mResume);
        mUserOtherInfoLayout.addView(viewThree);
        viewResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalProfileActivity.show(getActivity(),mProductionDetailData.mWorkName,mProductionDetailData.description);
            }
        });

        // Header is added before setAdapter; older ListView versions refuse addHeaderView once an
        // adapter is set.
        mListView.addHeaderView(productionHeadLayout);
        mListView.setAdapter(photoListAdapter);

        // With pageIndex 1 and pageSize 10 this adds items 0 to 9, or fewer if the case has fewer
        // photos; the adapter also gets the full list.
        caseImageList.addAll(getPhotoList(pageIndex, pageSize,
                mProductionDetailData.caseImageList));
        photoListAdapter.setData(caseImageList,
                mProductionDetailData.caseImageList);

    }

    /**
     * Builds the share bundle from the loaded detail; the link carries mCaseID as a decimal id.
     */
    private void shareShowDialog() {
        Bundle b = new Bundle();
        b.putString("cover", mProductionDetailData.mCoverImg);
        b.putString("title", mProductionDetailData.mDesignerName + "的作品");
        b.putString("desc", "感觉这个人家里的设计不错，特意分享给你");
        b.putInt("datatype", 8);
        b.putInt("dataid", mCaseID);
        b.putString(
                "url",
                String.format(
                        "http://m.share-site.example/workDetail.html?id=%d&from=appShare",
                        mCaseID));

        mShareUtil.shareDialog(getActivity(), b);
    }

    private void findViews() {
        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        backImageView = (ImageView) view.findViewById(R.id.btn_back);
        shareImageView = (ImageView) view.findViewById(R.id.btn_right);
        
        mSwipyRefreshLayout = (SwipyRefreshLayout) view
                .findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview);
        // Image loading keeps running during a normal scroll and pauses only on a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true));
        mListView.setSelector(R.drawable.transparent_selector);
        // A new list replaces the field initializer so the adapter below and later appends use
        // this same instance.
        caseImageList = new ArrayList<CaseImageData>();
        // The same list is passed for both arguments; wrapViewData later passes the full photo
        // list as the second one.
        photoListAdapter = new ProductionPhotoListAdapter(getActivity(),
                caseImageList, caseImageList);
        titleTextView.setText(mCaseName);
        addListeners();
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both title bar buttons, routed by view id: back ends the
                // activity, right opens sharing.
                switch (v.getId()) {
                case R.id.btn_back:
                    getActivity().finish();
                    break;
                case R.id.btn_right:
                    shareShowDialog();
                    break;
                }
            }
        };
        backImageView.setOnClickListener(vo);
        shareImageView.setOnClickListener(vo);
    }
    private void findCommentHeadView() {
        // Inflated without a parent; wrapViewData adds it as the list header once the data
        // arrives.
        productionHeadLayout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.case_detail_head_layout, null);
        watcomLinearLayout = (LinearLayout) productionHeadLayout
                .findViewById(R.id.ll_head_right);
        watchTextView = (TextView) productionHeadLayout
                .findViewById(R.id.best_watch_num_tv);
        commentTextView = (TextView) productionHeadLayout
                .findViewById(R.id.best_comment_num_tv);
        mUserInfoView = (HUserInfoHoritalItemView) productionHeadLayout
                .findViewById(R.id.user_info);

        mUserInfoView.setExperienceTvVisible(View.GONE);
        mUserInfoView.setCaseNumTvVisible(View.GONE);
        mUserInfoView.removeRightView();
        // Avatar width of 59dp converted to pixels for the current screen density.
        mUserInfoView.setAvatorWidth(PhoneInfoUtil.dip2px(getActivity(), 59));

        mUserOtherInfoLayout = (LinearLayout) productionHeadLayout
                .findViewById(R.id.user_other_info_layout);

        watcomLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves comment display to the host activity.
                getCaseComment.getTwoItem();
            }
        });
    }

    /**
     * The host activity implements this to show comments when the watch/comment area of the header
     * is tapped.
     */
    public interface GetCaseComment {
        public void getTwoItem();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is caught and printed, leaving getCaseComment null.
            getCaseComment = (GetCaseComment) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one page of list as a new list: items (pageIndex-1)*pageSize through
     * pageIndex*pageSize-1, cut at the end of list.
     */
    private List<CaseImageData> getPhotoList(int pageIndex, int pageSize,
            List<CaseImageData> list) {
        // The page is recorded before the range check, so a page past the end still advances
        // pageIndex.
        this.pageIndex = pageIndex;
        List<CaseImageData> dataList = new ArrayList<CaseImageData>();
        int startItem = 0;
        if (pageIndex > 1) {
            startItem = (pageIndex - 1) * pageSize;
        } else {
            startItem = 0;
        }
        // Page 2 of 15 with size 10: start 10, end 19 is cut to 14, giving items 10 to 14; page 3
        // starts at 20, beyond 15, and returns an empty list.
        int endItem = pageIndex * pageSize - 1;
        if (list.size() > startItem) {
            if (endItem > list.size() - 1) {
                endItem = list.size() - 1;
            }
            for (int i = startItem; i <= endItem; i++) {
                dataList.add(list.get(i));
            }
        }
        return dataList;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only bottom pulls page forward; top pulls and pulls before the detail has loaded just
        // stop the spinner.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM && mProductionDetailData != null) {
            caseImageList.addAll(getPhotoList(pageIndex + 1, pageSize,
                    mProductionDetailData.caseImageList));
            photoListAdapter.setData(caseImageList, null);
        }
        // Always ends the refresh animation, since the next page comes from memory right away.
        mSwipyRefreshLayout.setRefreshing(false);
    }
}
