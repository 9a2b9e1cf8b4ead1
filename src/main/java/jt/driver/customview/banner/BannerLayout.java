/*
 * Holds a ViewPager filled with one ImageView per banner and moves it forward on a timer.
 * setViewUrls rebuilds the pages and adapter, then restarts the timer. The timer is a
 * self-reposting Runnable on a Handler, started on attach and removed on detach, and it runs only
 * while the view is attached and has at least two pages. Taps on a page report the banner's index
 * to the click listener.
 */
package jt.driver.customview.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jt.driver.model.bean.item_banner;

/**
 * Banner carousel: one page per banner image in a ViewPager, moved on to the next page every few
 * seconds while the view is attached; after the last page it starts over.
 */
public class BannerLayout extends FrameLayout {

    private static final long INTERVAL = 4000;//翻页间隔(毫秒)

    private final ViewPager viewPager;
    private final List<ImageView> pages = new ArrayList<>();
    /**
     * Created on the thread that builds the view, so nextPage runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to the first; with 3 pages, page 2 goes to 0.
            // Reposting here keeps the loop going until removeCallbacks stops it.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, INTERVAL);
        }
    };
    private OnBannerItemClickListener onBannerItemClickListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per banner, replacing any earlier ones.
     */
    public void setViewUrls(List<item_banner> banners) {
        // Old pages are dropped before the new ones are built, so indexes start again at 0.
        pages.clear();
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(banners.get(i).getUrl(), imageView);
            // Each page's click reports its own index in the banner list, captured here.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            pages.add(imageView);
        }
        // A fresh adapter makes the pager rebuild its pages from the new list.
        viewPager.setAdapter(new BannerAdapter());
        startTurning();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    private void startTurning() {
        // Removing any pending turn first keeps repeated calls from running two loops, which would
        // turn pages twice as often.
        handler.removeCallbacks(nextPage);
        // With zero or one page there is nothing to turn to. While detached, onAttachedToWindow
        // starts the loop later.
        if (pages.size() > 1 && ViewCompat.isAttachedToWindow(this)) {
            handler.postDelayed(nextPage, INTERVAL);
        }
    }

    private void stopTurning() {
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach keeps the Handler from turning a pager that is no longer on
        // screen.
        stopTurning();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is added each time its page is created and removed in
            // destroyItem, so it is never in two containers at once.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
