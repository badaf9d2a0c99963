/* Stand-in for the Alibaba IM SDK's chat screen (com.alibaba.mobileim): the conversation with one contact or tribe of the signed-in user's local IM; lists its messages and sends text. */
package com.alibaba.mobileim.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class ChattingActivity extends Activity {
	private YWConversationCreater mCreater;
	// the conversation's key; a contact's conversation is made by its first message, not by opening the screen (the message centre shows a conversation's latest message)
	private String mKey;
	private final List<String> mLines = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long tribeId = getIntent().getLongExtra("tribeId", 0);
		String userId = getIntent().getStringExtra("userId");
		String title = tribeId != 0 ? "群聊 " + tribeId : userId;
		mCreater = YWAPI.getIMKitInstance().getIMCore().getConversationService().getConversationCreater();
		mKey = tribeId != 0 ? "tribe#" + tribeId : new EServiceContact(userId, getIntent().getIntExtra("groupId", 0)).key();
		if (tribeId != 0) {
			// a project group's chat makes its tribe, so members can be invited to it
			mCreater.conversation(mKey);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextSize(17);
		titleView.setPadding(16, 16, 16, 16);
		root.addView(titleView);
		ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mLines);
		list.setAdapter(mAdapter);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		final EditText input = new EditText(this);
		input.setHint("请输入消息");
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		bar.addView(send);
		root.addView(bar);
		setContentView(root);

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) {
					return;
				}
				input.setText("");
				mCreater.conversation(mKey).getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 1, new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						show();
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int code, String info) {
						show();
						Toast.makeText(ChattingActivity.this, info, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		show();
	}

	private void show() {
		mLines.clear();
		YWConversation conversation = mCreater.existing(mKey);
		for (YWMessage message : conversation == null ? new ArrayList<YWMessage>() : conversation.messages()) {
			mLines.add((message.authorId == null ? "(未发送) " : message.authorId + ": ") + message.getContent());
		}
		mAdapter.notifyDataSetChanged();
	}
}
