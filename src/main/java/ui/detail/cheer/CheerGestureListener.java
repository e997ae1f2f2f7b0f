/*
 * Gesture listener whose behaviour depends on a code and on an untyped target cast to the matching
 * class when used. Code 2 drives a crop image view, zooming on double tap and panning on scroll.
 * Code 1 dismisses a full-screen dialog on a fast vertical fling. Code 0 only reports swipes to
 * analytics. Gestures a code does not handle fall through to the default SimpleOnGestureListener
 * behaviour.
 */
package ui.detail.cheer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.yalantis.ucrop.view.GestureCropImageView;

public final class CheerGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: cheer bar, 1: full-screen container dialog, 2: crop image view.
    public int type;
    /**
     * Must be an instance of the class its code expects, or the casts in the handlers throw.
     */
    public final Object target;

    /**
     * Shortcut that fixes the code at 2 for a crop image view.
     */
    public CheerGestureListener(GestureCropImageView gestureCropImageView) {
        this(gestureCropImageView, 2);
    }

    public CheerGestureListener(Object obj, int i) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.type) {
            case 2:
                ((GestureCropImageView) this.target).zoomImageToPosition(((GestureCropImageView) this.target).getDoubleTapTargetScale(), motionEvent.getX(), motionEvent.getY(), 200L);
                break;
        }
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        switch (this.type) {
            case 0:
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "swipe", "post_face_pile");
                return false;
            case 1:
                FullScreenContainerDialog fullScreenContainerDialog = (FullScreenContainerDialog) this.target;
                int scaledMaximumFlingVelocity = ViewConfiguration.get(fullScreenContainerDialog.getContext()).getScaledMaximumFlingVelocity();
                // The threshold is relative to the device's maximum fling speed. With a maximum of
                // 8000, a vertical speed of 1000 gives 0.125 and dismisses, while 800 gives 0.1
                // and does not.
                if (Math.abs(velocityY) / scaledMaximumFlingVelocity > 0.11f) {
                    float downRawY = fullScreenContainerDialog.downRawY;
                    // e1 can be null, in which case the dialog's recorded down position is used as
                    // the starting point.
                    float startY = e1 != null ? e1.getRawY() : downRawY;
                    // Moving up (raw Y below the start) passes 1, and moving down or staying level
                    // passes -1.
                    fullScreenContainerDialog.dismissInDirection(e2.getRawY() < startY ? 1 : -1, false);
                    handled = true;
                }
                return handled;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.type != 2) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        ((GestureCropImageView) this.target).postTranslate(-distanceX, -distanceY);
        return true;
    }
}
