/*
 * Keeps one process-wide SQLite helper and appends each saved XGNotification as a new row.
 * getInstance must be called first. The database file and table are created lazily on the first
 * write.
 */
package com.cs.decoration.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 信鸽通知的本地存储：每条展示过的通知存为 notification 表的一行
 */
public class NotificationService {

	private static final String DB_NAME = "XGNotification.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "notification";

	private static NotificationService instance;

	private final SQLiteOpenHelper dbHelper;

	private NotificationService(Context context) {
		// Built on the application context, so the singleton does not keep the caller's Activity
		// alive.
		dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The columns match XGNotification's fields one to one. id is generated, so msg_id
				// may repeat across rows.
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, "
						+ "title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized NotificationService getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationService(context);
		}
		return instance;
	}

	/**
	 * Nothing looks up msg_id first, so saving the same notification twice stores two rows.
	 */
	public void save(XGNotification notification) {
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.getMsg_id());
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("activity", notification.getActivity());
		values.put("notificationActionType", notification.getNotificationActionType());
		values.put("update_time", notification.getUpdate_time());
		dbHelper.getWritableDatabase().insert(TABLE, null, values);
	}
}
