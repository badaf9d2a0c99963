/*
 * Shows a title-less confirmation dialog with a cancel and an OK text view that share one click
 * listener switching on the view id. Cancel dismisses the dialog directly, while OK only calls the
 * registered AidAccept callback and leaves closing to the caller, which can use setViewGone.
 * setAcceptListener must be called before OK is tapped.
 */
package com.cs.huidecoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cs.decoration.R;

public class AcceptDialogWindow extends Dialog {

	private TextView okTextView, cancelTextView;
	private AidAccept listener;

	public AcceptDialogWindow(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since a window feature has to be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_accept_view);
		
		FindViews();
		AddListeners();
	}
	
	private void FindViews()
	{
		cancelTextView = (TextView)findViewById(R.id.tv_cancel);
		okTextView = (TextView)findViewById(R.id.tv_ok);
	}
	
	private void AddListeners()
	{
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.tv_cancel:
					dismiss();
					break;
				case R.id.tv_ok:
					// The dialog stays open here; the callback decides when to close it.
					listener.Accept();
					break;
				default:
					break;
				}
			}
		};
		
		cancelTextView.setOnClickListener(vo);
		okTextView.setOnClickListener(vo);
	}
		
	public interface AidAccept
	{
		void Accept();
	}
	
	public void setAcceptListener(AidAccept aidAccept)
	{
		listener = aidAccept;
	}
	
	public void setViewGone()
	{
		dismiss();
	}
}
