/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and configuring it from
 * the CustomTitlebar XML attributes. The shorter constructors chain into the three-argument one,
 * which does all the work. Each attribute that is present makes its section visible and sets that
 * section's text or image. Sections whose attributes are absent keep the visibility given in the
 * layout. There are no setters, so the bar is configured only at construction.
 */
package jt.driver.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jt.driver.R;

public class CustomTitlebar extends RelativeLayout {


    private TextView Titlebar_center;
    /**
     * The left section holds two images and a text; the right section holds one image and a text.
     */
    private RelativeLayout Titlebar_left;
    private LinearLayout Titlebar_right;

    public CustomTitlebar(Context context) {
        this(context, null);
    }

    public CustomTitlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitlebar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Because the root is this, the children are attached to this view, and view is this bar;
        // the lookups search its subtree.
        View view = View.inflate(context, R.layout.view_customtitlebar, this);
        Titlebar_center = (TextView) view.findViewById(R.id.Titlebar_center);
        Titlebar_left = (RelativeLayout) view.findViewById(R.id.Titlebar_left);
        Titlebar_right = (LinearLayout) view.findViewById(R.id.Titlebar_right);


        // With null attrs, as the one-argument constructor passes, the array is empty and the loop
        // below does nothing.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitlebar);

        // getIndexCount counts only the attributes actually set, so views for unset attributes are
        // never touched.
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);

            switch (index) {
                case R.styleable.CustomTitlebar_Title_center:
                    String title = array.getString(index);
                    // A missing or empty title hides the center text instead of showing a blank.
                    if (title != null && title.length() > 0) {
                        Titlebar_center.setVisibility(VISIBLE);
                        Titlebar_center.setText(title);
                    } else {
                        Titlebar_center.setVisibility(GONE);
                    }
                    break;
                case R.styleable.CustomTitlebar_Title_left_lefimg:
                    // ic_launcher is used only when the attribute value is not a resource
                    // reference.
                    int leftimg = array.getResourceId(index, R.mipmap.ic_launcher);
                    Titlebar_left.setVisibility(VISIBLE);
                    ((ImageView)Titlebar_left.findViewById(R.id.Title_left_leftimg)).setImageResource(leftimg);
                    break;
                case R.styleable.CustomTitlebar_Title_left_rightimg:
                    int rightimg = array.getResourceId(index, R.mipmap.ic_launcher);
                    Titlebar_left.setVisibility(VISIBLE);
                    ((ImageView)Titlebar_left.findViewById(R.id.Title_left_rimg)).setImageResource(rightimg);
                    break;
                case R.styleable.CustomTitlebar_Title_left_text:
                    // Setting any left attribute shows the whole left section, including parts
                    // whose attributes were not given.
                    String lefttext = array.getString(index);
                    Titlebar_left.setVisibility(VISIBLE);
                    ((TextView)Titlebar_left.findViewById(R.id.Title_left_text)).setText(lefttext);
                    break;
                case R.styleable.CustomTitlebar_Title_right_neimg:
                    int neiimg = array.getResourceId(index, R.mipmap.ic_launcher);
                    // The right image and right text share one container, so either attribute
                    // makes both visible.
                    Titlebar_right.setVisibility(VISIBLE);
                    ((ImageView)Titlebar_right.findViewById(R.id.Titlebar_right_nei)).setImageResource(neiimg);
                    break;
                case R.styleable.CustomTitlebar_Title_right_text:
                    String right = array.getString(index);
                    Titlebar_right.setVisibility(VISIBLE);
                    ((TextView)Titlebar_right.findViewById(R.id.Titlebar_right_text)).setText(right);
                    break;
            }
        }
    }
}
