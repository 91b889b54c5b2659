/*
 * Opens ListActivity against the local quotes server and checks the row for the third quote. Its
 * text shows in double quotes. Its copy button puts that same quoted text on the clipboard with a
 * toast and one analytics event. Tapping the row starts TextLActivity with the full list and the
 * row's index.
 */
package com.belverio.dettol.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belverio.dettol.R;
import com.belverio.dettol.Wait;
import com.belverio.dettol.widget.ListViewAdapter;

import example.quotes.QuotesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void listShowsTheQuotesCopiesOneAndATapOpensThePager() throws Exception {
        QuotesServer.start();
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        ListView list = activity.findViewById(R.id.list);
        // Four is the number of quotes the server's list holds, the same count FileReaderTest
        // expects, so the wait ends once the download fills the adapter.
        Wait.until(() -> list.getAdapter().getCount() == 4);
        ArrayList<String> quotes = ((ListViewAdapter) list.getAdapter()).getData();

        // getView with a null convertView inflates a fresh row for position 2, whatever rows the
        // ListView has laid out.
        View row = list.getAdapter().getView(2, null, list);
        String quoted = "\"" + quotes.get(2) + "\"";
        assertEquals(quoted, ((TextView) row.findViewById(R.id.txt_quote)).getText().toString());
        row.findViewById(R.id.btn_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quoted, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Wait.logged("GoogleAnalytics", "action=Copy Text"));

        // Both the position and the id passed are 2, and the intent's position extra must match.
        list.performItemClick(row, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextLActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(quotes, next.getSerializableExtra("list"));
        assertEquals(2, next.getIntExtra("position", -1));
    }
}
