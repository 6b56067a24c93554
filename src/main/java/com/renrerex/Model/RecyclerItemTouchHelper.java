/*
 * Drives swipe gestures for booking rows through ItemTouchHelper. Every selection, drawing and
 * clear hook hands the holder's viewForeground to the default UI util, so translation and
 * elevation apply to that view alone. A finished swipe is forwarded to the listener together with
 * the holder's adapter position. The casts require every holder in the attached RecyclerView to be
 * a MyBooking_Adapter.MyViewHolder; any other holder throws ClassCastException.
 */
package com.renrerex.Model;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Adapters.BookingSystem_Adapter.MyBooking_Adapter;

// Swipe-to-delete on MyBooking_Adapter rows: only the row's foreground moves, the background stays.
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags. For example, 0 and
     * ItemTouchHelper.LEFT allow left swipes only, with no dragging.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true accepts any drag without moving data. It only matters when dragDirs is
        // non-zero, because onMove is called only for drags.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when an action ends, so the null check
        // skips the cast in that case.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(((MyBooking_Adapter.MyViewHolder) viewHolder).viewForeground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Called after the items are drawn, so drawing stays limited to the foreground view here
        // as in onChildDraw.
        getDefaultUIUtil().onDrawOver(c, recyclerView, ((MyBooking_Adapter.MyViewHolder) viewHolder).viewForeground,
                dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation after a swipe or drag ends, so a reused holder does
        // not appear offset.
        getDefaultUIUtil().clearView(((MyBooking_Adapter.MyViewHolder) viewHolder).viewForeground);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDraw(c, recyclerView, ((MyBooking_Adapter.MyViewHolder) viewHolder).viewForeground,
                dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be NO_POSITION (-1) if the adapter changed during the swipe; the
        // listener receives it unchanged.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
