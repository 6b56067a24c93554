// Stand-in for the calendar module's HorizontalExpCalendar (com.horizontalexpcalendar): a
// horizontal, scrollable strip of today and the next 13 days. A tap selects or unselects a day,
// keeps Config.SelectedArray / UnSelectedArray / AllselectedArray up to date, highlights the
// selected days and calls the listener's onDateSelected with the tapped day.
package com.horizontalexpcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.horizontalexpcalendar.common.Config;

import org.joda.time.DateTime;

import java.util.Collections;
import java.util.TreeSet;

public class HorizontalExpCalendar extends LinearLayout {
    private static final int DAYS = 14;
    private final LinearLayout strip;
    private HorizontalExpCalListener listener;

    public HorizontalExpCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        strip = new LinearLayout(context);
        scrollView.addView(strip);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        for (int i = 0; i < DAYS; i++) {
            final DateTime day = today.plusDays(i);
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            cell.setText(day.toString("EEE\nd\nMMM"));
            cell.setTag(day.toString("yyyy-MM-dd"));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(day);
                }
            });
            LayoutParams params = new LayoutParams((int) (52 * density), LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (2 * density), 0, (int) (2 * density), 0);
            strip.addView(cell, params);
        }
    }

    public void setHorizontalExpCalListener(HorizontalExpCalListener horizontalExpCalListener) {
        listener = horizontalExpCalListener;
    }

    private void onDayClick(DateTime day) {
        String date = day.toString("yyyy-MM-dd");
        if (Config.SelectedArray.contains(date)) {
            Config.SelectedArray.removeAll(Collections.singleton(date));
            Config.UnSelectedArray.add(date);
        } else {
            Config.SelectedArray.add(date);
            Config.UnSelectedArray.remove(date);
        }
        Config.AllselectedArray = new TreeSet<>(Config.SelectedArray).toString().replace("[", "").replace("]", "");
        showSelection();
        if (listener != null) {
            listener.onDateSelected(day);
        }
    }

    // The activity adds today to Config.SelectedArray in onResume, before its window is shown.
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            showSelection();
        }
    }

    private void showSelection() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView cell = (TextView) strip.getChildAt(i);
            boolean selected = Config.SelectedArray.contains(cell.getTag());
            cell.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }

    public interface HorizontalExpCalListener {
        void onCalendarScroll(DateTime dateTime);

        void onDateSelected(DateTime dateTime);

        void onChangeViewPager(Config.ViewPagerType viewPagerType);
    }
}
