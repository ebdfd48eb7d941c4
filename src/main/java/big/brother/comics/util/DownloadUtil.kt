/*
 * Downloads a remote audio file to a local path and reports the result to a DownloadListener on
 * the activity's UI thread. downloadAudio first makes sure the app's audio directory exists. It
 * then either reports a file already on disk or starts an asynchronous OkHttp call, whose callback
 * streams the response body into the destination file. Every listener call and toast is posted
 * through runOnUiThread, and any failure also deletes what was written.
 */
package big.brother.comics.util

import android.app.Activity
import android.widget.Toast

import big.brother.comics.App

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadUtil {
    companion object{
        fun downloadAudio(activity: Activity, sourceUrl: String, destAddr: String,listener: DownloadListener) {
            // The directory comes from the App context's audioPath rather than from destAddr, and
            // mkdirs also creates missing parent folders; its boolean result is not checked.
            val path=App.getContext().audioPath
            val file= File(path)
            if(!file.exists()){
                file.mkdirs()
            }
            val destAudio= File(destAddr)
            // An existing file at destAddr is taken as already downloaded and reported as success
            // without any network request; a failed download deletes what it wrote, so only a
            // finished file passes this check.
            if(destAudio.exists()){
                activity.runOnUiThread {
                    listener.success(destAddr)
                }
            }else{
                val request: Request = Request.Builder()
                    .url(sourceUrl)
                    .build()
                // A fresh client is built on every call, and enqueue returns at once, so
                // downloadAudio finishes before the transfer does and results arrive only through
                // the listener.
                val mOkHttpClient = OkHttpClient()
                mOkHttpClient.newCall(request).enqueue(object : Callback {
                    // OkHttp runs this callback on a background thread, which is why the listener
                    // and Toast calls are hopped onto the UI thread.
                    override fun onFailure(call: Call, e: IOException) {
                        activity.runOnUiThread {
                            listener.fail()
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        //下载
                        var inputStream: InputStream? = null
                        // Reads are at most 2048 bytes each; a 5000-byte body could arrive as
                        // 2048, 2048, 904 and then -1.
                        val bytes = ByteArray(2 * 1024)
                        var len = 0
                        var outputStream: FileOutputStream? = null
                        try {
                            // An error status is a failed download, not audio to be saved.
                            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                            inputStream = response.body?.byteStream()
                            // FileOutputStream truncates or creates the target; the catch below
                            // deletes it again when the transfer fails.
                            outputStream = FileOutputStream(destAudio)
                            // len keeps each read's count, and write uses exactly len bytes, so a
                            // short last read never writes stale bytes left in the buffer.
                            while (inputStream?.read(bytes)
                                    .also { len = it ?: 0 } != -1
                            ) {
                                //写入文件
                                outputStream.write(bytes, 0, len)
                            }
                            // Flushing before success is posted ensures the written bytes have
                            // been handed to the file.
                            outputStream.flush()
                            activity.runOnUiThread {
                                listener.success(destAddr)
                            }
                            //下载完成
                        } catch (e: Exception) {
                            // Any failure ends up here: a non-2xx status, a read or write error,
                            // or a failure to open the file.
                            e.printStackTrace()
                            destAudio.delete()
                            activity.runOnUiThread {
                                listener.fail()
                                Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show()
                            }
                        } finally {
                            // Each stream closes in its own try, so an error closing the input
                            // still lets the output be closed.
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                outputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                })

            }




        }
    }
}
