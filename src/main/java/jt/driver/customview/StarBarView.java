/*
 * Draws five stars of equal size in a row and fills them up to starRating, partly filling the star
 * that holds any fraction. Size is worked out in three places that build on each other. onMeasure
 * asks for room for default-size stars, onSizeChanged shrinks starSize to fit the size actually
 * given and rebuilds the star path, and onDraw places copies of that path. Touches go through
 * setStarRating, which clamps the rating and redraws.
 */
package jt.driver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jt.driver.R;

/**
 * A row of five stars. Tapping or dragging over a star sets the rating to that star; a rating
 * with a fraction (an average set from code) fills the last star in part.
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starRating = 0;
    private final float defaultSize;//默认的星的边长
    private final float gap;//星与星的间距
    private float starSize;//每颗星的边长

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(getResources().getColor(R.color.star_gold));
        unselectedPaint.setColor(getResources().getColor(R.color.gray_out));
        float density = getResources().getDisplayMetrics().density;
        defaultSize = starSize = 24 * density;
        gap = 6 * density;
    }

    public float getStarRating() {
        return starRating;
    }

    public void setStarRating(float starRating) {
        // Clamped to 0..5; for example, 7 becomes 5 and -1 becomes 0.
        this.starRating = Math.max(0, Math.min(STAR_COUNT, starRating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 a star is 48 px and a gap 12 px, so the view asks for 5×48 + 4×12 = 288 px
        // plus padding, and resolveSize then applies the parent's limits.
        int width = (int) (STAR_COUNT * defaultSize + (STAR_COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) defaultSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stars shrink to fit a smaller view; they never grow past the default size.
        float byWidth = (w - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * gap) / STAR_COUNT;
        float byHeight = h - getPaddingTop() - getPaddingBottom();
        // For example, at density 2 a 200 px wide view with no padding gives (200 − 48) / 5 = 30.4
        // px stars. The floor of 1 keeps the size positive when the view is tiny.
        starSize = Math.max(1, Math.min(defaultSize, Math.min(byWidth, byHeight)));
        // A five-pointed star in a starSize square with its top point up.
        star.reset();
        float r = starSize / 2, inner = r * 0.4f;
        // Ten points 36° apart, starting at −90° so the first point is at the top, alternating
        // between outer radius r and inner radius 0.4r around the square's centre (r, r).
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the row of stars vertically inside the padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + gap), top);
            canvas.drawPath(star, unselectedPaint);
            // A rating of 3.5 fills the fourth star (i = 3) to half its width by clipping, and
            // gives i = 4 a negative fill, so that star stays grey.
            float fill = Math.min(1, starRating - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(star, selectedPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not take the touch.
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each star plus the gap after it is one slot; for example, with 48 px stars, 12
                // px gaps and no padding, x = 70 falls in slot 1, giving rating 2. A touch in a
                // gap counts as the star before it.
                int index = (int) ((event.getX() - getPaddingLeft()) / (starSize + gap)) + 1;
                // Touches left of the first star still give 1. Touches past the last star are
                // clamped to 5 by setStarRating, so touch only ever sets whole stars.
                setStarRating(Math.max(1, index));
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
