package jt.driver

import android.app.Application
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import jt.driver.utils.SharedPreferenceUtils

/**
 * Gives the preference store its context and sets up the image loader the screens use.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreferenceUtils.init(this)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
    }
}
