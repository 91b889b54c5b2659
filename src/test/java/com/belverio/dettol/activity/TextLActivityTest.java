/*
 * Tests the text pagers TextLActivity, TextActivity and TextListActivity under Robolectric with
 * the local quotes server. Each page pairs a quote with one of the server's two backs. The tests
 * check quote order and copying the current quote in double quotes. They also check saving and
 * sharing a page, a share without an image when saving fails, and that pagers given no list show
 * the server's quotes. No frames are drawn, so the helpers step the pager's scroll by hand and
 * find the page actually in view.
 */
package com.belverio.dettol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belverio.dettol.Constants;
import com.belverio.dettol.R;
import com.belverio.dettol.TextQuote;
import com.belverio.dettol.Wait;
import com.belverio.dettol.widget.TextsPagerAdapter;

import example.quotes.QuotesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TextLActivityTest {
    /**
     * The server's two background images; every TextQuote's image must be one of them.
     */
    private static final Set<String> BACKS = new HashSet<>(Arrays.asList(
            Constants.URL_BACKS + "01.jpg", Constants.URL_BACKS + "02.jpg"));

    @Before
    public void startServer() throws Exception {
        QuotesServer.start();
    }

    @Test
    public void pagerShowsTheListOverBacksAndCopiesSavesAndSharesAPage() {
        ArrayList<String> quotes = new ArrayList<>(Arrays.asList("First quote", "Second quote", "Third quote"));
        Intent intent = new Intent().putExtra("list", quotes).putExtra("position", 1);
        TextLActivity activity = Robolectric.buildActivity(TextLActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View page = shownPage(pager);
        // Order is kept: page i holds quotes.get(i).
        assertEquals(quotes, textsOverBacks(pager));
        assertEquals(1, pager.getCurrentItem());
        // The page in view is the one at position 1.
        assertEquals("Second quote", ((TextView) page.findViewById(R.id.txt_quote)).getText().toString());

        activity.findViewById(R.id.btn_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the current quote wrapped in double quotes.
        assertEquals("\"Second quote\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File dir = new File(Environment.getExternalStorageDirectory(), "LoveImages");
        activity.findViewById(R.id.btn_download).performClick();
        // No wait is used, so the file must already exist when the click returns.
        File file = dir.listFiles()[0];
        assertTrue(file.length() > 0);

        // Deleting the saved file first shows that share writes the page again under the same name
        // before handing over its Uri.
        file.delete();
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);

        // a later session, reshuffled: saving its quote at the same place keeps the one saved before
        quotes.add(0, quotes.remove(2));
        // Trace: [First, Second, Third] becomes [Third, First, Second], and the intent still says
        // position 1, so this session saves First where the earlier one saved Second.
        activity = Robolectric.buildActivity(TextLActivity.class, intent.putExtra("list", quotes)).setup().get();
        shownPage(activity.findViewById(R.id.view_pager));
        activity.findViewById(R.id.btn_download).performClick();
        // Two files: the name comes from the quote and its back through TextQuote.getFileName, not
        // from the page index.
        assertEquals(2, dir.list().length);
    }

    @Test
    public void textPagersShareNoImageThatCouldNotBeSaved() throws Exception {
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file where the LoveImages folder belongs makes each save fail.
        new File(Environment.getExternalStorageDirectory(), "LoveImages").createNewFile();
        // Each pager starts without extras, so it loads its quotes from the server.
        for (Class<? extends Activity> screen : Arrays.asList(TextActivity.class, TextListActivity.class, TextLActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            shownPage(activity.findViewById(R.id.view_pager));
            activity.findViewById(R.id.btn_share).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The screen's name is the failure message, telling which pager attached a stream.
            assertNull(screen.getSimpleName(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void pagerWithoutAListShowsTheServerQuotes() throws Exception {
        assertShowsServerQuotes(TextLActivity.class);
    }

    @Test
    public void textActivityShowsTheServerQuotes() throws Exception {
        assertShowsServerQuotes(TextActivity.class);
    }

    @Test
    public void textListActivityShowsTheServerQuotes() throws Exception {
        assertShowsServerQuotes(TextListActivity.class);
    }

    private void assertShowsServerQuotes(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.setupActivity(screen);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        shownPage(pager);
        // Compared as sets so the pager's order does not matter; the expected lines come straight
        // from the file the server serves.
        assertEquals(new HashSet<>(Files.readAllLines(Paths.get("stubs/quotes/pregdeamor/textquotes.txt"))),
                new HashSet<>(textsOverBacks(pager)));
    }

    /** The pages' quotes in order, each checked to lie over one of the server's backs. */
    private static List<String> textsOverBacks(ViewPager pager) {
        List<String> texts = new ArrayList<>();
        for (TextQuote quote : ((TextsPagerAdapter) pager.getAdapter()).getData()) {
            // The image is the failure message, naming a back the server does not serve.
            assertTrue(quote.getImage(), BACKS.contains(quote.getImage()));
            texts.add(quote.getText());
        }
        return texts;
    }

    /** The current item's page, once the pager rests on it and its background has arrived. */
    private static View shownPage(ViewPager pager) {
        Wait.until(() -> {
            pager.computeScroll(); // the step of a smooth scroll that each drawn frame takes; here none is drawn
            // A page found before its drawable arrives is not enough; both its place and its
            // background must be ready.
            return currentPage(pager) != null
                    && ((ImageView) currentPage(pager).findViewById(R.id.img_quote)).getDrawable() != null;
        });
        return currentPage(pager);
    }

    /**
     * A child counts as current only when its left edge equals the pager's scrollX, so it fills
     * the view, and it shows the current item's quote.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String quote = ((TextsPagerAdapter) pager.getAdapter()).getData().get(pager.getCurrentItem()).getText();
            if (page.getLeft() == pager.getScrollX()
                    && ((TextView) page.findViewById(R.id.txt_quote)).getText().toString().equals(quote)) {
                return page;
            }
        }
        // null lets shownPage keep waiting while the pager still moves or the page is not built.
        return null;
    }
}
