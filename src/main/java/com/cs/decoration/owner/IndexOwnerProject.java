/*
 * Fills an owner's project tab: a header for the owner's own project, and below it one list that
 * joins the followed projects with the hot projects. onCreate binds the views and attaches the
 * adapter before the first request, so a reply always has a list to fill. onRestart sends the same
 * request again. The header opens the project detail only after a reply has set a project with a
 * positive ID.
 */
package com.cs.decoration.owner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.TabContentActivity;
import com.cs.decoration.adapter.PMProjectsAdapter;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.data.ProjectHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The project tab of an owner: the owner's own project on top, then the projects the owner follows
 * and the hot projects. Reloaded whenever the tab comes back from another screen.
 */
public class IndexOwnerProject extends TabContentActivity {

	private View myProjectLayout;
	private ImageView projectImageView;
	private TextView projectNameTextView, projectPhaseTextView, projectInfoTextView;
	private ListView mListView;
	private PMProjectsAdapter mProjectAdapter;
	private ArrayList<ProjectData> mProjectListData = new ArrayList<ProjectData>();
	/**
	 * Big-image display options, built once and reused for each header image.
	 */
	private DisplayImageOptions options;
	/**
	 * Null until the first successful reply; afterwards an ID of 0 or less means the owner has no
	 * project.
	 */
	private ProjectData myProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_owner_project);
		options = Util.getBigImgOptions();
		findViews();
		getProjectData();
	}

	private void findViews() {
		myProjectLayout = findViewById(R.id.rl_my_project);
		projectImageView = (ImageView) findViewById(R.id.iv_project_img);
		projectNameTextView = (TextView) findViewById(R.id.tv_project_name);
		projectPhaseTextView = (TextView) findViewById(R.id.tv_project_phase);
		projectInfoTextView = (TextView) findViewById(R.id.tv_project_info);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setSelector(R.drawable.transparent_selector);
		mProjectAdapter = new PMProjectsAdapter(this, mProjectListData);
		mListView.setAdapter(mProjectAdapter);
		myProjectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the first reply, or for an owner without a project, there is nothing to open.
				if (myProject != null && myProject.mID > 0) {
					MyProjectDetailActivity.show(IndexOwnerProject.this, myProject.mID, myProject.mProjectName);
				}
			}
		});
	}

	private void getProjectData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request is keyed only by the user ID stored at login.
		params.put("uid", SearchPF.getInstance().getUserID());
		HttpDataManager.getInstance().getOwerProject(params, new ProjectHomeData(), new NetDataResult() {
			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data, JSONObject json) {
				ProjectHomeData homeData = (ProjectHomeData) data;
				myProject = homeData.projData;
				// The positive-ID check picks between showing the project and the "no site yet"
				// placeholder.
				if (myProject.mID > 0) {
					ImageLoader.getInstance().displayImage(Util.getUriBigImg(myProject.mPhaseImgUrl), projectImageView,
							options);
					projectNameTextView.setText(myProject.mProjectName);
					projectPhaseTextView.setText(myProject.mPhase);
					projectInfoTextView.setText(myProject.mProgressDesc);
				} else {
					projectNameTextView.setText("您还没有工地");
					// Phase and info are blanked so that text from an earlier reply does not stay
					// on screen.
					projectPhaseTextView.setText("");
					projectInfoTextView.setText("");
				}
				// Cleared before adding, so each reload replaces the rows instead of appending
				// duplicates.
				mProjectListData.clear();
				mProjectListData.addAll(homeData.followProjsDatas);
				// Followed projects come first, then hot ones; e.g. 2 followed and 5 hot give 7
				// rows, with the followed two on top.
				mProjectListData.addAll(homeData.hotProjsDatas);
				mProjectAdapter.notifyDataSetChanged();
			}

			@Override
			public void failed(int status) {
				// A network failure shows the generic network-error string, while a server error
				// shows the server's own message.
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads both the header and the list each time the screen comes back from being stopped.
		getProjectData();
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
