package app.download

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where downloads are written. Kind 2, the one the app asks for, is the app's own Movies folder on
 * external storage; the app's files folder stands in when there is none (and for other kinds).
 */
class DownloadFolder(private val kind: Int) {
    /**
     * getExternalFilesDir returns null when external storage is unavailable. filesDir is the
     * fallback.
     */
    fun resolve(context: Context): File =
        (if (kind == 2) context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) else null) ?: context.filesDir
}
