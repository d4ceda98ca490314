/*
 * Stores downloaded sticker data in a local SQLite file with two tables: sticker_master holds one
 * row per category, keyed by an integer id, and tbl_sticker holds one row per sticker, keyed by a
 * text id and linked to its category by stickercat_id. Every method calls open() first, which
 * reuses the shared sqLiteDb connection or opens a new one. Write methods close the connection
 * again before returning. Query methods return a cursor and leave the connection open, so the
 * caller must read and close the cursor and then call close().
 */
package com.elrivik.image.messengers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper {

    /**
     * Raising DATABASE_VERSION makes DatabaseHelper.onUpgrade run, which drops and recreates both
     * tables, so every stored row is lost until the next download.
     */
    public static final String DATABASE_NAME = "FancySticker.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * IF NOT EXISTS lets this statement run against a file that already holds the table without
     * failing.
     */
    private static final String CREATE_TABLE_STICKER_CAT_MASTER = "CREATE TABLE IF NOT EXISTS sticker_master( stickercat_id INTEGER PRIMARY KEY NOT NULL, stickercat_name TEXT, stickercat_ispaid INTEGER, stickercat_price TEXT, stickercat_share INTEGER, stickercat_url TEXT, stickercat_package TEXT, stickercat_updatedDate DATE, stickercat_createdDate DATE );";
    /**
     * The DATE columns receive the date strings from the JSON exactly as given, and sticker_id is
     * text, so lookups bind the id as a string.
     */
    private static final String CREATE_TABLE_TBL_STICKER = "CREATE TABLE IF NOT EXISTS tbl_sticker( sticker_id TEXT PRIMARY KEY NOT NULL, sticker_ispaid INTEGER, sticker_price TEXT, sticker_url TEXT, stickercat_id INTEGER, sticker_package TEXT, isPurchased TEXT, sticker_cat_updated_date DATE, sticker_cat_created_date DATE );";

    private final Context context;
    /**
     * One connection shared by all methods: open() sets it only when it is null or closed, and
     * close() ends it, so consecutive calls reuse or reopen the same handle.
     */
    private SQLiteDatabase sqLiteDb;

    public DBHelper(Context ctx) {
        this.context = ctx;

    }

    public static final String STICKER_MASTER = "sticker_master";
    public static final String TBL_STICKER = "tbl_sticker";

    public static final String KEY_STICKER_CAT_ID = "stickercat_id";
    public static final String KEY_STICKER_CAT_ISPAID = "stickercat_ispaid";
    public static final String KEY_STICKER_CAT_PRICE = "stickercat_price";
    public static final String KEY_STICKER_CAT_PACKAGE = "stickercat_package";
    public static final String KEY_STICKER_CAT_TITLE = "stickercat_name";
    public static final String KEY_STICKER_CAT_URL = "stickercat_url";
    public static final String KEY_STICKER_CAT_SHARE = "stickercat_share";
    public static final String KEY_STICKER_CAT_UPDATED_DATE = "stickercat_updatedDate";
    public static final String KEY_STICKER_CAT_CREATED_DATE = "stickercat_createdDate";
    public static final String KEY_STICKER_ID = "sticker_id";
    public static final String KEY_STICKER_ISPURCHASED = "isPurchased";
    public static final String KEY_STICKER_ISPAID = "sticker_ispaid";
    public static final String KEY_STICKER_URL = "sticker_url";
    public static final String KEY_STICKER_PRICE = "sticker_price";
    public static final String KEY_STICKER_PACKAGE = "sticker_package";
    public static final String KEY_STICKER_CREATED_DATE = "sticker_cat_created_date";
    public static final String KEY_STICKER_UPDATED_DATE = "sticker_cat_updated_date";
    public static final String IS_DELETED = "isDeleted";

    /**
     * Returns true whatever happened, even when no row matched, so callers cannot tell whether
     * anything was deleted.
     */
    public boolean deleteRowData(String table, String where, String[] args) {
        // table name, encodedqueryString(where clause specifying which rows to delete), "words" that will be substituted in place of question marks in the query
        open();
        sqLiteDb.delete(table, where, args);
        close();
        return true;
    }

    /**
     * The table name is concatenated into the SQL because it cannot be bound as a ? argument, so
     * it must be one of the table constants. The connection stays open so the cursor can be read.
     */
    public Cursor getDataOfSubCat(String tbl) {
        open();
        String selectQuery = "SELECT * FROM " + tbl;
        return sqLiteDb.rawQuery(selectQuery, null);
    }

    public boolean insertData(String table, ContentValues values) {
        open();
        sqLiteDb.insert(table, null, values);
        close();
        return true;
    }

    public void close() {// Closes the connection
        if (sqLiteDb != null && sqLiteDb.isOpen())
            sqLiteDb.close();
    }

    public Cursor getDataOfTable(String tbl) {
        open();
        String selectQuery = "SELECT * FROM " + tbl;
        return sqLiteDb.rawQuery(selectQuery, null);
    }

    /**
     * With ignoreIsDelete false, the query adds isDeleted = 0, so the table must have that column.
     * For example, ("tbl_sticker", "sticker_id", "12", true) selects rows whose sticker_id is
     * '12'.
     */
    public Cursor getRowData(String table, String colName, String colValue, boolean ignoreIsDelete) {
        String selectQuery;
        open();
        if (ignoreIsDelete) {
            selectQuery = "SELECT * FROM " + table + " WHERE " + colName + " = ?";
        } else {
            selectQuery = "SELECT * FROM " + table + " WHERE " + colName + " = ? AND " + IS_DELETED + " = 0";
        }

        Cursor cursor_live = sqLiteDb.rawQuery(selectQuery, new String[]{String.valueOf(colValue)});

        if (cursor_live != null && cursor_live.getCount() > 0) {
            cursor_live.moveToFirst();
            while (cursor_live.moveToNext()) {
            }
        }
        close();

        return cursor_live;
    }

    /**
     * The value is bound through ?, not concatenated. MyDownloadService uses this lookup to choose
     * between update and insert.
     */
    public Cursor getTableDataById(String tbl, String colName, String colValue) {
        open();
        String selectQuery = "SELECT * FROM " + tbl + " WHERE " + colName + " = ?";
        return sqLiteDb.rawQuery(selectQuery, new String[]{String.valueOf(colValue)});
    }

    /**
     * Returns true regardless of how many rows the where clause matched.
     */
    public boolean updateRowData(String table, ContentValues values, String where, String[] args) {
        // table name, encodedqueryString(where clause specifying which rows to update), "words" that will be substituted in place of question marks in the query
        open();
        sqLiteDb.update(table, values, where, args);
        close();
        return true;
    }

    /**
     * A new DatabaseHelper is built on each call, but a database is fetched only when no
     * connection is open. Returns this so calls can be chained.
     */
    public DBHelper open() throws SQLException { // Opens a connection
        DatabaseHelper m = new DatabaseHelper(context);
        if (sqLiteDb == null || !sqLiteDb.isOpen()) {// check  database is null or not
            sqLiteDb = m.getWritableDatabase();
            sqLiteDb = m.getReadableDatabase();
        }
        return this;
    }

    /**
     * SQLiteOpenHelper calls onCreate when the file is first created and onUpgrade when the stored
     * version is lower than DATABASE_VERSION.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDb) {

            sqLiteDb.execSQL(CREATE_TABLE_STICKER_CAT_MASTER);
            sqLiteDb.execSQL(CREATE_TABLE_TBL_STICKER);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP table IF EXISTS " + STICKER_MASTER);
            db.execSQL("DROP table IF EXISTS " + TBL_STICKER);
            onCreate(db);
        }

    }

}
