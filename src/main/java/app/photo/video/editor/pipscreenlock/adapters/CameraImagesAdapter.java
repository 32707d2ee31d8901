/*
 * Binds image file paths to row_camera_image thumbnails in a RecyclerView. Each bind reads the
 * file from disk on the calling thread in two decodes: one for the size only and one for the
 * pixels at a reduced scale. Taps are passed on with their adapter position to the listener given
 * to setClickListener, and are dropped while it is null.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.model.MediaFileListModel;

import java.util.ArrayList;

/**
 * Shows camera photos as small thumbnails, and reports taps through ItemImageClickListener.
 */
public class CameraImagesAdapter extends RecyclerView.Adapter<CameraImagesAdapter.ViewHolder> {
    // Thumbnails are decoded at no less than this size in pixels.
    private static final int THUMB_SIZE = 200;
    /**
     * Kept as passed in. A null list shows no rows.
     */
    private ArrayList<MediaFileListModel> files;
    private ItemImageClickListener clickListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img_photo;

        public ViewHolder(View view) {
            super(view);
            img_photo = (ImageView) view.findViewById(R.id.img_photo);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onImageViewClick(v, getAdapterPosition());
            }
        }
    }

    public CameraImagesAdapter(Context mContext, ArrayList<MediaFileListModel> files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = files.get(position).getFilePath();
        // Read the size first, then decode at a power-of-two reduction close to the thumbnail size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The size is halved again only while both sides would stay at least THUMB_SIZE. For a
        // 4000x3000 photo, 2 gives 2000x1500, 4 gives 1000x750 and 8 gives 500x375. A size of 16
        // would give 250x187, which is under 200, so sampleSize stays 8.
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // If the file is missing or is not an image, decodeFile returns null and the view is
        // cleared, so a reused row shows no old photo.
        holder.img_photo.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_camera_image, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemImageClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
