/*
 * Serves a caller-supplied list of views as ViewPager pages: instantiateItem adds the view at that
 * position to the container and returns the same view as the page key, so isViewFromObject can
 * match by identity and destroyItem can remove it again.
 */
package jt.driver.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of ready-made views, one page per view.
 */
public class ViewPagerAdatper extends PagerAdapter {
    private List<View> mViewList;

    public ViewPagerAdatper(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
