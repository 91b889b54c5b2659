/*
 * Checks that starting MenuActivity logs one Main Menu screen view and that each of its four
 * buttons starts its matching screen with no extras.
 */
package com.belverio.dettol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belverio.dettol.R;
import com.belverio.dettol.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        assertEquals(1, Wait.logged("GoogleAnalytics", "screen=Main Menu, type=screenview"));

        int[] buttons = {R.id.btn_grid, R.id.btn_images, R.id.btn_list, R.id.btn_texts};
        Class<?>[] screens = {GridActivity.class, ImagesActivity.class, ListActivity.class, TextLActivity.class};
        // buttons and screens are parallel arrays: index i of one pairs with index i of the other.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's check sees
            // only that click's launch.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertNull(next.getExtras());
        }
    }
}
