/*
 * Lists apps, each with a checkbox showing whether it is switched on in the quick-launch set
 * stored as JSON in user preferences under "PRF_QUICK_LANCH_APPS". Binding reads that preference,
 * decodes it into a map keyed by package name, and checks the box when the row's package is
 * present with a true status. Tapping a row reads the preference again, flips the stored status
 * for that package, writes the whole map back with PreferenceHelper.SaveData, and redraws every
 * row. The stored map decides each box's state, not the row's own list entry.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.model.PackageInfiObj;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecomandAppAdapter extends RecyclerView.Adapter<RecomandAppAdapter.ViewHolder> {
    private List<PackageInfiObj> cities;
    int[] myImageList;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tv_name;
        public ImageView img_appicon;
        public CheckBox tgOnOff;
        public LinearLayout lin_main_view;

        public ViewHolder(View view) {
            super(view);
            tv_name = (CustomTextView) view.findViewById(R.id.tv_name);
            img_appicon = (ImageView) view.findViewById(R.id.img_appicon);
            tgOnOff = (CheckBox) view.findViewById(R.id.tgOnOff);
            lin_main_view = (LinearLayout) view.findViewById(R.id.lin_main_view);
        }
    }

    public RecomandAppAdapter(Context mContext, List<PackageInfiObj> cities) {
        this.cities = cities;
        this.mContext = mContext;
        // Stable IDs are turned on with the position as the ID (see getItemId), so an ID only
        // matches the same app while the list keeps its order.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PackageInfiObj appInfo = cities.get(position);
        holder.tv_name.setText(appInfo.getAppname());
        try {
            Drawable appbitmap = mContext.getPackageManager().getApplicationIcon(appInfo.getAppsPackagename());
            holder.img_appicon.setImageDrawable(appbitmap);
            holder.img_appicon.setImageDrawable(appbitmap);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.img_appicon.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
        }
        // The preference is read and decoded on every bind. An empty string means nothing has been
        // saved yet, so the box is unchecked.
        String strJson = PreferenceHelper.getFromUserDefaults(mContext, "PRF_QUICK_LANCH_APPS");
        if (strJson.isEmpty()) {
            Log.e("TAG", "data is blank: ");
            holder.tgOnOff.setChecked(false);
        } else {


            HashMap<String, PackageInfiObj> list = PreferenceHelper.GetData(strJson);


            // A package missing from the stored map shows unchecked. A package that is present
            // shows its stored status.
            if (list.containsKey(cities.get(position).getAppsPackagename())) {
                final PackageInfiObj packageInfiObj = list.get(cities.get(position).getAppsPackagename());
                // This log prints the status field of the list entry, which can differ from the
                // stored status that decides the checkbox.
                Log.e("TAG", "onBindViewHolder:......... " + cities.get(position).getAppsPackagename() + " >>> " + cities.get(position).status);
                if (packageInfiObj.getStatus()) {
                    Log.e("TAG", "staus true ");
                    holder.tgOnOff.setChecked(true);
                } else {
                    Log.e("TAG", "statud false ");
                    holder.tgOnOff.setChecked(false);
                }
            } else {
                Log.e("TAG", "app data not avaelabel ");
                holder.tgOnOff.setChecked(false);
            }
        }

        // A new listener replaces the old one on each bind. It captures the position from this
        // bind and uses it to index cities when tapped.
        holder.lin_main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strJson2 = PreferenceHelper.getFromUserDefaults(mContext, "PRF_QUICK_LANCH_APPS");
                HashMap<String, PackageInfiObj> appInfoMap = new HashMap<>();
                HashMap<String, PackageInfiObj> appInfoMap2;
                String packagenameapp = cities.get(position).getAppsPackagename();
                // With no saved data the map starts empty, so the tapped app becomes its only
                // entry.
                if (strJson2.isEmpty()) {
                    appInfoMap2 = new HashMap<>();
                } else {
                    appInfoMap2 = PreferenceHelper.GetData(strJson2);
                }
                Log.e("TAG", "onClick: " + appInfoMap2.size() + appInfoMap2.get(packagenameapp));
                // A package not yet in the map is added from its row.
                if (!appInfoMap2.containsKey(packagenameapp)) {
                    // The row's own PackageInfiObj is put into the map, so the setStatus call
                    // below also changes that same object inside cities.
                    appInfoMap2.put(packagenameapp, cities.get(position));
                }

                // A null status counts as false.
                boolean previousStatus = appInfoMap2.get(packagenameapp).getStatus() != null ? appInfoMap2.get(packagenameapp).getStatus() : false;
                // Worked example: stored status true gives previousStatus true, so false is saved
                // and the box is unchecked. A newly added app whose status is null gives
                // previousStatus false, so true is saved and the box is checked.
                appInfoMap2.get(packagenameapp).setStatus(!previousStatus);

                // The box is updated at once. The rebind triggered below reads the just-saved
                // preference and arrives at the same state.
                holder.tgOnOff.setChecked(!previousStatus);
                appInfoMap2.put(packagenameapp, appInfoMap2.get(packagenameapp));

                Log.e("TAG", "onClick: " + appInfoMap2.size() + cities.get(position).getAppname() + previousStatus);

                PreferenceHelper.SaveData(mContext, appInfoMap2);
                // The saved preference is read back and decoded here only to log every stored
                // package and its status.
                HashMap<String, PackageInfiObj> pInfo = PreferenceHelper.GetData(PreferenceHelper.getFromUserDefaults(mContext, "PRF_QUICK_LANCH_APPS"));

                Log.e("Size", " >>> " + pInfo.size());

                for (Map.Entry<String, PackageInfiObj> entry : pInfo.entrySet()) {
                    Log.e("LOCKDATA", " >>> " + entry.getKey() + " >> " + entry.getValue().getStatus());
                }
                // Every row rebinds, and each bind reads and decodes the preference again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecomandAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quick_lanch_app, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
}
