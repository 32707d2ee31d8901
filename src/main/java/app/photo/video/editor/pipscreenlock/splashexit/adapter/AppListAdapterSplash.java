/*
 * Binds promoted-app cards into a RecyclerView: each card shows a name and a center-cropped icon,
 * and tapping it opens the item's URL with an ACTION_VIEW intent. onCreateViewHolder inflates a
 * card, and the holder wires its click listener once. onBindViewHolder only refreshes the text and
 * image for a position. The click handler reads the adapter position when the tap happens, so it
 * indexes the same list that getItemCount measures.
 */
package app.photo.video.editor.pipscreenlock.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.AppListViewHolder> {

    Context context;
    /**
     * The empty default list is replaced by the caller's list reference, so any later changes the
     * caller makes to that list are seen here.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    LayoutInflater layoutInflater;
    /**
     * Holds only the most recently inflated card; each onCreateViewHolder call overwrites it.
     */
    View view;

    public AppListAdapterSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.name.setText(appLists.get(position).getAppName());
        // asBitmap loads a still bitmap, and centerCrop fills the ImageView by cropping whatever
        // overflows; the launcher icon shows until the load finishes.
        Glide.with(context).load(appLists.get(position).getAppImage())
                .asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_launcher).into(holder.logo);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = layoutInflater.inflate(R.layout.list_appstore_main, parent, false);
        return new AppListViewHolder(view);
    }

    /**
     * An inner, non-static class, so the click listener can reach the adapter's context and
     * appLists.
     */
    class AppListViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView name;
        CardView cardView;

        public AppListViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.txtName);
            logo = (ImageView) itemView.findViewById(R.id.imgLogo);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

            // The listener is attached once per holder rather than on every bind, and it looks up
            // the item from the position at tap time.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is NO_POSITION while the list is changing; the tap is
                    // then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        // The item's URL is parsed into a Uri, and the system chooses which
                        // activity handles ACTION_VIEW for it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        // This toast appears whenever no activity can handle the URL, whatever
                        // kind of link it is.
                        Toast.makeText(context, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
