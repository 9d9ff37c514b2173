// Stands in for the MNCalendar library's vertical calendar (com.maning.calendarlibrary), which is
// not served: a scrolling list of months, starting at the config's current month. The first tap
// chooses the start day, the next tap on the same or a later day chooses the end day and hands
// both (at 00:00 of each day) to the range listener; a tap on an earlier day starts over from
// there. Days listed in the config's messages are marked (bold, blue).
package com.maning.calendarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds its week header and month list in code and draws every month with fixed colors. Each day
 * is keyed by the epoch millis of its local midnight, so marked days, the chosen start and end,
 * and a tapped day are all compared as plain longs. A tap or setConfig changes that state and then
 * rebinds the whole list, and setConfig also drops any chosen range. Each bind rebuilds a month's
 * rows from scratch: the first row gets blank cells for the days before the 1st, counted from
 * Sunday, and the last row is padded with empty views to seven cells. For example, a 31-day month
 * that starts on a Wednesday has a lead of 3 and 34 cells, so it takes five rows, the last one
 * padded with a single view.
 */
public class MNCalendarVertical extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#222222");
    private static final int COLOR_MARK = Color.parseColor("#1E88E5");
    private static final int COLOR_CHOSEN = Color.parseColor("#1E88E5");
    private static final int COLOR_IN_RANGE = Color.parseColor("#BBDEFB");

    private final RecyclerView mRecyclerView;
    private final MonthAdapter mAdapter = new MonthAdapter();
    private OnCalendarRangeChooseListener mRangeListener;

    private Calendar mFirstMonth;
    private int mCountMonth = 1;
    private final Set<Long> mMarkedDays = new HashSet<>();
    private Long mStartDay;
    private Long mEndDay;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        week.setBackgroundColor(Color.parseColor("#F5F5F5"));
        for (String d : WEEK_DAYS) {
            TextView tv = new TextView(context);
            tv.setText(d);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setPadding(0, dp(8), 0, dp(8));
            week.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setConfig(new MNCalendarVerticalConfig.Builder().build());
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        mRangeListener = listener;
    }

    public void setConfig(MNCalendarVerticalConfig config) {
        Calendar first = config.getCurrentCalendar();
        first.set(Calendar.DAY_OF_MONTH, 1);
        mFirstMonth = startOfDay(first.getTimeInMillis());
        mCountMonth = config.getMnCalendar_countMonth();
        mMarkedDays.clear();
        List<Date> marks = config.getMessage();
        for (Date d : marks) {
            if (d != null) {
                mMarkedDays.add(startOfDay(d.getTime()).getTimeInMillis());
            }
        }
        mStartDay = null;
        mEndDay = null;
        mAdapter.notifyDataSetChanged();
    }

    private void onDayClicked(long day) {
        if (mStartDay == null || mEndDay != null || day < mStartDay) {
            mStartDay = day;
            mEndDay = null;
            mAdapter.notifyDataSetChanged();
            return;
        }
        mEndDay = day;
        mAdapter.notifyDataSetChanged();
        if (mRangeListener != null) {
            mRangeListener.onRangeDate(new Date(mStartDay), new Date(mEndDay));
        }
    }

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout month = new LinearLayout(parent.getContext());
            month.setOrientation(VERTICAL);
            month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(month) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            LinearLayout month = (LinearLayout) holder.itemView;
            month.removeAllViews();

            Calendar c = (Calendar) mFirstMonth.clone();
            c.add(Calendar.MONTH, position);
            TextView title = new TextView(context);
            title.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
            title.setTextColor(COLOR_TEXT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(dp(16), dp(12), dp(16), dp(8));
            month.addView(title);

            int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            LinearLayout row = null;
            for (int cell = 0; cell < lead + daysInMonth; cell++) {
                if (cell % 7 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(HORIZONTAL);
                    month.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
                }
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                if (cell >= lead) {
                    bindDay(dayView, c, cell - lead + 1);
                }
                row.addView(dayView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            int rest = (7 - (lead + daysInMonth) % 7) % 7;
            for (int i = 0; i < rest; i++) {
                row.addView(new View(context), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        private void bindDay(TextView dayView, Calendar month, int dayOfMonth) {
            Calendar d = (Calendar) month.clone();
            d.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            final long day = d.getTimeInMillis();
            boolean marked = mMarkedDays.contains(day);
            boolean chosen = (mStartDay != null && day == mStartDay) || (mEndDay != null && day == mEndDay);
            boolean inRange = mStartDay != null && mEndDay != null && day > mStartDay && day < mEndDay;

            dayView.setText(String.valueOf(dayOfMonth));
            dayView.setTypeface(marked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (chosen) {
                dayView.setBackgroundColor(COLOR_CHOSEN);
                dayView.setTextColor(Color.WHITE);
            } else {
                dayView.setBackgroundColor(inRange ? COLOR_IN_RANGE : Color.TRANSPARENT);
                dayView.setTextColor(marked ? COLOR_MARK : COLOR_TEXT);
            }
            dayView.setOnClickListener(v -> onDayClicked(day));
        }

        @Override
        public int getItemCount() {
            return mCountMonth;
        }
    }
}
