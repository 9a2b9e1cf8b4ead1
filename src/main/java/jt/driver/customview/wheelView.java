package jt.driver.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular menu of subject 1: the same six-sector menu as wheelView2, which subject 4 uses.
 */
public class wheelView extends wheelView2 {
    public interface MenuListener extends wheelView2.MenuListener {
    }

    public wheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
