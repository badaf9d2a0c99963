/*
 * Shows a confirm dialog with OK and No buttons and reports OK to the EvaluateDialogListener
 * passed to the constructor. onCreate sets up the window, then finds the buttons and attaches one
 * shared click listener to both.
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

import com.cs.decoration.R;

public class DeleteGuideDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private TextView evaluateTextView;
    private Button okButton;
    private Button noButton;
    private EvaluateDialogListener evaluateDialogListener;

    public DeleteGuideDialog(Context context, EvaluateDialogListener evaluateDialogListener) {
        super(context);
        this.context = context;
        // A non-null listener is needed, because OK calls it without a check.
        this.evaluateDialogListener = evaluateDialogListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and setUpViews needs the content
        // view in place, so these steps must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        setContentView(R.layout.dialog_delete_guide);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setUpViews();
        setUpListener();
        setUpData();
    }

    private void setUpViews() {
        okButton = (Button) findViewById(R.id.btn_ok);
        noButton = (Button) findViewById(R.id.btn_no);
        evaluateTextView = (TextView) findViewById(R.id.tv_evaluate_info);
    }

    @SuppressLint("NewApi")
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    // There is no break here, so OK runs back() and then falls through to dismiss.
                    // Both buttons therefore close the dialog.
                    evaluateDialogListener.back();
                case R.id.btn_no:
                    DeleteGuideDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void setUpListener() {
        okButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);
    }

    private void setUpData() {

    }


    public interface EvaluateDialogListener {
        public void back();
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog. The buttons use clickListener, not this method.
        DeleteGuideDialog.this.dismiss();
    }
}
