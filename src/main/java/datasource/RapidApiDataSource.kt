package datasource

import android.content.Context
import app.data.query.Video
import app.source.PreviewSource
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import java.io.IOException
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The video-info API: given the link the user entered, it answers the author, the cover, the avatar
 * and the address of the file without the watermark. Its base address is the setting API_BASE_URL
 * in SHARED_PREF, R.string.api_base_url when unset.
 */
class RapidApiDataSource(private val context: Context) : PreviewSource {
    private val client = OkHttpClient()

    override fun getVideo(url: String): Video {
        val base = context.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
            .getString("API_BASE_URL", null) ?: context.getString(R.string.api_base_url)
        val request = Request.Builder()
            .url(base.trimEnd('/') + "/api/video?url=" + URLEncoder.encode(url, "UTF-8"))
            .build()
        client.newCall(request).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty().ifEmpty { "{}" })
            if (!response.isSuccessful || json.optInt("code", -1) != 0) {
                throw IOException(json.optString("msg").ifEmpty { "HTTP ${response.code}" })
            }
            val data = json.getJSONObject("data")
            val author = data.getJSONObject("author")
            return Video(author.optString("unique_id"), data.optString("cover"), author.optString("avatar"),
                url, data.getString("play"))
        }
    }
}
