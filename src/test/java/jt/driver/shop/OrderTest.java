/*
 * Robolectric tests drive the enrolment flow from a package's detail screen, through the order
 * confirmation screen, to the payment screen, and check both the screen text and the order records
 * in the test backend. The helpers chain together: ordered starts OrderAffirm for a package id,
 * waits for the default address, picks a training field and submits; orderAndOpenPayment feeds the
 * intent that results into Order_pay. serverOrder finds the created order in the backend's
 * "orders" array by the ordernum extra of a payment intent, so each UI step can be compared with
 * stored state. Every test first logs in a new learner, and tests that submit need an address in
 * place, because the order screen refuses to submit without one.
 */
package jt.driver.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.customview.dialog.MydivingschoolDialog;
import jt.driver.customview.dialog.MymerchandiseBottomDialog;
import jt.driver.utils.Sp;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment1_box.OrderAffirm;
import jt.driver.view.fragment.fragment1_box.Order_pay;
import jt.driver.view.fragment.fragment1_box.addressactivity;
import jt.driver.view.fragment.fragment1_box.merchandiseDetails;
import jt.driver.view.fragment.fragment1_box.newaddressactivity;

/** The enrolment order: confirm it and pay it. */
public class OrderTest extends BackendTestBase {

    /** Picks that choice in the chooser dialog the view opens. */
    private static void pick(Activity screen, int opener, String choice) {
        // The opener's listener can be attached only after the screen's data arrives, so the
        // helper waits for it; a click before then would do nothing and no dialog would open.
        View open = screen.findViewById(opener);
        idleUntil(open::hasOnClickListeners);
        click(open);
        // The latest dialog shown is taken to be the chooser that the click opened, so the click
        // above must have opened it.
        MydivingschoolDialog dialog = (MydivingschoolDialog) ShadowDialog.getLatestDialog();
        RadioGroup radios = dialog.radiogroup;
        // The radios are matched by visible text. If a choice matches none of them, nothing is
        // clicked and the assertion below fails because the dialog is still showing.
        for (int i = 0; i < radios.getChildCount(); i++) {
            RadioButton radio = (RadioButton) radios.getChildAt(i);
            if (radio.getText().toString().equals(choice)) click(radio);
        }
        // A click on a radio is expected to close the chooser by itself.
        assertFalse(dialog.isShowing());
    }

    /** Submits the order screen; the intent of the screen it opens. */
    private static Intent submit(OrderAffirm order) {
        // A one-element array lets the lambda below keep the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        click(order.findViewById(R.id.submitorder));
        // Submitting answers asynchronously, so the started intent is fetched inside the wait and
        // kept once it is non-null.
        idleUntil(() -> (next[0] = nextStarted(order)) != null);
        return next[0];
    }

    /** The learner (with a default address) orders the package at 海曙训练场; the intent of the payment screen. */
    private static Intent ordered(int mId) {
        OrderAffirm order = start(OrderAffirm.class, new Intent().putExtra("m_id", mId));
        // The first name is filled once the default address has loaded; picking a field earlier
        // would race that load.
        idleUntil(() -> text(order, R.id.firstname).length() > 0);
        pick(order, R.id.click_checkschool, "海曙训练场");
        return submit(order);
    }

    /** The payment screen of a new order ({@link #ordered}), its answer in. */
    private static Order_pay orderAndOpenPayment(int mId) {
        Order_pay pay = start(Order_pay.class, ordered(mId));
        // The total is written once the payment screen's own request has been answered.
        idleUntil(() -> text(pay, R.id.pricetotal_text).length() > 0);
        return pay;
    }

    private JsonObject serverOrder(Intent pay) {
        // The order is matched on the ordernum extra that the order screen hands to the payment
        // screen.
        return BackendServer.find(server.array("orders"), "ordernum", pay.getStringExtra("ordernum"));
    }

    /**
     * The full path: grid cell 0, then detail, then apply, then the bottom dialog's apply, then an
     * order screen without an address, then the address list and the new address, then back to the
     * order to pick a field and a school, then submit.
     */
    @Test
    public void newLearnerEnrolsFromTheShopTab() {
        loginNewLearner();
        MainActivity main = mainOnTab(0);
        click(itemView(ShopTest.packages(main), 0));
        merchandiseDetails details = start(merchandiseDetails.class, nextStarted(main));
        idleUntil(() -> details.findViewById(R.id.apply).hasOnClickListeners());
        click(details.findViewById(R.id.apply));
        click(((MymerchandiseBottomDialog) ShadowDialog.getLatestDialog()).apply);
        // The controller is kept so that newIntent can later deliver the address list's intent to
        // this same screen instance.
        ActivityController<OrderAffirm> screen = Robolectric.buildActivity(OrderAffirm.class, nextStarted(details)).setup();
        OrderAffirm order = screen.get();
        idleUntil(() -> "请添加地址信息".equals(lastToast()));   // none yet: the learner adds one

        click(order.findViewById(R.id.change_address));
        addressactivity list = start(addressactivity.class, nextStarted(order));
        click(list.findViewById(R.id.newAdress));
        newaddressactivity add = start(newaddressactivity.class, nextStarted(list));
        AddressTest.fill(add, "王芳", "13700000003", "柳汀街99号");
        AddressTest.choose(add, R.id.spinner, "浙江");
        AddressTest.choose(add, R.id.spinner2, "宁波");
        AddressTest.choose(add, R.id.spinner3, "海曙");
        click(add.findViewById(R.id.addnewaddress));
        // The new-address screen finishes after saving, and the test waits for that before going
        // back.
        idleUntil(add::isFinishing);
        list.onBackPressed();
        // The intent the list started on back is handed to the existing order screen, which then
        // shows the new address.
        screen.newIntent(nextStarted(list));
        idleUntil(() -> text(order, R.id.firstname).equals("王芳"));
        assertEquals("13700000003", text(order, R.id.firstphone));
        assertEquals("柳汀街99号", text(order, R.id.firstaddress));

        pick(order, R.id.click_checkschool, "鄞州训练场");
        assertEquals("鄞州训练场", text(order, R.id.schooltext));
        pick(order, R.id.click_school, "东海职业技术学院");
        assertEquals("东海职业技术学院", text(order, R.id.school_text));
        Intent pay = submit(order);
        assertEquals(Order_pay.class.getName(), pay.getComponent().getClassName());
        // A new order reaches the payment screen with -1 in both child extras.
        assertEquals(-1, pay.getIntExtra("childId", 0));
        assertEquals("-1", pay.getStringExtra("childordernum"));
        JsonObject created = serverOrder(pay);
        // The id of the created order is the one stored in Sp.
        assertEquals(Sp.INSTANCE.getOrderId(), created.get("id").getAsInt());
        // Grid cell 0 costs 3280.00, as ShopTest also shows. The second field and the second
        // school chosen above are both stored as id 2.
        assertEquals("3280.00", created.get("pricetotal").getAsString());
        assertEquals(2, created.get("cf_id").getAsInt());
        assertEquals(2, created.get("school").getAsInt());
        assertEquals("王芳", created.get("contacts").getAsString());
        assertEquals(0, created.get("payed").getAsInt());
    }

    /**
     * Submitting is checked in order: first the address is required, then the field, while the
     * school may stay unpicked.
     */
    @Test
    public void addressAndFieldRequiredSchoolOptional() {
        loginNewLearner();
        ActivityController<OrderAffirm> screen = Robolectric.buildActivity(OrderAffirm.class, new Intent().putExtra("m_id", 2)).setup();
        OrderAffirm order = screen.get();
        idleUntil(() -> "请添加地址信息".equals(lastToast()));
        // With no address, click_addinfo is shown in place of the address block.
        assertEquals(View.VISIBLE, order.findViewById(R.id.click_addinfo).getVisibility());
        click(order.findViewById(R.id.submitorder));
        // The toast is read right after the click, with no wait, so this check happens before any
        // request is sent.
        assertEquals("默认地址不正确", lastToast());

        // The address is added through the helper rather than the address screens.
        AddressTest.addAddress("孙丽", "13500000005", "江东北路10号");
        // A new intent aimed at OrderAffirm itself makes the screen load the default address
        // again.
        screen.newIntent(new Intent(order, OrderAffirm.class));    // back from the address screens
        idleUntil(() -> text(order, R.id.firstname).equals("孙丽"));
        click(order.findViewById(R.id.submitorder));
        assertEquals("请选择场地", lastToast());

        pick(order, R.id.click_checkschool, "镇海训练场");
        // With no school picked, the stored order has school -1.
        assertEquals(-1, serverOrder(submit(order)).get("school").getAsInt());
    }

    /**
     * The server is down while the order is submitted. The generic server-error toast shows, and
     * the payment screen is never started.
     */
    @Test
    public void orderUnsentWhileOfflineIsReported() throws Exception {
        loginNewLearner();
        AddressTest.addAddress("郑浩", "13100000008", "中山东路8号");
        OrderAffirm order = start(OrderAffirm.class, new Intent().putExtra("m_id", 1));
        idleUntil(() -> text(order, R.id.firstname).length() > 0);
        pick(order, R.id.click_checkschool, "海曙训练场");
        ShopTest.offline(server, () -> {
            click(order.findViewById(R.id.submitorder));
            idleUntil(() -> "服务器异常，请重试。".equals(lastToast()));
        });
        assertNull(nextStarted(order));
    }

    /**
     * Three payment methods are tried in turn. check_2 reports the app as missing, check_3 fails
     * and leaves payed at 0, and check_1 succeeds: it returns to MainActivity, sets the pay flag
     * to 3, marks the order paid and leaves remainSum at 20.00.
     */
    @Test
    public void payTheEnrolment() {
        String phone = loginNewLearner();
        AddressTest.addAddress("周杰", "13300000006", "百丈路168号");
        Order_pay pay = orderAndOpenPayment(4);
        // Package 4 is priced 4980.00.
        assertEquals("4980.00元", text(pay, R.id.pricetotal_text));
        // The order time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(pay, R.id.time_noe).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The order number shown is the one passed in the intent.
        assertEquals(pay.getIntent().getStringExtra("ordernum"), text(pay, R.id.ordernumber_text));

        assertTrue(pay.findViewById(R.id.check_2).isEnabled());
        click(pay.findViewById(R.id.check_2));
        click(pay.findViewById(R.id.online_pay));
        idleUntil(() -> "检测到未安装微信".equals(lastToast()));

        click(pay.findViewById(R.id.check_3));
        click(pay.findViewById(R.id.online_pay));
        idleUntil(() -> "支付失败".equals(lastToast()));   // the Alipay stand-in answers unpaid
        assertEquals(0, serverOrder(pay.getIntent()).get("payed").getAsInt());

        click(pay.findViewById(R.id.check_1));
        click(pay.findViewById(R.id.online_pay));
        idleUntil(() -> "支付成功".equals(lastToast()));
        assertEquals(MainActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertEquals(3, Sp.INSTANCE.getFlag_pay());
        assertEquals(1, serverOrder(pay.getIntent()).get("payed").getAsInt());
        assertEquals("20.00", BackendServer.find(server.array("users"), "phone", phone).get("remainSum").getAsString());
    }

    /**
     * The payment screen goes through pause, stop, restart and resume, as when coming back from
     * another app, and then gets the broadcast. Exactly one MainActivity start may follow.
     */
    @Test
    public void weChatAnswerHandledOnceAfterReturning() {
        loginNewLearner();
        AddressTest.addAddress("冯雪", "13000000009", "鼓楼街3号");
        ActivityController<Order_pay> screen = Robolectric.buildActivity(Order_pay.class, ordered(1)).setup();
        screen.pause().stop().restart().resume();   // back from the WeChat app
        Order_pay pay = screen.get();
        while (nextStarted(pay) != null) ;
        // setPackage limits the broadcast to this app's receivers.
        pay.sendBroadcast(new Intent(Sp.INSTANCE.getAPP_BORADCASTRECEIVER4()).setPackage(pay.getPackageName()));
        idleFor(100);
        assertEquals(MainActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // A second start here would mean the answer was handled twice.
        assertNull(nextStarted(pay));
    }

    /**
     * Package 7 costs 0.00, so only check_1, the balance option, stays enabled.
     */
    @Test
    public void freeOrderPaysOnlyFromBalance() {
        loginNewLearner();
        AddressTest.addAddress("吴磊", "13200000007", "人民路55号");
        Order_pay pay = orderAndOpenPayment(7);
        assertEquals("0.00元", text(pay, R.id.pricetotal_text));
        assertFalse(pay.findViewById(R.id.check_2).isEnabled());
        assertFalse(pay.findViewById(R.id.check_3).isEnabled());
        assertTrue(pay.findViewById(R.id.check_1).isEnabled());
    }
}
