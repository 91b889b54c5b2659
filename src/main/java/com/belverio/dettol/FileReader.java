/*
 * Fetches lists of quote content over HTTP and saves single images to external storage.
 * readListFromServer picks a reader by matching its argument against known addresses. The image
 * readers turn a remote count into numbered image addresses, and the text reader takes one quote
 * per line; each list is shuffled on success. AsyncDownloadImage fetches a bitmap off the UI
 * thread, writes it into a LoveImages folder back on the main thread, then hands the file to an
 * AsyncTaskCallback.
 */
package com.belverio.dettol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class FileReader {

    /**
     * Matching is an exact string comparison. Any address other than the three handled yields a
     * new empty list with no network call.
     */
    public static ArrayList<String> readListFromServer(String url) {
        if (url.equals(Constants.URL_IMAGES_COUNT)) {
            return readImagesFile();
        } else if (url.equals(Constants.URL_BACKS_COUNT)) {
            return readBacksFile();
        } else if (url.equals(Constants.URL_TEXTS)) {
            return readTextsFile();
        } else {
            return new ArrayList<String>();
        }
    }

    private static ArrayList<String> readImagesFile() {
        ArrayList<String> images = new ArrayList<String>();
        try {
            URL url = new URL(Constants.URL_IMAGES_COUNT);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            // Only the first line is used, and it must hold the decimal image count.
            String line = in.readLine();
            in.close();
            int count = Integer.parseInt(line);
            for (int i = 0; i < count; i++) {
                // With a count of 3 this adds 01.jpg, 02.jpg and 03.jpg after the gallery prefix.
                // From 100 up the number prints with three digits, because %02d only pads to two.
                images.add(Constants.URL_IMAGES + String.format("%02d", i + 1) + ".jpg");
            }
            // Shuffling gives a different image order on each fetch.
            Collections.shuffle(images);
        } catch (MalformedURLException e) {

        } catch (IOException ex) {

        }
        // On an IOException the list comes back empty, since entries are added only after the
        // count line has been read.
        return images;
    }

    /**
     * Works the same as readImagesFile, but against the backgrounds count file and folder.
     */
    private static ArrayList<String> readBacksFile() {
        ArrayList<String> images = new ArrayList<String>();
        try {
            URL url = new URL(Constants.URL_BACKS_COUNT);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            String line = in.readLine();
            in.close();
            int count = Integer.parseInt(line);
            for (int i = 0; i < count; i++) {
                images.add(Constants.URL_BACKS + String.format("%02d", i + 1) + ".jpg");
            }
            Collections.shuffle(images);
        } catch (MalformedURLException e) {

        } catch (IOException ex) {

        }
        return images;
    }

    private static ArrayList<String> readTextsFile() {
        ArrayList<String> texts = new ArrayList<String>();
        try {
            URL url = new URL(Constants.URL_TEXTS);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    url.openStream()));

            String line;
            // Every line, blank ones included, becomes one entry.
            while ((line = in.readLine()) != null) {
                texts.add(line);
            }
            in.close();
            Collections.shuffle(texts);
        } catch (MalformedURLException e) {

        } catch (IOException ex) {

        }
        // If reading fails partway, the lines read so far are returned unshuffled, because the
        // shuffle comes after the loop.
        return texts;
    }

    /**
     * This call blocks on the network, so callers run it in a background task. It returns null on
     * an IOException, and also when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * name is the file name used inside the LoveImages folder. The callback gets the saved File,
     * or null if writing it failed.
     */
    public static class AsyncDownloadImage extends AsyncTask<String, Void, Bitmap> {
        private AsyncTaskCallback callback;
        private String name;

        public AsyncDownloadImage(String name, AsyncTaskCallback callback) {
            this.name = name;
            this.callback = callback;
        }

        protected Bitmap doInBackground(String... urls) {
            return getBitmapFromURL(urls[0]);
        }

        /**
         * This runs on the UI thread. When the bitmap is null, the callback is not called at all.
         */
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveImages";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdirs creates the folder and any missing parents the first time a save
                    // happens.
                    dir.mkdirs();
                }

                File file = new File(dir, name);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    result.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nulling the file is how the callback learns that the write failed.
                    file = null;
                }

                if (callback != null) {
                    callback.onPostExecute(file);
                }
            }
        }
    }

    public interface AsyncTaskCallback {
        void onPostExecute(File file);
    }
}
