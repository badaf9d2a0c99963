/*
 * On create, wires the login button to open LoginActivity, attaches an adapter over a list the
 * activity owns, and requests the home project data once with an empty parameter map. Only the
 * hot-project list from the reply is shown. Network and server failures end as a short toast, and
 * the list stays as it was.
 */
package com.cs.decoration.owner;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.TabContentActivity;
import com.cs.decoration.adapter.PMProjectsAdapter;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.data.ProjectHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The project tab for a visitor who is not logged in: a prompt to log in above the hot projects.
 * After login the tab host rebuilds its tabs and shows the user's own project page instead.
 */
public class IndexUnloginProject extends TabContentActivity {

	private ListView mListView;
	private PMProjectsAdapter mProjectAdapter;
	/**
	 * Shared with mProjectAdapter, which reads this same list. It is therefore changed in place
	 * and followed by notifyDataSetChanged, never replaced.
	 */
	private ArrayList<ProjectData> mProjectListData = new ArrayList<ProjectData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlogin_project);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.redirect(IndexUnloginProject.this, LoginActivity.class, false, null);
			}
		});
		mListView = (ListView) findViewById(R.id.listview);
		// A transparent selector means tapped rows show no highlight.
		mListView.setSelector(R.drawable.transparent_selector);
		mProjectAdapter = new PMProjectsAdapter(this, mProjectListData);
		mListView.setAdapter(mProjectAdapter);
		getProjectData();
	}

	private void getProjectData() {
		ProjectHomeData homeData = new ProjectHomeData();
		// Nobody is logged in, so there is no own project to read.
		homeData.isLogin = false;
		// homeData with isLogin false goes along with an empty parameter map. The success handler
		// casts the returned data back to ProjectHomeData and reads only hotProjsDatas.
		HttpDataManager.getInstance().getOwerProject(new HashMap<String, Object>(), homeData, new NetDataResult() {
			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data, JSONObject json) {
				// Clearing before adding makes a repeated load replace the rows instead of
				// appending duplicates.
				mProjectListData.clear();
				mProjectListData.addAll(((ProjectHomeData) data).hotProjsDatas);
				mProjectAdapter.notifyDataSetChanged();
			}

			@Override
			public void failed(int status) {
				// A network failure carries only a status code, so a generic string resource is
				// shown.
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				// A server-side error shows the message text the server returned in errorData.
				showToast(errorData.mContent);
			}
		});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
