/*
 * The swipe works from per-gesture state. ACTION_DOWN captures the down point and row, and a
 * VelocityTracker exists only between a tracked down and its up or cancel. mSwiping is set once
 * the drag turns clearly horizontal. Moves slide and fade the row, and the up event chooses
 * between dismissRow and a spring back. reset clears the per-gesture state after either.
 * mAnimating outlives a gesture and blocks new ones until a dismiss animation ends.
 */
package app.photo.video.editor.pipscreenlock.widgets.swipedismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Lets the user swipe a ListView row sideways to dismiss it. A row swiped past half its width
 * (or flung) slides out, then the callbacks get its position; a shorter swipe springs back.
 * Rows are dismissed one at a time.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        /**
         * reverseSortedPositions holds the dismissed positions, highest first.
         */
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private ListView mListView;
    private DismissCallbacks mCallbacks;
    /**
     * Pixels a finger must travel sideways before the drag counts as a swipe.
     */
    private int mSlop;
    private int mMinFlingVelocity;
    private long mAnimationTime;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Adapter position under the finger at down; reset sets it back to INVALID_POSITION.
     */
    private int mDownPosition;
    private View mDownView;
    private VelocityTracker mVelocityTracker;
    /**
     * True from the start of a dismiss animation until its end listener runs.
     */
    private boolean mAnimating;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        // Sixteen times the platform's minimum fling speed. After computeCurrentVelocity(1000)
        // both values are in pixels per second, and a fling dismisses only at or above this.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = listView;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A down during a dismiss animation creates no tracker, so every later event of
                // that gesture falls through the null checks below.
                if (mAnimating) {
                    return false;
                }
                // Event coordinates are relative to the ListView, which is what pointToPosition takes.
                mDownPosition = mListView.pointToPosition((int) event.getX(), (int) event.getY());
                // Touches between rows, and rows the callbacks refuse, start no tracking, and the
                // rest of that gesture does nothing here.
                if (mDownPosition != ListView.INVALID_POSITION && mCallbacks.canDismiss(mDownPosition)) {
                    // getChildAt takes an index among the visible children, so the first visible
                    // position is subtracted; for example, position 7 with position 5 first on
                    // screen is child 2.
                    mDownView = mListView.getChildAt(mDownPosition - mListView.getFirstVisiblePosition());
                    // The deltas below are measured in raw screen coordinates from this point.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                // Not consumed, so taps still reach the list's item click listener.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mDownView == null) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                // A swipe begins only when horizontal travel passes the slop and vertical travel
                // is under half of it. With a slop of 16, a move of 40 across and 15 down
                // qualifies; 40 across and 25 down does not.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // Keep the enclosing ScrollView and pager from taking over the gesture, and
                    // cancel the press the list started on the row.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    // Opacity falls with the drag: at half the row width alpha is 0.5, and at or
                    // beyond the full width it is clamped to 0.
                    mDownView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / mDownView.getWidth()));
                    // Consuming the move means the ListView's own onTouchEvent does not run, so
                    // the list stays still while a row is dragged.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                // The row is dismissed if the drag passed half the row width. It is also dismissed
                // after a fast enough fling whose velocity has the same sign as the drag. A
                // 200-pixel row dragged 120 goes; dragged 60, it goes only with a qualifying
                // fling.
                boolean dismiss = mSwiping && (Math.abs(deltaX) > mDownView.getWidth() / 2
                        || (Math.abs(velocityX) >= mMinFlingVelocity && velocityX * deltaX > 0));
                if (dismiss) {
                    dismissRow(mDownView, mDownPosition, deltaX > 0);
                } else if (mSwiping) {
                    // A short drag animates back to rest at full opacity. setListener(null) drops
                    // any listener still attached to the view's shared animator.
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                // reset runs after the animation is started. dismissRow keeps its own reference to
                // the row, so clearing mDownView does not affect a running dismiss.
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                if (mDownView != null && mSwiping) {
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                reset();
                break;
            }
        }
        // Unhandled events return false so the ListView's own handling still runs; only moves
        // during a swipe are consumed.
        return false;
    }

    /**
     * Precondition: mVelocityTracker is non-null, which both callers check first. mAnimating is
     * left alone because a dismiss may still be running.
     */
    private void reset() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSwiping = false;
    }

    /**
     * Slides the row out, then reports its position and puts the (recycled) row view back in place.
     */
    private void dismissRow(final View rowView, final int position, boolean toRight) {
        // Set before the animation starts, so any down arriving during it is ignored.
        mAnimating = true;
        rowView.animate().translationX(toRight ? rowView.getWidth() : -rowView.getWidth()).alpha(0)
                .setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rowView.animate().setListener(null);
                        mCallbacks.onDismiss(mListView, new int[]{position});
                        // Without this, whatever item the list later binds into this view would
                        // appear slid out and invisible.
                        rowView.setTranslationX(0);
                        rowView.setAlpha(1);
                        mAnimating = false;
                    }
                });
    }
}
