/*
 * Tests tab 2 of MainActivity, the forum, on a 360x720 dp screen against the shared backend
 * replacement. Most tests log a fresh learner in, open MainActivity on tab 2 with mainOnTab, and
 * reach the three pages of fragment3's ViewPager through page, row and listOf, which drive the
 * looper until views are bound. publish creates posts through the app's uploadPresenter, and
 * postByContent reads them back from the backend's "bbs" data. The picture tests first write PNG
 * files into the shared Pictures folder with pictures(), grant the camera permission, open the
 * picker by clicking the add tile, and tick files by name with pick().
 */
package jt.driver.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.customview.Bottom_view;
import jt.driver.model.bean.talentinfo;
import jt.driver.model.bean.talentinfoitem;
import jt.driver.model.bean.talentlistinfoitem;
import jt.driver.presenter.uploadPresenter;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment3;
import jt.driver.view.fragment.fragment3_box.Big_pic;
import jt.driver.view.fragment.fragment3_box.followactivity;
import jt.driver.view.fragment.fragment3_box.talentfragment31;
import jt.driver.view.fragment.fragment3_box.talentfragment33;
import jt.driver.view.fragment.fragment3_box.uploading;
import jt.driver.view.fragment.fragment3_box.userpostactivirt;
import jt.driver.view.viewInterface.uploadingInterface;

/** Tab 2, the forum, as a learner uses it on a phone-sized screen, against the backend's replacement. */
@Config(qualifiers = "w360dp-h720dp")
public class ForumTest extends BackendTestBase {

    @Test
    public void topLearnersOpenTheirPosts() {
        // A fresh learner for each test, so likes, posts and comments start from the backend's
        // seeded state.
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        LinearLayout strip = main.findViewById(R.id.talentlistimage);
        // The seeded data fills the strip with six entries; waiting for exactly six ends once the
        // answer has been drawn.
        idleUntil(() -> strip.getChildCount() == 6);
        assertEquals("李晓雨", ((TextView) strip.getChildAt(0).findViewById(R.id.name1)).getText().toString());
        View third = strip.getChildAt(2);
        click(third);
        Intent opened = nextStarted(main);
        assertEquals(userpostactivirt.class.getName(), opened.getComponent().getClassName());
        // The u_id extra is resolved on the backend, so the name shown in the strip must be that
        // user's stored name.
        JsonObject user = server.userById(String.valueOf(opened.getIntExtra("u_id", 0)));
        assertEquals(BackendServer.str(user, "name"), ((TextView) third.findViewById(R.id.name1)).getText().toString());

        // The callback is fed directly with three made-up entries, skipping the network.
        List<talentinfoitem> few = new ArrayList<>();   // a forum with three active learners
        for (int i = 1; i <= 3; i++) few.add(new talentinfoitem("学员" + i, "", 1, 800 + i));
        forum(main).onSuccess_gettalent(new talentinfo(few));
        // The strip now holds 6 + 3 = 9 children: the callback appends to what is there, and the
        // last, index 8, is 学员3.
        assertEquals(9, strip.getChildCount());
        assertEquals("学员3", ((TextView) strip.getChildAt(8).findViewById(R.id.name1)).getText().toString());
    }

    @Test
    public void forumViewMadeAgain() {   // the tab's view goes and comes back; answers come late
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        fragment3 forum = forum(main);
        // Page 1 is visited first so the hottest page also has a request in flight when the view
        // goes away.
        page(main, 1);
        FragmentManager fm = main.getSupportFragmentManager();
        // noCrashWhile fails the test if an answer arriving for a missing view throws on the main
        // thread during the 500 ms wait.
        noCrashWhile(() -> {
            fm.beginTransaction().detach(forum).commitNow();
            fm.beginTransaction().attach(forum).commitNow();   // the tab and its pages ask again...
            fm.beginTransaction().detach(forum).commitNow();   // ...and their views are gone before the answers
            idleFor(500);
        });
        // Attached again, the tab must rebuild fully: six top learners, three pages, and the
        // bulletin as the first newest post.
        fm.beginTransaction().attach(forum).commitNow();
        LinearLayout strip = main.findViewById(R.id.talentlistimage);
        idleUntil(() -> strip.getChildCount() == 6);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        assertTrue(text(row(page(main, 0), 0), R.id.myContent).startsWith("【公告】"));
    }

    @Test
    public void newestHottestRecommendedLists() {
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        // Newest list: row 0 is the pinned bulletin by 驾校小助手.
        RecyclerView newest = page(main, 0);
        View first = row(newest, 0);
        assertTrue(text(first, R.id.myContent).startsWith("【公告】"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.smallImage1).getVisibility());   // pinned
        assertEquals(View.VISIBLE, first.findViewById(R.id.smallImage2).getVisibility());   // bulletin
        assertEquals("驾校小助手", text(first, R.id.content_name));

        // pull to refresh shows what was published meanwhile, once
        talentfragment31 f31 = (talentfragment31) pages(main).get(0);
        // The size before publishing sets the expected size once the refresh has come back.
        int before = f31.getList().size();
        publish("刚刚练完倒车入库，今天进步很大");
        f31.onRefresh();
        // Scrolling while the refresh is in flight must not disturb the reloaded list.
        page(main, 0).scrollBy(0, 1500);   // scrolled while the answer is on its way
        idleUntil(() -> !f31.getList().isEmpty());
        // The page holds at most 20 posts: with 7 before it ends at 8, with 20 before it stays at
        // 20.
        assertEquals(Math.min(20, before + 1), f31.getList().size());
        // The new post is row 1, because the pinned bulletin keeps row 0.
        assertEquals("刚刚练完倒车入库，今天进步很大", text(row(page(main, 0), 1), R.id.myContent));

        RecyclerView hottest = page(main, 1);
        assertTrue(text(row(hottest, 0), R.id.myContent).startsWith("科目二倒车入库心得"));
        // The hottest list's hot values arrive as strings; each is parsed and must be no smaller
        // than the next one, e.g. 52, 40, 40, 12.
        List<talentlistinfoitem> hot = listOf(main, 1);
        for (int i = 1; i < hot.size(); i++) {
            assertTrue(Integer.parseInt(hot.get(i - 1).getHot()) >= Integer.parseInt(hot.get(i).getHot()));
        }

        RecyclerView recommended = page(main, 2);
        // Waiting for a bound row makes sure the recommended list has loaded before it is read.
        row(recommended, 0);
        // Every item on the recommended page carries recommend = 1.
        for (talentlistinfoitem item : listOf(main, 2)) assertEquals(1, item.getRecommend());
        assertEquals(View.VISIBLE, row(recommended, 0).findViewById(R.id.smallImage3).getVisibility());
        // Each refresh waits for its own answer; after two, the list must still have exactly one
        // item decoration.
        talentfragment33 f33 = (talentfragment33) pages(main).get(2);   // two refreshes keep one spacing
        for (int i = 0; i < 2; i++) {
            f33.onRefresh();
            idleUntil(() -> !f33.getList().isEmpty());
        }
        assertEquals(1, recommended.getItemDecorationCount());
    }

    @Test
    public void likeAndUnlikeFollowTheServer() {
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        View first = row(page(main, 0), 0);
        TextView likes = first.findViewById(R.id.likes);
        // The count shown before liking; the like must raise it by exactly one.
        int count = Integer.parseInt(likes.getText().toString());
        int gray = main.getResources().getColor(R.color.gray);
        // Gray marks a post the learner has not liked yet.
        assertEquals(gray, likes.getCurrentTextColor());

        // The wait ends when the count shows count + 1, meaning the backend's answer has been
        // applied.
        click(first.findViewById(R.id.click_applaud));
        idleUntil(() -> likes.getText().toString().equals(String.valueOf(count + 1)));
        assertEquals(main.getResources().getColor(R.color.mainColor2), likes.getCurrentTextColor());
        // Scrolling to the end and back forces row 0 to be bound again from the adapter's data,
        // which must keep the like.
        RecyclerView newest = page(main, 0);   // scrolled away and back: the row is bound again
        while (newest.canScrollVertically(1)) newest.scrollBy(0, 300);
        while (newest.canScrollVertically(-1)) newest.scrollBy(0, -300);
        TextView back = row(newest, 0).findViewById(R.id.likes);
        assertEquals(String.valueOf(count + 1), back.getText().toString());
        assertEquals(main.getResources().getColor(R.color.mainColor2), back.getCurrentTextColor());

        // A refresh fetches the list anew, so the like must now come from the backend's data.
        talentfragment31 f31 = (talentfragment31) pages(main).get(0);   // the list, reloaded, says the same
        f31.onRefresh();
        idleUntil(() -> !f31.getList().isEmpty());
        TextView reloaded = row(page(main, 0), 0).findViewById(R.id.likes);
        assertEquals(String.valueOf(count + 1), reloaded.getText().toString());
        assertEquals(main.getResources().getColor(R.color.mainColor2), reloaded.getCurrentTextColor());

        // A second click unlikes: the count returns to the original and the colour to gray.
        click(row(page(main, 0), 0).findViewById(R.id.click_applaud));
        idleUntil(() -> reloaded.getText().toString().equals(String.valueOf(count)));
        assertEquals(gray, reloaded.getCurrentTextColor());
    }

    @Test
    public void oneLearnersPostsFromAvatarAndMyPage() {
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        // The avatar of the first hottest post opens that author's posts; the assertions fix the
        // author as user 801, 李晓雨.
        click(row(page(main, 1), 0).findViewById(R.id.headding));
        Intent intent = nextStarted(main);
        assertEquals(801, intent.getIntExtra("u_id", 0));
        userpostactivirt page = start(userpostactivirt.class, intent);
        RecyclerView posts = page.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> posts.getAdapter() != null);
        assertEquals("李晓雨", ((TextView) page.findViewById(R.id.center_text)).getText().toString());
        // That learner has two posts, and each row shows the author's name.
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("李晓雨", text(row(posts, 1), R.id.content_name));

        ((Bottom_view) main.findViewById(R.id.bottom_view_id)).setCurrentTab(3);   // tab 3, "my page"
        idleFor(200);
        // On tab 3 the mypage button opens the same posts screen with the logged-in learner's own
        // id.
        click(main.findViewById(R.id.mypage));
        Intent mine = nextStarted(main);
        assertEquals(Integer.parseInt(Sp.INSTANCE.getUserid()), mine.getIntExtra("u_id", 0));
        userpostactivirt myPage = start(userpostactivirt.class, mine);
        idleUntil(() -> ((RecyclerView) myPage.findViewById(R.id.RecyclerViewId)).getAdapter() != null);
        // The new learner's own page shows the def_back view.
        assertEquals(View.VISIBLE, myPage.findViewById(R.id.def_back).getVisibility());
    }

    @Test
    public void publishPostWithPictures() throws Exception {
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        // Three files are written but only a and c are ticked, so the grid holds two pictures plus
        // the add tile.
        String[] names = pictures("j44a.png", "j44b.png", "j44c.png");
        click(main.findViewById(R.id.click_uploading));
        uploading screen = start(uploading.class, nextStarted(main));
        // Granted before the add tile is clicked, so the click opens the picker instead of a
        // permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(tile(screen, 0));
        pick(names[0], names[2]);
        assertEquals(3, ((GridView) screen.findViewById(R.id.uparea)).getAdapter().getCount());   // two + the add tile

        ((EditText) screen.findViewById(R.id.zdg_beizhu)).setText("周末去练了侧方停车");
        click(screen.findViewById(R.id.ckick_upload));
        // The publish screen finishes once the post has been accepted.
        idleUntil(screen::isFinishing);
        assertEquals("发布成功", lastToast());
        JsonObject post = postByContent("周末去练了侧方停车");
        // The post's img field is a comma-separated list of URLs, one per uploaded picture.
        String[] urls = BackendServer.str(post, "img").split(",");
        assertEquals(2, urls.length);
        // The first two bytes FF D8 are the JPEG start marker, so the PNGs were re-encoded as JPEG
        // before upload.
        try (InputStream in = new URL(urls[0]).openStream()) {   // served back as a compressed JPEG
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
        // the broadcast reloads the newest list: the post follows the pinned one
        idleUntil(() -> text(row(page(main, 0), 1), R.id.myContent).equals("周末去练了侧方停车"));
        // A post with pictures shows image2 in its row.
        assertEquals(View.VISIBLE, row(page(main, 0), 1).findViewById(R.id.image2).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // a picture that is gone does not decode
    public void publishAgainAfterAFailedUpload() throws Exception {
        loginNewLearner();
        // Two pictures are picked; the second file is deleted afterwards, so only its upload
        // fails.
        String[] names = pictures("r0.png", "r1.png");
        uploading screen = start(uploading.class, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(tile(screen, 0));
        pick(names);
        File gone = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), names[1]);
        assertTrue(gone.delete());   // removed from the device after it was picked: its upload fails
        ((EditText) screen.findViewById(R.id.zdg_beizhu)).setText("重新发一次");
        click(screen.findViewById(R.id.ckick_upload));
        // The progress dialog closes when the failed upload returns, and a toast asks for files
        // again.
        idleUntil(() -> !screen.getDialog().isShowing());
        assertEquals("请选择要上传的文件", lastToast());
        idleFor(300);

        // The grid keeps pictures in list_origin order, so the deleted file's index gives its
        // tile; the delete button sits in the tile's parent.
        int missing = screen.getList_origin().indexOf(gone.getAbsolutePath());
        click(((View) tile(screen, missing).getParent()).findViewById(R.id.click_pic_delete_big));
        click(screen.findViewById(R.id.ckick_upload));
        idleUntil(screen::isFinishing);
        // With the missing picture removed the post goes through carrying only the one picture
        // left.
        assertEquals(1, BackendServer.str(postByContent("重新发一次"), "img").split(",").length);
    }

    @Test
    public void publishLimitsAndRefusals() throws Exception {
        loginNewLearner();
        String[] names = pictures("l0.png", "l1.png", "l2.png", "l3.png", "l4.png", "l5.png", "l6.png", "l7.png", "l8.png");
        uploading screen = start(uploading.class, null);
        // Submitting with neither text nor pictures is refused with a toast.
        click(screen.findViewById(R.id.ckick_upload));   // neither text nor pictures
        idleUntil(() -> "发表内容不能为空".equals(lastToast()));

        // Without the camera permission, clicking the add tile requests it instead of opening the
        // picker.
        click(tile(screen, 0));   // camera permission asked, refused
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The test itself delivers a denial for the request, which must end in a toast.
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机功能被禁止", lastToast());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(tile(screen, 0));
        // All nine files are ticked, the most the grid accepts.
        pick(names);
        assertEquals(9, screen.getList_origin().size());
        // Tile 9 is the add tile after nine pictures; clicking it only shows the limit toast.
        click(tile(screen, 9));
        assertEquals("图片最多允许9张", lastToast());

        // After removing tile 3, eight pictures fill tiles 0 to 7, so tile 8 is the add tile and
        // the picker title allows 9 − 8 = 1 more.
        click(((View) tile(screen, 3).getParent()).findViewById(R.id.click_pic_delete_big));   // one removed: one more may be picked
        click(tile(screen, 8));
        assertEquals("选择图片（最多1张）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void postWithCommentsAndReplies() {
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        // The reply button of the first hottest post opens its detail screen.
        click(row(page(main, 1), 0).findViewById(R.id.reply));
        followactivity post = start(followactivity.class, nextStarted(main));
        RecyclerView comments = post.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> comments.getAdapter() != null);
        assertEquals("李晓雨", ((TextView) post.findViewById(R.id.content_name)).getText().toString());
        assertTrue(((TextView) post.findViewById(R.id.myContent)).getText().toString().startsWith("科目二倒车入库心得"));
        // Five pictures take two rows: image5 is visible, image6 keeps its space but is invisible,
        // and the third row, line3, is GONE.
        assertEquals(View.VISIBLE, post.findViewById(R.id.image5).getVisibility());   // five pictures: two rows
        assertEquals(View.INVISIBLE, post.findViewById(R.id.image6).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.line3).getVisibility());
        // The seeded post has three comments; the second has two replies.
        assertEquals(3, comments.getAdapter().getItemCount());
        View second = row(comments, 1);
        assertEquals("库角是看后视镜下沿还是中间呀？", text(second, R.id.myContent));
        ViewGroup replies = second.findViewById(R.id.addto);
        assertEquals(2, replies.getChildCount());
        // Replies are rendered as HTML in WebViews; the first reply's HTML must contain the
        // replier's name span followed by the text.
        assertTrue(shadowOf((WebView) replies.getChildAt(0).findViewById(R.id.web2)).getLastLoadDataWithBaseURL().data.contains("李晓雨</span>：我是看下沿"));
    }

    @Test
    public void commentOnPost() {
        loginNewLearner();
        // A fresh post is published through the presenter and opened by its id, so it starts with
        // no comments.
        followactivity post = start(followactivity.class, new Intent().putExtra("b_id", publish("第一次约到了周六的车")));
        RecyclerView comments = post.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> comments.getAdapter() != null);
        assertEquals(0, comments.getAdapter().getItemCount());
        // An empty comment is refused with a toast.
        click(post.findViewById(R.id.submit));
        assertEquals("发表内容不能为空", lastToast());

        EditText box = post.findViewById(R.id.content);
        box.setText("周六人多，早点到");
        click(post.findViewById(R.id.submit));
        // The comment list grows to one once the backend has answered.
        idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("评论成功", lastToast());
        // A successful comment clears the input box.
        assertEquals("", box.getText().toString());
        assertEquals("周六人多，早点到", text(row(comments, 0), R.id.myContent));
    }

    @Test
    public void replyToComment() {
        loginNewLearner();
        followactivity post = start(followactivity.class, new Intent().putExtra("b_id", publish("夜间灯光有口诀吗")));
        RecyclerView comments = post.findViewById(R.id.RecyclerViewId);
        ((EditText) post.findViewById(R.id.content)).setText("有，我整理过");
        click(post.findViewById(R.id.submit));
        // The adapter may still be null when the wait starts, so the condition checks it before
        // counting.
        idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        click(row(comments, 0).findViewById(R.id.reply));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // An empty reply is refused and the dialog stays open.
        click(dialog.findViewById(R.id.send));
        assertEquals("内容不能为空", lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editid)).setText("求分享");
        click(dialog.findViewById(R.id.send));
        // The comment row has to be looked up again each time, since it is rebound when the reply
        // arrives.
        idleUntil(() -> ((ViewGroup) row(comments, 0).findViewById(R.id.addto)).getChildCount() == 1);
        assertEquals("回复成功", lastToast());
        WebView reply = row(comments, 0).findViewById(R.id.web2);
        assertTrue(shadowOf(reply).getLastLoadDataWithBaseURL().data.contains("：求分享"));
    }

    @Test
    public void picturesFullSize() throws Exception {
        loginNewLearner();
        MainActivity main = mainOnTab(2);
        // Clicking the third picture of the first hottest post opens the viewer on that picture.
        click(row(page(main, 1), 0).findViewById(R.id.image3));   // from the list
        Big_pic big = start(Big_pic.class, nextStarted(main));
        ViewPager pager = big.findViewById(R.id.big_pic_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 2 is the third of the five pictures.
        assertEquals(2, pager.getCurrentItem());
        ImageView shown = (ImageView) pager.getChildAt(0);
        // The wait ends when the server's picture has been decoded into the page's ImageView.
        idleUntil(() -> shown.getDrawable() != null);   // the server's picture arrived

        String[] names = pictures("j48a.png", "j48b.png");   // from the publish grid
        uploading screen = start(uploading.class, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(tile(screen, 0));
        pick(names);
        // Tile 1 is the second local picture, so the viewer opens on item 1 of 2.
        click(tile(screen, 1));
        Big_pic local = start(Big_pic.class, nextStarted(screen));
        assertEquals(2, ((ViewPager) local.findViewById(R.id.big_pic_viewpager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) local.findViewById(R.id.big_pic_viewpager)).getCurrentItem());
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    private static fragment3 forum(MainActivity main) {
        // MainActivity's fragment manager is searched for the fragment3 instance; without one the
        // test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment3) return (fragment3) f;
        }
        throw new AssertionError("no forum tab");
    }

    private static List<Fragment> pages(MainActivity main) {
        return forum(main).getMFragments();
    }

    /** The list of page n (0 newest, 1 hottest, 2 recommended), swiped to and loaded. */
    private static RecyclerView page(MainActivity main, int n) {
        ((ViewPager) main.findViewById(R.id.id_viewpager)).setCurrentItem(n, false);
        // The pager creates page views lazily, so the wait is for the view and for its list's
        // adapter both being present.
        idleUntil(() -> pages(main).get(n).getView() != null
                && ((RecyclerView) pages(main).get(n).getView().findViewById(R.id.RecyclerViewId)).getAdapter() != null);
        return pages(main).get(n).getView().findViewById(R.id.RecyclerViewId);
    }

    @SuppressWarnings("unchecked")
    private static List<talentlistinfoitem> listOf(MainActivity main, int n) {
        // The pages are different classes, each with its own getList, so it is called
        // reflectively; a page without one ends in a RuntimeException.
        try {
            Object page = pages(main).get(n);
            return (List<talentlistinfoitem>) page.getClass().getMethod("getList").invoke(page);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The row at that position, scrolled into view and bound. */
    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not create the holder; the looper has to run until the row is laid
        // out and bound.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Overload of the base class's text(Activity, int) for a view inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A post of the logged-in learner, published through the app's presenter; its id. */
    private int publish(String content) {
        // done is set only by onSuccess_push; the failure callbacks do nothing, so a refused post
        // ends in idleUntil's timeout.
        boolean[] done = {false};
        new uploadPresenter(new uploadingInterface() {
            @Override public void onSuccess_push(String event) { done[0] = true; }
            @Override public void onFail_push(List<String> event) { }
            @Override public void onSuccess_upload(String event) { }
            @Override public void onFail_upload(List<String> event) { }
            @Override public void showToast(String a) { }
        }).pushto(content, "", 1);
        idleUntil(() -> done[0]);
        // The post's id is not returned by the presenter, so it is read from the backend's stored
        // data.
        return postByContent(content).get("id").getAsInt();
    }

    private JsonObject postByContent(String content) {
        // Linear search for the first post with equal content, so each test publishes text of its
        // own.
        for (JsonElement e : server.data().getAsJsonArray("bbs")) {
            if (content.equals(BackendServer.str(e.getAsJsonObject(), "content"))) return e.getAsJsonObject();
        }
        throw new AssertionError("no post " + content);
    }

    /** Small PNG files in the device's shared Pictures folder; their names. */
    private static String[] pictures(String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Each file adds 0x1020 to the colour, so the first is filled with 0xFF3376EC and every
        // file differs.
        int colour = 0xFF3366CC;
        for (String name : names) {
            // 40 x 30 pixels keeps the files small.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour += 0x1020);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return names;
    }

    /** The picture (or add tile, after the pictures) at that position of the publish grid, scrolled into view. */
    private static View tile(uploading screen, int position) {
        GridView grid = screen.findViewById(R.id.uparea);
        // Selecting the position scrolls the grid; the wait then holds until that position is
        // among the visible children.
        grid.setSelection(position);
        idleUntil(() -> position >= grid.getFirstVisiblePosition() && position <= grid.getLastVisiblePosition());
        // Children are indexed from the first visible position: position 9 with first visible 3 is
        // child 6.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.pingjia_pic_img);
    }

    /** Ticks the named pictures in the picker dialog and confirms. */
    private static void pick(String... names) {
        // The picker is the latest alert dialog; pick must follow the click that opened it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        List<String> wanted = new ArrayList<>(java.util.Arrays.asList(names));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            String label = String.valueOf(items.getAdapter().getItem(i));
            // Labels are file paths, compared by the part after the last '/': "/…/Pictures/l3.png"
            // becomes "l3.png".
            if (wanted.contains(label.substring(label.lastIndexOf('/') + 1))) items.performItemClick(null, i, i);
        }
        // The positive button confirms the ticked pictures and closes the picker.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
