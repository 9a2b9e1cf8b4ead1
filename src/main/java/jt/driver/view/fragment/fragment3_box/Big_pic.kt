package jt.driver.view.fragment.fragment3_box

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import jt.driver.R
import jt.driver.adapter.ViewPagerAdatper

/**
 * Full-screen image pager. Extra "imgs" is either a comma-separated String of URLs (a post's
 * pictures) or a List<String> of local paths (pictures picked for upload); "flag" is the page to
 * open on. A tap on the picture closes the screen.
 */
class Big_pic : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.big_picview)

        val pages = ArrayList<View>()
        for (url in init_urls()) {
            val image = ImageView(this)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setOnClickListener { finish() }
            ImageLoader.getInstance().displayImage(url, image)
            pages.add(image)
        }

        val viewPager = findViewById<ViewPager>(R.id.big_pic_viewpager)
        viewPager.adapter = ViewPagerAdatper(pages)
        val flag = intent.getIntExtra("flag", 0)
        if (flag in pages.indices) {
            viewPager.currentItem = flag
        }
    }

    private fun init_urls(): List<String> {
        val imgs = intent.extras?.get("imgs")
        return when (imgs) {
            is String -> imgs.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            // local files, read the way the upload screen shows them
            is List<*> -> imgs.filterIsInstance<String>().map { "file:/$it" }
            else -> emptyList()
        }
    }
}
