/*
 * Callbacks for three requests: videolist, which delivers a videolistinfo and fails through
 * onFail_video; getcoachid, which delivers a Coachinfoid; and getorderid, whose success delivers a
 * bare Int. Every failure carries a list of strings.
 */
package jt.driver.view.viewInterface

import jt.driver.model.bean.Coachinfoid
import jt.driver.model.bean.videolistinfo

interface fragment22Interface{
    fun onSuccess_videolist(event: videolistinfo)
    fun onFail_video(event: List<String>)
    fun onSuccess_getcoachid(event: Coachinfoid)
    fun onFail_getcoachid(event: List<String>)

    fun onSuccess_getorderid(event: Int)
    fun onFail_getorderid(event: List<String>)
    fun showToast(event:String)
}
