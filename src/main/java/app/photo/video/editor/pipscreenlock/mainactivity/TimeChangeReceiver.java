package app.photo.video.editor.pipscreenlock.mainactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.photo.video.editor.pipscreenlock.extra.TimeAndDateSetter;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

/**
 * Registered for TIME_TICK; writes the current time, date and AM/PM into the page's clock once a
 * minute.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    CustomTextView tvTime, tvDate, tvAmPm;

    /**
     * TIME_TICK reaches only receivers registered in code, so the page registers this instance and
     * must unregister it when its views go away.
     */
    public TimeChangeReceiver(CustomTextView tvTime, CustomTextView tvDate, CustomTextView tvAmPm) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
        this.tvAmPm = tvAmPm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new TimeAndDateSetter(context, tvTime, tvDate, tvAmPm).setTimeAndDate(context);
    }
}
