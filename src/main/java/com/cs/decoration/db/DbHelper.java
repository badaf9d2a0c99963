/*
 * Opens the SQLite file imgs.db at schema version 1 and defines two tables: the cache table used
 * by CacheHelper and the search history table used by HistoryKeywordHelper. onCreate builds both
 * tables the first time the file is opened; onUpgrade rebuilds only the cache table.
 */
package com.cs.decoration.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmevan.common.util.C;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        C.Log("DbHelper", this.toString());
    }

    public static final String DATABASE_NAME = "imgs.db";
    public static final int DATABASE_VERSION = 1;

    // 缓存数据 数据库版本号
    public static final int QNCMoble_DATABASE_VERSION = 1;
    /**
     * Must match the table name spelled out in CREATE_CACHE_DAO_SQL, because CacheHelper queries
     * by this constant while the create statement names the table directly.
     */
    public static final String CACHE_DAO = "nothing_dao";
    // 创建缓存表语句
    private static final String CREATE_CACHE_DAO_SQL = "create table if not exists 'nothing_dao' ('_id' integer primary key autoincrement, 'indata' text," +
            "'namekey' integer," +
            "'assistin' integer," +
            " 'outdata' text) ";


    // 创建搜索历史表语句
    private static final String CREATE_HISTORY_KEYWORD_SQL = "create table if not exists 'historykeyword' ('_id' integer primary key autoincrement, 'word' text)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CACHE_DAO_SQL);
        db.execSQL(CREATE_HISTORY_KEYWORD_SQL);
        C.Log("onCreate", "onCreate");
    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version. Cached rows are dropped, and
     * the history table keeps its rows. Each step catches SQLException on its own, so a failed
     * drop still goes on to the create.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除旧的表
        try {
            db.execSQL("drop table nothing_dao");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 建立新的表
        try {
            db.execSQL(CREATE_CACHE_DAO_SQL);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        C.Log("onCreate", "onUpgrade");
    }
}
