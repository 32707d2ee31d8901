package app.photo.video.editor.pipscreenlock.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.model.ThemeModel;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.List;

public class ScreenLockThemeAdapter extends RecyclerView.Adapter<ScreenLockThemeAdapter.ViewHolder> {

    private List<ThemeModel.Info> data;
    private Context mContext;
    private ItemCallClickLister clickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tvThemeName;
        ImageView ivThemescreen;
        LinearLayout lin_main;

        public ViewHolder(View viewClick) {
            super(viewClick);
            this.tvThemeName = (CustomTextView) viewClick.findViewById(R.id.tv_theme_name);
            this.ivThemescreen = (ImageView) viewClick.findViewById(R.id.iv_theme_img);
            this.lin_main = (LinearLayout) viewClick.findViewById(R.id.lin_main);
            // The tag is the row view itself.
            viewClick.setTag(viewClick);

        }
    }

    public ScreenLockThemeAdapter(Context mContext, List<ThemeModel.Info> data) {
        this.data = data;
        this.mContext = mContext;

    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.data == null ? 0 : this.data.size();
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvThemeName.setText(this.data.get(position).getApp_name());
        // Each bind installs a new listener that captures the bound position, and the position is
        // used to read the package name when the row is tapped.
        holder.lin_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPckgname = data.get(position).getApp_package_name();
                try {
                    mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPckgname)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPckgname)));
                }
            }
        });

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()) .inflate(R.layout.row_theme_list, parent, false));
    }
}
