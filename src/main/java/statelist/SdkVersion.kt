package statelist

import android.os.Build

/** Platform checks for the text cursor drawables. */
object SdkVersion {
    /** TextView's cursor and handle drawable properties exist from API 29. */
    @JvmStatic
    fun supportsTextCursorDrawable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** The Editor lost its mCursorDrawable field in API 28. */
    @JvmStatic
    fun hasNoCursorDrawableField(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
