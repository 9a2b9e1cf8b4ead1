/*
 * Supplies the schedule adapter's item-click callback, which receives the tapped view and its
 * position.
 */
package jt.driver.view.fragment.fragment2_box.fragment22_case.learncarlog

import android.view.View

import jt.driver.adapter.learncarrichengAdapter

internal class VideoItenClickListener : learncarrichengAdapter.MyItemClickListener {
    override fun onItemClick(view: View?, postion: Int) {
    }
}
