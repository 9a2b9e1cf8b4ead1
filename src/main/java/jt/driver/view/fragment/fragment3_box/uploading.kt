/*
 * Composes a post from a text note and up to 9 pictures. `requestcamera` checks the camera
 * permission and then calls `opImag`, which opens RxGalleryFinal and adds the picked paths to
 * `list_origin`, shown in a grid by `uploadingAdapter`. Tapping the upload button compresses each
 * path into `list_stay` and uploads each file separately through `uploadPresenter`.
 * `onSuccess_upload` joins the returned strings into `img` and, once the success count equals the
 * file count, `init_submit` pushes the note, `img` and `type`. A successful push broadcasts
 * `Sp.APP_BORADCASTRECEIVER` so lists can reload, then finishes.
 */
package jt.driver.view.fragment.fragment3_box

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent

import com.nanchen.compresshelper.CompressHelper

import java.io.File

import jt.driver.R
import jt.driver.adapter.uploadingAdapter
import jt.driver.presenter.uploadPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.uploadingInterface

class uploading : BaseActivity(), uploadingInterface {


    /**
     * Paths of the picked pictures; this is the list backing the grid adapter, so it is changed in
     * place and followed by `notifyDataSetChanged`.
     */
    var list_origin: java.util.ArrayList<String>? = null
    /**
     * Compressed files for the current upload round; its size is the target count in
     * `onSuccess_upload`.
     */
    var list_stay: java.util.ArrayList<File>? = null
    var adapter: uploadingAdapter? = null
    var uploadPresente = uploadPresenter(this)
    /**
     * Successful uploads in the current round; reset on each tap.
     */
    var uploaded = 0
    var content = ""
    /**
     * Upload results joined with commas, sent as the picture field of the push.
     */
    var img = ""
    var type= 1
    /**
     * Picture slots still free: 9 minus the number picked, and used as the gallery's `maxSize`.
     */
    var imagesize=9
    override fun onSuccess_push(event: String) {

            showToast(event)
            sendBroadcast(Intent(Sp.APP_BORADCASTRECEIVER))
            this@uploading.finish()
    }

    /**
     * Hides the progress dialog, toasts `event[1]`, and on code "401" opens `LoginActivity` while
     * leaving this screen open.
     */
    override fun onFail_push(event: List<String>) {
        disshowdialog()
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this@uploading, LoginActivity::class.java))
        }
    }

    /**
     * Results are joined in the order the callbacks arrive: results r1, r2 and r3 give "r1,r2,r3".
     */
    override fun onSuccess_upload(event: String) {
        if (img == "") {
            img = event
        } else {
            img = img + "," + event
        }

        // onFail_upload leaves uploaded unchanged, so the push runs only after every upload has
        // succeeded.
        this.uploaded++
        if (uploaded == list_stay?.size) {
            init_submit()
        }
    }

    override fun onFail_upload(event: List<String>) {
        disshowdialog()
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this@uploading, LoginActivity::class.java))
        }
    }

    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    /**
     * `init_view` must run first, because the click handler set up by `init_uplaod` dereferences
     * `list_origin` and `list_stay`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.testview)
        init_view()
        init_uplaod()
    }

    /**
     * The note is read at push time, so edits made while uploads run are included.
     */
    private fun init_submit() {
        content = findViewById<EditText>(R.id.zdg_beizhu).text.toString()
        uploadPresente.pushto(content, img, type);
    }

    private fun init_uplaod() {
        findViewById<TextView>(R.id.ckick_upload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showdialog()
                // Each tap starts over from the pictures now picked.
                list_stay?.clear()
                uploaded = 0
                img = ""
                for (path in list_origin!!) {
                    // Every picked path is compressed into a new file before any upload starts.
                    var file: File = CompressHelper.getDefault(applicationContext).compressToFile(File(path))
                    list_stay?.add(file)
                }
                // With no pictures picked, the note is pushed at once with the `img` that was just
                // reset.
                if (list_stay!!.size == 0) {
                    init_submit()
                    return
                }
                // All uploads are started without waiting for each other; completion is counted in
                // `onSuccess_upload`.
                for (i in 0..(list_stay!!.size - 1)) {
                    uploadPresente.upload(list_stay!!.get(i))
                }
            }
        })
    }

    private fun init_view() {
        this.init_top()

        list_origin = java.util.ArrayList<String>()
        list_stay = ArrayList<File>()
        adapter = uploadingAdapter(this, list_origin)
        findViewById<GridView>(R.id.uparea).adapter = adapter

    }



    private fun init_top() {
        findViewById<RelativeLayout>(R.id.Titlebar_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@uploading.onBackPressed()
            }
        })

    }

    /**
     * Refuses to open the gallery when no slots are left; otherwise the gallery limits the picks
     * to the remaining slots.
     */
    fun opImag(){
        if (imagesize <= 0) {
            showToast("图片最多允许9张")
            return
        }
        RxGalleryFinal
                .with(this)
                .image()
                .multiple()
                .maxSize(imagesize)
                .imageLoader(ImageLoaderType.UNIVERSAL)
                .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                    override fun onEvent(t: ImageMultipleResultEvent?) {
                        for (bean in t?.result!!) {
                            list_origin?.add(bean.originalPath)
                        }
                        // For example, 4 pictures picked in total leaves 5 slots for the next
                        // pick.
                        imagesize=9-list_origin!!.size

                        adapter?.notifyDataSetChanged()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        println("-----e---" + Unit)

                    }


                })
                .openGallery();
    }

    /**
     * On API 23 and above without the CAMERA permission, the request is made with code 200 and the
     * method returns; the gallery then opens from `onRequestPermissionsResult` once the permission
     * is granted.
     */
    fun requestcamera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val REQUEST_CODE_CAMERA = 200
            //验证是否许可权限
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
                return
            }
            opImag()
        } else {
            //这个说明系统版本在6.0之下，不需要动态获取权限。
            opImag()
        }
    }

    //授权回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 200 matches the request in `requestcamera`: a granted first result opens the
        // gallery, and anything else shows a toast. Other codes are passed to `super` a second
        // time.
        when (requestCode) {

            200 -> {
                if (grantResults!!.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED){

                        opImag()

                } else {
                    Toast.makeText(this, "相机功能被禁止", Toast.LENGTH_SHORT).show()

                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

        }
    }
}
