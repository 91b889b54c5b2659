/*
 * Holds the server addresses, analytics labels and ad pacing value that the reader and activities
 * look up by name. FileReader compares incoming addresses against the count and text entries here,
 * and it builds each image address from the folder prefixes.
 */
package com.belverio.dettol;

public class Constants {

    public static final String URL_IMAGES = "http://quotes.example/generica/gallery/";
    public static final String URL_IMAGES_COUNT = "http://quotes.example/generica/gallery/count.txt";

    public static final String URL_BACKS = "http://quotes.example/pregdeamor/backs/";
    public static final String URL_BACKS_COUNT = "http://quotes.example/pregdeamor/backs/count.txt";

    public static final String URL_TEXTS = "http://quotes.example/pregdeamor/textquotes.txt";

    public static final String SCREEN_SPLASH = "Splash Screen";
    public static final String SCREEN_MENU = "Main Menu";
    public static final String SCREEN_GRID = "Grid of Images";
    public static final String SCREEN_IMAGES = "Image Quotes";
    public static final String SCREEN_TEXTS = "Text Quotes";

    public static final String EVENT_IMAGE_DOWNLOAD = "Image Download";
    public static final String EVENT_IMAGE_SHARE = "Image Share";
    public static final String EVENT_TEXT_DOWNLOAD = "Text Download";
    public static final String EVENT_TEXT_SHARE = "Text Share";
    public static final String EVENT_TEXT_COPY = "Copy Text";

    /**
     * ImagesActivity uses this as a modulus on its page-change counter. With 20, an interstitial
     * load starts on the 20th, 40th and each later multiple.
     */
    public static final int INTERSTITIAL_FREQUENCY = 20;
}
