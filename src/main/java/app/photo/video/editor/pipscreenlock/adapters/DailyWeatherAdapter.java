/*
 * Backs a ListView with forecast days, building or reusing one row_daily_weather view per day.
 * Each row is filled fresh from that day's Data. It shows the weekday name in the device locale
 * from dt, the icon that ThardFragment.setWeatherIcon picks from the first weather entry, and the
 * Kelvin high and low converted by TempUnitConverter.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.TempUnitConverter;
import app.photo.video.editor.pipscreenlock.mainactivity.ThardFragment;
import app.photo.video.editor.pipscreenlock.model.DailyWeatherModels;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One row per forecast day: the weekday, the weather icon and the day's highest and lowest
 * temperature in °C.
 */
public class DailyWeatherAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<? extends DailyWeatherModels.Data> days;

    public DailyWeatherAdapter(Context mContext, List<? extends DailyWeatherModels.Data> days) {
        this.mContext = mContext;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view in the row is set below, so a reused convertView never keeps another day's
        // values.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_daily_weather, parent, false);
        // intValue() cuts toward zero. A max of "300.15" shows 27°, and a min of "269.65" is -3.5
        // °C and shows -3°.
        DailyWeatherModels.Data day = days.get(position);
        // dt is in Unix seconds.
        ((CustomTextView) row.findViewById(R.id.tv_day)).setText(new SimpleDateFormat("EEEE", Locale.getDefault())
                .format(new Date(Long.parseLong(day.getDt()) * 1000L)));
        // Only the first weather entry is used, so each day needs at least one.
        ThardFragment.setWeatherIcon(mContext, day.getWeather().get(0).getIcon(),
                (ImageView) row.findViewById(R.id.iv_day_icon));
        ((CustomTextView) row.findViewById(R.id.tv_max)).setText(
                TempUnitConverter.convertToCelsius(day.getTemp().getMax()).intValue() + "\u00B0");
        ((CustomTextView) row.findViewById(R.id.tv_min)).setText(
                TempUnitConverter.convertToCelsius(day.getTemp().getMin()).intValue() + "\u00B0");
        return row;
    }
}
