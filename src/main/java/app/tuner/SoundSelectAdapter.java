/*
 * Backs a ten-row list of sounds in which one row at a time is marked selected and rows 4–9 start
 * locked behind a VIP label. getView draws each row from the parallel soundNames, selected and
 * locked lists. Before drawing, it refreshes lock state from the pro check or from the
 * soundAd4–soundAd9 preferences. A tap on a locked row goes to SettingActivity.unlockSoundAfterAd
 * when the context is that activity. Any other tap goes to selectItem, which clears every flag,
 * marks the row, reports it through setSelectedNote and redraws.
 */
package app.tuner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.SettingActivity;
import com.pellalor.h07y.hhiu.app.App;

import java.util.ArrayList;
import java.util.List;

public class SoundSelectAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Row order here fixes the indexes shared by selected, locked, the soundAdN preference keys
     * and the index passed to setSelectedNote.
     */
    public String[] soundNames = {"牛铃音", "轻琴音", "电报音", "中琴音", "架子鼓", "马林巴琴", "木琴", "啄木鸟", "轻快板", "重快板"};
    /**
     * Exactly one entry is true after construction, and selectItem keeps it that way by clearing
     * all entries before setting one.
     */
    public List<Boolean> selected = new ArrayList<Boolean>(){{add(false); add(false); add(false); add(false); add(false); add(false); add(false); add(false); add(false); add(false);}};
    /**
     * Entries only ever change from true to false in this adapter, so a row stays unlocked once it
     * has been unlocked.
     */
    public List<Boolean> locked = new ArrayList<Boolean>(){{add(false); add(false); add(false); add(false); add(true); add(true); add(true); add(true); add(true); add(true);}};

    public SoundSelectAdapter(Context context, int selectedId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // selectedId must be 0–9; any other value makes set throw IndexOutOfBoundsException.
        this.selected.set(selectedId, true);
    }

    @Override
    public int getCount() {
        // Ten rows, matching the lengths of soundNames and locked.
        return selected.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SoundSelectAdapter.SoundViewHolder viewHolder = new SoundSelectAdapter.SoundViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.item_select_sound, null);
            viewHolder.noteLayout = view.findViewById(R.id.cl_select_note);
            viewHolder.nameText = view.findViewById(R.id.tv_sound_name);
            viewHolder.vipText = view.findViewById(R.id.tv_vip);
            viewHolder.selectLayout = view.findViewById(R.id.cl_select);
            view.setTag(viewHolder);
        } else {
            // Recycled row: reuse the child views cached in its tag.
            viewHolder = (SoundViewHolder) view.getTag();
        }
        // 设置UI内容
        viewHolder.nameText.setText(soundNames[i]);

        // Lock state is recomputed on every bind, so a pro status or stored unlock that changed
        // since the last draw shows up without rebuilding the adapter.
        if (App.getInstance().isProVersion()) {
            locked.set(i, false);
        } else {
            loadUnlockState();
        }

        if (selected.get(i)) {
            viewHolder.nameText.setTextColor(Color.WHITE);
            viewHolder.noteLayout.setBackgroundResource(R.drawable.btn_red_8);
        } else {
            viewHolder.nameText.setTextColor(Color.BLACK);
            viewHolder.noteLayout.setBackgroundResource(R.drawable.btn_hui_8);
        }
        if (locked.get(i)) {
            viewHolder.vipText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipText.setVisibility(View.GONE);
        }
        // The listener captures i, so a recycled row gets a new listener bound to its current
        // position on each bind.
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locked.get(i) && context instanceof SettingActivity) {
                    ((SettingActivity) context).unlockSoundAfterAd(i);
                } else {
                    selectItem(i);
                }
            }
        });
        return view;
    }

    public static class SoundViewHolder {
        public ConstraintLayout noteLayout;
        public TextView nameText;
        public TextView vipText;
        public ConstraintLayout selectLayout;
    }

    /**
     * Keeps the single-selection rule by clearing first; notifyDataSetChanged then redraws every
     * row with the new colours.
     */
    public void selectItem(int i) {
        clearSelection();
        selected.set(i, true);
        if (context instanceof SettingActivity) {
            ((SettingActivity) context).setSelectedNote(i);
        }
        notifyDataSetChanged(); // 更新UI
    }

    /**
     * Reads one flag per lockable row; rows 0–3 have no key because they start unlocked. A missing
     * preference counts as false and leaves the row locked.
     */
    public void loadUnlockState(){
        if(PreferenceUtil.getBoolean("soundAd4", false)) locked.set(4, false);
        if(PreferenceUtil.getBoolean("soundAd5", false)) locked.set(5, false);
        if(PreferenceUtil.getBoolean("soundAd6", false)) locked.set(6, false);
        if(PreferenceUtil.getBoolean("soundAd7", false)) locked.set(7, false);
        if(PreferenceUtil.getBoolean("soundAd8", false)) locked.set(8, false);
        if(PreferenceUtil.getBoolean("soundAd9", false)) locked.set(9, false);
    }

    public void clearSelection() {
        for (int j = 0; j < selected.size(); j++) {
            selected.set(j, false);
        }
    }
}
