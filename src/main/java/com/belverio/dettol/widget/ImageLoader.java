/*
 * Each load call makes a one-shot task: the fetch runs on a pool thread, and the bitmap is applied
 * back on the main thread.
 */
package com.belverio.dettol.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belverio.dettol.FileReader;

/** Shows the image at a URL in an ImageView, fetched off the main thread. */
class ImageLoader extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;

    static void load(String url, ImageView imageView) {
        // The thread pool lets many cells load at once rather than one by one.
        new ImageLoader(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    private ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return FileReader.getBitmapFromURL(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A failed fetch (null) leaves the view's current image.
        if (result != null) {
            imageView.setImageBitmap(result);
        }
    }
}
