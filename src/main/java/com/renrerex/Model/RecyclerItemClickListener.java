/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. A GestureDetector
 * watches the events passed to onInterceptTouchEvent. A completed single tap is reported as
 * onItemClick there, while a long press is reported as onLongItemClick from the detector's own
 * callback. Both look up the row under the touch point and pass its adapter position.
 */
package com.renrerex.Model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    /**
     * Created once in the constructor and fed only from onInterceptTouchEvent, so it sees no
     * events the RecyclerView does not offer for interception.
     */
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes GestureDetector.onTouchEvent report the tap-up event, and
                // onInterceptTouchEvent uses that as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed
                // or is not yet laid out; the listener receives it as is.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    // Reports a tap on a row but does not take the touch, so views inside the row (EditTexts) still get it.
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit order, the detector only sees events that land on a row
        // while a listener is set, so touches on empty space never reach it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
