/*
 * Main menu screen: on creation it makes itself the click listener of four buttons, loads a banner
 * ad into the layout's ad view and reports the menu screen view to analytics. onClick then maps
 * the tapped button's id to the activity it starts, so each button opens one browsing screen.
 */
package com.belverio.dettol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mopub.mobileads.MoPubView;
import com.belverio.dettol.Application;
import com.belverio.dettol.Constants;
import com.belverio.dettol.R;

public class MenuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        findViewById(R.id.btn_grid).setOnClickListener(this);
        findViewById(R.id.btn_images).setOnClickListener(this);
        findViewById(R.id.btn_list).setOnClickListener(this);
        findViewById(R.id.btn_texts).setOnClickListener(this);

        // The ad unit id has to be set before loadAd, which requests the banner for that unit.
        MoPubView adview = (MoPubView) findViewById(R.id.adview);
        adview.setAdUnitId(getString(R.string.mopub_banner));
        adview.loadAd();

        ((Application) getApplication()).sendGAScreenView(Constants.SCREEN_MENU);
    }

    @Override
    public void onClick(View v) {
        // Only the four buttons register this listener; any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_grid:
                startActivity(new Intent(this, GridActivity.class));
                break;
            case R.id.btn_images:
                startActivity(new Intent(this, ImagesActivity.class));
                break;
            case R.id.btn_list:
                startActivity(new Intent(this, ListActivity.class));
                break;
            case R.id.btn_texts:
                startActivity(new Intent(this, TextLActivity.class));
                break;
        }
    }
}
