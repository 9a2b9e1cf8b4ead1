/*
 * Robolectric tests of tab 1 cover the circular wheel menu on the subject 1 and subject 4 inner
 * tabs and the screens its icons open: exam pages, a video, the FAQ, strategy articles, and grade
 * PK with its rankings, my results and the exam booking. Hub banners, recreated screens and a
 * timed-out banner request are also checked. tap draws the wheel into an offscreen bitmap, scales
 * an icon centre from the 800-unit design to the view's pixels, sends one ACTION_DOWN there and
 * returns the intent started. The grade PK helpers reach the ranking and results pages through the
 * fragment managers. Tests that edit the backend's arrays do so while holding the server's monitor
 * and put the entries back in finally.
 */
package jt.driver.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.StudyServices;
import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.customview.Bottom_view;
import jt.driver.customview.Bottom_view2;
import jt.driver.customview.WebViewActivity;
import jt.driver.customview.wheelView2;
import jt.driver.presenter.fragment21Presenter;
import jt.driver.utils.Sp;
import jt.driver.view.activity.LoginActivity;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment2_box.fragment21_case.FAQ.commonIssue;
import jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox.GradePk;
import jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox.Gradepkleft;
import jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox.Gradepkright;
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.examination;
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.guodu;
import jt.driver.view.fragment.fragment2_box.fragment21_case.examination.guodu2;
import jt.driver.view.fragment.fragment2_box.fragment21_case.stragy.strategyOne;
import jt.driver.view.viewInterface.fragment21Interface;

/** Tab 1, subjects 1 and 4: the circular menu's pages, the FAQ, the strategy articles, grade PK and the exam booking. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the wheel builds its tap regions with real paths while it draws
@Config(qualifiers = "xxhdpi")            // a 300dp wheel of 900 px, as on a common phone
public class StudyTest extends BackendTestBase {
    /** The wheel's icons (centres, in its 800-unit design around its middle), in the order of the constants below. */
    private static final int[][] ICONS = {{125, -265}, {255, -65}, {145, 155}, {-155, 155}, {-265, -65}, {-135, -265}, {-5, -45}};
    /**
     * These are indices into ICONS.
     */
    private static final int WRONG = 0, VIDEO = 1, FAQ = 2, PK = 3, STRATEGY = 4, SEQUENTIAL = 5, EXAM = 6;

    /** Tab 1 after login, on the subject's inner tab (1 or 4); its wheel. */
    private static View wheelOf(MainActivity main, int subject) {
        // Subject 1 is the inner tab shown by default. Subject 4 needs the bar's child at index 3
        // clicked first.
        if (subject == 4) {
            ViewGroup tabs = main.findViewById(R.id.bottom_view_id_1).findViewById(R.id.tablbig_view_id);
            click(tabs.getChildAt(3));
        }
        // Each subject has its own wheel view, so the id follows the subject.
        return main.findViewById(subject == 4 ? R.id.wheelview2 : R.id.wheelview);
    }

    /** Taps an icon of the drawn wheel; what it started. */
    private static Intent tap(MainActivity main, View wheel, int icon) {
        // The drawing goes into a throwaway bitmap the size of the wheel; without a draw, the
        // wheel has no regions for the tap to hit.
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        // Worked example on the 900 px wheel: ratio = 900 / 800 = 1.125, so EXAM at (-5, -45) is
        // tapped at (450 - 5.625, 450 - 50.625) = (444.375, 399.375).
        float ratio = wheel.getHeight() / 800f;
        // A single down event, with no up, is enough for the wheel to start its screen.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f + ICONS[icon][0] * ratio, wheel.getHeight() / 2f + ICONS[icon][1] * ratio, 0);
        wheel.dispatchTouchEvent(down);
        // idleFor(0) runs the tasks already posted, such as the start that the touch queued.
        idleFor(0);
        return nextStarted(main);
    }

    /**
     * A new main screen is opened on tab 1 for each call.
     */
    private static Intent tapOn(int subject, int icon) {
        MainActivity main = mainOnTab(1);
        return tap(main, wheelOf(main, subject), icon);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(examination exam) {
        return shadowOf((WebView) exam.findViewById(R.id.exam_webview)).getLastLoadedUrl();
    }

    /**
     * EXAM on subject 1 goes through guodu, which shows the learner's name, to the mock exam page
     * for subject 1. On subject 4 the same icon goes through guodu2 to the subject 4 page.
     */
    @Test
    public void mockExamFromTheWheelCentreThroughTheTransitionScreen() {
        loginNewLearner();
        MainActivity main = mainOnTab(1);
        Intent toGuodu = tap(main, wheelOf(main, 1), EXAM);
        assertEquals(guodu.class.getName(), toGuodu.getComponent().getClassName());
        guodu g = start(guodu.class, toGuodu);
        assertEquals(Sp.INSTANCE.getName(), text(g, R.id.name_text));
        click(g.findViewById(R.id.gotinenxt));
        examination exam = start(examination.class, nextStarted(g));
        assertTrue(loadedUrl(exam).endsWith("/client/exam_mn.html?subject=1&tag=1"));

        // The same main screen is reused; wheelOf switches it to subject 4 first.
        guodu2 g2 = start(guodu2.class, tap(main, wheelOf(main, 4), EXAM));
        click(g2.findViewById(R.id.gotinenxt));
        assertTrue(loadedUrl(start(examination.class, nextStarted(g2))).endsWith("/client/exam_mn.html?subject=4&tag=1"));
    }

    @Test
    public void wrongAnswersAndSequentialPracticeOpenTheirExamPages() {
        loginNewLearner();
        MainActivity main = mainOnTab(1);
        for (int subject : new int[]{1, 4}) {
            View wheel = wheelOf(main, subject);
            for (int icon : new int[]{WRONG, SEQUENTIAL}) {
                Intent page = tap(main, wheel, icon);
                assertEquals(examination.class.getName(), page.getComponent().getClassName());
                // The icon picks the page name and the subject fills the query, so the four
                // combinations expect four different endings.
                assertTrue(page.getStringExtra("url").endsWith((icon == WRONG ? "/client/exam_error" : "/client/exam_sx") + ".html?subject=" + subject + "&tag=1"));
            }
        }
    }

    @Test
    public void theoryVideoOpensAVideoPlayer() {
        loginNewLearner();
        for (int subject : new int[]{1, 4}) {
            Intent video = tapOn(subject, VIDEO);
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("video/*", video.getType());
            assertEquals(Sp.INSTANCE.getArturl(), video.getDataString());
        }
    }

    /**
     * Subject 1's FAQ lists five questions.
     */
    @Test
    public void faqListsTheSubjectsQuestionsAndOpensAnAnswer() {
        loginNewLearner();
        commonIssue faq = start(commonIssue.class, tapOn(1, FAQ));
        RecyclerView list = faq.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Q1.科目一考试需要带什么证件？", text(row, R.id.questext));
        click(row.findViewById(R.id.big_view));                       // the question unfolds its answer
        assertEquals(View.VISIBLE, row.findViewById(R.id.bit_view2).getVisibility());
        assertTrue(text(row, R.id.questext2).startsWith("S:带好本人身份证原件"));
        click(row);                                                    // the answer opens its page
        Intent web = nextStarted(faq);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app-server.example/client/faq.html?id=1", web.getStringExtra("url"));

        faq.onRefresh();                                               // pull to refresh: the same list, not doubled
        idleUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        // The def_back placeholder stays hidden while the list has rows.
        assertEquals(View.GONE, faq.findViewById(R.id.def_back).getVisibility());
    }

    /**
     * Subject 4's questions are taken out so its FAQ comes back empty and shows the placeholder.
     * After that, a refresh with a bad token finishes the screen, shows the expiry toast and
     * starts LoginActivity.
     */
    @Test
    public void faqShowsThePlaceholderWhenEmptyAndSendsAnExpiredSessionToLogin() {
        loginNewLearner();
        List<JsonElement> taken = new ArrayList<>();
        synchronized (server) {                                       // the school has published no FAQ for subject 4
            // Matches are collected first and removed in a second loop, since removing inside the
            // first loop would change the array while it is being iterated.
            for (JsonElement q : server.array("questions")) if (q.getAsJsonObject().get("type").getAsInt() == 4) taken.add(q);
            for (JsonElement q : taken) server.array("questions").remove(q);
        }
        // The questions are restored in finally, so later tests see them even if an assertion
        // fails; they are appended at the end, so their order in the array may change.
        try {
            commonIssue faq4 = start(commonIssue.class, tapOn(4, FAQ));
            idleUntil(() -> ((RecyclerView) faq4.findViewById(R.id.RecyclerViewId)).getAdapter() != null);
            assertEquals(View.VISIBLE, faq4.findViewById(R.id.def_back).getVisibility());
        } finally {
            synchronized (server) {
                for (JsonElement q : taken) server.array("questions").add(q);
            }
        }

        // The type extra is passed directly, without the wheel.
        commonIssue faq = start(commonIssue.class, new Intent().putExtra("type", 1));
        idleUntil(() -> ((RecyclerView) faq.findViewById(R.id.RecyclerViewId)).getAdapter() != null);
        // The next request goes out with this token, which the backend answers as an expired
        // session.
        Sp.INSTANCE.setToken("expired");
        faq.onRefresh();
        idleUntil(faq::isFinishing);
        assertEquals("登录已过期，请重新登录", lastToast());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.def_back).getVisibility());
        assertEquals(LoginActivity.class.getName(), nextStarted(faq).getComponent().getClassName());
    }

    /**
     * Subject 1's STRATEGY article fills its title, time, author and HTML body. The expected time
     * is formatted from a fixed millisecond value with the same pattern and the default time zone.
     * Subject 4 opens its own article.
     */
    @Test
    public void strategyArticleShowsTitleTimeAuthorAndBody() {
        loginNewLearner();
        strategyOne article = start(strategyOne.class, tapOn(1, STRATEGY));
        idleUntil(() -> !text(article, R.id.mytitle).isEmpty());
        assertEquals("科目一考试攻略：理论考试一次过", text(article, R.id.mytitle));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(1709510400000L), text(article, R.id.time));
        assertEquals("教务处 王老师", text(article, R.id.operater));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadData().data.contains("<h3>二、错题回顾</h3>"));

        strategyOne article4 = start(strategyOne.class, tapOn(4, STRATEGY));
        idleUntil(() -> !text(article4, R.id.mytitle).isEmpty());
        assertEquals("科目四考试攻略：安全文明驾驶常识", text(article4, R.id.mytitle));
    }

    /** Grade PK's pages: the local (0) and national (1) rankings. */
    private static View rankingPage(GradePk pk, int page) {
        // The Gradepkright fragment holds the two ranking pages as child fragments; index 0 is
        // local and index 1 is national. A missing fragment fails the test.
        for (Fragment f : pk.getSupportFragmentManager().getFragments()) {
            if (f instanceof Gradepkright) return f.getChildFragmentManager().getFragments().get(page).getView();
        }
        throw new AssertionError("no ranking");
    }

    /** Grade PK's page of my results, once shown. */
    private static View myResults(GradePk pk) {
        // Gradepkleft exists only once my results have been opened; the null lets the callers wait
        // for it.
        for (Fragment f : pk.getSupportFragmentManager().getFragments()) if (f instanceof Gradepkleft) return f.getView();
        return null;
    }

    private static List<String> rows(View page, int id) {
        RecyclerView list = page.findViewById(R.id.RecyclerViewId);
        List<String> out = new ArrayList<>();
        // The loop counts items from the adapter rather than the visible children, so rows off
        // screen are listed too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(itemView(list, i), id));
        return out;
    }

    private static GradePk openGradePk() {
        GradePk pk = start(GradePk.class, tapOn(1, PK));
        // The pager is ready once both pages have filled my_ranking.
        idleUntil(() -> !text(rankingPage(pk, 0), R.id.my_ranking).isEmpty() && !text(rankingPage(pk, 1), R.id.my_ranking).isEmpty());
        return pk;
    }

    /**
     * A new learner sees four local rows and is marked as unranked. qg_dq switches to the national
     * page, which has eight rows. My results show "00" and an empty list.
     */
    @Test
    public void gradePkShowsRankingsAndMyEmptyResultsToANewLearner() {
        loginNewLearner();
        GradePk pk = openGradePk();                                   // starts on the ranking, local page (Ningbo)
        View local = rankingPage(pk, 0);
        assertEquals(List.of("张子豪", "王浩然", "李晓雨", "赵一鸣"), rows(local, R.id.name));
        assertEquals(List.of("100分", "98分", "96分", "88分"), rows(local, R.id.score2));
        assertEquals("未上榜", text(local, R.id.my_ranking));

        ViewPager pager = pk.findViewById(R.id.id_viewpager);
        click(pk.findViewById(R.id.qg_dq));
        assertEquals(1, pager.getCurrentItem());
        List<String> nation = rows(rankingPage(pk, 1), R.id.name);
        assertEquals(8, nation.size());
        assertEquals(List.of("张子豪", "刘佳怡", "王浩然", "周文博"), nation.subList(0, 4));
        pager.setCurrentItem(0);                                      // swiped back
        idleFor(0);

        click(pk.findViewById(R.id.left1));
        idleUntil(() -> myResults(pk) != null && "00".equals(text(myResults(pk), R.id.mygrade)));   // none yet
        assertEquals(0, ((RecyclerView) myResults(pk).findViewById(R.id.RecyclerViewId)).getAdapter().getItemCount());
        SwipeRefreshLayout pull = myResults(pk).findViewById(R.id.SwipeRefreshLayoutId);
        layout(pull);
        assertTrue(pull.getHeight() > 0);                             // the empty list can still be pulled

        pull.setRefreshing(true);                                     // pulled while the session has expired
        Sp.INSTANCE.setToken("expired");
        for (Fragment f : pk.getSupportFragmentManager().getFragments()) if (f instanceof Gradepkleft) ((Gradepkleft) f).onRefresh();
        // The test only checks that some screen was started and that the spinner was cleared.
        idleUntil(() -> nextStarted(pk) != null);
        assertTrue(!pull.isRefreshing());
    }

    @Test
    @Config(qualifiers = "+h360dp")                                   // a small phone: rows are recycled
    public void rankingRowsKeepTheirOwnBadgeOrNumberWhileScrolled() {
        loginNewLearner();
        GradePk pk = openGradePk();
        click(pk.findViewById(R.id.qg_dq));
        RecyclerView list = rankingPage(pk, 1).findViewById(R.id.RecyclerViewId);   // 8 rows, more than fit
        layout(list);
        for (int dy : new int[]{100, -100}) {                          // down to the end and back up
            do {
                list.scrollBy(0, dy);
                for (int k = 0; k < list.getChildCount(); k++) {
                    int i = list.getChildAdapterPosition(list.getChildAt(k));
                    TextView rank = list.getChildAt(k).findViewById(R.id.left1);
                    // Rows at positions 0 to 2 show no number and have a badge background. From
                    // position 3 on, they show position + 1 with no background, so position 5
                    // shows "6". This is checked after every scroll step, so a recycled row that
                    // kept another row's badge or number fails at once.
                    assertEquals(i < 3 ? "" : String.valueOf(i + 1), rank.getText().toString());
                    assertEquals(i < 3, rank.getBackground() != null);
                }
            } while (list.canScrollVertically(dy));
        }
    }

    /**
     * After a recreate, each container must hold exactly one child, so a page added on the first
     * create and again on the next would show up as two.
     */
    @Test
    public void recreatedScreensShowEachPageOnce() {
        loginNewLearner();
        ActivityController<GradePk> pk = Robolectric.buildActivity(GradePk.class, tapOn(1, PK)).setup();
        pk.recreate();                                                // e.g. turned
        idleFor(300);
        assertEquals(1, ((ViewGroup) pk.get().findViewById(R.id.RelativeLayoutId)).getChildCount());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((Bottom_view) main.get().findViewById(R.id.bottom_view_id)).setCurrentTab(1);
        idleFor(300);
        main.recreate();
        idleFor(300);
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.layFrame_1)).getChildCount());
    }

    /**
     * Setting the inner tab in code must move the mark: tab 0's image is hidden and tab 3's is
     * shown.
     */
    @Test
    public void subjectTabsSetInCodeMoveTheirMark() {
        loginNewLearner();
        MainActivity main = mainOnTab(1);
        Bottom_view2 bar = main.findViewById(R.id.bottom_view_id_1);
        bar.setCurrentTab(3);
        idleFor(0);
        ViewGroup tabs = bar.findViewById(R.id.tablbig_view_id);
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(3).findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void wheelMadeInCodeDrawsWithDefaultIcons() {
        Context app = RuntimeEnvironment.getApplication();
        for (wheelView2 wheel : new wheelView2[]{new wheelView2(app), new wheelView2(app, null, 0)}) {
            wheel.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            wheel.layout(0, 0, 900, 900);
            wheel.draw(new Canvas(Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void bannerRequestThatTimesOutReportsAFailure() throws Exception {
        List<String> shown = new ArrayList<>();
        // Only the two callbacks the presenter uses here record what they get.
        fragment21Presenter banners = new fragment21Presenter(new fragment21Interface() {
            public void onSuccess_banan(List<jt.driver.model.bean.item_banner> event) { shown.add("banners"); }
            public void showToast(String event) { shown.add(event); }
        });
        synchronized (server) {                                       // the server is held past the app's 10 s read timeout
            banners.get_bananimage();
            // 11_000 ms is one second past the 10 s timeout.
            Thread.sleep(11_000);
        }
        // Only the error toast is expected; a banner result would add "banners".
        idleUntil(() -> !shown.isEmpty());
        assertEquals(List.of("服务器异常，请重试。"), shown);
    }

    /**
     * The learner records 85 on subject 1 and 97 on subject 4. Only the best, 97, counts in the
     * rankings, so the local list grows from four to five rows, with the new row third. Its time
     * of 1200 is shown as 20 minutes 00 seconds.
     */
    @Test
    public void myResultsBestFirstAndMyPlaceAmongEachLearnersBest() {
        loginNewLearner();
        StudyServices.recordExam(server, Sp.INSTANCE.getUserid(), 3302, 1, 85, 2000);
        StudyServices.recordExam(server, Sp.INSTANCE.getUserid(), 3302, 4, 97, 1200);
        GradePk pk = openGradePk();
        View local = rankingPage(pk, 0);
        assertEquals("3", text(local, R.id.my_ranking));             // after 100 and 98, one row per learner
        assertEquals(List.of("100分", "98分", "97分", "96分", "88分"), rows(local, R.id.score2));
        assertEquals("20分00秒", rows(local, R.id.time).get(2));
        assertEquals("5", text(rankingPage(pk, 1), R.id.my_ranking)); // the other 97 took less time

        click(pk.findViewById(R.id.left1));
        idleUntil(() -> myResults(pk) != null && "97".equals(text(myResults(pk), R.id.mygrade)));
        // My results list best first: 97, then 85.
        assertEquals(List.of("97分", "85分"), rows(myResults(pk), R.id.mygeade));
        // Each row names its subject and whether it passed: the 97 on subject 4 passed, and the 85
        // on subject 1 failed.
        assertEquals(List.of("科目四 合格", "科目一 不合格"), rows(myResults(pk), R.id.desc));
        RecyclerView mine = myResults(pk).findViewById(R.id.RecyclerViewId);   // each row shows whole
        mine.scrollToPosition(0);
        layout(mine);
        assertEquals(2, mine.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Each of the two rows must lie wholly inside the list's bounds.
            assertTrue(mine.getChildAt(i).getTop() >= 0 && mine.getChildAt(i).getBottom() <= mine.getHeight());
        }
    }

    /**
     * Booking from the local page confirms, then opens WebViewActivity with the booking address
     * from Sp. Cancelling on the national page closes the dialog and starts nothing.
     */
    @Test
    public void bookingTheOfficialExamAsksThenOpensTheBookingSite() {
        loginNewLearner();
        GradePk pk = openGradePk();
        click(rankingPage(pk, 0).findViewById(R.id.goto_web));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent web = nextStarted(pk);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Sp.INSTANCE.getYuyuekaoshi_url(), web.getStringExtra("url"));
        assertEquals("预约考试", web.getStringExtra("title"));

        click(rankingPage(pk, 1).findViewById(R.id.goto_web));
        AlertDialog ask2 = ShadowAlertDialog.getLatestAlertDialog();
        click(ask2.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(!ask2.isShowing());
        assertNull(nextStarted(pk));
    }

    @Test
    public void hubBannersShowAndALinkedOneOpensItsPage() {
        loginNewLearner();
        MainActivity main = mainOnTab(1);
        for (int subject : new int[]{1, 4}) {
            // Each subject's hub is the wheel's parent, and its banner pager is found under that.
            View hub = (View) wheelOf(main, subject).getParent();
            ViewPager pager = (ViewPager) ((ViewGroup) hub.findViewById(R.id.view_pager)).getChildAt(0);
            idleUntil(() -> pager.getAdapter() != null);
            List<String> opened = new ArrayList<>();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);                       // swiped to banner i
                idleFor(0);
                for (int k = 0; k < pager.getChildCount(); k++) {
                    // The pager keeps the neighbouring pages as children, so only the child whose
                    // left edge equals scrollX, the one on screen, is clicked.
                    if (pager.getChildAt(k).getLeft() == pager.getScrollX()) click(pager.getChildAt(k));
                }
                Intent web = nextStarted(main);
                if (web != null) assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
                // A banner that starts nothing is recorded as an empty string, and the checks
                // below tell linked banners from unlinked ones.
                opened.add(web == null ? "" : web.getStringExtra("url"));
            }
            assertTrue(opened.stream().anyMatch(url -> url.startsWith("http")));   // linked banners open their page,
            assertTrue(opened.contains(""));                                       // the others stay
        }
    }
}
