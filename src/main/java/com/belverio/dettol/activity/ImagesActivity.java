/*
 * Pages through image quotes full screen, with share, save, back and next buttons, a banner and
 * interstitial ads. The image list either comes from the caller's extras with a start position or,
 * without extras, is fetched in the background. Share and save both download through
 * FileReader.AsyncDownloadImage and act in its callback. Interstitial loads are started every
 * twentieth page change, after a successful save, and on the resume after a share;
 * onInterstitialLoaded shows the ad once it is ready.
 */
package com.belverio.dettol.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.belverio.dettol.widget.ImagesPagerAdapter;
import com.belverio.dettol.widget.ReaderViewPagerTransformer;

import java.io.File;
import java.util.ArrayList;

public class ImagesActivity extends Activity implements View.OnClickListener,
        MoPubInterstitial.InterstitialAdListener, ViewPager.OnPageChangeListener {
    /**
     * This is static, so the value survives across instances within the process and each new
     * screen picks the next transition.
     */
    private static int transformation = 0;
    /**
     * This counter is static, so page changes from earlier visits count toward the interstitial
     * pacing; the code here never resets it.
     */
    private static int slideCount = 0;

    private ViewPager viewPager;
    private ImagesPagerAdapter adapter;
    /**
     * A share sets this flag, and the next onResume uses it up, for example when the user returns
     * from the share chooser.
     */
    private boolean showInterstitial = false;
    private MoPubInterstitial interstitial;
    private MoPubView moPubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        // Each launch uses the next page transition in turn
        transformation = (transformation + 1) % 4;

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new ImagesPagerAdapter(this);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(this);

        // Because transformation starts at 0 and is incremented first, the first launch in a
        // process gets SLIDE_OVER, followed by DEPTH, FLOW and ZOOM before the cycle repeats.
        switch (transformation) {
            case 0:
                viewPager.setPageTransformer(false,
                        new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.ZOOM));
                break;
            case 1:
                viewPager.setPageTransformer(false,
                        new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.SLIDE_OVER));
                break;
            case 2:
                viewPager.setPageTransformer(false,
                        new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
                break;
            case 3:
                viewPager.setPageTransformer(false,
                        new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));
                break;
        }

        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // The shared quote layout has a copy button, and this image screen hides it.
        findViewById(R.id.btn_copy_text).setVisibility(View.GONE);

        moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId(getString(R.string.mopub_banner));
        moPubView.loadAd();

        interstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial));
        // Registering the listener routes load results to onInterstitialLoaded, which shows the
        // ad.
        interstitial.setInterstitialAdListener(this);

        ((Application) getApplication()).sendGAScreenView(Constants.SCREEN_IMAGES);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            int position = b.getInt("position");
            // The unchecked cast relies on the caller storing an ArrayList of strings under
            // "list", as GridActivity does.
            ArrayList<String> images = (ArrayList<String>) b.getSerializable("list");
            adapter.setData(images);
            adapter.notifyDataSetChanged();
            // The position is set after the data, so that the index exists in the adapter.
            viewPager.setCurrentItem(position);
        } else {
            ReadFromServerTask task = new ReadFromServerTask(Constants.URL_IMAGES_COUNT);
            task.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (showInterstitial) {
            // Clearing the flag before loading means one share leads to only one interstitial
            // load.
            showInterstitial = false;
            interstitial.load();
        }
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before the activity is torn down.
        if (interstitial != null) {
            interstitial.destroy();
        }
        if (moPubView != null) {
            moPubView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Same pattern as in GridActivity: a blocking read in the background, then the adapter update
     * on the UI thread.
     */
    class ReadFromServerTask extends AsyncTask<String, Void, Void> {
        private String url;

        public ReadFromServerTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(String... params) {
            final ArrayList<String> list = FileReader.readListFromServer(url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
            });
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                downloadImage(false, true);
                break;
            case R.id.btn_download:
                downloadImage(true, false);
                break;
            case R.id.btn_back:
                // Calling the superclass onBackPressed finishes this screen the same way the
                // system back key does.
                super.onBackPressed();
                break;
            case R.id.btn_next:
                goToNextImage();
                break;
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // The check is made on the field, which is the single interstitial this screen creates.
        if (this.interstitial.isReady()) {
            this.interstitial.show();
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
        // Example: a counter at 19 becomes 20, and 20 % 20 is 0, so a load starts; at 21 nothing
        // happens.
        if (slideCount % Constants.INTERSTITIAL_FREQUENCY == 0) {
            interstitial.load();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * showToast selects the save behaviour and share selects the share behaviour. Both paths
     * download the current image to the same file name.
     */
    private void downloadImage(final boolean showToast, final boolean share) {
        // With no list loaded yet, or an empty one, there is no current image to fetch.
        if (adapter.getCount() == 0) {
            return;
        }

        int position = viewPager.getCurrentItem();

        String url = adapter.getData().get(position);
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/LoveImages";
        // For an address ending in /07.jpg this gives image_quote_07.jpg.
        String fileName = "image_quote_" + url.substring(url.lastIndexOf('/') + 1);
        FileReader.AsyncDownloadImage task = new FileReader.AsyncDownloadImage(fileName,
                new FileReader.AsyncTaskCallback() {
                    @Override
                    public void onPostExecute(File file) {
                        // Only the save path with a successful write loads an interstitial, logs
                        // the download and shows the folder path in a toast.
                        if (showToast && file != null) {
                            interstitial.load();

                            ((Application) getApplication()).sendGAEvent(Constants.EVENT_IMAGE_DOWNLOAD);

                            Toast.makeText(ImagesActivity.this, getString(R.string.image_saved, filePath), Toast.LENGTH_SHORT).show();
                        }

                        if (share) {
                            Intent shareInt = new Intent();
                            shareInt.setAction(Intent.ACTION_SEND);
                            shareInt.setType("image/*");
                            shareInt.putExtra(Intent.EXTRA_SUBJECT, "");
                            shareInt.putExtra(Intent.EXTRA_TEXT, "");
                            // Without a saved file, the chooser still opens, just with no stream
                            // attached.
                            if (file != null) {
                                shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            startActivity(Intent.createChooser(shareInt, getString(R.string.share_image)));

                            ((Application) getApplication()).sendGAEvent(Constants.EVENT_IMAGE_SHARE);

                            // The interstitial is deferred to onResume, so it does not load while
                            // the chooser is in front.
                            showInterstitial = true;
                        }
                    }
                });
        task.execute(url);
    }

    private void goToNextImage() {
        if (adapter.getCount() == 0) {
            return;
        }

        // The pager moves one page forward, which fires onPageSelected and so counts toward the
        // interstitial pacing.
        if (viewPager.getCurrentItem() < adapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
