/*
 * Hosts a CaseCommentView fragment in fl_case_comment and passes it the intent extras caseID and
 * caseName that show puts in the bundle.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cs.decoration.R;
import com.cs.huidecoration.widget.CaseCommentView;
import com.talmevan.common.util.IntentUtil;

public class CaseCommentActivity extends FragmentActivity {
	private Bundle bundle;

	public static void show(Context context,int caseID,String caseName) {
        Bundle bundle = new Bundle();
        bundle.putInt("caseID", caseID);
 	    bundle.putString("caseName",caseName);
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
		// Extras bundle; it is null if the activity was started without extras.
		bundle = getIntent().getExtras();
	}
	
	private void initViews() {
		CaseCommentView caseCommentView = new CaseCommentView();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_case_comment, caseCommentView).commit();
		// commit() only schedules the transaction, so the fragment is not yet attached when its
		// arguments are set here.
		caseCommentView.setArguments(bundle);
	}
}
