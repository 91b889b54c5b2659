/*
 * Runs GridActivity under Robolectric against the local quotes server. The grid must fill with the
 * three served images, and tapping a cell must start ImagesActivity with the adapter's list and
 * that cell's index.
 */
package com.belverio.dettol.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.belverio.dettol.Constants;
import com.belverio.dettol.R;
import com.belverio.dettol.Wait;
import com.belverio.dettol.widget.GridAdapter;

import example.quotes.QuotesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    @Test
    public void gridShowsTheGalleryAndATapOpensThePager() throws Exception {
        QuotesServer.start();
        GridActivity activity = Robolectric.setupActivity(GridActivity.class);
        GridView grid = activity.findViewById(R.id.grid_photos);
        // A drawable on the third cell means the image list has arrived and that cell's image has
        // loaded; an earlier check could see an empty grid.
        Wait.until(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2)).getDrawable() != null);

        ArrayList<String> images = ((GridAdapter) grid.getAdapter()).getData();
        // Compared as sets so the adapter's order does not matter here; the intent check below
        // uses that same order.
        assertEquals(new HashSet<>(Arrays.asList(Constants.URL_IMAGES + "01.jpg",
                Constants.URL_IMAGES + "02.jpg", Constants.URL_IMAGES + "03.jpg")), new HashSet<>(images));

        // Cell 1 is tapped with position 1, so the started intent must carry position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(images, next.getSerializableExtra("list"));
        assertEquals(1, next.getIntExtra("position", -1));
    }
}
