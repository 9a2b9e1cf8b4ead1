package jt.driver;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jt.driver.customview.Bottom_view;
import jt.driver.view.activity.MainActivity;
import jt.driver.view.fragment.fragment4;

/** The start of the app: launch, intro, login, the main tabs. */
public class StartTest extends BackendTestBase {

    @Test
    public void mainTabsSwitch() {
        loginNewLearner();
        MainActivity main = mainOnTab(0);
        Bottom_view bottom = main.findViewById(R.id.bottom_view_id);
        bottom.setCurrentTab(3);
        idleFor(200);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof fragment4 && f.isVisible()));
    }
}
