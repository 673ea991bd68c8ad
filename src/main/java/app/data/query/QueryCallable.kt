/*
 * Runs a prepared Room query on the database of a VideoDao_Impl when called, and either maps every
 * row to a Video or reads one integer. __queryType picks the path: 0 builds the list, and any
 * other value returns the first column of the first row. The single-value path releases its
 * statement after its one run. The list path leaves release to finalize, so its statement stays
 * usable across repeated calls.
 */
package app.data.query

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import java.util.concurrent.Callable

public class QueryCallable(
		private val __dao: VideoDao_Impl,
		private val __statement: RoomSQLiteQuery,
		private val __queryType: Int,
) : Callable<Any?> {
	override fun call(): Any? {
		val __db = __dao.__db as RoomDatabase
		when (__queryType) {
			0 -> {
				val _cursor = DBUtil.query(__db, __statement, false, null)
				try {
					// Column positions are looked up by name once before the loop; a missing
					// column throws instead of reading the wrong index.
					val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
					val _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername")
					val _cursorIndexOfVideoImagePreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor,
							"videoImagePreviewUrl")
					val _cursorIndexOfAuthorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImageUrl")
					val _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl")
					val _cursorIndexOfWithoutWaterMarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "withoutWaterMarkUrl")
					val _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path")
					// Capacity is set to the row count, so the list never has to grow during the
					// loop.
					val _result = ArrayList<Video>(_cursor.count)
					while (_cursor.moveToNext()) {
						val _item: Video
						val _tmpAuthorUsername: String?
						if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
							_tmpAuthorUsername = null
						} else {
							_tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername)
						}
						val _tmpVideoImagePreviewUrl: String?
						if (_cursor.isNull(_cursorIndexOfVideoImagePreviewUrl)) {
							_tmpVideoImagePreviewUrl = null
						} else {
							_tmpVideoImagePreviewUrl = _cursor.getString(_cursorIndexOfVideoImagePreviewUrl)
						}
						val _tmpAuthorImageUrl: String?
						if (_cursor.isNull(_cursorIndexOfAuthorImageUrl)) {
							_tmpAuthorImageUrl = null
						} else {
							_tmpAuthorImageUrl = _cursor.getString(_cursorIndexOfAuthorImageUrl)
						}
						val _tmpVideoUrl: String
						if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
							// videoUrl and withoutWaterMarkUrl are non-null in Video, so a NULL in
							// either aborts the whole query with an exception; finally still
							// closes the cursor.
							throw NullPointerException()
						} else {
							_tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl)
						}
						val _tmpWithoutWaterMarkUrl: String
						if (_cursor.isNull(_cursorIndexOfWithoutWaterMarkUrl)) {
							throw NullPointerException()
						} else {
							_tmpWithoutWaterMarkUrl = _cursor.getString(_cursorIndexOfWithoutWaterMarkUrl)
						}
						_item = Video(_tmpAuthorUsername,_tmpVideoImagePreviewUrl,_tmpAuthorImageUrl,_tmpVideoUrl,_tmpWithoutWaterMarkUrl)
						val _tmpId: Int?
						if (_cursor.isNull(_cursorIndexOfId)) {
							_tmpId = null
						} else {
							_tmpId = _cursor.getInt(_cursorIndexOfId)
						}
						// id and path are not constructor arguments, so they are assigned after
						// the Video is built.
						_item.id = _tmpId
						val _tmpPath: String?
						if (_cursor.isNull(_cursorIndexOfPath)) {
							_tmpPath = null
						} else {
							_tmpPath = _cursor.getString(_cursorIndexOfPath)
						}
						_item.path = _tmpPath
						_result.add(_item)
					}
					return _result
				} finally {
					_cursor.close()
				}
			}
			else -> {
				val _cursor = DBUtil.query(__db, __statement, false, null)
				try {
					// An empty result and a NULL first column both give null, while a stored 0
					// still returns 0.
					return if (_cursor.moveToFirst() && !_cursor.isNull(0)) _cursor.getInt(0) else null
				} finally {
					_cursor.close()
					__statement.release()
				}
			}
		}
	}

	protected fun finalize() {
		// The single-value query already releases its statement in call()
		if (__queryType == 0) {
			__statement.release()
		}
	}
}
