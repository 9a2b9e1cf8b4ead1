/*
 * A bottom tab bar whose titles are queued with addItem, after which initialise turns each title
 * into an equal-width tab inflated from tab_item2. Tabs are added to a row inside the layout that
 * the constructor inflates. The selected tab shows black text and a visible image, while the other
 * tabs show gray text with the image gone. A click and setCurrentTab both reset every tab,
 * highlight one, notify the listener and then store mSelectedPosition. initialise must run before
 * setCurrentTab, because list_view is empty until then.
 */
package jt.driver.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import jt.driver.R
import jt.driver.utils.Sp

class Bottom_view2 : LinearLayout {
    var list_xiao: ArrayList<View> = ArrayList()

    var my_tab: View? = null
    /**
     * 当前选中的下标
     */
    var mSelectedPosition: Int = 0
    val list_xiao_2: List<View>
        get() = list_xiao
    var mTabSelectedListener: OnTabSelectedListener? = null

    /**
     * 集合内的item个数
     */
    internal var size: Int = 0
    internal var mTablayoutiemItems = ArrayList<String>()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        my_tab = View.inflate(context, R.layout.tablbig_view, this)
    }

    /**
     * Returns this so calls can be chained; titles have no effect until initialise is called.
     */
    fun addItem(item: String): Bottom_view2 {
        mTablayoutiemItems.add(item)
        return this
    }

    internal var list_view = ArrayList<View>()
    /**
     * 初始化
     */
    fun initialise() {
        if (mTablayoutiemItems.isEmpty()) {
            return
        }
        size = mTablayoutiemItems.size
        // The screen width is split evenly with integer division, so a width of 1080 and 4 tabs
        // gives 270 px each. A null width makes the !! below throw.
        var w: Int? = Sp.getsrcw()
        var itemWidth = w?.div(size)
        var view = this.my_tab?.findViewById<View>(R.id.tablbig_view_id) as LinearLayout


        for (i in 0..(mTablayoutiemItems.size - 1)) {
            var view2 = LayoutInflater.from(context).inflate(R.layout.tab_item2, null)
            var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = itemWidth!!
            view2.setLayoutParams(params)
            var text = view2.findViewById<View>(R.id.icon_text) as TextView
            var image = view2.findViewById<View>(R.id.imageView)
            text.setText(mTablayoutiemItems[i])
            // Tab 0 starts highlighted without notifying the listener.
            if (i == 0) {
                image.visibility = View.VISIBLE
                text.setTextColor(resources.getColor(R.color.black))
            } else {
                text.setTextColor(resources.getColor(R.color.gray))
                image.visibility = View.GONE
            }


            list_view.add(view2)
            view.addView(view2)
        }



        for (i in 0..(mTablayoutiemItems.size - 1)) {
            // Each listener captures its own i, which is compared against the current selection
            // when the tab is clicked.
            list_view.get(i).setOnClickListener { it ->
                if (i != mSelectedPosition) {
                    var position = size - 1
                    if (position >= 0) {
                        for (i in 0..position) {
                            list_view.get(i).findViewById<View>(R.id.imageView).visibility = View.GONE
                            var texts = list_view.get(i).findViewById<View>(R.id.icon_text) as TextView
                            texts.setTextColor(resources.getColor(R.color.gray))
                        }
                    }
                    var texts = it.findViewById<View>(R.id.icon_text) as TextView
                    texts.setTextColor(resources.getColor(R.color.black))
                    it.findViewById<View>(R.id.imageView).visibility = View.VISIBLE
                    // The listener runs before mSelectedPosition changes, so while it runs the
                    // field still holds the previous tab.
                    mTabSelectedListener?.onTabSelected(i)
                    mSelectedPosition = i
                }
            }
        }


    }

    /**
     * 设置当前的下标
     */
    fun setCurrentTab(pos: Int) {
        // Unlike a click, this always notifies the listener, even when pos is already selected.
        // pos must lie in 0 until size, or list_view.get throws.
        var position = size - 1
        if (position >= 0) {
            for (i in 0..position) {
                list_view.get(i).findViewById<View>(R.id.imageView).visibility = View.GONE
                var texts = list_view.get(i).findViewById<View>(R.id.icon_text) as TextView
                texts.setTextColor(resources.getColor(R.color.gray))
            }
        }
        var texts = list_view.get(pos).findViewById<View>(R.id.icon_text) as TextView
        texts.setTextColor(resources.getColor(R.color.black))
        list_view.get(pos).findViewById<View>(R.id.imageView).visibility = View.VISIBLE
        mTabSelectedListener?.onTabSelected(pos)
        mSelectedPosition = pos
    }

    /**
     * 设置Toblayout选择的监听
     */
    fun setTabSelectedListener(tabSelectedListener: OnTabSelectedListener): Bottom_view2 {
        mTabSelectedListener = tabSelectedListener
        return this
    }

    /**
     * This class calls only onTabSelected, but implementers must still define all three methods.
     */
    interface OnTabSelectedListener {
        /**
         * 选中某个tab时的回调
         */
        fun onTabSelected(position: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)
    }
}
