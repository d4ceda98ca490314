/*
 * Shows the sticker categories stored in the local database in a staggered grid, and starts
 * MyDownloadService on create so the stored rows can be refreshed from the server. onResume
 * rebuilds the list from the STICKER_MASTER table every time, so it shows whatever the download
 * stored before the activity last resumed. A tap records the category, then passes this activity
 * as the OpenView to AdUtil.openActivityWithAd. AdUtil later calls open, which starts a view
 * intent on GlobalClass.BASE_URL plus that category's URL.
 */
package com.elrivik.image.messengers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elrivik.image.messengers.database.DBHelper;
import com.elrivik.image.messengers.downloadService.MyDownloadService;
import com.elrivik.image.messengers.model.Catagory;
import com.elrivik.image.messengers.utils.AdUtil;
import com.elrivik.image.messengers.utils.GlobalClass;
import com.elrivik.image.messengers.utils.MainGridAdapter;
import com.elrivik.image.messengers.utils.OpenView;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

import dmax.dialog.SpotsDialog;

/**
 * Launcher. Starts the catalogue download and shows the stored categories; a tapped category
 * opens after the ad gate.
 */
public class MainActivity extends Activity implements OpenView {

    /**
     * The grid's adapter is replaced on each resume, but this reference stays the same because the
     * view is looked up once in onCreate.
     */
    private StaggeredGridView gridView;
    private ArrayList<Catagory> catagories = new ArrayList<>();
    /**
     * open reads this field, so the click listener sets it before the ad gate starts.
     */
    private Catagory selectedCatagory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference helpers need this instance first.
        new GlobalClass(this);
        startService(new Intent(this, MyDownloadService.class));
        setContentView(R.layout.activity_main);

        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match this list because the adapter created in the latest onResume was
                // built from the same list.
                selectedCatagory = catagories.get(position);
                AdUtil.openActivityWithAd(MainActivity.this, new SpotsDialog(MainActivity.this), MainActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows stored so far; the download refreshes them for the next resume.
        catagories = new ArrayList<>();
        Cursor cursor = new DBHelper(this).getDataOfTable(DBHelper.STICKER_MASTER);
        while (cursor.moveToNext()) {
            Catagory catagory = new Catagory();
            catagory.setStickercat_id(cursor.getInt(cursor.getColumnIndex(DBHelper.KEY_STICKER_CAT_ID)));
            catagory.setStickercat_url(cursor.getString(cursor.getColumnIndex(DBHelper.KEY_STICKER_CAT_URL)));
            catagories.add(catagory);
        }
        cursor.close();
        // A new adapter is created each time so the grid shows the list that was just read.
        gridView.setAdapter(new MainGridAdapter(this, R.layout.row_custom, catagories));
    }

    /**
     * Whatever the ad's outcome, the tapped category opens.
     */
    @Override
    public void open(int type) {
        // The type is ignored; for example, a tap on position 1 of the sample data opens BASE_URL
        // + "images/category_2.png".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalClass.BASE_URL + selectedCatagory.getStickercat_url())));
    }
}
