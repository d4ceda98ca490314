/*
 * Checks that the launched activity fills its grid from the categories the download stored, and
 * that a tap goes through the ad gate to a view intent. start builds the host, checks which
 * service onCreate started, runs the download itself, then pauses and resumes so onResume reads
 * the new rows. stop shuts the server after each test.
 */
package com.elrivik.image.messengers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.elrivik.image.messengers.downloadService.MyDownloadService;
import com.elrivik.image.messengers.utils.AdUtil;
import com.elrivik.image.messengers.utils.GlobalClass;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dmax.dialog.SpotsDialog;

/**
 * Starts the app in its host: serves stubs/sticker-host, launches MainActivity, lets the download
 * it started run and resumes it, so the grid shows the sample categories.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StickerHost host;
    private MainActivity activity;
    private StaggeredGridView grid;

    @Before
    public void start() throws Exception {
        // This is created first because its constructor points GlobalClass.BASE_URL and CAT_URL at
        // the local server, and both the download and the URL checked in the tap test read them.
        host = new StickerHost(StickerHost.SAMPLE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Robolectric only records startService, so the test checks the intent here and runs the
        // download itself.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), service.getComponent().getClassName());
        StickerHost.runDownload();
        // The first onResume ran before anything was stored; resuming again makes it read the
        // downloaded rows.
        controller.pause().resume();
        grid = activity.findViewById(R.id.gridView);
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * Reads the height ratio of a row's image view, so the test can compare how a position is
     * drawn each time it is bound.
     */
    private static double ratio(View row) {
        return ((DynamicHeightImageView) row.findViewById(R.id.imgView)).getHeightRatio();
    }

    @Test
    public void showsOneGridItemPerDownloadedCategory() {
        ListAdapter adapter = grid.getAdapter();
        // The sample Sticker_Category.json served by the host holds three categories.
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(adapter.getView(i, null, grid).findViewById(R.id.imgView) instanceof DynamicHeightImageView);
        }

        // Binds position 0, then rebinds the same view to position 1 and back to 0: the adapter
        // must reuse the view it is given, and position 0 must get the same ratio again.
        View row = adapter.getView(0, null, grid);
        double first = ratio(row);
        assertSame(row, adapter.getView(1, row, grid));
        adapter.getView(0, row, grid);
        assertEquals(first, ratio(row), 0.0);
    }

    @Test
    public void tappingACategoryRunsTheAdGateThenOpensIt() {
        // Starting from 0 means the -1 asserted below can only come from the gate having set it.
        AdUtil.type = 0;
        View row = grid.getAdapter().getView(1, null, grid);
        // Position 1 is the second stored category, whose URL is checked at the end.
        grid.performItemClick(row, 1, grid.getAdapter().getItemId(1));

        // The gate's SpotsDialog must already be dismissed by the time the category opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SpotsDialog);
        assertFalse(dialog.isShowing());
        assertEquals(-1, AdUtil.type);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(GlobalClass.BASE_URL + "images/category_2.png", opened.getDataString());
    }
}
