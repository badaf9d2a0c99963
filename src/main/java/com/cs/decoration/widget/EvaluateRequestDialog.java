/*
 * Shows a title-less confirmation dialog on a transparent window. The wording says the user is
 * about to approve or refuse a change, chosen by the isok flag passed at construction. onCreate
 * inflates the layout, then finds the views, attaches the shared click handler and fills in the
 * text, in that order, because the last two steps use the views found by the first.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;

/**
 * Confirmation dialog whose text depends on isok; the confirm button notifies the listener and
 * closes, the cancel button only closes.
 */
public class EvaluateRequestDialog extends Dialog implements View.OnClickListener {
    private Button okButton, noButton;
    private boolean isok;
    private TextView evaluateTextView;
    private Context context;
    private EvaluateDialogListener evaluateDialogListener;
    /**
     * Both buttons share this handler. The listener given to the constructor must be non-null,
     * because confirm calls it before dismiss.
     */
    @SuppressLint("NewApi")
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_ok:
                   evaluateDialogListener.back();
                    dismiss();
                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
            }
        }

    };

    public EvaluateRequestDialog(Context context,boolean isok,EvaluateDialogListener evaluateDialogListener) {
        super(context);
        this.context=context;
        this.isok=isok;
        this.evaluateDialogListener=evaluateDialogListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_request);
        // A transparent window background leaves only the layout's own drawables visible around
        // the dialog content.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        setUpViews();
        setUpListener();
        setUpData();
    }

    private void setUpViews() {
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.noButton = (Button) findViewById(R.id.btn_no);
        this.evaluateTextView =(TextView)findViewById(R.id.tv_evaluate_info);

    }

    private void setUpListener() {
        okButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);
    }
    private void setUpData(){

        // True gives the approval wording and false the refusal wording; the flag is set only in
        // the constructor, so the text never changes after creation.
        if(isok){
            evaluateTextView.setText("您即将同意本次变更事项");
        }else{
            evaluateTextView.setText("您即将拒绝本次变更事项");
        }

    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(CharSequence msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
    public interface EvaluateDialogListener{
        public void back();
    }
}
