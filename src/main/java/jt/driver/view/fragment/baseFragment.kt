/*
 * Base fragment giving subclasses an overridable, empty init_view hook.
 */
package jt.driver.view.fragment

import android.support.v4.app.Fragment

open class baseFragment : Fragment() {
     protected open fun init_view(){

     }
}
