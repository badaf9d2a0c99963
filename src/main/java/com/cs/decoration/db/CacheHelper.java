/*
 * Keeps one shared handle on the cache table named by DbHelper.CACHE_DAO. Each row in that table
 * maps an int key, an input string and an extra int to a stored output string. The single instance
 * opens the database on the first getInstance call and keeps it until close. Writes add rows
 * without replacing older ones. Reads return one matching output. Deletes remove rows either by
 * key alone or by the full key, input and extra-int triple.
 */
package com.cs.decoration.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cs.decoration.AppApplication;

/*
 * 缓存DB帮助类
 */
public class CacheHelper {
    /**
     * Created lazily by getInstance and never reset here; every caller shares it.
     */
    private static CacheHelper mCacheHelper;

    private DbHelper mDbHelper;

    private SQLiteDatabase mDB;

    private String mTableName;

    private CacheHelper() {
        mTableName = DbHelper.CACHE_DAO;
        mDbHelper = new DbHelper(AppApplication.getApplication());
        mDB = mDbHelper.getReadableDatabase();
    }

    public static CacheHelper getInstance() {
        if (mCacheHelper == null) {
            mCacheHelper = new CacheHelper();
        }
        return mCacheHelper;
    }

    /**
     * 读取一条缓存，返回outdata，没有则返回空串
     */
    public String getCacheData(int key, String like, int assistIn) {
        like = getValidString(like);
        // 单引号转义，避免入参破坏SQL语句
        String escaped = like == null ? null : like.replace("'", "''");
        // The key and extra int are formatted with %d, so only the input string needs quoting;
        // e.g. key 3, input it's, extra 0 gives WHERE namekey=3 and indata='it''s' and assistin=0.
        String sql = String.format("SELECT * FROM %1$s WHERE namekey=%2$d and indata='%3$s' and assistin=%4$d", mTableName, key, escaped, assistIn);

        String ret = "";

        Cursor cursor = null;
        cursor = mDB.rawQuery(sql, null);
        // The loop visits every matching row and overwrites ret each time, so with duplicates from
        // repeated inserts the result is the outdata of the last row the cursor yields; with no
        // match ret stays "".
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ret = cursor.getString(cursor.getColumnIndex("outdata"));

            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }

        return ret;
    }

    public boolean deleteClassData(String like, int key) {
        // Uses extra value 0, matching the three-argument addClassData overload and reads that
        // pass assistIn 0.
        return deleteClassData(like, key, 0);
    }

    /**
     * 某接口 某条数据
     *
     * @param key     接口名
     * @param assistIn 参数
     */
    public boolean deleteClassData(String like, int key, int assistIn) {
        like = getValidString(like);
        // SQL equality never matches NULL, so a null input uses "indata is null" and binds only
        // the key and extra int; otherwise all three values are bound as strings.
        int ret = like == null
                ? mDB.delete(mTableName, "namekey" + "=? and " + "indata" + " is null and "
                + "assistin" + "=? ", new String[]{String.valueOf(key), String.valueOf(assistIn)})
                : mDB.delete(mTableName, "namekey" + "=? and " + "indata" + "=? and "
                + "assistin" + "=? ", new String[]{String.valueOf(key), like, String.valueOf(assistIn)});
        // delete returns the number of rows removed, so false means nothing matched.
        return ret > 0;
    }

    public boolean deleteClassDataByKey(int classKey) {
        // Removes every row for this key, whatever its input or extra value.
        int ret = mDB.delete(mTableName, "namekey" + "=? ", new String[]{String.valueOf(classKey)});
        return ret > 0;
    }

    public void addClassData(String like, int key, String outData) {
        addClassData(like, key, outData, 0);
    }

    /**
     * 插入一条缓存
     */
    public void addClassData(String like, int key, String outData, int assistIn) {
        like = getValidString(like);
        ContentValues contentValues = new ContentValues();
        contentValues.put("namekey", key);
        contentValues.put("indata", like);
        contentValues.put("outdata", outData);
        contentValues.put("assistin", assistIn);
        // Plain insert: the table has no unique constraint besides _id, so the same key, input and
        // extra int can be stored more than once.
        mDB.insert(mTableName, null, contentValues);

    }

    /**
     * Returns its argument as is; every read, write and delete passes the input string through
     * here first, so a rule added here reaches all of them.
     */
    private String getValidString(String like){
        return like;
    }

    public void close() {
        // The database handle is closed before the helper that opened it.
        mDB.close();
        mDbHelper.close();
    }
}
