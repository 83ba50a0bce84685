/*
 * Exposes methods that web page script can call: opening a page in a new NewWebActivity, closing
 * the hosting activity, and saving an image to the public Pictures folder. Image saving first asks
 * for storage permission through PermissionRequester. Inside the granted callback, the isDownload
 * flag allows only one download at a time. Glide then fetches the file into its cache, and
 * saveToAlbum copies it out and triggers a media scan. The download methods cast context to
 * FragmentActivity, and close acts only when context is an Activity.
 */
package com.obredor.adjacen.renwu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequester
import com.app.core.web.DownloadMessages
import com.app.core.web.ImageSaveCallback
import com.app.core.web.SaveMessages
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

@Keep
class NewWebInterface(val context: Context) {

    /**
     * Set to true when a download starts and cleared when Glide reports failure or success, or
     * when the URL is empty; any request made while it is set only shows a toast.
     */
    private val isDownload = AtomicBoolean(false)
    /**
     * Returns an empty string whatever the argument, and getPheadString below behaves the same
     * way.
     */
    @JavascriptInterface
    fun getAdheadString(jsonObject: JSONObject): String {
        return "";
    }
        @JavascriptInterface
    fun getPheadString(jsonObject: JSONObject): String {
        return "";
    }
    /**
     * Calls to this method and to enableOnResumeOnPause are accepted from the page and do nothing.
     */
    @JavascriptInterface
    fun enableOnBackpressed(jsonObject: JSONObject?) {
    }

    @JavascriptInterface
    fun enableOnResumeOnPause(jsonObject: JSONObject?) {
    }
    @JavascriptInterface
    fun launchSceneSdkPage(  jsonObject: JSONObject) {
        LogUtils.dTag("Don", jsonObject.toString())
        // A missing "param" object yields null and returns here; a missing "htmlUrl" key gives
        // optString's empty default, which the next check stops.
        val htmlUrl = jsonObject.optJSONObject("param")?.optString("htmlUrl") ?: return
        if (htmlUrl.isEmpty()) return

        val newWebIntent = Intent(context, NewWebActivity::class.java).putExtra("htmlUrl", htmlUrl)


        context.startActivity(newWebIntent)

    }
    @JavascriptInterface
    fun close(jsonObject: JSONObject){
        // The safe cast means a non-Activity context does nothing; overridePendingTransition(0, 0)
        // after finish suppresses the exit animation.
        val currentActivity = context as? Activity

        // 关闭当前 Activity，且不显示关闭动画
        currentActivity?.apply {
            finish()
            // 禁用关闭动画
            overridePendingTransition(0, 0)
        }
        if(context != null){
            if (context is Activity) {
                val activity = context
                activity.finish()
            }
        }}
    @JavascriptInterface
    fun downloadImageInPhotoByBase64(jsonObject: JSONObject?, handle: CompletionHandler) {
        // The permission request is made from a cached-pool thread. The task returns an empty
        // string and onSuccess ignores it, so any reply to the page goes through
        // ImageSaveCallback, which gets the arguments, a new empty JSONObject and the handler.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<String>() {
            @Throws(Throwable::class)
            override fun doInBackground(): String {
                val `object` = JSONObject()
                PermissionRequester.requestWithTip(context as FragmentActivity,"需要您开启并授权使用存储权限用于\n存储图片到相册","down_load_image_in_photo",
                    ImageSaveCallback(jsonObject,`object`, handle,this@NewWebInterface))
                return "";
            }

            override fun onSuccess(result: String) {}
        })

    }
    @JavascriptInterface
    fun downloadImageInPhoto(jsonObject:JSONObject?) {
        // If context is not a FragmentActivity, the cast throws a ClassCastException before any
        // permission is requested.
        PermissionRequester.requestWithTip(context as FragmentActivity,"需要您开启并授权使用存储权限用于\n存储图片到相册","down_load_image_in_photo",object:PermissionRequester.PermissionCallback(){
            override fun onGranted() {
                // compareAndSet claims the flag atomically, so a second tap during a download
                // falls to the else branch.
                if (isDownload.compareAndSet(false, true)) {
                    val imageUrl = jsonObject?.optString("imageUrl")?:""
                    if(imageUrl.isNullOrEmpty()) {
                        isDownload.set(false)
                        ToastUtils.showShort("图片下载失败")
                    }
                    else {
                        if(imageUrl.startsWith("http")){
                            downloadImage(imageUrl)
                        }else {
                            downloadImage("https:"+ imageUrl)
                        }
                    }
                } else {
                    ToastUtils.showShort("图片正在下载中...")
                }
            }
        })

    }




    private fun downloadImage(url: String) {
        // downloadOnly with preload has Glide fetch the image into its disk cache and report the
        // cached File to the listener, without showing it in any view.
        Glide.with(context)
            .downloadOnly()
            .load(url)
            .listener(object : RequestListener<File?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The flag is cleared before reporting, so a new download can start; returning
                    // false leaves Glide's default handling in place.
                    isDownload.set(false)
                    ThreadUtils.runOnUiThread(DownloadMessages.INSTANCE)
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    isDownload.set(false)
                    // An empty path takes the SaveMessages branch rather than trying to copy.
                    val path = if (resource != null) resource.absolutePath else ""
                    if (TextUtils.isEmpty(path)) {
                        ThreadUtils.runOnUiThread(SaveMessages.INSTANCE)
                    } else {
                        //保存相册
                        saveToAlbum(path)
                    }
                    return false
                }
            })
            .preload()
    }
    private fun saveToAlbum(srcPath: String) {
        val dirPath = PathUtils.getExternalPicturesPath()
        // The name uses the current millisecond time, as in content_<millis>.png, so saves made at
        // different milliseconds never overwrite each other.
        val fileName = "content_" + System.currentTimeMillis() + ".png"
        val targetPath = File(dirPath, fileName).absolutePath
        // If the source file can't be resolved, result is false and the failure toast is shown.
        val result = FileUtils.getFileByPath(srcPath).let { srcFile ->
            val dstFile = FileUtils.getFileByPath(targetPath)
            // FileUtils.copy copies a folder or a file alike.
            srcFile?.let { FileUtils.copy(srcFile, dstFile) } ?: false
        }
        ThreadUtils.runOnUiThread(if (result) {
            // The scanner broadcast is sent on the calling thread before the success toast is
            // posted, so that gallery apps index the new file.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$targetPath")))
            Runnable {
                Toast.makeText(Utils.getApp(), "图片保存到相册成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Runnable {
                Toast.makeText(Utils.getApp(), "图片保存到相册失败", Toast.LENGTH_SHORT).show();
            }
        })
    }
}
