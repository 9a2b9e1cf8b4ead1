package jt.driver.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth page animation: the page leaving to the left slides away as usual, while the page
 * coming in from the right rises from behind it, growing from 75 % and fading in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // off screen on either side
            page.setAlpha(0f);
        } else if (position <= 0) {
            // the current page, or the one moving out to the left: plain slide
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // the page coming in from the right: hold it in place behind the current one
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
