/*
 * Runs MyDownloadService against a local StickerHost and checks what lands in DBHelper's tables.
 * It covers every category of Sticker_Category.json and every sticker of each Stickers_<id>.json,
 * updates in place on a second run, partial storage when a sticker list is empty or missing,
 * closed lookup cursors, and nothing stored when every request gets a 404. Changed inputs are
 * edited copies of sample files written into a TemporaryFolder, which is served ahead of the
 * sample so only the copied files differ. Expected values are read from the same sample files the
 * host serves.
 */
package com.elrivik.image.messengers.downloadService;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.elrivik.image.messengers.R;
import com.elrivik.image.messengers.StickerHost;
import com.elrivik.image.messengers.database.DBHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {

    /** Category keys whose JSON text is stored under the same column name. */
    private static final String[] CATEGORY_FIELDS = {"stickercat_name", "stickercat_price", "stickercat_share",
            "stickercat_url", "stickercat_package", "stickercat_updatedDate", "stickercat_createdDate"};
    /** Sticker JSON keys and the columns their text is stored under. */
    private static final String[][] STICKER_FIELDS = {{"sticker_price", DBHelper.KEY_STICKER_PRICE},
            {"sticker_url", DBHelper.KEY_STICKER_URL}, {"stickercat_id", DBHelper.KEY_STICKER_CAT_ID},
            {"sticker_package", DBHelper.KEY_STICKER_PACKAGE}, {"isPurchased", DBHelper.KEY_STICKER_ISPURCHASED},
            {"sticker_createdDate", DBHelper.KEY_STICKER_CREATED_DATE}, {"sticker_updatedDate", DBHelper.KEY_STICKER_UPDATED_DATE}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHelper dbHelper = new DBHelper(context);

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(StickerHost.SAMPLE.resolve(file)), UTF_8);
    }

    /** Writes a changed copy of a sample file into the folder served before the sample. */
    private Path change(String file, String from, String to) throws Exception {
        Path changed = folder.getRoot().toPath();
        Files.write(changed.resolve(file), read(file).replace(from, to).getBytes(UTF_8));
        return changed;
    }

    /**
     * Fails with a message such as "tbl has 301" when the id has no row, instead of failing later
     * on an empty cursor.
     */
    private Cursor row(String table, String key, String id) {
        Cursor cursor = dbHelper.getTableDataById(table, key, id);
        assertTrue(table + " has " + id, cursor.moveToFirst());
        return cursor;
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private int count(String table) {
        return dbHelper.getDataOfTable(table).getCount();
    }

    @Test
    public void storesEveryCategoryAndStickerOfTheHost() throws Exception {
        try (StickerHost host = new StickerHost(StickerHost.SAMPLE)) {
            StickerHost.runDownload();
        }

        JSONArray categories = new JSONObject(read("Sticker_Category.json")).getJSONArray("StickerCategories");
        // One stored row per JSON category: no category is skipped or added twice.
        assertEquals(categories.length(), count(DBHelper.STICKER_MASTER));
        int stickers = 0;
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            Cursor cursor = row(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, category.getString("stickercat_id"));
            for (String key : CATEGORY_FIELDS) {
                assertEquals(key, category.getString(key), text(cursor, key));
            }
            // For example, "stickercat_ispaid": true must be stored as 1.
            assertEquals(category.getBoolean("stickercat_ispaid") ? 1 : 0,
                    cursor.getInt(cursor.getColumnIndex(DBHelper.KEY_STICKER_CAT_ISPAID)));

            // Each category's stickers come from the file named after its id, such as
            // Stickers_3.json for id 3.
            JSONArray list = new JSONObject(read("Stickers_" + category.getInt("stickercat_id") + ".json")).getJSONArray("Stickers");
            // stickers counts every sticker across all files, so the final check also catches
            // stray extra rows.
            for (int j = 0; j < list.length(); j++, stickers++) {
                JSONObject sticker = list.getJSONObject(j);
                Cursor stored = row(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_ID, sticker.getString("sticker_id"));
                assertEquals(sticker.getInt("sticker_ispaid"), stored.getInt(stored.getColumnIndex(DBHelper.KEY_STICKER_ISPAID)));
                for (String[] field : STICKER_FIELDS) {
                    assertEquals(field[0], sticker.getString(field[0]), text(stored, field[1]));
                }
            }
        }
        // The table holds exactly the stickers listed in the files, with none left over from
        // elsewhere.
        assertEquals(stickers, count(DBHelper.TBL_STICKER));
    }

    @Test
    public void aSecondRunUpdatesChangedRowsAndAddsNone() throws Exception {
        try (StickerHost host = new StickerHost(StickerHost.SAMPLE)) {
            StickerHost.runDownload();
        }
        // The counts after the first run are the baseline that the second run must not grow.
        int categories = count(DBHelper.STICKER_MASTER);
        int stickers = count(DBHelper.TBL_STICKER);

        // The category edit renames "Eyes", which is category 2; the sticker edit changes price
        // "1.99" in Stickers_3.json to "2.49".
        change("Sticker_Category.json", "\"Eyes\"", "\"Big eyes\"");
        try (StickerHost host = new StickerHost(change("Stickers_3.json", "\"1.99\"", "\"2.49\""), StickerHost.SAMPLE)) {
            StickerHost.runDownload();
        }

        // Equal counts show that the second run updated rows matched by id and did not insert new
        // ones.
        assertEquals(categories, count(DBHelper.STICKER_MASTER));
        assertEquals(stickers, count(DBHelper.TBL_STICKER));
        assertEquals("Big eyes", text(row(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, "2"), DBHelper.KEY_STICKER_CAT_TITLE));
        // Sticker 301 comes from Stickers_3.json, so its new price shows that the served edit was
        // stored.
        assertEquals("2.49", text(row(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_ID, "301"), DBHelper.KEY_STICKER_PRICE));
    }

    @Test
    public void anEmptyOrMissingStickerListLeavesTheOtherCategoriesStored() throws Exception {
        // category 3 becomes 4, whose sticker file the host does not have (404)
        change("Sticker_Category.json", "\"stickercat_id\": 3", "\"stickercat_id\": 4");
        // Category 2 gets an empty sticker list, so category 1 is left as the only one whose
        // stickers are stored.
        Files.write(folder.getRoot().toPath().resolve("Stickers_2.json"), "{\"Stickers\":[]}".getBytes(UTF_8));
        try (StickerHost host = new StickerHost(folder.getRoot().toPath(), StickerHost.SAMPLE)) {
            StickerHost.runDownload();
        }

        // The 404 for the missing sticker list is reported with this toast.
        assertEquals(context.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // All three categories are still stored, including the renumbered 4.
        assertEquals(3, count(DBHelper.STICKER_MASTER));
        // Only category 1's two stickers are stored, since category 2 is empty and category 4 got
        // a 404.
        assertEquals(2, count(DBHelper.TBL_STICKER));
        assertEquals(2, dbHelper.getRowData(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_CAT_ID, "1", true).getCount());
    }

    /** The cursor of the service's last upsert lookup. */
    private static Cursor lastLookup(MyDownloadService service) throws Exception {
        Field field = MyDownloadService.class.getDeclaredField("lookupCursor");
        field.setAccessible(true);
        return (Cursor) field.get(service);
    }

    @Test
    public void theLookupCursorsOfCategoriesAndStickersAreClosed() throws Exception {
        // with no sticker lists the last lookup is a category's
        Path categoriesOnly = folder.getRoot().toPath();
        Files.copy(StickerHost.SAMPLE.resolve("Sticker_Category.json"), categoriesOnly.resolve("Sticker_Category.json"));
        try (StickerHost host = new StickerHost(categoriesOnly)) {
            assertTrue(lastLookup(StickerHost.runDownload()).isClosed());
        }
        try (StickerHost host = new StickerHost(StickerHost.SAMPLE)) {
            assertTrue(lastLookup(StickerHost.runDownload()).isClosed());
        }
    }

    @Test
    public void aHostThatAnswersNothingStoresNothing() throws Exception {
        // The empty folder makes every request, including the one for Sticker_Category.json, get a
        // 404.
        try (StickerHost host = new StickerHost(folder.getRoot().toPath())) {
            StickerHost.runDownload();
        }
        assertEquals(0, count(DBHelper.STICKER_MASTER));
        // A failed category fetch stores nothing and shows no toast, whereas the missing sticker
        // list in the test above does show one.
        assertNull(ShadowToast.getLatestToast());
    }
}
