/*
 * Backs an AdapterView with theme entries, each showing a name and an icon loaded from a URL with
 * Picasso. addAll replaces the whole contents and notifies the view. getView reuses recycled rows
 * through a tagged ViewHolder, so views are looked up only when a row is first inflated.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.model.ThemeModel;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {

    public static class ViewHolder {
        ImageView ivThemescreen;
        CustomTextView tvThemeName;
    }

    /**
     * The adapter owns this list. addAll copies items into it, so later changes to the caller's
     * list do not show up here.
     */
    ArrayList<ThemeModel.Info> data = new ArrayList<>();
    Context mContext;
    private LayoutInflater infalter;

    public ThemeAdapter(Context context) {
        this.mContext = context;
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<ThemeModel.Info> data) {
        try {
            // Clearing comes first, so the call replaces the contents rather than appending. A
            // null argument makes addAll throw inside the try, which leaves the list empty, and
            // the view is still notified.
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not tied to particular themes across calls to
        // addAll.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is needed and its views are cached in a holder stored
        // as the tag. A recycled row reuses that holder.
        if (convertView == null) {
            convertView = this.infalter.inflate(R.layout.row_theme_list, null);
            holder = new ViewHolder();
            holder.tvThemeName = (CustomTextView) convertView.findViewById(R.id.tv_theme_name);
            holder.ivThemescreen = (ImageView) convertView.findViewById(R.id.iv_theme_img);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvThemeName.setText(this.data.get(position).getApp_name());
        // Picasso loads the image asynchronously, resized to 200 by 200. It shows the launcher
        // icon on error and replaces any earlier request for the same recycled ImageView.
        Picasso.with(mContext).load(this.data.get(position).getApp_icon()).resize(200,200).error(R.mipmap.ic_launcher).into(holder.ivThemescreen);
        return convertView;
    }
}
