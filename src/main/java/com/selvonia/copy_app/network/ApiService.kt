/*
 * Declares the remote API as a Retrofit interface, where each method maps to one POST request. The
 * operation is picked by the service query parameter in its relative URL, and the other arguments
 * go as query parameters; the one exception is the login password. Callers get an implementation
 * from RetrofitManager.getInstance and subscribe to the returned RxJava Observable, and the
 * request runs only then. The converter that RetrofitManager registers turns the reply into the
 * declared Result type. Most calls need the user_id and token pair. The ones that don't are the
 * two login calls, Get_bananimage, Getareaid and Getbanner.
 */
package com.selvonia.copy_app.network

import jt.driver.model.bean.Coachinfo
import jt.driver.model.bean.Coachinfoid
import jt.driver.model.bean.GetScheduleListinfo
import jt.driver.model.bean.Result
import jt.driver.model.bean.Result2
import jt.driver.model.bean.Stsinfo
import jt.driver.model.bean.addresslistinfo
import jt.driver.model.bean.addresslistinfoitem
import jt.driver.model.bean.addressprovince
import jt.driver.model.bean.appointmentorderinfo
import jt.driver.model.bean.areaidinfo
import jt.driver.model.bean.caltimeorderinfo
import jt.driver.model.bean.coachlistinfo
import jt.driver.model.bean.coachservicetimelistinfo
import jt.driver.model.bean.coachtimelistinfo
import jt.driver.model.bean.couponlistinfo
import jt.driver.model.bean.data
import jt.driver.model.bean.dataimageupload
import jt.driver.model.bean.divingschoolpro
import jt.driver.model.bean.getprogressinfo
import jt.driver.model.bean.getscheduledetailinfo
import jt.driver.model.bean.item_banner
import jt.driver.model.bean.leftgradesininfo
import jt.driver.model.bean.mainorderinfo
import jt.driver.model.bean.merchandiselistdetail
import jt.driver.model.bean.merchandiselistinfo
import jt.driver.model.bean.moongradesininfo
import jt.driver.model.bean.my_info
import jt.driver.model.bean.orderiditem
import jt.driver.model.bean.orderinfo
import jt.driver.model.bean.orderpayitem
import jt.driver.model.bean.questioninfo
import jt.driver.model.bean.replyitem
import jt.driver.model.bean.schoollist
import jt.driver.model.bean.signinfo
import jt.driver.model.bean.strategyArticle
import jt.driver.model.bean.talentinfo
import jt.driver.model.bean.talentlistinfo
import jt.driver.model.bean.userinfo
import jt.driver.model.bean.userlogin
import jt.driver.model.bean.verificationcoderesult
import jt.driver.model.bean.videolist

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import rx.Observable

interface ApiService{
    @POST("?service=School.GetList")
    fun Get_schoollist(@Query("user_id")  user_id: String,
                         @Query("token") token: String): Observable<Result<data<schoollist>>>
    /**
     * The subject is sent as a number here. Other endpoints, such as GetvideoList, take subject as
     * a String, so the type must match each declaration.
     */
    @POST("?service=Customer.GetSTS")
    fun GetSTS(@Query("user_id")  user_id: String,
                     @Query("token") token: String,
                     @Query("subject") subject: Int): Observable<Result<data<Stsinfo>>>
    /**
     * Paged call: limit_page picks the page and limit_count its size. Both are passed through
     * unchecked, so range checking is left to the server.
     */
    @POST("?service=Coupon.GetList")
     fun CouponGetList(@Query("user_id")  user_id: String,
              @Query("token") token: String,
              @Query("group_id") group_id: Int,
              @Query("type2") type2: Int,
              @Query("limit_page") limit_page: Int,
              @Query("limit_count") limit_count: Int): Observable<Result<data<couponlistinfo>>>
    /**
     * The day argument is sent verbatim as text. Any date format the server expects must be
     * produced by the caller.
     */
    @POST("?service=BaseInfo.GetServiceTypeList2")
    fun Getservicetimelist(@Query("user_id")  user_id: String,
                           @Query("token") token: String,
                           @Query("subject") subject: Int,
                           @Query("orderId") orderId: Int,
                           @Query("day") day: String): Observable<Result<data<coachservicetimelistinfo>>>
    /**
     * Books one slot of an order. The day, hour and start and finish times are plain strings
     * passed straight through, and stp_id identifies the chosen slot as an integer.
     */
    @POST("?service=Order.Appointment")
    fun addappointmentOrder(@Query("user_id")  user_id: String,
                  @Query("token") token: String,
                  @Query("orderId") orderId: Int,
                  @Query("day") day: String,
                  @Query("stp_id") stp_id: Int,
                  @Query("hour") hour: String,
                  @Query("time_start") time_start: String,
                  @Query("time_finish") time_finish: String): Observable<Result<data<appointmentorderinfo>>>

    /**
     * The free-text msg travels in the query string, so Retrofit percent-encodes it. Long reasons
     * lengthen the URL rather than a body.
     */
    @POST("?service=Order.CancelByCustomer")
    fun calcel_order(@Query("user_id")  user_id: String,
                  @Query("token") token: String,
                  @Query("orderId") orderId: Int,
                  @Query("msg") msg: String,
                  @Query("childId") childId: Int): Observable<Result<data<String>>>

    /**
     * Creates an order from thirteen query arguments. Latitude and longitude are strings, so their
     * precision and format are whatever the caller formats.
     */
    @POST("?service=Order.Add")
    fun addOrder(@Query("user_id")  user_id: String,
                  @Query("token") token: String,
                  @Query("contacts") contacts: String,
                 @Query("phone") phone: String,
                 @Query("areaid") areaid: Int,
                 @Query("address") address: String,
                 @Query("latitude") latitude: String,
                 @Query("longitude") longitude: String,
                 @Query("num") num: Int,
                 @Query("cf_id") cf_id: Int,
                 @Query("co_id") co_id: Int,
                 @Query("m_id") m_id: Int,
                 @Query("school") school: Int): Observable<Result<data<orderinfo>>>



    /**
     * Unlike most calls here, the payload inside data is a List rather than a single object.
     */
    @POST("?service=Customer.GetOrderId")
     fun GetOrderId(@Query("user_id")  user_id: String,
                     @Query("token") token: String): Observable<Result<data<List<orderiditem>>>>



    /**
     * The service name is sent exactly as spelled. Renaming the method is harmless, but the
     * annotation string must stay unchanged.
     */
    @POST("?service=Customer.GetScheduleDetali")
    fun GetScheduleDetali(@Query("user_id")  user_id: String,
                    @Query("token") token: String,
                    @Query("subject") subject: Int): Observable<Result<data<getscheduledetailinfo>>>

    /**
     * The Kotlin parameter is called orderId, but it is sent as co_id. Callers must pass a coach
     * id here, not an order id.
     */
    @POST("?service=Customer.GetServiceDay")
    fun GetcoachServiceDay(@Query("user_id")  user_id: String,
            @Query("token") token: String,
            @Query("co_id") orderId: Int,
            @Query("subject") subject: Int): Observable<Result<data<coachlistinfo>>>

    /**
     * Paged like CouponGetList, filtered by subject.
     */
    @POST("?service=Customer.GetScheduleList")
    fun GetScheduleList(@Query("user_id")  user_id: String,
                     @Query("token") token: String,
                     @Query("subject") subject: Int,
                        @Query("limit_page") limit_page: Int,
                        @Query("limit_count") limit_count: Int): Observable<Result<data<GetScheduleListinfo>>>

    /**
     * couponId is a String while the other ids are Int. isGlod, payment and end are integer flags
     * or codes forwarded without interpretation.
     */
    @POST("?service=Order.Pay")
    fun orderpay(@Query("user_id")  user_id: String,
                 @Query("token") token: String,
                 @Query("orderId") orderId: Int,
                 @Query("childId") childId: Int,
                 @Query("couponId") couponId: String,
                 @Query("isGlod") isGlod: Int,
                 @Query("payment") payment: Int,
                 @Query("end") end: Int): Observable<Result<data<orderpayitem>>>


    /**
     * Looks up the coach tied to an order and subject; the reply type carries the coach id used by
     * later calls.
     */
    @POST("?service=Customer.GetCoach")
    fun GetCoach(@Query("user_id")  user_id: String,
                       @Query("token") token: String,
                       @Query("orderId") orderId: Int,
                       @Query("subject") subject: Int): Observable<Result<data<Coachinfoid>>>

    /**
     * orderId again goes out as co_id. The group value is forwarded as given.
     */
    @POST("?service=Coach.GetCoachInfo")
     fun GetCoachinfo(@Query("user_id")  user_id: String,
                     @Query("token") token: String,
                     @Query("co_id") orderId: Int,
                     @Query("group") group: Int): Observable<Result<data<Coachinfo>>>


    /**
     * Same service and the same three parameters as CouponCreatecoupon, so the two methods produce
     * identical requests.
     */
    @POST("?service=Coupon.Createcoupon")
    fun GetCreatecoupon(@Query("user_id")  user_id: String,
                    @Query("token") token: String,
                    @Query("cg_code") cg_code: String): Observable<Result<data<String>>>

    /**
     * Sent with co_id, subject and a day string. The reply lists the coach's time slots for that
     * day.
     */
    @POST("?service=Customer.GetServiceTime")
    fun GetServiceTime(@Query("user_id")  user_id: String,
                       @Query("token") token: String,
                       @Query("co_id") orderId: Int,
                       @Query("subject") subject: Int,
                       @Query("day") day: String): Observable<Result<data<coachtimelistinfo>>>

    /**
     * Needs only the user_id and token pair; the progress is resolved from that user on the
     * server.
     */
    @POST("?service=Customer.GetProgress")
     fun GetProgress(@Query("user_id")  user_id: String,
                     @Query("token") token: String): Observable<Result<data<getprogressinfo>>>
    /**
     * The only argument is username, so this call can run before any token exists. Its result is
     * not wrapped in data.
     */
    @POST("?service=User.GetAuthCode")
     fun LoginverifyUrl(@Query("username")  username: String): Observable<Result<verificationcoderesult>>
    @FormUrlEncoded
    @POST("?service=User.Login")
    fun LoginloginUrl(@Query("username")  username: String,
    @Field("password") password: String,
    @Query("latitude") latitude: String,
    @Query("longitude") longitude: String,
    @Query("group") group: Int,
    @Query("subscribe") subscribe: Int,
    @Query("client") client: Int): Observable<Result<userlogin>>

    /**
     * The client and group values are sent alongside the user_id and token pair.
     */
    @POST("?service=User.Loginout")
    fun LogoutUrl(@Query("user_id")  user_id: String,
                          @Query("token") token: String,
                          @Query("client") client: Int,
                          @Query("group") group: Int): Observable<Result<data<String>>>
    /**
     * Here subject is a String, and the reply type videolist sits directly in Result without the
     * data wrapper.
     */
    @POST("?service=BaseInfo.GetVideoList")
    fun GetvideoList(@Query("user_id")  user_id: String,
    @Query("token") token: String,
    @Query("subject") subject: String): Observable<Result<videolist>>


    /**
     * Same parameters and reply type as GetvideoList, but it targets GetVideoInfo.
     */
    @POST("?service=BaseInfo.GetVideoInfo")
    fun Getvideoinfo(@Query("user_id")  user_id: String,
                  @Query("token") token: String,
                  @Query("subject") subject: String): Observable<Result<videolist>>

    /**
     * Shares the GetGrades service with Get_Gradesmoon. This one omits area_id and decodes into
     * leftgradesininfo.
     */
    @POST("?service=BaseInfo.GetGrades")
    fun Get_Gradeleft(@Query("user_id")  user_id: String,
                      @Query("token") token: String,
                      @Query("type") type: Int
    ): Observable<Result<data<leftgradesininfo>>>

    /**
     * Same service as Get_Gradeleft, with an extra area_id. The reply is decoded into
     * moongradesininfo instead.
     */
    @POST("?service=BaseInfo.GetGrades")
    fun Get_Gradesmoon(@Query("user_id")  user_id: String,
                             @Query("token") token: String,
                             @Query("type") type: Int,
                             @Query("area_id") area_id: Int
    ): Observable<Result<data<moongradesininfo>>>

////////////////////添加地址
    @POST("?service=Addre.Add")
    fun Get_Addre(@Query("user_id")  user_id: String,
                             @Query("token") token: String,
                             @Query("name") name: String,
                             @Query("tel") tel: String,
                             @Query("addr") addr: String,
                             @Query("latitude") latitude: String,
                             @Query("longitude") longitude: String,
                             @Query("areaname") areaname: String,
                             @Query("area_id") area_id: Int
    ): Observable<Result<data<String>>>

//////////////////////////////////////////////////////常见问题
    @POST("?service=BaseInfo.GetQuestionListByCustomer")
    fun Get_FAQ(@Query("user_id")  user_id: String,
                              @Query("token") token: String,
                              @Query("type") type: Int,
                               @Query("limit_page") limit_page: Int,
                              @Query("limit_count") limit_count: Int
    ): Observable<Result<data<moongradesininfo>>>


    //////////////////////////////////////////////////////获取广告图片
    @POST("?service=Banner.getList&type=1")
    fun Get_bananimage(@Query("areaid")  areaid: String,
              @Query("secret_key") vnum: String
    ): Observable<Result<List<item_banner>>>

    /**
     * Looks up records by the m_id value, the same key Get_merchandisedetail takes.
     */
    @POST("?service=CompanyField.GetListByMid")
    fun Get_divingshcoolByMid(@Query("user_id")  user_id: String,
                       @Query("token") token: String,
                       @Query("m_id") m_id: Int
    ): Observable<Result<data<divingschoolpro>>>

    /**
     * Fetches one question by q_id and decodes it as strategyArticle.
     */
    @POST("?service=BaseInfo.GetQuestionInfo")
    fun Get_QuestionInfo(@Query("user_id")  user_id: String,
                              @Query("token") token: String,
                              @Query("q_id") q_id: Int
    ): Observable<Result<data<strategyArticle>>>


    /**
     * Sends the same service and parameters as Get_FAQ. The only difference is the reply type,
     * here questioninfo.
     */
    @POST("?service=BaseInfo.GetQuestionListByCustomer")
    fun GetQuestionListByCustomer(@Query("user_id")  user_id: String,
                         @Query("token") token: String,
                         @Query("type") type: Int,
                         @Query("limit_page") limit_page: Int,
                         @Query("limit_count") limit_count: Int
    ): Observable<Result<data<questioninfo>>>


    /**
     * All four arguments are strings, including orderId. The reply is Result2, not the generic
     * Result used elsewhere.
     */
    @POST("?service=Exam.ResExa")
    fun GetExamResExa(@Query("user_id")  user_id: String,@Query("token") token: String,
                            @Query("subject") subject : String,@Query("orderId") orderId : String
    ): Observable<Result2>


    /**
     * Paged address list, using the same limit_page and limit_count pair as the other list calls.
     */
    @POST("?service=Addre.GetList")
    fun Get_addlist(@Query("user_id")  user_id: String,
                             @Query("token") token: String,
                    @Query("limit_page") limit_page: Int,
                    @Query("limit_count") limit_count: Int
    ): Observable<Result<data<addresslistinfo>>>

    ////////////////////////////////////////////////设置默认地址
    @POST("?service=Addre.EditDefault")
    fun setdefault(@Query("user_id")  user_id: String,
                   @Query("token") token: String,
                   @Query("ad_id") ad_id: Int
    ): Observable<Result<data<Int>>>
////////////////////////////////////////////////获取默认地址
    @POST("?service=Addre.GetDef")
    fun GetDef(@Query("user_id")  user_id: String,
                           @Query("token") token: String
    ): Observable<Result<data<addresslistinfoitem>>>

    ////////////////////////////////////////////////删除地址
    @POST("?service=Addre.Delete")
    fun delete_addre(@Query("user_id")  user_id: String,
               @Query("token") token: String,
               @Query("ad_id") ad_id: Int
    ): Observable<Result<data<String>>>

    //////////////////////////////////////////////////获取省份
    @POST("?service=Area.GetProvinceArea")
    fun Get_Province(@Query("user_id")  user_id: String,
                     @Query("token") token: String
    ): Observable<Result<List<addressprovince>>>

    //////////////////////////////////////////////////获取城市
    @POST("?service=Area.GetCityArea")
    fun Get_aboutcity(@Query("user_id")  user_id: String,
                     @Query("token") token: String,
                      @Query("parentId") parentId: Int
    ): Observable<Result<List<addressprovince>>>


    //////////////////////////////////////////////////获取商品列表
    @POST("?service=Merchandise.GetList_Admin")
    fun Get_merchandiseList(@Query("user_id")  user_id: String,
                      @Query("token") token: String,
                            @Query("limit_page") limit_page: Int,
                            @Query("limit_count") limit_count: Int,
                            @Query("areaid") areaid: Int
    ): Observable<Result<data<merchandiselistinfo>>>

    //////////////////////////////////////////////////获取商品明细
    @POST("?service=Merchandise.GetMerchandiseInfo")
    fun Get_merchandisedetail(@Query("user_id")  user_id: String,
                            @Query("token") token: String,
                            @Query("m_id") m_id: Int

    ): Observable<Result<data<merchandiselistdetail>>>


    //////////////////////////////////////////////////获取文章
    @POST("?service=Bbs.GetList")
    fun GetBbsList(@Query("user_id")  user_id: String,
                            @Query("token") token: String,
                            @Query("type") type: Int,
                            @Query("group_id") group_id: Int,
                            @Query("limit_page") limit_page: Int,
                            @Query("limit_count") limit_count: Int
    ): Observable<Result<data<talentlistinfo>>>


    /**
     * Takes only the user_id and token pair.
     */
    @POST("?service=Bbs.GetTalent")
    fun GetTalent(@Query("user_id")  user_id: String,
                           @Query("token") token: String
    ): Observable<Result<data<talentinfo>>>

    //////////////////////////////////////////////////更新用户信息
    @POST("?service=Customer.UpdateInfo")
    fun GetupdataInfo(@Query("user_id")  user_id: String,
                   @Query("token") token: String,
                   @Query("ct_id") ct_id: Int,
                      @Query("name") name: String,
                      @Query("contacts") contacts: String,
                      @Query("phone") phone: String,
                      @Query("areaid") areaid: String,
                      @Query("address") address: String,
                      @Query("headimg") headimg: String
    ): Observable<Result<data<userinfo>>>

    //////////////////////////////////////////////////获取用户信息
    @POST("?service=Customer.GetInfo")
    fun GetGetInfo(@Query("user_id")  user_id: String,
                      @Query("token") token: String
    ): Observable<Result<data<userinfo>>>

    //////////////////////////////////////////////////获取订单列表
    @POST("?service=Customer.GetOrderList")
    fun CustomerGetOrderList(@Query("user_id")  user_id: String,
                   @Query("token") token: String
    ): Observable<Result<data<mainorderinfo>>>

    /////////////////////////////////////////////资质审核（请求状态）
    @POST("?service=Reports.GetStatus")
    fun GEtReportsstatus(@Query("user_id")  user_id: String,
                         @Query("token") token: String,
                         @Query("type") type: Int
                    ): Observable<Result<data<signinfo>>>

    /////////////////////////////////////////////收回审核
    @POST("?service=Reports.Add")
    fun GEtReportsadd(@Query("user_id")  user_id: String,
                      @Query("token") token: String,
                      @Query("type") type: Int
    ): Observable<Result<data<String>>>
    //////////////////////////////////////////////////获取个人信息
    @POST("?service=Customer.GetDetail")
    fun CustomerGetInfo(@Query("user_id")  user_id: String,
                      @Query("token") token: String
    ): Observable<Result<data<my_info>>>

    /////////////////////////////////////////////获取百度地图区域id
    @POST("?service=Baidu.GetAreaByLatLng")
    fun Getareaid(@Query("latitude")  latitude: String,
                  @Query("longitude") longitude: String
    ): Observable<Result<data<areaidinfo>>>

    /////////////////////////////////////////////创建优惠券
    @POST("?service=Coupon.Createcoupon")
    fun CouponCreatecoupon(@Query("user_id")  user_id: String,
                      @Query("token") token: String,
                           @Query("cg_code") cg_code: String
    ): Observable<Result<data<String>>>



    //////////////////////////////////////////////////获取banner图片
    @POST("?service=Banner.GetList")
    fun Getbanner(@Query("type")  type: Int,
                      @Query("area_id") area_id: Int
    ): Observable<Result<data<List<item_banner>>>>


    /**
     * Takes a post id b_id and a group_id. The reply type holds the post's replies.
     */
    @POST("?service=Bbs.GetInfo")
    fun Bbsreplylist(@Query("user_id")  user_id: String,
                  @Query("token") token: String, @Query("b_id") b_id: Int, @Query("group_id") group_id: Int
    ): Observable<Result<data<replyitem>>>


    /**
     * The reply text remark is percent-encoded into the query string, not the body.
     */
    @POST("?service=Bbs.Reply")
    fun Bbsreply(@Query("user_id")  user_id: String,
                     @Query("token") token: String,
                     @Query("b_id") b_id: Int,
                     @Query("group_id") group_id: Int,
                     @Query("remark") remark: String): Observable<Result<data<String>>>

    /**
     * Post content and the img string are both sent as query parameters. A large content value
     * therefore produces a long URL; pid is forwarded as an integer.
     */
    @POST("?service=Bbs.Add")
    fun Bbsadd(@Query("user_id")  user_id: String,
                 @Query("token") token: String,
                 @Query("group_id") group_id: Int,
                 @Query("content") content: String,
                 @Query("img") img: String,
                 @Query("type") type: Int,
                 @Query("pid") pid: Int): Observable<Result<data<String>>>


    //////////////////////////////////////////////////获取指定用户的帖子列表
    @POST("?service=Bbs.GetListById")
    fun GetListById(@Query("user_id")  user_id: String,
                    @Query("token") token: String,
                    @Query("uid") uid: Int,
                    @Query("group_id") group_id: Int,
                    @Query("limit_page") limit_page: Int,
                    @Query("limit_count") limit_count: Int
    ): Observable<Result<data<talentlistinfo>>>


    //////////////////////////////////////////////////获取预约子订单列表
    @POST("?service=Order.GetAppointmentChildList")
    fun GetAppointmentChildList(@Query("user_id")  user_id: String,
                    @Query("token") token: String,
                    @Query("orderId") orderId: Int,
                    @Query("subject") subject: Int,
                    @Query("type") type: Int
    ): Observable<Result<data<caltimeorderinfo>>>
    //////////////////////////////////////////////////资料上传
    @Multipart
    @POST("?service=Examples_Upload.Go")
    fun uploadFile(@Query("user_id")  user_id: String,
                           @Query("token") token: String,
                           @Part file: MultipartBody.Part
    ): Observable<Result<dataimageupload>>


}
