/*
 * Shows the shuffled gallery as a grid and opens the pager screen at a tapped image. onCreate
 * wires up the adapter, loads a banner, logs the screen view and starts a background fetch of the
 * image list. When the fetch finishes, its result replaces the adapter data on the UI thread.
 */
package com.belverio.dettol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mopub.mobileads.MoPubView;
import com.belverio.dettol.Application;
import com.belverio.dettol.Constants;
import com.belverio.dettol.FileReader;
import com.belverio.dettol.R;
import com.belverio.dettol.widget.GridAdapter;

import java.util.ArrayList;

public class GridActivity extends Activity implements AdapterView.OnItemClickListener {
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        GridView grid = (GridView) findViewById(R.id.grid_photos);
        adapter = new GridAdapter(this);
        grid.setOnItemClickListener(this);
        grid.setAdapter(adapter);

        MoPubView adview = (MoPubView) findViewById(R.id.adview);
        adview.setAdUnitId(getString(R.string.mopub_banner));
        adview.loadAd();

        ((Application) getApplication()).sendGAScreenView(Constants.SCREEN_GRID);

        ReadFromServerTask task = new ReadFromServerTask(Constants.URL_IMAGES_COUNT);
        task.execute();
    }

    /**
     * The blocking network read runs in doInBackground, and the list is handed to the UI thread
     * because adapter changes must happen there. The address comes from the constructor, and
     * params is not read.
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
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        Intent nextScreen = new Intent(this, ImagesActivity.class);
        Bundle b = new Bundle();
        // The whole list and the tapped index go to ImagesActivity under the keys it reads. That
        // screen then opens on the same image in the same shuffled order, without fetching again.
        b.putSerializable("list", adapter.getData());
        b.putInt("position", position);
        nextScreen.putExtras(b);

        startActivity(nextScreen);
    }
}
