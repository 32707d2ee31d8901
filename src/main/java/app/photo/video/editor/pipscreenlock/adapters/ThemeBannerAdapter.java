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

import app.photo.video.editor.pipscreenlock.BootCompleteReceiver;
import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenService;
import app.photo.video.editor.pipscreenlock.model.ThemeBannerModel;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.List;

public class ThemeBannerAdapter extends RecyclerView.Adapter<ThemeBannerAdapter.ViewHolder> {

    private List<ThemeBannerModel> data;
    private Context mContext;
    private ItemCallClickLister clickListener;
    /**
     * Only four images exist, so banners past the fourth reuse them in turn.
     */
    int[] myImageList = new int[]{R.drawable.ic_appbanner1, R.drawable.ic_appbanner2, R.drawable.ic_appbanner3, R.drawable.ic_appbanner4};

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tvThemeName;
        ImageView ivThemescreen;
        LinearLayout lin_main;

        public ViewHolder(View viewClick) {
            super(viewClick);
            this.tvThemeName = (CustomTextView) viewClick.findViewById(R.id.tv_theme_name);
            this.ivThemescreen = (ImageView) viewClick.findViewById(R.id.iv_theme_img);
            this.lin_main = (LinearLayout) viewClick.findViewById(R.id.lin_main);
            viewClick.setTag(viewClick);

        }
    }

    public ThemeBannerAdapter(Context mContext, List<ThemeBannerModel> data) {
        this.data = data;
        this.mContext = mContext;

    }

    public int getItemCount() {
        // A null list gives no rows.
        return this.data == null ? 0 : this.data.size();
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvThemeName.setText(this.data.get(position).getAppName());
        // For example, with four images, position 5 gives 5 % 4 = 1, which is ic_appbanner2.
        holder.ivThemescreen.setImageResource(myImageList[position % myImageList.length]);

        holder.lin_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPckgname = data.get(position).getAppPackageName();
                try {
                    Intent in = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPckgname));
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work when mContext is not an
                    // Activity, because Android requires this flag for activities started from
                    // other contexts.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(in);
                } catch (ActivityNotFoundException anfe) {
                    Intent in = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPckgname));
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(in);

                }
                // This runs after whichever launch succeeds. If the https fallback also throws,
                // the exception leaves the handler and the service is not stopped.
                BootCompleteReceiver.StopService(mContext);

            }

        });

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theme_banner, parent, false));
    }

    private void StopService() {
        mContext.stopService(new Intent(mContext, LockScreenService.class));
    }
}
