package app.photo.video.editor.pipscreenlock.extra;

import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time ("hh:mm"), date ("Saturday, 12 December") and AM/PM into three views.
 */
public class TimeAndDateSetter {
    private TextView timeView;
    private TextView dateView;
    private TextView amPmView;

    /**
     * Fills the views right away, so the clock is correct before the first TIME_TICK.
     */
    public TimeAndDateSetter(Context context, TextView timeView, TextView dateView, TextView amPmView) {
        this.timeView = timeView;
        this.dateView = dateView;
        this.amPmView = amPmView;
        setTimeAndDate(context);
    }

    /**
     * All three views are filled from one Date, so time, date and AM/PM agree even across a minute
     * or midnight.
     */
    public void setTimeAndDate(Context context) {
        Date now = new Date();
        // hh is the 12-hour clock from 01 to 12, so AM/PM is shown beside it: 13:05 shows as
        // "01:05" with "PM".
        timeView.setText(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(now));
        dateView.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(now));
        amPmView.setText(new SimpleDateFormat("a", Locale.getDefault()).format(now));
    }
}
