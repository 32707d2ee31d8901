/*
 * Binds a list of CallHistory entries to row_call_history rows in a RecyclerView, with the name in
 * tv_name and the number in tv_number. Each row's holder handles its own clicks and passes the
 * tapped position to the listener given to setClickListener. That listener can be set at any time,
 * and taps are skipped while it is null.
 */
package app.photo.video.editor.pipscreenlock.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.model.CallHistory;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import java.util.ArrayList;

/**
 * Shows recent outgoing calls by name and number, and reports taps through ItemCallClickLister.
 */
public class CallHistoryAdapterRecaycle extends RecyclerView.Adapter<CallHistoryAdapterRecaycle.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy. A null list counts as empty, so no row is ever
     * bound from it.
     */
    private ArrayList<CallHistory> calls;
    private ItemCallClickLister clickListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView tv_name;
        public CustomTextView tv_number;

        public ViewHolder(View view) {
            super(view);
            tv_name = (CustomTextView) view.findViewById(R.id.tv_name);
            tv_number = (CustomTextView) view.findViewById(R.id.tv_number);
            // The holder is the click handler for the whole row, so a tap anywhere on it reaches
            // onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before setClickListener is called are dropped.
            if (clickListener != null) {
                // The position indexes the list passed to the constructor.
                clickListener.onCallClick(v, getAdapterPosition());
            }
        }
    }

    public CallHistoryAdapterRecaycle(Context mContext, ArrayList<CallHistory> calls) {
        this.calls = calls;
    }

    @Override
    public int getItemCount() {
        return calls == null ? 0 : calls.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallHistory call = calls.get(position);
        holder.tv_name.setText(call.getName());
        holder.tv_number.setText(call.getNumber());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are read.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_call_history, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemCallClickLister itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
