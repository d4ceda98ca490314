package com.elrivik.image.messengers.downloadService;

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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHelper dbHelper = new DBHelper(context);

    private Path copyOfSample() throws Exception {
        Path root = folder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(StickerHost.SAMPLE)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = root.resolve(StickerHost.SAMPLE.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return root;
    }

    private static JSONArray read(Path root, String file, String key) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(root.resolve(file)), "UTF-8")).getJSONArray(key);
    }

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

        JSONArray categories = read(StickerHost.SAMPLE, "Sticker_Category.json", "StickerCategories");
        assertEquals(categories.length(), count(DBHelper.STICKER_MASTER));
        int stickers = 0;
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            Cursor cursor = row(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, category.getString("stickercat_id"));
            for (String key : new String[]{"stickercat_name", "stickercat_price", "stickercat_share", "stickercat_url",
                    "stickercat_package", "stickercat_updatedDate", "stickercat_createdDate"}) {
                assertEquals(key, category.getString(key), text(cursor, key));
            }
            assertEquals(category.getBoolean("stickercat_ispaid") ? 1 : 0,
                    cursor.getInt(cursor.getColumnIndex(DBHelper.KEY_STICKER_CAT_ISPAID)));

            JSONArray list = read(StickerHost.SAMPLE, "Stickers_" + category.getInt("stickercat_id") + ".json", "Stickers");
            for (int j = 0; j < list.length(); j++, stickers++) {
                JSONObject sticker = list.getJSONObject(j);
                Cursor stored = row(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_ID, sticker.getString("sticker_id"));
                assertEquals(sticker.getInt("sticker_ispaid"), stored.getInt(stored.getColumnIndex(DBHelper.KEY_STICKER_ISPAID)));
                assertEquals(sticker.getString("sticker_price"), text(stored, DBHelper.KEY_STICKER_PRICE));
                assertEquals(sticker.getString("sticker_url"), text(stored, DBHelper.KEY_STICKER_URL));
                assertEquals(sticker.getString("stickercat_id"), text(stored, DBHelper.KEY_STICKER_CAT_ID));
                assertEquals(sticker.getString("sticker_package"), text(stored, DBHelper.KEY_STICKER_PACKAGE));
                assertEquals(sticker.getString("isPurchased"), text(stored, DBHelper.KEY_STICKER_ISPURCHASED));
                assertEquals(sticker.getString("sticker_createdDate"), text(stored, DBHelper.KEY_STICKER_CREATED_DATE));
                assertEquals(sticker.getString("sticker_updatedDate"), text(stored, DBHelper.KEY_STICKER_UPDATED_DATE));
            }
        }
        assertEquals(stickers, count(DBHelper.TBL_STICKER));
    }

    @Test
    public void aSecondRunUpdatesChangedRowsAndAddsNone() throws Exception {
        Path root = copyOfSample();
        try (StickerHost host = new StickerHost(root)) {
            StickerHost.runDownload();
            int categories = count(DBHelper.STICKER_MASTER);
            int stickers = count(DBHelper.TBL_STICKER);

            Path file = root.resolve("Sticker_Category.json");
            Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace("\"Eyes\"", "\"Big eyes\"").getBytes("UTF-8"));
            file = root.resolve("Stickers_3.json");
            Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace("\"1.99\"", "\"2.49\"").getBytes("UTF-8"));
            StickerHost.runDownload();

            assertEquals(categories, count(DBHelper.STICKER_MASTER));
            assertEquals(stickers, count(DBHelper.TBL_STICKER));
            assertEquals("Big eyes", text(row(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, "2"), DBHelper.KEY_STICKER_CAT_TITLE));
            assertEquals("2.49", text(row(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_ID, "301"), DBHelper.KEY_STICKER_PRICE));
        }
    }

    @Test
    public void anEmptyOrMissingStickerListLeavesTheOtherCategoriesStored() throws Exception {
        Path root = copyOfSample();
        Files.write(root.resolve("Stickers_2.json"), "{\"Stickers\":[]}".getBytes("UTF-8"));
        Files.delete(root.resolve("Stickers_3.json"));
        try (StickerHost host = new StickerHost(root)) {
            StickerHost.runDownload();
        }

        assertEquals(context.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(DBHelper.STICKER_MASTER));
        assertEquals(read(root, "Stickers_1.json", "Stickers").length(), count(DBHelper.TBL_STICKER));
        assertEquals(2, dbHelper.getRowData(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_CAT_ID, "1", true).getCount());
    }

    @Test
    public void aHostThatAnswersNothingStoresNothing() throws Exception {
        try (StickerHost host = new StickerHost(folder.getRoot().toPath())) {
            StickerHost.runDownload();
        }
        assertEquals(0, count(DBHelper.STICKER_MASTER));
        assertNull(ShadowToast.getLatestToast());
    }
}
