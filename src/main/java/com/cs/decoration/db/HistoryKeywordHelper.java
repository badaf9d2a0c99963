/*
 * Stores search keywords in the historykeyword table through its own DbHelper and a writable
 * connection opened at construction. A word is appended on each add, checked for presence by exact
 * match, read back newest first without repeats, or deleted along with all the others. close
 * releases the connection and clears the field.
 */
package com.cs.decoration.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cs.decoration.AppApplication;

import java.util.ArrayList;

public class HistoryKeywordHelper {
    public static final String TABLE_NAME = "historykeyword";//表名

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_WORD = "word";//搜索关键词

    private SQLiteDatabase mDB;
    private DbHelper mDbHelper;

    /**
     * 初始化类型
     *
     * @param context
     */
    public HistoryKeywordHelper(Context context) {
        mDbHelper = new DbHelper(AppApplication.getApplication());
        // If the file is new, getWritableDatabase runs DbHelper.onCreate, which builds the history
        // table before any insert.
        mDB = mDbHelper.getWritableDatabase();
    }

    /**
     * 插入搜索历史
     *
     * @param sign 标志符
     */
    public synchronized void addHistory(String sign) {

        // Null and empty words are skipped; a repeated word is stored again as a new row, and
        // repeats are merged only when reading.
        if (!TextUtils.isEmpty(sign)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_WORD, sign);
            mDB.insert(TABLE_NAME, null, contentValues);
        }

    }


    /**
     * 根据标志查询数据
     *
     * @param sign 标志符
     */
    public boolean queryHistoryWithKey(String sign) {

        boolean istag = false;

        if (!TextUtils.isEmpty(sign)) {
            // Exact, case-sensitive match on the whole word; the result is true once at least one
            // row exists, and false for an empty sign without any query.
            Cursor dCursor = mDB.query(TABLE_NAME, null,
                    COLUMN_WORD + " = ?", new String[]{sign}, null, null, null);
            if (dCursor != null && dCursor.getCount() > 0) {
                istag = true;
            }
            if (dCursor != null) {
                dCursor.close();
            }
        }
        return istag;
    }

    /**
     * 获取最近的搜索历史（去重，最多10条）
     *
     * @return
     */
    public ArrayList<String> getHistoryData() {

        ArrayList<String> listStr = new ArrayList<String>();
        int maxSize = 10;
        // Rows come back by descending _id, so the newest insert comes first. Duplicate words are
        // collapsed, and limit 0,10 caps the list at 10 entries; an empty table gives an empty
        // list.
        String sql = "select distinct word from " +
                TABLE_NAME + " order by " + COLUMN_ID + " desc limit 0," + maxSize;
        Cursor dCursor = mDB.rawQuery(sql, null);

        if (dCursor != null && dCursor.getCount() > 0) {
            while (dCursor.moveToNext()) {
                String word = dCursor.getString(0);
                listStr.add(word);
            }

        }
        if (dCursor != null) {
            dCursor.close();
        }

        return listStr;
    }

    /**
     * 清空历史
     */
    public synchronized int deleteAllHistory() {
        // A null where clause deletes every row; the count of removed rows is returned.
        return mDB.delete(TABLE_NAME, null, null);
    }


    public void close() {
        if (mDB != null) {
            // Setting mDB to null afterwards makes a second close do nothing.
            mDB.close();
            mDB = null;
        }
    }

}
