/*
 * Turns taps on RecyclerView rows into clicks: events over a row go to a GestureDetector, and when
 * it reports a single tap the row's view and adapter position go to the callback.
 */
package mobile.lib.kalapilibrary.Listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a row of a RecyclerView with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener onItemClickListener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the release of
                // a tap, the only signal used.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION while the row's data is being changed.
            onItemClickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Intercepting on the tap's release sends the row a cancel, so the row's own click
            // handling does not also fire.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
