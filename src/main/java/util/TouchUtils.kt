package util

import android.view.MotionEvent
import kotlin.math.abs

/**
 * Whether a touch sequence still counts as a press: true on ACTION_DOWN, false on ACTION_UP or
 * ACTION_CANCEL, and false on a move that drifts further than [MAX_DRIFT_PX] vertically from
 * where it went down. Null means no change.
 */
object TouchUtils {
    const val MAX_DRIFT_PX = 48f

    @JvmStatic
    fun resolvePressing(event: MotionEvent, yAtActionDown: Float): Boolean? = when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> true
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> false
        MotionEvent.ACTION_MOVE -> if (abs(event.y - yAtActionDown) > MAX_DRIFT_PX) false else null
        else -> null
    }
}
