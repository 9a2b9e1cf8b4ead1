/*
 * Loads the coaches linked to the current order and fills two coach cards on the screen. onCreate
 * sets the layout, wires the back button in the top bar, then posts one request built from values
 * held in Sp. On success, the coach2 object under data.info fills the first card and coach3 fills
 * the second. Each card is filled in its own try block, so one card can be hidden while the other
 * still shows. On failure only a toast is shown.
 */
package jt.driver.view.fragment.fragment4_box

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.nostra13.universalimageloader.core.ImageLoader
import cz.msebera.android.httpclient.Header
import jt.driver.R
import jt.driver.network.JsonFailureHandler
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import kotlinx.android.synthetic.main.mycoactview.*
import org.json.JSONArray
import org.json.JSONObject

class mycoachactivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init_view, because synthetic view properties such as top
        // are looked up in it.
        setContentView(R.layout.mycoactview )
        init_view()
        init_data()
    }

    private fun init_view() {
        init_top()

    }

    private fun init_top() {
        top.findViewById<View>(R.id.title_left_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }

    private fun init_data() {
        val  http= AsyncHttpClient()
        val  url= Sp.URL + Sp.getCoach
        val  params = RequestParams()
        // user_id, token and orderId are read from Sp when the request is built, so later changes
        // to Sp do not affect this request.
        params.put("user_id", Sp.userid)
        params.put("token", Sp.token)
        params.put("orderId", Sp.orderId)
        http.post(url, params, object : JsonFailureHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                System.out.println("response" + response)
                // Any missing field hides the card of that coach
                try {
                    // getJSONObject throws when data, info or coach2 is missing, which jumps to
                    // the catch and hides item1. A null response instead leaves every value below
                    // null, and the failure comes later at the rating line.
                    val  coach2=response?.getJSONObject("data")?.getJSONObject("info")?.getJSONObject("coach2")
                    val headimg=coach2?.get("headimg")?.toString()
                    val address=coach2?.get("address")?.toString()
                    val name=coach2?.get("name")?.toString()
                    val place=coach2?.get("place")?.toString()
                    val cf_name=coach2?.get("cf_name")?.toString()
                    // getDouble throws if evaluate is absent or not numeric. Because this runs
                    // before any view is touched, the card is hidden with nothing filled in.
                    val evaluate=coach2?.getDouble("evaluate")
                    val level=coach2?.get("level")?.toString()
                    val orderNum=coach2?.get("orderNum")?.toString()
                    val phone=coach2?.get("phone")?.toString()
                    // Views are filled in order, so a failure at the rating below leaves the name,
                    // image and address already set on a card that is then hidden.
                    nametext.text=name
                    ImageLoader.getInstance().displayImage(headimg,user_head)
                    placeinfo.text=address
                    area_name.text=place
                    place_name.text=cf_name
                    // With a null response, evaluate is null and the !! throws, which the catch
                    // turns into a hidden card. For example, an evaluate of 4.5 shows as 4.5f
                    // stars.
                    ratingBar.setStarRating(evaluate?.toFloat()!!)
                    number.text=orderNum
                    phoneto.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
                        // phone is captured by the listener, so a null phone gives the URI
                        // "tel:null". ACTION_DIAL opens the dialer with the number filled in but
                        // does not place the call.
                        val  uri= Uri.parse("tel:$phone")
                        val   intent= Intent(Intent.ACTION_DIAL, uri)
                        startActivity(intent)
                    }

                    })
                    // level is compared as text, so a numeric 1 in the JSON also matches "1" after
                    // toString. Any value other than 1 or 2 gets the third label.
                    if(level=="1")
                    {
                        coach_level.text="金牌教练"
                    }
                    else if(level=="2")
                    {
                        coach_level.text="银牌教练"
                    }
                    else
                    {
                        coach_level.text="普通教练"
                    }
                }
                catch (e:Exception)
                {
                    // Only this card is hidden, and processing continues with coach3.
                    item1.visibility= View.GONE
                }
                try {
                    // The same steps as the first card, applied to coach3 and to the views ending
                    // in 2 inside item2.
                    val  coach3=response?.getJSONObject("data")?.getJSONObject("info")?.getJSONObject("coach3")
                    val headimg=coach3?.get("headimg")?.toString()
                    val address=coach3?.get("address")?.toString()
                    val name=coach3?.get("name")?.toString()
                    val place=coach3?.get("place")?.toString()
                    val cf_name=coach3?.get("cf_name")?.toString()
                    val evaluate=coach3?.getDouble("evaluate")
                    val level=coach3?.get("level")?.toString()
                    val orderNum=coach3?.get("orderNum")?.toString()
                    val phone=coach3?.get("phone")?.toString()

                    nametext2.text=name
                    ImageLoader.getInstance().displayImage(headimg,user_head2)
                    placeinfo2.text=address
                    area_name2.text=place
                    place_name2.text=cf_name
                    ratingBar2.setStarRating(evaluate?.toFloat()!!)
                    number2.text=orderNum
                    phoneto2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val  uri= Uri.parse("tel:$phone")
                            val   intent= Intent(Intent.ACTION_DIAL, uri)
                            startActivity(intent)
                        }

                    })
                    if(level=="1")
                    {
                        coach_level2.text="金牌教练"
                    }
                    else if(level=="2")
                    {
                        coach_level2.text="银牌教练"
                    }
                    else
                    {
                        coach_level2.text="普通教练"
                    }
                }
                catch (e:Exception)
                {
                    item2.visibility=View.GONE
                }
            }

            // JsonFailureHandler brings every failure here, whatever its error body.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable, errorResponse: JSONArray?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                Show_toast.showText(this@mycoachactivity, "服务器异常，请重试。")
            }
        })

    }

}
