/*
 * Touch listener that hands every event to a GestureDetector, whose SwipeDetector turns flings
 * into one of four swipe callbacks. A fling counts only when its main-axis distance and velocity
 * both exceed 100. The chosen callback's return value becomes onFling's result. Subclasses
 * override onSwipeLeft, onSwipeRight, onSwipeUp or onSwipeDown.
 */
package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener
{
    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context)
    {
        gestureDetector = new GestureDetector(context, new SwipeDetector());
    }

    public boolean onSwipeLeft()
    {
        return false;
    }

    public boolean onSwipeRight()
    {
        throw null;
    }

    public boolean onSwipeUp()
    {
        return false;
    }

    public boolean onSwipeDown()
    {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Gets the angle between points in degrees.
     *
     * @param start the initial point.
     * @param end   the destination.
     *
     * @return the angle in degrees. (where end point is `y` degrees north of start point).
     */
    public static double angleBetween(Point start, Point end) {

        // Adding 90 degrees puts 0 at straight up in screen coordinates: an end point to the right
        // gives 90, below gives 180 and to the left gives 270, while up-left angles such as -45
        // wrap to 315.
        double theta = Math.atan2(end.y - start.y, end.x - start.x) + Math.PI / 2;
        double angle = Math.toDegrees(theta);
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    public boolean isVerticalAngle(double angle)
    {
        // True within 45 degrees of 90 or 270, which angleBetween gives for mostly rightward or
        // leftward movement; the bounds themselves are excluded.
        return (angle > 45 && angle < 135) || (angle > 225 && angle < 315);
    }

    private final class SwipeDetector extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Claiming the down event is what makes GestureDetector deliver the later onFling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            int SWIPE_THRESHOLD = 100;
            int SWIPE_VELOCITY_THRESHOLD = 100;

            try
            {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();

                if (Math.abs(diffX) > Math.abs(diffY))
                {

                    double angle = angleBetween(new Point((int) e1.getX(), (int) e1.getY()), new Point((int) e2.getX(), (int) e2.getY()));
                    // The horizontal branch still checks the angle band, then needs more than 100
                    // px of x movement and more than 100 px/s of x velocity; for example, diffX
                    // 150 with velocityX 500 calls onSwipeRight.
                    if (isVerticalAngle(angle) && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)
                    {
                        if (diffX > 0)
                        {
                            return onSwipeRight();
                        }
                        else
                        {
                            return onSwipeLeft();
                        }
                    }
                }
                else
                {

                    // Ties where |diffY| equals |diffX| land in this vertical branch; a negative
                    // diffY, with the finger moving up the screen, calls onSwipeUp.
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)
                    {
                        if (diffY > 0)
                        {
                            return onSwipeDown();
                        }
                        else
                        {
                            return onSwipeUp();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception while classifying is logged, and the fling is reported as not
                // handled.
                e.printStackTrace();
            }
            return false;
        }
    }
}
