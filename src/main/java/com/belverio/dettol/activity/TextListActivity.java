/*
 * Shows quotes one per page in a swipeable pager, each drawn over a background picked at random,
 * after two chained background reads: first the list of backgrounds, then the quotes. Toolbar
 * buttons share, save, copy, go back or advance. Saving renders the pager's drawing cache to a
 * JPEG on external storage, and sharing reuses that file. Interstitial ads are loaded after a
 * save, on return from the share chooser, and every INTERSTITIAL_FREQUENCY page selections, then
 * shown as soon as one is ready. A static counter changes the page animation each time the
 * activity is created.
 */
package com.belverio.dettol.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

public class TextListActivity extends Activity implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener, ViewPager.OnPageChangeListener {

    /**
     * Static, so it outlives each activity instance in the process; each onCreate advances it, and
     * successive openings cycle through four page transformers.
     */
    private static int transformation = 0;
    /**
     * Static count of page selections across all instances; it is never reset, so the ad cadence
     * carries over between openings.
     */
    private static int slideCount = 0;

    private ViewPager viewPager;
    private TextsPagerAdapter adapter;
    private MoPubInterstitial interstitial;

    private ArrayList<String> backs;
    private ArrayList<TextQuote> items;
    /**
     * Set by shareImage and consumed in onResume, so one interstitial loads when the user returns
     * from the share chooser.
     */
    private boolean showInterstitial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        // Worked example: the first onCreate turns 0 into 1 (SLIDE_OVER), later ones give 2
        // (DEPTH), 3 (FLOW), 0 (ZOOM) and then 1 again.
        transformation = (transformation + 1) % 4;

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new TextsPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        switch (transformation) {
            case 0:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer
                        (ReaderViewPagerTransformer.TransformType.ZOOM));
                break;
            case 1:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer
                        (ReaderViewPagerTransformer.TransformType.SLIDE_OVER));
                break;
            case 2:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer
                        (ReaderViewPagerTransformer.TransformType.DEPTH));
                break;
            case 3:
                viewPager.setPageTransformer(false, new ReaderViewPagerTransformer
                        (ReaderViewPagerTransformer.TransformType.FLOW));
                break;
        }

        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_copy_text).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // load ads
        MoPubView moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId(getString(R.string.mopub_banner));
        moPubView.loadAd();

        // The interstitial is only created here; load() is called later from onResume,
        // onPageSelected or a save, and onInterstitialLoaded shows it.
        interstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial));
        interstitial.setInterstitialAdListener(this);

        // analytics
        ((Application)getApplication()).sendGAScreenView(Constants.SCREEN_TEXTS);

        // load data
        new ReadFromServerTask(Constants.URL_BACKS_COUNT).execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // back from sharing: show an interstitial
        if(showInterstitial) {
            showInterstitial = false;
            // Loading only starts the request; display happens in onInterstitialLoaded.
            interstitial.load();
        }
    }

    @Override
    protected void onDestroy() {
        if(interstitial != null) {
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
                super.onBackPressed();
                break;
            case R.id.btn_next:
                goToNextImage();
                break;
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Checks the field rather than the callback argument before showing.
        if(this.interstitial.isReady()) {
            this.interstitial.show();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        slideCount++;
        // If the frequency were 5, selections 5, 10, 15 and so on would each trigger a load.
        if(slideCount % Constants.INTERSTITIAL_FREQUENCY == 0) {
            interstitial.load();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One task class handles both reads; the branch is chosen by the URL given to the constructor,
     * and the execute arguments are not used.
     */
    class ReadFromServerTask extends AsyncTask<String, Void, Void> {
        private String url;

        public ReadFromServerTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs off the UI thread, so the fields below are filled from a background thread.
            ArrayList<String> lines = FileReader.readListFromServer(url);

            // The first pass stores the background names; onPostExecute then finds items still
            // null and starts the quote pass.
            if(url.equals(Constants.URL_BACKS_COUNT)) {
                // load image backs
                backs = new ArrayList<>(lines);

            } else if(url.equals(Constants.URL_TEXTS)) {
                // load quotes
                items = new ArrayList<>();
                Random random = new Random();
                for(int i = 0; i < lines.size(); i++) {
                    TextQuote item = new TextQuote();
                    item.setText(lines.get(i));
                    // Relies on backs being filled by the first pass; nextInt needs a positive
                    // bound, so the background list must not be empty here.
                    item.setImage(backs.get(random.nextInt(backs.size())));
                    items.add(item);
                }

                // The adapter is updated only on the UI thread, because doInBackground runs
                // elsewhere.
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
        protected void onPostExecute(Void result) {
            // load quotes
            if(items == null) {
                // After the first pass items is still null, so this starts the quote read; after
                // that pass items is set, even to an empty list, and the chain stops.
                new ReadFromServerTask(Constants.URL_TEXTS).execute();
            }

            super.onPostExecute(result);
        }
    }

    private void shareImage() {
        if(adapter.getCount() == 0) {
            return;
        }

        // The current page is saved without a toast and its file URI attached; if saving fails,
        // the chooser opens with no image stream.
        File file = downloadImage(false);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        if (file != null)
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, getString(R.string.share_image)));

        ((Application)getApplication()).sendGAEvent(Constants.EVENT_TEXT_SHARE);
        // Consumed by onResume when the chooser returns to this activity.
        showInterstitial = true;
    }

    private File downloadImage(boolean showToast) {
        if(adapter.getCount() == 0) {
            return null;
        }

        // The page index picks the quote whose file name is used, while the pixels come from the
        // pager's drawing cache.
        int currentPage = viewPager.getCurrentItem();
        viewPager.setDrawingCacheEnabled(true);
        viewPager.buildDrawingCache();
        Bitmap bitmap = viewPager.getDrawingCache();

        // Images go to a LoveImages folder at the root of external storage; mkdirs also creates
        // any missing parents.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveImages";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, adapter.getData().get(currentPage).getFileName());
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            // Only the download button passes true, so only a direct save loads an ad, logs the
            // event and shows the toast; sharing passes false.
            if(showToast) {
                interstitial.load();
                ((Application)getApplication()).sendGAEvent(Constants.EVENT_TEXT_DOWNLOAD);
                Toast.makeText(this, getString(R.string.image_saved, dirPath), Toast.LENGTH_SHORT).show();
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void copyTextToClipboard() {
        if(adapter.getCount() == 0) {
            return;
        }

        int currentPage = viewPager.getCurrentItem();
        String quote = adapter.getData().get(currentPage).getText();
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The quote is wrapped in double quotes, as the list rows display it.
            ClipData clip = ClipData.newPlainText("quote", "\"" + quote + "\"");
            clipboard.setPrimaryClip(clip);

            // analytics
            ((Application)getApplication()).sendGAEvent(Constants.EVENT_TEXT_COPY);
            Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToNextImage() {
        if(adapter.getCount() == 0) {
            return;
        }

        // Advances one page from the current index; the pager itself limits the move to existing
        // pages.
        if(viewPager.getCurrentItem() < adapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

}
