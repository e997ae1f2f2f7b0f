package touch

import android.view.MotionEvent
import android.view.View
import java.io.Serializable

/**
 * Touch handling of a component, selected by [kind]: 6, the cheer bar's pager ([target]) keeps a
 * sideways drag from the scrolling screen around it until the finger lifts.
 */
class ComponentTouchListener(val target: Any, val kind: Int) : View.OnTouchListener, Serializable {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            6 -> view.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL)
            else -> throw IllegalArgumentException("ComponentTouchListener kind $kind is not written yet")
        }
        // The touch goes on to the view's own handling.
        return false
    }
}
