/*
 * Shows a RecyclerView list of apps with their names and installed icons, using row_recentapp
 * rows. A tapped row reports its view and current adapter position to the
 * ItemRecentAppClickListener set through setClickListener, by calling that listener's onClick.
 * Until a listener is set, taps do nothing. The list passed to the constructor is read directly on
 * every bind and count, so changes to it appear only after the caller notifies the adapter.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.model.PackageInfiObj;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.List;

public class RecentAppAdapterRecaycle extends RecyclerView.Adapter<RecentAppAdapterRecaycle.ViewHolder> {
    private List<PackageInfiObj> cities;
    int[] myImageList;
    private ItemRecentAppClickListener clickListener;
    private Context mContext;

    /**
     * The holder is its own row click listener, and it looks up the adapter's current listener on
     * each tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView tv_name;
        public ImageView img_appicon;

        public ViewHolder(View view) {
            super(view);
            tv_name = (CustomTextView) view.findViewById(R.id.tv_name);
            img_appicon = (ImageView) view.findViewById(R.id.img_appicon);
            // The tag is the row view itself rather than the holder.
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition is evaluated when the tap happens and may be
                // RecyclerView.NO_POSITION (-1) for a row that is leaving the list. That value is
                // forwarded as is.
                clickListener.onClick(v, getAdapterPosition());
            }
        }
    }

    public RecentAppAdapterRecaycle(Context mContext, List<PackageInfiObj> cities) {
        this.cities = cities;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // appInfo is taken from the caller's list at the bound position, and onClick later reports
        // its position only, not this object.
        final PackageInfiObj appInfo = cities.get(position);
        holder.tv_name.setText(appInfo.getAppname());
        try {
            // A package no longer installed shows the default icon.
            holder.img_appicon.setImageDrawable(mContext.getPackageManager()
                    .getApplicationIcon(appInfo.getAppsPackagename()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.img_appicon.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recentapp, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemRecentAppClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
