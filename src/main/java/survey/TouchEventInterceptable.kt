package survey

import android.view.MotionEvent
import android.view.View

/**
 * A view whose touch interception a listener decides.
 */
interface TouchEventInterceptable {
    var onInterceptTouchEventListener: Listener

    interface Listener {
        /** True takes the gesture from the view's children. */
        fun onIntercept(view: View, event: MotionEvent): Boolean
    }
}
