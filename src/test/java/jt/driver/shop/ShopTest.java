/*
 * Robolectric tests of tab 0 run against the test backend: the banner pager, the package grid and
 * its refresh, and a package's detail screen with its favourite, dial and spec dialog. packages
 * and offline are package-private so OrderTest reuses them. packages waits until the grid's
 * adapter holds items. offline stops the server only for the length of a step and restarts it on
 * the same port. openPackage logs in a new learner, taps a grid cell and starts the detail screen
 * from the intent the tap produced, returning once the title is filled.
 */
package jt.driver.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.customview.WebViewActivity;
import jt.driver.customview.dialog.MymerchandiseBottomDialog;
import jt.driver.model.bean.item_banner;
import jt.driver.model.bussinessImpl.fragment1ModeinterfaceImpl;
import jt.driver.presenter.fragment1Presenter;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment1;
import jt.driver.view.fragment.fragment1_box.OrderAffirm;
import jt.driver.view.fragment.fragment1_box.merchandiseDetails;

/** Tab 0 (fragment1): banners, class packages, a package's detail. */
public class ShopTest extends BackendTestBase {

    /** The shop tab's package grid once its answer arrived. */
    static RecyclerView packages(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.RecyclerViewId);
        // The adapter stays null until the answer arrives, so it is null-checked before its count
        // is read.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Runs the step with the backend unreachable (as with the network down), then serves again on its port. */
    static void offline(BackendServer server, Runnable step) throws Exception {
        // The port is read before stopping, so the server comes back on the same port the app was
        // using.
        int port = server.port();
        server.stop();
        try {
            step.run();
        } finally {
            server.start(port);
        }
    }

    /** A new learner opens the package at that grid position from tab 0; its detail loaded. */
    private merchandiseDetails openPackage(int position) {
        loginNewLearner();
        MainActivity main = mainOnTab(0);
        click(itemView(packages(main), position));
        merchandiseDetails details = start(merchandiseDetails.class, nextStarted(main));
        // The title fills once the detail request has been answered.
        idleUntil(() -> ((TextView) details.findViewById(R.id.titletext)).length() > 0);
        return details;
    }

    /**
     * The city has three banners. Clicking the second starts nothing; clicking the first opens
     * WebViewActivity with its link and title.
     */
    @Test
    public void bannersOfTheCityOpenTheirLink() {
        loginNewLearner();
        MainActivity main = mainOnTab(0);
        // view_pager is a container, and its first child is the actual ViewPager.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.view_pager)).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());   // Ningbo's two, the nationwide one

        // Laying out the pager gives its pages a size, so the clicks below land on a page.
        layout(pager);
        click(pager.getChildAt(1));                         // the banner without a link
        assertNull(nextStarted(main));
        click(pager.getChildAt(0));
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.school-site.example/news/summer-class.html", web.getStringExtra("url"));
        assertEquals("暑期学车班火热报名中", web.getStringExtra("title"));
    }

    /**
     * The model is called directly while offline. Only onFail is expected, with the generic
     * server-error text, so onSuccess is left empty.
     */
    @Test
    public void bannersUnreachableReportAFailure() throws Exception {
        // A one-element holder lets the anonymous callback report back to the test thread.
        String[] failure = new String[1];
        offline(server, () -> {
            new fragment1ModeinterfaceImpl().Get_bananimage("3302", new fragment1Presenter.CallBack_banan() {
                @Override
                public void onSuccess(List<item_banner> banners) {
                }

                @Override
                public void onFail(String message) {
                    failure[0] = message;
                }
            });
            idleUntil(() -> failure[0] != null);
        });
        assertEquals("服务器异常，请重试。", failure[0]);
    }

    /**
     * The city has five packages in two columns, and cell 0 shows its name and price with a
     * currency sign. A refresh must replace the list rather than append to it, so the count stays
     * at 5.
     */
    @Test
    public void packagesOfTheCityInTwoColumnsRefresh() {
        loginNewLearner();
        MainActivity main = mainOnTab(0);
        RecyclerView grid = packages(main);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("C1手动挡普通班", ((TextView) itemView(grid, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("￥3280.00", ((TextView) itemView(grid, 0).findViewById(R.id.price)).getText().toString());

        SwipeRefreshLayout swipe = main.findViewById(R.id.SwipeRefreshLayoutId);
        // onRefresh is called directly rather than by a swipe, so the spinner is set by hand; the
        // wait below relies on the fragment clearing it when the answer arrives.
        swipe.setRefreshing(true);
        ((fragment1) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        assertEquals(5, grid.getAdapter().getItemCount());  // replaced, not appended
    }

    /**
     * Grid cell 1 fills its title, spec and body HTML; its sales figure stays empty. The top tabs
     * move the visible marker: top_right shows smallicon3, and top_center shows smallicon2 and
     * hides smallicon3.
     */
    @Test
    public void packageDetailShowsItsFacts() {
        merchandiseDetails details = openPackage(1);
        assertEquals("C2自动挡普通班", ((TextView) details.findViewById(R.id.titletext)).getText().toString());
        assertEquals("7086", ((TextView) details.findViewById(R.id.spec)).getText().toString());
        assertEquals("", ((TextView) details.findViewById(R.id.xiaoliang)).getText().toString());   // no sales figure is sent
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadData().data.contains("C2自动挡，上手快"));

        click(details.findViewById(R.id.top_right));
        assertEquals(View.VISIBLE, details.findViewById(R.id.smallicon3).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.smallicon1).getVisibility());
        click(details.findViewById(R.id.top_center));
        assertEquals(View.VISIBLE, details.findViewById(R.id.smallicon2).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.smallicon3).getVisibility());
    }

    /**
     * The label's colour shows the favourite state. A new instance started with the same intent
     * shows it still on, so the state outlives the screen, and a second click turns it off.
     */
    @Test
    public void favouriteIsKeptOnTheDevice() {
        merchandiseDetails details = openPackage(0);
        int on = details.getResources().getColor(R.color.fragment1_address_circle);
        int off = details.getResources().getColor(R.color.default_textColor);
        TextView label = details.findViewById(R.id.loveicontext);
        assertEquals(off, label.getCurrentTextColor());
        click(details.findViewById(R.id.collect));
        assertEquals(on, label.getCurrentTextColor());

        merchandiseDetails again = start(merchandiseDetails.class, details.getIntent());
        assertEquals(on, ((TextView) again.findViewById(R.id.loveicontext)).getCurrentTextColor());
        click(again.findViewById(R.id.collect));
        assertEquals(off, ((TextView) again.findViewById(R.id.loveicontext)).getCurrentTextColor());
    }

    /**
     * The favourite set on grid cell 0 does not show on the detail of m_id 2, yet shows again when
     * cell 0 is reopened.
     */
    @Test
    public void favouriteIsPerPackage() {
        merchandiseDetails details = openPackage(0);
        click(details.findViewById(R.id.collect));
        merchandiseDetails other = start(merchandiseDetails.class, new Intent().putExtra("m_id", 2));
        int off = details.getResources().getColor(R.color.default_textColor);
        assertEquals(off, ((TextView) other.findViewById(R.id.loveicontext)).getCurrentTextColor());
        assertNotEquals(off, ((TextView) start(merchandiseDetails.class, details.getIntent()).findViewById(R.id.loveicontext)).getCurrentTextColor());
    }

    /**
     * The service icon starts ACTION_DIAL with a tel: URI built from the number in Sp.
     */
    @Test
    public void customerServiceDials() {
        merchandiseDetails details = openPackage(0);
        click(details.findViewById(R.id.kefu_img));
        Intent dial = nextStarted(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Sp.INSTANCE.getServicephone(), dial.getDataString());
    }

    /**
     * Grid cell 2's spec dialog shows its title and number. Apply starts OrderAffirm with m_id 3
     * and closes the dialog.
     */
    @Test
    public void specDialogLeadsToTheOrder() {
        merchandiseDetails details = openPackage(2);
        click(details.findViewById(R.id.choseitem));
        MymerchandiseBottomDialog dialog = (MymerchandiseBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("C1周末班", dialog.title.getText().toString());
        assertEquals("7042", dialog.number.getText().toString());

        click(dialog.apply);
        Intent order = nextStarted(details);
        assertEquals(OrderAffirm.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("m_id", 0));
        assertFalse(dialog.isShowing());
    }
}
