// Stands in for the MNCalendar library's vertical config (com.maning.calendarlibrary), which is
// not served: the first month shown, how many months follow, and the days to mark (days that have
// messages).
package com.maning.calendarlibrary.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MNCalendarVerticalConfig {

    private final int countMonth;
    private final Calendar currentCalendar;
    private final List<Date> message;

    private MNCalendarVerticalConfig(Builder b) {
        countMonth = b.countMonth;
        currentCalendar = b.currentCalendar;
        message = b.message;
    }

    public int getMnCalendar_countMonth() {
        return countMonth;
    }

    public Calendar getCurrentCalendar() {
        return (Calendar) currentCalendar.clone();
    }

    public List<Date> getMessage() {
        return message;
    }

    public static class Builder {
        private int countMonth = 6;
        private Calendar currentCalendar = Calendar.getInstance();
        private List<Date> message = new ArrayList<>();

        /** Lunar dates are not drawn by this calendar; its one caller switches them off. */
        public Builder setMnCalendar_showLunar(boolean showLunar) {
            return this;
        }

        public Builder setMnCalendar_countMonth(int countMonth) {
            this.countMonth = Math.max(1, countMonth);
            return this;
        }

        public Builder setCurrentCalendar(Calendar calendar) {
            if (calendar != null) {
                this.currentCalendar = (Calendar) calendar.clone();
            }
            return this;
        }

        public Builder setMessage(List<Date> message) {
            this.message = message == null ? new ArrayList<>() : message;
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return new MNCalendarVerticalConfig(this);
        }
    }
}
