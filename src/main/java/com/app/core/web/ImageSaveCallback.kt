/*
 * Runs as a permission callback: it decodes the page's image, writes it under the external
 * pictures path, has the media scanner index it, and always answers the page. A failed save also
 * shows the SaveMessages toast.
 */
package com.app.core.web

import android.content.Intent
import android.net.Uri
import android.util.Base64
import app.permission.PermissionRequester
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PathUtils
import com.obredor.adjacen.renwu.NewWebInterface
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import java.io.File

/**
 * Once the storage permission is granted, saves the page's base64 image ("imageBase64", a data URL
 * prefix allowed) to the album and answers the page with result, whose "success" tells whether it worked.
 */
class ImageSaveCallback(
    private val jsonObject: JSONObject?,
    private val result: JSONObject,
    private val handler: CompletionHandler,
    private val webInterface: NewWebInterface
) : PermissionRequester.PermissionCallback() {
    override fun onGranted() {
        // The name is content_ plus the current time in milliseconds plus .png, the shape that
        // TaskPageTest's album filter matches.
        val file = File(PathUtils.getExternalPicturesPath(), "content_" + System.currentTimeMillis() + ".png")
        val saved = try {
            // substringAfter keeps the whole string when there is no comma, so bare base64 also
            // works. A null object or a missing key gives an empty string, which decodes to no
            // bytes and counts as not saved.
            val bytes = Base64.decode(jsonObject?.optString("imageBase64").orEmpty().substringAfter(","), Base64.DEFAULT)
            bytes.isNotEmpty() && FileIOUtils.writeFileFromBytesByStream(file, bytes)
        } catch (e: IllegalArgumentException) {
            false
        }
        if (saved) {
            // The scan broadcast points at the new file so it appears in the album.
            webInterface.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${file.absolutePath}")))
        } else {
            SaveMessages.INSTANCE.run()
        }
        // put returns the same JSONObject, so the page gets an answer from either branch, with
        // success true or false.
        handler.complete(result.put("success", saved))
    }
}
