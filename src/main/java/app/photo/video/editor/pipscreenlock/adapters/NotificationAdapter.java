package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.model.Notification;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.ArrayList;

/**
 * Lists notifications with the posting app's icon, the title and the text. The list passed in is
 * the adapter's own backing list, so remove() also removes from the caller's list.
 */
public class NotificationAdapter extends ArrayAdapter<Notification> {

    /**
     * Changes made directly to list must be followed by notifyDataSetChanged() before the rows
     * update.
     */
    public NotificationAdapter(Context context, ArrayList<Notification> list) {
        super(context, R.layout.row_notification, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old contents; icon, title and text are all set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_notification, parent, false);
        Notification notification = getItem(position);
        ImageView icon = (ImageView) row.findViewById(R.id.img_appicon);
        try {
            // The icon is looked up by package name on every bind.
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(notification.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            // The app was removed since it posted: show the launcher icon instead.
            icon.setImageResource(R.mipmap.ic_launcher);
        }
        ((CustomTextView) row.findViewById(R.id.tv_title)).setText(notification.getTitle());
        ((CustomTextView) row.findViewById(R.id.tv_ticker)).setText(notification.getTicker());
        return row;
    }
}
