/*
 * Builds list rows that pair each permission title from the constructor's list with the
 * description at the same index in a string-array resource. The constructor loads the descriptions
 * once. getView inflates a new row on each call and fills both text views by position, so the two
 * lists are matched only by index order.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class PermitssionAdapter extends ArrayAdapter<String> {

    public class ViewHolder {
        CustomTextView description;
        CustomTextView title;
    }

    Context ctx;
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> description = new ArrayList<>();
    LayoutInflater inflater;
    int item_id = 0;

    public PermitssionAdapter(Context context, ArrayList<String> data) {
        super(context, R.layout.row_permition_view, data);
        // The string "layout_inflater" is the same service name as
        // Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.ctx = context;
        this.data = data;
        description = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.array_permission_discription)));
    }

    public int getCount() {
        return super.getCount();
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rowView = this.inflater.inflate(R.layout.row_permition_view, null);
        holder.title = (CustomTextView) rowView.findViewById(R.id.tvtitle);
        holder.description = (CustomTextView) rowView.findViewById(R.id.tvdescription);
        // Any exception thrown here, such as a position past the end of the description array, is
        // caught, and the row is still returned with whatever text was set before the failure. For
        // example, with three titles and two descriptions, position 2 shows its title while its
        // description view stays as inflated.
        try {

            Log.d("POSITION", position + " ");
            // A trailing space is appended to both the title and the description text.
            holder.title.setText(data.get(position).toString() + " ");
            holder.description.setText(description.get(position).toString() + " ");
            return rowView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
