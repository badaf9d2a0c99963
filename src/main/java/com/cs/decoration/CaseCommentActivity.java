/*
 * Hosts a CaseCommentView fragment in fl_case_comment and hands it the whole intent extras, so the
 * caseID and caseName put by show become the fragment's arguments.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;

import com.cs.decoration.widget.CaseCommentView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;

public class CaseCommentActivity extends RootFragmentActivity {
    private Bundle bundle;
	public static void show(Context context, int caseID, String caseName) {
		Bundle bundle = new Bundle();
		bundle.putInt("caseID", caseID);
		bundle.putString("caseName", caseName);
		IntentUtil.redirect(context, CaseCommentActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_comment);
		initData();
		initViews();
	}
	private void initData() {
        bundle = getIntent().getExtras();

	}
    private void initViews() {	
    	CaseCommentView caseCommentView=new CaseCommentView();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_case_comment, caseCommentView).commit();
		// commit only schedules the transaction, so arguments set right after it are in place
		// before the fragment is attached.
		caseCommentView.setArguments(bundle);
	}
}
