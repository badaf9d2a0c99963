/*
 * Shows a dialog without a title bar that holds two text buttons. Tapping OK calls the AidAccept
 * set through setAcceptListener, and tapping Cancel closes the dialog. The views are looked up and
 * the shared click handler is attached in onCreate, so setAcceptListener has to be called before
 * the user can tap OK.
 */
package com.cs.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cs.decoration.R;

public class AcceptDialogWindow extends Dialog {
    private TextView cancelTextView, okTextView;
    private AidAccept listener;

    public AcceptDialogWindow(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_accept_view);
        FindViews();
        AddListeners();
    }

    private void FindViews() {
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        okTextView = (TextView) findViewById(R.id.tv_ok);
    }

    private void AddListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_ok:
                        // OK leaves the dialog open; the listener or the caller closes it, for
                        // example through setViewGone.
                        listener.Accept();
                        break;
                    case R.id.tv_cancel:
                        dismiss();
                        break;
                }
            }
        };
        cancelTextView.setOnClickListener(clickListener);
        okTextView.setOnClickListener(clickListener);
    }

    public void setAcceptListener(AidAccept aidAccept) {
        listener = aidAccept;
    }

    public void setViewGone() {
        dismiss();
    }

    public interface AidAccept {
        void Accept();
    }
}
