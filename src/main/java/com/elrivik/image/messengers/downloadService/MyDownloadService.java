/*
 * Downloads the sticker category list and each category's stickers, saving them into the DBHelper
 * tables. onCreate starts getCatagoryApi. onStart sets context and dbHelper, which the task
 * callbacks later use. processCatResponse parses the categories on the main thread and upserts
 * each one through insertMainCatData, which looks the row up and then updates it or inserts it.
 * Then downLoadSubCatdata chains one getSubCatagoryApi per category, using the shared index mCount
 * over the saved responseArray. Each sticker is upserted the same way by insertSubCatData. All
 * parsing and database writes run in onPostExecute on the main thread, so the shared fields and
 * lookupCursor are never used concurrently.
 */
package com.elrivik.image.messengers.downloadService;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.elrivik.image.messengers.R;
import com.elrivik.image.messengers.database.DBHelper;
import com.elrivik.image.messengers.model.Catagory;
import com.elrivik.image.messengers.model.SubCatagory;
import com.elrivik.image.messengers.utils.GlobalClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDownloadService extends Service {

    private Context context;
    Catagory currentCatagory;
    private JSONObject jsonObject;
    /**
     * Kept after parsing so downLoadSubCatdata can read each category's id by index while the
     * sticker tasks chain.
     */
    private JSONArray responseArray;
    private DBHelper dbHelper;
    private Cursor lookupCursor = null;

    private String[] selectionArgs;
    private SubCatagory subCatagorydatas;
    /**
     * Index of the next category whose stickers should be fetched: it starts at 0 and is advanced
     * by each getSubCatagoryApi.onPreExecute.
     */
    private int mCount = 0;

    public MyDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing new String[0] makes the raw task's params array a String[], which the casts in
        // doInBackground rely on.
        new getCatagoryApi().execute(new String[0]);
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        // processCatResponse and the insert methods use this context and dbHelper, so they must be
        // set before any response is handled.
        context = this;
        dbHelper = new DBHelper(context);
    }

    /**
     * The chain stops once count reaches the array length. A JSONException here only logs, and
     * since no task is created, the stickers of the remaining categories are not fetched.
     */
    private void downLoadSubCatdata(int count) {
        if (count < responseArray.length()) {
            try {
                new getSubCatagoryApi(responseArray.getJSONObject(count).getInt("stickercat_id")).execute(new String[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class getCatagoryApi extends AsyncTask {
        String response;

        private getCatagoryApi() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // objects is the String[] given to execute, so the cast succeeds. Plain Object
            // arguments would throw ClassCastException.
            return fetchCatData((String[]) objects);
        }

        protected Void fetchCatData(String... params) {
            try {
                // A failed request leaves response null; processCatResponse only logs it.
                response = GlobalClass.getCatData(GlobalClass.CAT_URL);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            processCatResponse((Void) result);

        }

        protected void processCatResponse(Void result) {
            super.onPostExecute(result);
            if (response == null) {
                Log.e("MyDownloadService", "No category list from " + GlobalClass.CAT_URL);
                return;
            }
            try {
                jsonObject = new JSONObject(response);

                // A missing StickerCategories key throws JSONException, which the catch below only
                // logs, so nothing is saved and no stickers are fetched.
                responseArray = jsonObject.getJSONArray("StickerCategories");

                if (responseArray.length() > 0) {

                    // A missing or mistyped key in any entry ends the loop through the catch:
                    // earlier categories stay saved, but later ones and the whole sticker download
                    // are skipped.
                    for (int i = 0; i < responseArray.length(); i++) {

                        currentCatagory = new Catagory();
                        currentCatagory.setStickercat_price(responseArray.getJSONObject(i).getString("stickercat_price"));
                        currentCatagory.setStickercat_url(responseArray.getJSONObject(i).getString("stickercat_url").trim());
                        // The JSON boolean becomes an int through boolToInt to fit the INTEGER
                        // column stickercat_ispaid.
                        currentCatagory.setStickercat_ispaid(GlobalClass.boolToInt(responseArray.getJSONObject(i).getBoolean("stickercat_ispaid")));
                        currentCatagory.setStickercat_share(responseArray.getJSONObject(i).getInt("stickercat_share"));
                        currentCatagory.setStickercat_id(responseArray.getJSONObject(i).getInt("stickercat_id"));
                        currentCatagory.setStickercat_name(responseArray.getJSONObject(i).getString("stickercat_name"));
                        currentCatagory.setStickercat_updatedDate(responseArray.getJSONObject(i).getString("stickercat_updatedDate"));
                        currentCatagory.setStickercat_createdDate(responseArray.getJSONObject(i).getString("stickercat_createdDate"));
                        currentCatagory.setStickercat_package(responseArray.getJSONObject(i).getString("stickercat_package"));

                        insertMainCatData(currentCatagory);

                    }

                    // mCount is 0 on a fresh service instance, so the chain starts with the first
                    // category.
                    downLoadSubCatdata(mCount);

                } else {
                    // An empty list only shows a toast and starts no sticker download.
                    GlobalClass.showToast(context, getString(R.string.something_went_wrong));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void insertMainCatData(Catagory currentCatagory) {
        // The id as text is the argument for the update's where clause.
        selectionArgs = new String[]{String.valueOf(currentCatagory.getStickercat_id())};
        ContentValues itemValues = new ContentValues();
        itemValues.put(DBHelper.KEY_STICKER_CAT_ID, currentCatagory.getStickercat_id());
        itemValues.put(DBHelper.KEY_STICKER_CAT_TITLE, currentCatagory.getStickercat_name());
        itemValues.put(DBHelper.KEY_STICKER_CAT_ISPAID, currentCatagory.getStickercat_ispaid());
        itemValues.put(DBHelper.KEY_STICKER_CAT_PRICE, currentCatagory.getStickercat_price());
        itemValues.put(DBHelper.KEY_STICKER_CAT_SHARE, currentCatagory.getStickercat_share());
        itemValues.put(DBHelper.KEY_STICKER_CAT_URL, currentCatagory.getStickercat_url());
        itemValues.put(DBHelper.KEY_STICKER_CAT_UPDATED_DATE, currentCatagory.getStickercat_updatedDate());
        itemValues.put(DBHelper.KEY_STICKER_CAT_CREATED_DATE, currentCatagory.getStickercat_createdDate());
        itemValues.put(DBHelper.KEY_STICKER_CAT_PACKAGE, currentCatagory.getStickercat_package());

        // The lookup cursor is closed once it has chosen; the following update or insert closes
        // the shared connection.
        lookupCursor = dbHelper.getTableDataById(DBHelper.STICKER_MASTER, DBHelper.KEY_STICKER_CAT_ID, currentCatagory.getStickercat_id() + "");
        if (lookupCursor != null && lookupCursor.getCount() > 0) {
            dbHelper.updateRowData(DBHelper.STICKER_MASTER, itemValues, DBHelper.KEY_STICKER_CAT_ID + " LIKE ?", selectionArgs);
        } else {
            dbHelper.insertData(DBHelper.STICKER_MASTER, itemValues);
        }
        lookupCursor.close();
    }

    class getSubCatagoryApi extends AsyncTask {
        String response;
        int catId;

        public getSubCatagoryApi(int param) {
            this.catId = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute() runs onPreExecute before queueing the background work, so this nested call
            // creates every remaining task at once. For three categories, the calls go
            // downLoadSubCatdata(0), then 1, then 2, and stop at 3 with mCount equal to 3.
            // Recursion is as deep as the category count.
            mCount++;
            downLoadSubCatdata(mCount);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchSubCatData((String[]) objects);
        }

        protected Void fetchSubCatData(String... params) {
            try {
                // catId was fixed in the constructor, so each task requests exactly one category.
                response = GlobalClass.getSubCatData(catId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            processSubCatResponse((Void) result);

        }

        protected void processSubCatResponse(Void result) {
            super.onPostExecute(result);
            // A failed request leaves response null: only logged, the other categories go on.
            if (response == null) {
                Log.e("MyDownloadService", "No stickers for category " + catId);
                return;
            }
            try {
                // A missing Stickers key throws JSONException, which is caught below, so this
                // category stores nothing.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("Stickers");

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        subCatagorydatas = new SubCatagory();
                        subCatagorydatas.setSticker_id(jsonArray.getJSONObject(i).getString("sticker_id").trim());
                        // Kept as a string and stored as given, unlike the category flag, which is
                        // converted through boolToInt.
                        subCatagorydatas.setSticker_ispaid(jsonArray.getJSONObject(i).getString("sticker_ispaid"));
                        subCatagorydatas.setSticker_url(jsonArray.getJSONObject(i).getString("sticker_url").trim());
                        subCatagorydatas.setSticker_price(jsonArray.getJSONObject(i).getString("sticker_price"));
                        subCatagorydatas.setSticker_createdDate(jsonArray.getJSONObject(i).getString("sticker_createdDate"));
                        subCatagorydatas.setSticker_updatedDate(jsonArray.getJSONObject(i).getString("sticker_updatedDate"));
                        subCatagorydatas.setSticker_package(jsonArray.getJSONObject(i).getString("sticker_package"));
                        // The category id stored with each sticker comes from the sticker JSON,
                        // not from catId.
                        subCatagorydatas.setStickercat_id(jsonArray.getJSONObject(i).getString("stickercat_id"));
                        subCatagorydatas.setIsPurchased(jsonArray.getJSONObject(i).getString("isPurchased"));
                        insertSubCatData(subCatagorydatas);

                    }


                } else {
                    // Shown once for each category that returns an empty sticker list.
                    GlobalClass.showToast(context, getString(R.string.something_went_wrong));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void insertSubCatData(SubCatagory subCatagorydatas) {
        // The trimmed id is used both as the stored key and as the update's where argument, so the
        // update matches the row that the insert would create.
        String[] whereArgs = new String[]{subCatagorydatas.getSticker_id().trim()};
        ContentValues itemValues = new ContentValues();
        itemValues.put(DBHelper.KEY_STICKER_ID, subCatagorydatas.getSticker_id().trim());
        itemValues.put(DBHelper.KEY_STICKER_ISPAID, subCatagorydatas.getSticker_ispaid());
        itemValues.put(DBHelper.KEY_STICKER_PRICE, subCatagorydatas.getSticker_price());
        itemValues.put(DBHelper.KEY_STICKER_URL, subCatagorydatas.getSticker_url());
        itemValues.put(DBHelper.KEY_STICKER_CAT_ID, subCatagorydatas.getStickercat_id());
        itemValues.put(DBHelper.KEY_STICKER_UPDATED_DATE, subCatagorydatas.getSticker_updatedDate());
        itemValues.put(DBHelper.KEY_STICKER_CREATED_DATE, subCatagorydatas.getSticker_createdDate());
        itemValues.put(DBHelper.KEY_STICKER_PACKAGE, subCatagorydatas.getSticker_package());
        itemValues.put(DBHelper.KEY_STICKER_ISPURCHASED, subCatagorydatas.getIsPurchased());

        // Same upsert pattern as insertMainCatData, but the update matches with = ? on the text
        // sticker_id.
        lookupCursor = dbHelper.getTableDataById(DBHelper.TBL_STICKER, DBHelper.KEY_STICKER_ID, subCatagorydatas.getSticker_id());
        if (lookupCursor != null && lookupCursor.getCount() > 0) {
            dbHelper.updateRowData(DBHelper.TBL_STICKER, itemValues, DBHelper.KEY_STICKER_ID + " = ?", whereArgs);
        } else {
            dbHelper.insertData(DBHelper.TBL_STICKER, itemValues);
        }
        lookupCursor.close();
    }

}
