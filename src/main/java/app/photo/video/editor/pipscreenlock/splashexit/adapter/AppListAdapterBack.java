/*
 * Supplies the rows of a promoted-app list through a BaseAdapter: each row shows an app name, an
 * icon loaded by Glide, and a zoom animation. getView inflates a row only when no recycled view is
 * passed in, and keeps the row's child views in a ViewHolder stored as the view's tag so that
 * later calls only rebind the text and image. New rows are sized to a third of the display width.
 */
package app.photo.video.editor.pipscreenlock.splashexit.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapterBack extends BaseAdapter {
    /**
     * Screen width in pixels, read from the display metrics at the start of each getView call.
     */
    int width;
    ArrayList<AppList> appLists = new ArrayList<>();
    private Activity activity;
    /**
     * Static, so every instance shares it and each constructor replaces it; getView inflates
     * through LayoutInflater.from instead.
     */
    private static LayoutInflater inflater = null;

    public AppListAdapterBack(Activity activity, ArrayList<AppList> appLists) {
        this.activity = activity;
        this.appLists = appLists;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the AppList at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;

        if (convertView == null) {
            // Each item takes a third of the screen width
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore_back, parent, false);
            // On a 1080-pixel-wide display each row is 360 pixels wide; integer division drops any
            // remainder, so 1081 also gives 360.
            vi.setLayoutParams(new LayoutParams(width / 3, LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.container = (LinearLayout) vi.findViewById(R.id.llApp);
            holder.logo = (ImageView) vi.findViewById(R.id.imgLogo);
            holder.name = (TextView) vi.findViewById(R.id.txtName);

            vi.setTag(holder);
        } else {
            // A recycled view already carries the holder that was attached to it when it was
            // inflated above.
            holder = (ViewHolder) vi.getTag();
        }
        holder.name.setText(appLists.get(position).getAppName());
        Glide.with(activity).load(appLists.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(holder.logo);
        // The animation restarts on every bind, including when a recycled row is rebound.
        holder.container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoominout));
        System.gc();
        return vi;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        LinearLayout container;
        ImageView logo;
        TextView name;
    }
}
