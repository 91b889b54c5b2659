/*
 * Exercises ImagesActivity under Robolectric, with the local quotes server started before each
 * test. It covers paging from a given start position, saving the current image into LoveImages on
 * external storage and sharing that file through a chooser. It also covers the MoPub interstitial
 * shown on resume and after a run of page changes. Analytics and ads are checked through the lines
 * the tracker and interstitial classes log.
 */
package com.belverio.dettol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belverio.dettol.Constants;
import com.belverio.dettol.R;
import com.belverio.dettol.Wait;

import example.quotes.QuotesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

    @Before
    public void startServer() throws Exception {
        // Calling start before each test also restores the proxy properties if an earlier test in
        // this JVM changed them.
        QuotesServer.start();
    }

    @Test
    public void pagerOpensAtPositionAndSavesAndSharesTheImage() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(Constants.URL_IMAGES + "02.jpg",
                Constants.URL_IMAGES + "03.jpg", Constants.URL_IMAGES + "01.jpg"));
        Intent intent = new Intent().putExtra("list", images).putExtra("position", 1);
        ActivityController<ImagesActivity> controller = Robolectric.buildActivity(ImagesActivity.class, intent).setup();
        ImagesActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // With only images to show, the copy-text button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_copy_text).getVisibility());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());

        File dir = new File(Environment.getExternalStorageDirectory(), "LoveImages");
        activity.findViewById(R.id.btn_download).performClick();
        // Saving runs in the background, so wait until the folder exists and its first file has
        // bytes; dir.list() is null until the folder is made.
        Wait.until(() -> dir.list() != null && dir.listFiles()[0].length() > 0);
        File file = dir.listFiles()[0];
        // The toast names the folder's absolute path.
        assertEquals(activity.getString(R.string.image_saved, dir.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Wait.logged("GoogleAnalytics", "action=Image Download"));

        activity.findViewById(R.id.btn_share).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream is the file saved just above.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        long shown = Wait.logged("MoPub", "interstitial shown");
        // One pause and resume cycle shows exactly one interstitial, counted against the log taken
        // before it.
        controller.pause().resume();
        assertEquals(shown + 1, Wait.logged("MoPub", "interstitial shown"));

        // a later session, reshuffled: saving its image at the same place keeps the one saved before
        images.add(0, images.remove(2));
        // Trace: [02, 03, 01] becomes [01, 02, 03], so position 2 now holds 03.jpg, while the
        // first session saved 01.jpg from that position.
        Robolectric.buildActivity(ImagesActivity.class, intent.putExtra("list", images).putExtra("position", 2))
                .setup().get().findViewById(R.id.btn_download).performClick();
        // Two files mean the second save did not overwrite the first, so names follow the image,
        // not the position.
        Wait.until(() -> dir.list().length == 2);
    }

    @Test
    public void imageThatCouldNotBeSavedIsNeitherReportedNorShared() throws Exception {
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file named LoveImages where the folder belongs makes the save fail; mkdirs first
        // so its parent exists.
        new File(Environment.getExternalStorageDirectory(), "LoveImages").createNewFile();
        Intent intent = new Intent().putExtra("list", new ArrayList<>(Arrays.asList(Constants.URL_IMAGES + "01.jpg")));
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_download).performClick();
        activity.findViewById(R.id.btn_share).performClick();
        // Sharing still opens a chooser, only without an image.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagerLoadsTheImagesItselfAndEveryTwentiethPageShowsAnInterstitial() {
        ImagesActivity activity = Robolectric.setupActivity(ImagesActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Started without extras, the activity fetches the image list itself; the server serves
        // three.
        Wait.until(() -> pager.getAdapter().getCount() == 3);

        long shown = Wait.logged("MoPub", "interstitial shown");
        for (int i = 0; i < Constants.INTERSTITIAL_FREQUENCY; i++) {
            // 1 minus the current item toggles between pages 0 and 1, so each pass is one page
            // change, and INTERSTITIAL_FREQUENCY changes must bring exactly one interstitial.
            pager.setCurrentItem(1 - pager.getCurrentItem());
        }
        assertEquals(shown + 1, Wait.logged("MoPub", "interstitial shown"));
    }
}
