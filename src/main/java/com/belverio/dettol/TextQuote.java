package com.belverio.dettol;

public class TextQuote {
    private String text;
    private String image;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The name a saved page of this quote over its back takes, the same in every session. */
    public String getFileName() {
        // String.hashCode is fixed by the Java spec, so the name repeats across sessions; %08x
        // pads to eight hex digits.
        return "text_quote_" + String.format("%08x", (text + image).hashCode()) + ".jpg";
    }
}
