/*
 * Shows one numbered cell per list position and highlights the cell at selectedPosition. A tap
 * saves the tapped 0-based position, together with the "notePosition" preference (default 0),
 * through MainActivity's beatFragment, and then highlights the tapped cell. Cell text is position
 * + 1, so position 3 shows "4".
 */
package app.metronome.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.R;

/**
 * Horizontal list of the bar lengths 1..16 (four per beat icon size set). A tap stores the
 * 0-based length through BeatFragment.saveBeatPosition, keeping the stored note pattern.
 */
public class BeatAdapter extends RecyclerView.Adapter<BeatAdapter.BeatViewHolder> {
    public Context context;
    /**
     * getItemCount returns this value, so the cells run from 1 to 16.
     */
    public int beatCount = 16;
    /**
     * 0-based index of the highlighted cell. It starts at the int default of 0, so the first cell
     * is lit until it is set.
     */
    public int selectedPosition;

    public BeatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebinds every cell rather than one item, which redraws both the old and the new highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_beat, parent, false);
        return new BeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeatViewHolder holder, int position) {
        holder.beatText.setText("" + (position + 1));
        if (position == selectedPosition) {
            holder.beatText.setBackgroundResource(R.drawable.bg_white_6);
            holder.beatText.setTextColor(0xFF2C2C3A);
        } else {
            holder.beatText.setBackgroundResource(R.drawable.bg_black_6);
            holder.beatText.setTextColor(0xCCFFFFFF);
        }
        // The cell count never changes, so the position captured at bind time stays valid for this
        // listener.
        holder.beatText.setOnClickListener(new View.OnClickListener() {
            // The save runs before the highlight moves. The cast throws ClassCastException if the
            // context is not a MainActivity.
            @Override
            public void onClick(View view) {
                ((MainActivity) context).beatFragment.saveBeatPosition(position, PreferenceUtil.getInt("notePosition", 0));
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beatCount;
    }

    public static class BeatViewHolder extends RecyclerView.ViewHolder {
        public TextView beatText;

        public BeatViewHolder(@NonNull View itemView) {
            super(itemView);
            beatText = itemView.findViewById(R.id.tv_beat);
        }
    }
}
