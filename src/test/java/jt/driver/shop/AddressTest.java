/*
 * Tests the learner's address book across the order-confirm, address-list and new-address screens
 * against the replacement backend. A new address is entered by filling the form and then picking
 * province, city and district in three spinners; a later spinner stays hidden or unlisted until
 * the earlier pick is made, and choose waits for that. The list is reached from OrderAffirm's
 * change-address button. Going back delivers a single-top intent to the same OrderAffirm through
 * newIntent. Other tests check the form's field rules in order, and that a failed refresh turns
 * the refresh spinner off.
 */
package jt.driver.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jt.driver.BackendTestBase;
import jt.driver.R;
import jt.driver.view.fragment.fragment1_box.OrderAffirm;
import jt.driver.view.fragment.fragment1_box.addressactivity;
import jt.driver.view.fragment.fragment1_box.newaddressactivity;

/** The learner's addresses: list, default, delete, add. */
public class AddressTest extends BackendTestBase {

    /**
     * Returns the position whose item equals name, or -1 while the spinner has no adapter or lacks
     * the name. Items are compared with equals, so they must be the name strings themselves.
     */
    private static int indexOf(Spinner spinner, String name) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Picks that name in the spinner once it is shown with its list (selected once, as on a device). */
    static void choose(Activity screen, int spinnerId, String name) {
        // Waits until the spinner is both visible and lists the name, because the city and
        // district spinners fill only after an earlier pick. It selects once, then lays the
        // spinner out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Spinner spinner = screen.findViewById(spinnerId);
        idleUntil(() -> spinner.getVisibility() == View.VISIBLE && indexOf(spinner, name) >= 0);
        spinner.setSelection(indexOf(spinner, name));
        layout(spinner);
    }

    static void fill(Activity screen, String name, String tel, String addr) {
        ((EditText) screen.findViewById(R.id.tv_name)).setText(name);
        ((EditText) screen.findViewById(R.id.tv_phone)).setText(tel);
        ((EditText) screen.findViewById(R.id.zdg_beizhu)).setText(addr);
    }

    /** Adds an address in 浙江 宁波 海曙 through the new-address screen. */
    static void addAddress(String name, String tel, String addr) {
        // Opens the form directly with a null intent. The spinners are picked in province, city,
        // district order because each list depends on the one before. The screen finishing marks a
        // successful save.
        newaddressactivity screen = start(newaddressactivity.class, null);
        fill(screen, name, tel, addr);
        choose(screen, R.id.spinner, "浙江");
        choose(screen, R.id.spinner2, "宁波");
        choose(screen, R.id.spinner3, "海曙");
        click(screen.findViewById(R.id.addnewaddress));
        idleUntil(screen::isFinishing);
    }

    private static boolean isDefault(RecyclerView rows, int position) {
        return ((RadioButton) itemView(rows, position).findViewById(R.id.defaultBt)).isChecked();
    }

    @Test
    public void addressesSetDefaultDeleteUntilEmpty() throws Exception {
        loginNewLearner();
        addAddress("张伟", "13800000001", "中山西路1号");
        addAddress("李娜", "13800000002", "药行街8号");
        // OrderAffirm is built for package 1 through the m_id extra. Its address line shows the
        // default address.
        Intent toOrder = new Intent().putExtra("m_id", 1);
        ActivityController<OrderAffirm> orderScreen = Robolectric.buildActivity(OrderAffirm.class, toOrder).setup();
        OrderAffirm order = orderScreen.get();
        idleUntil(() -> text(order, R.id.firstname).equals("张伟"));   // the first address became the default

        click(order.findViewById(R.id.change_address));
        addressactivity list = start(addressactivity.class, nextStarted(order));
        RecyclerView rows = list.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(isDefault(rows, 0));
        // Clicking row 1's radio makes that address the default. The wait also requires the
        // reloaded list to hold both rows before the radios are read.
        click(itemView(rows, 1).findViewById(R.id.defaultBt));
        idleUntil(() -> "设置成功".equals(lastToast()) && rows.getAdapter().getItemCount() == 2);
        assertTrue(isDefault(rows, 1));
        assertFalse(isDefault(rows, 0));

        list.onBackPressed();   // back to the same order screen, which shows the new default
        Intent back = nextStarted(list);
        ComponentName affirm = new ComponentName(order, OrderAffirm.class);
        assertEquals(affirm, back.getComponent());
        // The manifest must declare OrderAffirm single-top, because handing the back intent to the
        // existing controller with newIntent matches what a device does only for a single-top
        // activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, order.getPackageManager().getActivityInfo(affirm, 0).launchMode);
        orderScreen.newIntent(back);
        idleUntil(() -> text(order, R.id.firstname).equals("李娜"));

        click(order.findViewById(R.id.change_address));
        addressactivity again = start(addressactivity.class, nextStarted(order));
        RecyclerView left = again.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 2);
        // Deleting row 0 leaves one row. Deleting that last row shows def_back over an empty
        // adapter.
        click(itemView(left, 0).findViewById(R.id.mydelete));
        idleUntil(() -> "删除成功".equals(lastToast()) && left.getAdapter().getItemCount() == 1);
        click(itemView(left, 0).findViewById(R.id.mydelete));
        idleUntil(() -> again.findViewById(R.id.def_back).getVisibility() == View.VISIBLE);
        assertEquals(0, left.getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshStopsItsSpinner() throws Exception {
        loginNewLearner();
        // With no addresses, the list shows def_back. Inside ShopTest.offline the refresh fails
        // with the server-error toast, and afterwards the swipe spinner must be off.
        addressactivity list = start(addressactivity.class, null);
        idleUntil(() -> list.findViewById(R.id.def_back).getVisibility() == View.VISIBLE);
        SwipeRefreshLayout swipe = list.findViewById(R.id.SwipeRefreshLayoutId);
        ShopTest.offline(server, () -> {
            swipe.setRefreshing(true);
            list.onRefresh();
            idleUntil(() -> "服务器异常，请重试。".equals(lastToast()));
        });
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void newAddressJoinsTheList() {
        loginNewLearner();
        addressactivity list = start(addressactivity.class, null);
        RecyclerView rows = list.findViewById(R.id.RecyclerViewId);
        idleUntil(() -> list.findViewById(R.id.def_back).getVisibility() == View.VISIBLE);   // none yet

        // Adds through the list's own button. Once the form finishes, the list shows the new row
        // as its default without a manual refresh, and def_back is hidden.
        click(list.findViewById(R.id.newAdress));
        newaddressactivity add = start(newaddressactivity.class, nextStarted(list));
        fill(add, "赵敏", "13600000004", "天童南路588号");
        choose(add, R.id.spinner, "浙江");
        choose(add, R.id.spinner2, "宁波");
        choose(add, R.id.spinner3, "鄞州");
        click(add.findViewById(R.id.addnewaddress));
        idleUntil(add::isFinishing);
        assertEquals("添加成功", lastToast());

        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.def_back).getVisibility());
        assertEquals("赵敏", ((TextView) itemView(rows, 0).findViewById(R.id.name_text)).getText().toString());
        assertEquals("天童南路588号", ((TextView) itemView(rows, 0).findViewById(R.id.address_text)).getText().toString());
        assertTrue(isDefault(rows, 0));
    }

    @Test
    public void eachFieldIsRequired() {
        loginNewLearner();
        newaddressactivity add = start(newaddressactivity.class, null);
        View save = add.findViewById(R.id.addnewaddress);
        // The checks run in a fixed order: name, then phone present, phone format, address, and
        // region. Each toast is read right after its click, with no wait.
        click(save);
        assertEquals("姓名必填", lastToast());
        fill(add, "钱进", "", "");
        click(save);
        assertEquals("手机必填", lastToast());
        // Ten digits starting with 2, twelve digits, and eleven characters with a letter each get
        // the same format toast.
        for (String wrong : new String[] {"2391234567", "139123456789", "1391234567a"}) {
            fill(add, "钱进", wrong, "");
            click(save);
            assertEquals(wrong, "手机号码不正确", lastToast());
        }
        fill(add, "钱进", "13912345678", "");
        click(save);
        assertEquals("地址必填", lastToast());
        fill(add, "钱进", "13912345678", "解放南路2号");
        assertEquals(View.GONE, add.findViewById(R.id.spinner3).getVisibility());
        click(save);
        assertEquals("请选择省市区", lastToast());       // no city chosen: no district list shown

        // With province and city picked but no district, the save is still refused after the
        // dialog closes, and the form stays open.
        choose(add, R.id.spinner, "浙江");
        choose(add, R.id.spinner2, "宁波");                // the district left unpicked
        click(save);
        idleUntil(() -> !add.getDialog().isShowing());
        assertEquals("请选择省市区", lastToast());
        assertFalse(add.isFinishing());
    }
}
