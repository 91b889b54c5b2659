/*
 * Shows a swipeable pager of text quotes over random backgrounds, with share, save and copy
 * actions and banner plus interstitial ads, and can start on texts handed in through the intent.
 * onCreate reads an optional list and start position from the intent extras, wires the pager,
 * buttons and ads, and starts a ReadFromServerTask for the backgrounds. When that finishes,
 * onPostExecute either builds quotes from the intent list and jumps to the given position, or,
 * with no list, starts a second task that reads the texts from the server. The interstitial is
 * loaded on every Nth page selection, on an explicit save and on resume after a share, and shown
 * from onInterstitialLoaded.
 */
package com.belverio.dettol.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.belverio.dettol.Application;
import com.belverio.dettol.Constants;
import com.belverio.dettol.FileReader;
import com.belverio.dettol.R;
import com.belverio.dettol.TextQuote;
import com.belverio.dettol.widget.ReaderViewPagerTransformer;
import com.belverio.dettol.widget.TextsPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class TextLActivity
        extends Activity
        implements View.OnClickListener,
        MoPubInterstitial.InterstitialAdListener,
        ViewPager.OnPageChangeListener {

    /**
     * Static, so both values carry over between openings of this activity for the life of the
     * process.
     */
    private static int transformation = 0;
    /**
     * Counts page selections over all openings of this activity; onPageSelected compares it with
     * the interstitial frequency.
     */
    private static int slideCount = 0;

    private ViewPager viewPager;
    private TextsPagerAdapter adapter;
    /**
     * Null until quotes are built, either by the texts task or from the intent list in
     * onPostExecute.
     */
    private ArrayList<TextQuote> items;
    /**
     * Background names from the first server read; quotes are built only after it has been filled,
     * and it must be non-empty.
     */
    private ArrayList<String> backs;
    /**
     * Raised by a share and consumed by onResume, so the ad waits until the user returns from the
     * chooser.
     */
    private boolean showInterstitial = false;
    private MoPubInterstitial interstitial;
    /**
     * Texts passed by the caller; when present they replace the server read of texts.
     */
    private ArrayList<String> list;
    /**
     * Page to open on once quotes from the intent list are in the adapter; defaults to 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        // each opening uses the next of the four page transformations
        transformation = (transformation + 1) % 4;

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new TextsPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // Example: transformation goes 1, 2, 3, 0 on successive openings, giving SLIDE_OVER,
        // DEPTH, FLOW and then ZOOM.
        switch (transformation) {
            case 0:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.ZOOM));
                break;
            case 1:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.SLIDE_OVER));
                break;
            case 2:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
                break;
            case 3:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));
                break;
            default:
                break;
        }

        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_copy_text).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        //MoPub
        MoPubView moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId(getString(R.string.mopub_banner));
        moPubView.loadAd();
        interstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial));
        interstitial.setInterstitialAdListener(this);

        //GoogleAnalytics
        ((Application) getApplication()).sendGAScreenView(Constants.SCREEN_TEXTS);

        if (getIntent() != null) {
            // The extra is cast unchecked; a caller must put an ArrayList of strings under the key
            // list, otherwise list stays null and texts come from the server.
            list = (ArrayList<String>) getIntent().getSerializableExtra("list");
            position = getIntent().getIntExtra("position", 0);
        }

        // Backgrounds are always fetched first, since quotes from either source need one chosen
        // from backs.
        new ReadFromServerTask(Constants.URL_BACKS_COUNT).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading so only the first resume after a share triggers an
        // ad.
        if (showInterstitial) {
            showInterstitial = false;
            interstitial.load();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the ad object is torn down while the activity still
        // exists.
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                shareImage();
                break;
            case R.id.btn_download:
                downloadImage(true);
                break;
            case R.id.btn_copy_text:
                copyTextToClipboard();
                break;
            case R.id.btn_back:
                // Goes straight to the superclass back handling, closing the screen like the
                // system back key.
                super.onBackPressed();
                break;
            case R.id.btn_next:
                goToNextImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        // Loading finishes asynchronously, so the ad is shown here once it reports ready.
        if (interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        slideCount++;
        // Example: with N as Constants.INTERSTITIAL_FREQUENCY, selections N, 2N and 3N load an ad,
        // counting swipes from earlier openings because the counter is static.
        if (slideCount % Constants.INTERSTITIAL_FREQUENCY == 0) {
            interstitial.load();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void shareImage() {
        if (adapter.getCount() != 0) {

            // Writes the current page silently; null means saving failed and the share goes out
            // without an image.
            File file = downloadImage(false);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            //setting message
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");

            // A failed save still opens the chooser, just without an attached stream.
            if (file != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)));

            //send GA event
            ((Application) getApplication()).sendGAEvent(Constants.EVENT_TEXT_SHARE);

            // The ad is deferred to onResume so it appears after the user comes back from sharing.
            showInterstitial = true;
        }
    }

    private File downloadImage(boolean showMessage) {
        File file = null;
        if (adapter.getCount() != 0) {

            //get img number
            int number = viewPager.getCurrentItem();

            // The pager's drawing cache holds the page as it is drawn on screen, text and
            // background together.
            viewPager.setDrawingCacheEnabled(true);
            viewPager.buildDrawingCache();
            Bitmap bitmap = viewPager.getDrawingCache();

            // The target folder is LoveImages under the external storage root and is created on
            // first save.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveImages";
            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // The name comes from the current quote, so saving it again writes to the same file.
            file = new File(myDir, adapter.getData().get(number).getFileName());

            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                if (showMessage) {
                    interstitial.load();

                    //send GA event
                    ((Application) getApplication()).sendGAEvent(Constants.EVENT_TEXT_DOWNLOAD);

                    Toast.makeText(this, getString(R.string.image_saved, root), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields null so callers never attach a file that was not fully
                // written.
                file = null;
            }
        }
        return file;
    }

    private void copyTextToClipboard() {
        if (adapter.getCount() != 0) {

            //get img number
            int number = viewPager.getCurrentItem();

            String text = adapter.getData().get(number).getText();
            try {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copied text is wrapped in double quotes, e.g. Be kind becomes "Be kind".
                ClipData clip = ClipData.newPlainText("quote", "\"" + text + "\"");
                clipboard.setPrimaryClip(clip);

                //send GA event
                ((Application) getApplication()).sendGAEvent(Constants.EVENT_TEXT_COPY);

                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void goToNextImage() {
        // Advances one page; the pager keeps the requested item inside its page range.
        if (adapter.getCount() != 0 && viewPager.getCurrentItem() < adapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    //AsyncTask
    class ReadFromServerTask extends AsyncTask<String, Void, Void> {

        /**
         * Selects both what doInBackground reads and which branch it takes; execute arguments are
         * ignored.
         */
        private String url;

        public ReadFromServerTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(String... params) {
            // This local list shadows the activity's list field, which the outer code reaches
            // through TextLActivity.this.list.
            ArrayList<String> list = FileReader.readListFromServer(url);
            if (url.equals(Constants.URL_BACKS_COUNT)) {
                backs = new ArrayList<>(list);
            } else if (url.equals(Constants.URL_TEXTS)) {
                items = new ArrayList<>();
                Random random = new Random();
                for (int i = 0; i < list.size(); i++) {
                    TextQuote item = new TextQuote();
                    item.setText(list.get(i));
                    // Each quote draws its background independently at random, so repeats are
                    // possible.
                    item.setImage(backs.get(random.nextInt(backs.size())));
                    items.add(item);
                }
                // Adapter changes are posted to the UI thread because pager adapters may only be
                // changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // without texts passed in the intent, they are loaded from the server
            if (items == null && TextLActivity.this.list == null) {
                // Reached only after the backgrounds read; when the texts task finishes, items is
                // set, so neither branch runs again.
                new ReadFromServerTask(Constants.URL_TEXTS).execute();
            } else if (TextLActivity.this.list != null) {
                // This branch runs once, on finishing the backgrounds read, because no texts task
                // is started while an intent list exists.
                items = new ArrayList<>();
                Random random = new Random();
                if (TextLActivity.this.list != null) {
                    for (int i = 0; i < TextLActivity.this.list.size(); i++) {
                        TextQuote item = new TextQuote();
                        item.setText(TextLActivity.this.list.get(i));
                        // Relies on backs from the just-finished task; onPostExecute runs on the
                        // UI thread after doInBackground, so the list is already set.
                        item.setImage(backs.get(random.nextInt(backs.size())));
                        items.add(item);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        // The jump comes after setData so the pager already holds the new pages;
                        // e.g. position 3 opens on the fourth text.
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        }
    }
}
