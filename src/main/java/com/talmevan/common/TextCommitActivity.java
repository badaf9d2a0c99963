/*
 * Text-entry screen built on the header template: it puts the text_commit layout into the main
 * area and exposes the EditText through getters, a hint setter and a watcher hook. Its touch
 * listener lets the field scroll its own text even inside a scrolling parent.
 */
package com.talmevan.common;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 文字编辑
 *
 */
public class TextCommitActivity extends TemplateRootActivity {

    protected EditText mEditText;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.text_commit);
        // Has to run after setMainLayout, because editview exists only once text_commit has been
        // inflated into the window.
        finView();
    }

    private void finView(){
        mEditText = (EditText) findViewById(R.id.editview);
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside
            // ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of
                // child view
                if (v.getId() == R.id.editview) {
                    // While a finger is on the field, the parent is told not to take the gesture,
                    // so a vertical drag scrolls the EditText's text instead of the outer
                    // ScrollView.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer-index bits, so multi-touch events still match
                    // ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_UP:
                            // When the finger lifts, the parent may take touches again.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so cursor
                // placement and focus still work.
                return false;
            }
        });
    }

    public String getEditTextStr(){
        return mEditText.getText().toString().toString();
    }

    public void setHint(String hint){
        mEditText.setHint(hint);
    }
    public void addTextWatch(TextWatcher watch){
        mEditText.addTextChangedListener(watch);
    }
}
