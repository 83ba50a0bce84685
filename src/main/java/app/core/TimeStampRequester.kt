/*
 * Sends one asynchronous GET for a timestamp and only logs the outcome, returning nothing to the
 * caller. The request is queued on OkHttp's dispatcher, so requestTimeStamp returns at once and
 * the response is handled later on a background thread.
 */
package app.core

import android.content.Context
import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object TimeStampRequester {
    fun requestTimeStamp(context : Context){
    var client = OkHttpClient()
        // newBuilder().build() produces a client that shares the first client's connection pool
        // and dispatcher, with no settings changed.
        val b = client.newBuilder()
        client = b.build()

        val request: Request = Request.Builder().get().url("https://api.example/tool-appbase-service/open/common/getTimeStamp/155574/64") .build()


        val call = client.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("Don","请求失败")

            }

            // The body can be read only once, because string() consumes it; any exception thrown
            // while reading or logging is swallowed here.
            override fun onResponse(call: Call, response: Response) {
                try {

                    val string = response.body?.string();

                    Log.e("Don","请求的url:" + request.url.toString() + ", \n请求成功：" +string)


                } catch (e: Throwable) {
                }
            }
        })
    }

}
