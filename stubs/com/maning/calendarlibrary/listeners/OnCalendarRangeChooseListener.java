// Stands in for the MNCalendar library's range listener (com.maning.calendarlibrary), which is not
// served: hears the start and end day the user chose in an MNCalendarVertical.
package com.maning.calendarlibrary.listeners;

import java.util.Date;

public interface OnCalendarRangeChooseListener {
    void onRangeDate(Date startDate, Date endDate);
}
