/*
 * Builds the four tab fragments once and keeps them for the activity's life. A tab switch hides
 * the shown fragment and shows the chosen one, adding it on first use, so each tab keeps its views
 * and state. onCreate stores the screen width in Sp, builds the tab bar with this activity as
 * listener, then chooses the starting tab from Sp.flag_pay.
 */
package jt.driver.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import jt.driver.R
import jt.driver.customview.Bottom_view
import jt.driver.utils.Sp
import jt.driver.view.fragment.fragment1
import jt.driver.view.fragment.fragment2
import jt.driver.view.fragment.fragment3
import jt.driver.view.fragment.fragment4

/**
 * The main screen: four tabs (shop, study, forum, me) switched by the Bottom_view. The pay
 * screens set Sp.flag_pay to the tab to show before they open it.
 */
class MainActivity : FragmentActivity(), Bottom_view.OnTabSelectedListener {
    private val fragments: List<Fragment> = listOf(fragment1.newInstance(), fragment2.newInstance(),
            fragment3.newInstance(), fragment4.newInstance())
    /**
     * -1 means no tab shown yet, so the first selection has nothing to hide.
     */
    private var shown = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Sp.setsrcw(resources.displayMetrics.widthPixels)
        setContentView(R.layout.mainactivityview)
        val bottom = findViewById<Bottom_view>(R.id.bottom_view_id)
        bottom.addItem(getString(R.string.tab_shop)).addItem(getString(R.string.tab_study))
                .addItem(getString(R.string.tab_forum)).addItem(getString(R.string.tab_mine))
                .setTabSelectedListener(this).initialise()
        // Any flag_pay outside 0..3, such as the -1 left by the reset below, falls back to the
        // first tab.
        bottom.currentTab = if (Sp.flag_pay in fragments.indices) Sp.flag_pay else 0
        // Reset so that a later launch not coming from a pay screen opens on the first tab.
        Sp.flag_pay = -1
    }

    override fun onTabSelected(position: Int) {
        // Reselecting the tab already shown does nothing.
        if (position == shown) return
        val transaction = supportFragmentManager.beginTransaction()
        if (shown >= 0) transaction.hide(fragments[shown])
        val fragment = fragments[position]
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_frame, fragment)
        shown = position
        // commitAllowingStateLoss lets the switch go through after state is saved; the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
