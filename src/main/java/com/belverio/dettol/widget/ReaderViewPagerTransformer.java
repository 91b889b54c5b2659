package com.belverio.dettol.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

    public enum TransformType {
        ZOOM,
        SLIDE_OVER,
        DEPTH,
        FLOW
    }

    private static final float MIN_SCALE = 0.75f;

    private final TransformType transformType;

    public ReaderViewPagerTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.abs(position);
        float width = page.getWidth();
        float scale = 1f;
        float alpha = 1f;
        float translationX = 0f;
        float rotationY = 0f;

        if (offset < 1) {
            switch (transformType) {
                case ZOOM:
                    // the pages shrink and fade while they slide
                    scale = Math.max(MIN_SCALE, 1 - offset / 4);
                    alpha = 1 - offset / 2;
                    break;
                case SLIDE_OVER:
                    // the leaving page stays in place and the next one slides over it
                    if (position < 0) {
                        translationX = width * offset;
                        scale = 1 - offset / 4;
                        alpha = 1 - offset;
                    }
                    break;
                case DEPTH:
                    // the leaving page sinks back as the next one slides in
                    if (position > 0) {
                        translationX = -width * position;
                        scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - offset);
                        alpha = 1 - offset;
                    }
                    break;
                case FLOW:
                    // the pages turn about their vertical axis like a carousel
                    rotationY = -30f * position;
                    break;
            }
        }

        page.setTranslationX(translationX);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alpha);
        page.setRotationY(rotationY);
    }
}
