/*
 * Exercises DBHelper's insert, query, update and delete helpers on the STICKER_MASTER and
 * TBL_STICKER tables in one sequence. Robolectric gives each test a fresh application, so the
 * tables start empty and the counts below are exact.
 */
package com.elrivik.image.messengers.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Each test gets its own helper because JUnit creates a new instance of the class per test.
     */
    private final DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds a STICKER_MASTER row holding only an id, a title and the paid flag 1; the update
     * below reuses it with the same id.
     */
    private static ContentValues category(int id, String name) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.KEY_STICKER_CAT_ID, id);
        values.put(DBHelper.KEY_STICKER_CAT_TITLE, name);
        values.put(DBHelper.KEY_STICKER_CAT_ISPAID, 1);
        return values;
    }

    @Test
    public void storesReadsUpdatesAndDeletesRowsOfBothTables() {
        dbHelper.insertData(DBHelper.STICKER_MASTER, category(1, "Animals"));
        dbHelper.insertData(DBHelper.STICKER_MASTER, category(2, "Eyes"));
        ContentValues sticker = new ContentValues();
        sticker.put(DBHelper.KEY_STICKER_ID, "101");
        sticker.put(DBHelper.KEY_STICKER_CAT_ID, 1);
        sticker.put(DBHelper.KEY_STICKER_URL, "images/s101.png");
        dbHelper.insertData(DBHelper.TBL_STICKER, sticker);

        Cursor all = dbHelper.getDataOfTable(DBHelper.STICKER_MASTER);
        assertEquals(2, all.getCount());
        // getDataOfSubCat on TBL_STICKER returns the single sticker inserted above.
        assertEquals(1, dbHelper.getDataOfSubCat(DBHelper.TBL_STICKER).getCount());

        // The id is passed as text; this call finds the category by its integer column.
        Cursor byId = dbHelper.getTableDataById(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, "2");
        assertTrue(byId.moveToFirst());
        assertEquals("Eyes", byId.getString(byId.getColumnIndex(DBHelper.KEY_STICKER_CAT_TITLE)));

        // getRowData leaves the cursor past its last row and closes the connection
        Cursor row = dbHelper.getRowData(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_CAT_ID, "1", true);
        assertEquals(1, row.getCount());
        // The rows can still be read after moving back to the first one.
        assertTrue(row.isAfterLast());
        assertTrue(row.moveToFirst());
        assertEquals("images/s101.png", row.getString(row.getColumnIndex(DBHelper.KEY_STICKER_URL)));

        // Replaces the title of the row whose id is 2, leaving the row count unchanged.
        dbHelper.updateRowData(DBHelper.STICKER_MASTER, category(2, "Big eyes"),
                DBHelper.KEY_STICKER_CAT_ID + " = ?", new String[]{"2"});
        byId = dbHelper.getTableDataById(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, "2");
        assertTrue(byId.moveToFirst());
        assertEquals("Big eyes", byId.getString(byId.getColumnIndex(DBHelper.KEY_STICKER_CAT_TITLE)));

        // Only the row with id 1 goes, so the Eyes row, now titled Big eyes with id 2, must be the
        // one left.
        dbHelper.deleteRowData(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID + " = ?", new String[]{"1"});
        all = dbHelper.getDataOfTable(DBHelper.STICKER_MASTER);
        assertEquals(1, all.getCount());
        assertTrue(all.moveToFirst());
        assertEquals(2, all.getInt(all.getColumnIndex(DBHelper.KEY_STICKER_CAT_ID)));
    }
}
