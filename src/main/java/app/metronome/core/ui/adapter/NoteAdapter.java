package app.metronome.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.R;

/**
 * Grid of the 15 rhythm patterns, in the order of ProfessionService's patternTable 0..14: ● a
 * sounded sub-beat, ○ a silent one. The caption gives the sub-beat for the chosen note value
 * (noteNum). A tap stores the pattern through BeatFragment.saveBeatPosition, keeping the bar
 * length.
 */
public class NoteAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public String[] patterns = {"●○○○", "●○●○", "○○●○", "●●●", "○●●", "●○●", "●●○", "○●○",
            "●●●●", "○●○●", "●●●○", "●○●●", "●○○●", "●●○●", "○●●○"};
    public int selectedPosition;
    public int noteNum;

    public NoteAdapter(Context context, int selectedPosition) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
        noteNum = PreferenceUtil.getInt("noteNum", 4);
    }

    public void setNoteNum(int noteNum) {
        this.noteNum = noteNum;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patterns.length;
    }

    @Override
    public Object getItem(int i) {
        return patterns[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_note, viewGroup, false);
        }
        TextView noteText = view.findViewById(R.id.tv_note);
        // Three-part patterns are triplets of the half note value, the others four parts of a
        // quarter of it: with noteNum 4, "3 × 1/8" and "4 × 1/16".
        if (patterns[i].length() == 3) {
            noteText.setText(patterns[i] + "\n3 × 1/" + (noteNum * 2));
        } else {
            noteText.setText(patterns[i] + "\n4 × 1/" + (noteNum * 4));
        }
        if (i == selectedPosition) {
            noteText.setBackgroundResource(R.drawable.bg_white_6);
            noteText.setTextColor(0xFF2C2C3A);
        } else {
            noteText.setBackgroundResource(R.drawable.bg_black_6);
            noteText.setTextColor(0xCCFFFFFF);
        }
        noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = i;
                ((MainActivity) context).beatFragment.saveBeatPosition(PreferenceUtil.getInt("beatNum", 4) - 1, i);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
