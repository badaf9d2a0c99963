/*
 * Loading frame with a progress bar, a failure message and a reload button, switched among three
 * states: loading shows only the progress bar, stopped hides all three, and failed shows the
 * message and button. Every state change goes through runCallBack, so it reaches the views on the
 * UI thread even when called from a worker thread. The children are found in onFinishInflate, so
 * the frame must come from XML containing their ids; DataListLayout calls failedLoading after a
 * failed load.
 */
package com.talmevan.common.swipeRefresh;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmevan.common.R;

public class LoadingLayout extends LinearLayout {
	private ProgressBar mProgressView;
	private TextView mFailedView;
	private Button mReloadButton;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mProgressView = (ProgressBar) findViewById(R.id.loading_progress);
		mFailedView = (TextView) findViewById(R.id.loading_failed);
		mReloadButton = (Button) findViewById(R.id.loading_reload);
	}

	public ProgressBar getProgressView() {
		return mProgressView;
	}

	public TextView getFailedView() {
		return mFailedView;
	}

	public Button getReloadButton() {
		return mReloadButton;
	}

	public void startLoading() {
		runCallBack(new Runnable() {
			public void run() {
				mProgressView.setVisibility(View.VISIBLE);
				mFailedView.setVisibility(View.GONE);
				mReloadButton.setVisibility(View.GONE);

			}
		});
	}

	public void stopLoading() {
		runCallBack(new Runnable() {
			public void run() {
				mProgressView.setVisibility(View.GONE);
				mFailedView.setVisibility(View.GONE);
				mReloadButton.setVisibility(View.GONE);
			}
		});
	}

	public void failedLoading() {
		runCallBack(new Runnable() {
			public void run() {
				mProgressView.setVisibility(View.GONE);
				mFailedView.setVisibility(View.VISIBLE);
				mReloadButton.setVisibility(View.VISIBLE);

			}
		});
	}

	private void runCallBack(Runnable callBack) {
		Context context = getContext();
		// runOnUiThread runs the callback at once when already on the UI thread, while View.post
		// always queues it.
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(callBack);
		} else {
			post(callBack);
		}
	}

}
