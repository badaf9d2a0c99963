/*
 * Renders a topic header from a TopicData: banner and logo images, name, read count, follower
 * count and digest. setData loads all of these and seeds a local follower counter. setFollow and
 * setUnFollow then move that counter by one and re-render it, so the shown count follows the
 * user's follow actions without fetching the topic again.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.TopicData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicHomeHeadView extends LinearLayout {
	private Context context;
	private ImageView homeImageview;
	private ImageView topicImageView;
	private TextView nameTextView;
	private TextView readTextView;
	private TextView loveTextView;
	private TextView digestTextView;
	private TopicData topicData;
	/**
	 * Follower count currently on screen; it is 0 until setData copies followCount, so setData
	 * should run before either follow method.
	 */
	private int count;

	public TopicHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public TopicHomeHeadView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	/**
	 * Inflates with this view as the parent, so the layout's views become children here and
	 * findViewById can reach them.
	 */
	private void findViews() {
		LayoutInflater.from(context).inflate(R.layout.topic_home_head, this);
		homeImageview = (ImageView) findViewById(R.id.iv_head);
		topicImageView = (ImageView) findViewById(R.id.iv_topic);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		readTextView = (TextView) findViewById(R.id.tv_read);
		loveTextView = (TextView) findViewById(R.id.tv_love);
		digestTextView = (TextView) findViewById(R.id.tv_digest);
	}

	public void setData(TopicData data) {
		topicData = data;
		ImageLoader.getInstance().displayImage(
				Util.getTopicHeadOfImg(topicData.bannerImg), homeImageview,
				Util.getTopicHeadImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getTopicOfImg(topicData.logoImg), topicImageView,
				Util.getTopicImgOptions());
		nameTextView.setText(topicData.name);
		readTextView.setText("阅读" + topicData.clickCount);
		count = topicData.followCount;
		loveTextView.setText("粉丝" + topicData.followCount);
		digestTextView.setText(topicData.digest);
	}

	/**
	 * Has no lower bound: called when count is 0, it shows -1.
	 */
	public void setUnFollow() {
		--count;
		loveTextView.setText("粉丝" + count);
	}

	public void setFollow() {
		++count;
		loveTextView.setText("粉丝" + count);
	}
}
