/*
 * Header view for a topic page that inflates topic_home_head and fills in the banner, logo, name,
 * read count, follower count and digest from a TopicData. The follower count is copied into a
 * local counter, so setFollow and setUnFollow can update the label by one without fetching the
 * topic again. setData must run before either of them; otherwise the counter starts from 0.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.TopicData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicHomeHeadView extends LinearLayout {

	private Context context;
	private ImageView homeImageview, topicImageView;
	private TextView nameTextView, readTextView, loveTextView, digestTextView;

	private TopicData topicData;

	/**
	 * Follower count currently shown: setData sets it and the follow methods change it.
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

	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.topic_home_head, this);
		homeImageview = (ImageView) findViewById(R.id.iv_head);
		topicImageView = (ImageView) findViewById(R.id.iv_topic);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		readTextView = (TextView) findViewById(R.id.tv_read);
		loveTextView = (TextView) findViewById(R.id.tv_love);
		digestTextView = (TextView) findViewById(R.id.tv_digest);
	}

	/**
	 * Banner and logo use separate URL helpers and image options. The read and follower labels are
	 * fixed prefixes followed by the numbers.
	 */
	public void setData(TopicData topicData) {
		this.topicData = topicData;
		ImageLoader.getInstance().displayImage(
				Util.getTopicHeadOfImg(this.topicData.bannerImg),
				homeImageview, Util.getTopicHeadImgOptions());
		ImageLoader.getInstance().displayImage(
				Util.getTopicOfImg(this.topicData.logoImg), topicImageView,
				Util.getTopicImgOptions());
		nameTextView.setText(this.topicData.name);
		readTextView.setText("阅读" + this.topicData.clickCount);
		count = this.topicData.followCount;
		loveTextView.setText("粉丝" + this.topicData.followCount);
		digestTextView.setText(this.topicData.digest);
	}

	/**
	 * Lowers the shown count by one: with a followCount of 12, the label ends in 11. Nothing stops
	 * it from going below zero.
	 */
	public void setUnFollow() {
		count--;
		loveTextView.setText("粉丝" + count);
	}

	/**
	 * Raises the shown count by one, so 12 becomes 13. Calling it twice adds two.
	 */
	public void setFollow() {
		count++;
		loveTextView.setText("粉丝" + count);
	}
}
