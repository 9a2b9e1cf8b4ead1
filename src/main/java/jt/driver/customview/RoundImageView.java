/*
 * Clips the ImageView's normal drawing to a circle. The circle path is rebuilt whenever the size
 * changes and applied as a clip around super.onDraw.
 */
package jt.driver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle: the image is clipped to the largest circle that fits inside the
 * padding, centred.
 */
public class RoundImageView extends ImageView {

    private final Path circle = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle sits inside the padding; for example, 100×80 with no padding gives centre
        // (50, 40) and radius 40.
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        circle.reset();
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The clip has to be set before super.onDraw so the image lands only inside the circle;
        // restore then removes it for later drawing.
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
