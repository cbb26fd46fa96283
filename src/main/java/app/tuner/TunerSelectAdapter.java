/*
 * Drives the tuning-card strip for the current instrument type: updateTunings rebuilds per-card
 * unlock and selection state, and onBindViewHolder draws each card and routes taps to
 * MainActivity.tunerFragment. Unlock state comes from three sources: card 0 is free for types 0–2,
 * refreshUnlockedFlags reads the tuner_free_N preferences, and the pro check runs at bind time. A
 * tap on a usable card selects it, enables the save button and previews the tuning. A tap on a
 * locked card asks for an unlock reward instead. unlockTuning persists an unlock, and selectTuning
 * applies one in memory.
 */
package app.tuner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.app.App;
import app.model.TuningInfo;

import java.util.ArrayList;

/**
 * RecyclerView of up to four tuning cards. A true unlockedFlags entry means the card is usable:
 * it shows the select icon and a tap selects it. A false entry shows the VIP label and a tap asks
 * tunerFragment to unlock.
 */
public class TunerSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<TuningInfo> tunings; // 数据集

    /**
     * Parallel to the four card positions, with at most one entry true; card 0 starts selected
     * before the first updateTunings.
     */
    public ArrayList<Boolean> selectedFlags  = new ArrayList<Boolean>(){{add(true); add(false); add(false); add(false);}};
    /**
     * Bind and selection code only ever set entries to true; updateTunings is the one place they
     * go back to false.
     */
    public ArrayList<Boolean> unlockedFlags = new ArrayList<Boolean>(){{add(false); add(false); add(false); add(false);}};
    /**
     * Instrument-type code that picks both the labels in setTuningLabels and the preference keys
     * in refreshUnlockedFlags; values 0–5 are handled.
     */
    public int tuningType = 0;
    /**
     * Replaced by setTuningLabels on every updateTunings and indexed by card position.
     */
    public String[] stringLabels = {"111", "222", "333", "444"}; //标识调音器样式



    //更新调音方式
    public void updateTunings(ArrayList<TuningInfo> newTunings, int tuningType, int tunerIndex) {
        // Must be stored before refreshUnlockedFlags, which switches on this field rather than on
        // the parameter.
        this.tuningType = tuningType;
        unlockedFlags.set(0, false);
        unlockedFlags.set(1, false);
        unlockedFlags.set(2, false);
        unlockedFlags.set(3, false);
        // Card 0 is free for types 0, 1 and 2 without any stored unlock; for types 3–5 it needs
        // its preference.
        if (tuningType == 0 || tuningType == 1 || tuningType == 2) {
            unlockedFlags.set(0, true);
        }
        // Only adds unlocks on top of the reset above, so those four sets are what clear flags
        // left over from the previous type. Example: switching from type 0 with all cards unlocked
        // to type 4 leaves only card 0 possibly unlocked, through tuner_free_14.
        refreshUnlockedFlags();
        selectedFlags.set(0, false);
        selectedFlags.set(1, false);
        selectedFlags.set(2, false);
        selectedFlags.set(3, false);
        // Selects the card whose id equals tunerIndex. If none matches, no card is selected and
        // tunerFragment is not told. More than four tunings throws here.
        for (int j = 0; j < newTunings.size(); j++) {
            if (newTunings.get(j).index == tunerIndex) {
                selectedFlags.set(j, true);
                ((MainActivity) context).tunerFragment.updateSaveButton(true);
            }
        }
        // Assigned after the loop, which reads newTunings directly; onBindViewHolder and the click
        // handlers read this field.
        this.tunings = newTunings;
        setTuningLabels(tuningType);
        notifyDataSetChanged(); // 通知UI刷新
    }

    public TunerSelectAdapter(Context context, ArrayList<TuningInfo> tunings) {
        this.context = context;
        this.tunings = tunings;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the card the RecyclerView's
        // layout params without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tuner_select, parent, false);
        return new TunerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final TunerViewHolder viewHolder = (TunerViewHolder) holder;
        // Pro users get every bound card unlocked, and the flag stays set in memory until
        // updateTunings resets it.
        if (App.getInstance().isProVersion()) {
            unlockedFlags.set(position, true);
        }
        // 设置UI内容
        if (unlockedFlags.get(position)) {
            viewHolder.vipText.setVisibility(View.INVISIBLE);
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipText.setVisibility(View.VISIBLE);
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }
        viewHolder.titleText.setText(stringLabels[position]);
        if (selectedFlags.get(position)) {
            viewHolder.selectIcon.setImageResource(R.mipmap.ic_select_true);
        } else {
            viewHolder.selectIcon.setImageResource(R.mipmap.ic_select_false);
        }
        // Six note slots per card: a tuning with four notes fills slots 0–3 and hides slots 4 and
        // 5, and notes beyond the sixth are not shown.
        for (int i = 0; i < 6; i++) {
            if (i >= tunings.get(position).tuning.getNotes().length) {
                viewHolder.tunerTexts.get(i).setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tunerTexts.get(i).setVisibility(View.VISIBLE);
                viewHolder.tunerTexts.get(i).setText(tunings.get(position).tuning.getNotes()[i].getName().getLabel());
            }
        }

        // position is captured at bind time; notifyDataSetChanged rebinds every card, so the
        // listeners are replaced after each selection change.
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 实现点击事件逻辑
                if (!selectedFlags.get(position)) { // 如果当前没有被选中
                    if (unlockedFlags.get(position) || App.getInstance().isProVersion()) { // 已经解锁过了,则直接选中,Pro版本也是这样
                        selectedFlags.set(0, false);
                        selectedFlags.set(1, false);
                        selectedFlags.set(2, false);
                        selectedFlags.set(3, false);
                        selectedFlags.set(position, true);
                        ((MainActivity) context).tunerFragment.updateSaveButton(true);
                        ((MainActivity) context).tunerFragment.previewTuning(tunings.get(position));
                        notifyDataSetChanged(); // 通知UI刷新
                    } else { // 没解锁则请求解锁
                        ((MainActivity) context).tunerFragment.showUnlockTuningReward(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The flag lists and label arrays have four slots, so the list must hold at most four
        // tunings for positions to stay in range.
        return tunings.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * tunerTexts lists the six note TextViews in slot order, so onBindViewHolder can index them by
     * note position.
     */
    public class TunerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView selectIcon;
        public ConstraintLayout selectLayout;
        public TextView vipText;
        public TextView tuner1Text;
        public TextView tuner2Text;
        public TextView tuner3Text;
        public TextView tuner4Text;
        public TextView tuner5Text;
        public TextView tuner6Text;
        public ArrayList<TextView> tunerTexts;

        public TunerViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            selectIcon = itemView.findViewById(R.id.iv_select);
            selectLayout = itemView.findViewById(R.id.cl_select);
            vipText = itemView.findViewById(R.id.tv_vip);
            tuner1Text = itemView.findViewById(R.id.tv_select_tuner_1);
            tuner2Text = itemView.findViewById(R.id.tv_select_tuner_2);
            tuner3Text = itemView.findViewById(R.id.tv_select_tuner_3);
            tuner4Text = itemView.findViewById(R.id.tv_select_tuner_4);
            tuner5Text = itemView.findViewById(R.id.tv_select_tuner_5);
            tuner6Text = itemView.findViewById(R.id.tv_select_tuner_6);
            tunerTexts = new ArrayList<>();
            tunerTexts.add(tuner1Text);
            tunerTexts.add(tuner2Text);
            tunerTexts.add(tuner3Text);
            tunerTexts.add(tuner4Text);
            tunerTexts.add(tuner5Text);
            tunerTexts.add(tuner6Text);
        }
    }

    /**
     * Labels are per card position for the given type; type 0, for example, yields Standard, Drop,
     * Drop C#, Open G. Types outside 0–5 set stringLabels to null.
     */
    public void setTuningLabels(int type) {
        switch (type) {
            case 0:
                stringLabels = new String[]{"Standard", "Drop", "Drop C#", "Open G"};
                break;
            case 1:
                stringLabels = new String[]{"Standard", "Baritone", "Low G", "Guitalele"};
                break;
            case 2:
                stringLabels = new String[]{"Standard", "5-string bass", "6-string bass", "444"};
                break;
            case 3:
                stringLabels = new String[]{"Standard", "Carnatic", "5-string violin", "444"};
                break;
            case 4:
                stringLabels = new String[]{"Standard", "222", "333", "444"};
                break;
            case 5:
                stringLabels = new String[]{"Standard", "xxx", "ttt", "yyy"};
                break;
            default:
                stringLabels = null;
                break;
        }
    }

    /**
     * Persists the unlock under the card's TuningInfo.index, not its position: a type-0 card whose
     * index is 5 writes tuner_free_5, which refreshUnlockedFlags reads back into slot 1. It does
     * not touch unlockedFlags or redraw.
     */
    public void unlockTuning(int index) {
        PreferenceUtil.put("tuner_free_" + tunings.get(index).index, true);
    }

    /**
     * In-memory counterpart to unlockTuning: it marks the card usable for this session and makes
     * it the only selection. It then enables save and previews the tuning before redrawing.
     */
    public void selectTuning(int index) {
        unlockedFlags.set(index, true);
        selectedFlags.set(0, false);
        selectedFlags.set(1, false);
        selectedFlags.set(2, false);
        selectedFlags.set(3, false);
        selectedFlags.set(index, true);
        ((MainActivity) context).tunerFragment.updateSaveButton(true);
        ((MainActivity) context).tunerFragment.previewTuning(tunings.get(index));
        notifyDataSetChanged(); // 通知UI刷新
    }

    /**
     * Marks all four cards usable, selects index and tells tunerFragment everything is unlocked.
     * Nothing is written to preferences here.
     */
    public void selectDefaultTuning(int index){
        unlockedFlags.set(0, true);
        unlockedFlags.set(1, true);
        unlockedFlags.set(2, true);
        unlockedFlags.set(3, true);
        selectedFlags.set(0, false);
        selectedFlags.set(1, false);
        selectedFlags.set(2, false);
        selectedFlags.set(3, false);
        selectedFlags.set(index, true);
        ((MainActivity) context).tunerFragment.updateSaveButton(true);
        ((MainActivity) context).tunerFragment.previewTuning(tunings.get(index));
        ((MainActivity) context).tunerFragment.hideVipTips();
        notifyDataSetChanged(); // 通知UI刷新
    }

    /**
     * Only sets flags to true, so callers reset unlockedFlags first. Slots with no key for the
     * type keep their current value: slot 3 for types 2 and 3, and slots 1–3 for types 4 and 5.
     */
    public final void refreshUnlockedFlags(){
        switch (tuningType){
            case 0:
                if(PreferenceUtil.getBoolean("tuner_free_0", false)) unlockedFlags.set(0, true);
                if(PreferenceUtil.getBoolean("tuner_free_5", false)) unlockedFlags.set(1, true);
                if(PreferenceUtil.getBoolean("tuner_free_6", false)) unlockedFlags.set(2, true);
                if(PreferenceUtil.getBoolean("tuner_free_7", false)) unlockedFlags.set(3, true);
                break;
            case 1:
                if(PreferenceUtil.getBoolean("tuner_free_1", false)) unlockedFlags.set(0, true);
                if(PreferenceUtil.getBoolean("tuner_free_8", false)) unlockedFlags.set(1, true);
                if(PreferenceUtil.getBoolean("tuner_free_9", false)) unlockedFlags.set(2, true);
                if(PreferenceUtil.getBoolean("tuner_free_10", false)) unlockedFlags.set(3, true);
                break;
            case 2:
                if(PreferenceUtil.getBoolean("tuner_free_2", false)) unlockedFlags.set(0, true);
                if(PreferenceUtil.getBoolean("tuner_free_3", false)) unlockedFlags.set(1, true);
                if(PreferenceUtil.getBoolean("tuner_free_11", false)) unlockedFlags.set(2, true);
                break;
            case 3:
                if(PreferenceUtil.getBoolean("tuner_free_4", false)) unlockedFlags.set(0, true);
                if(PreferenceUtil.getBoolean("tuner_free_12", false)) unlockedFlags.set(1, true);
                if(PreferenceUtil.getBoolean("tuner_free_13", false)) unlockedFlags.set(2, true);
                break;
            case 4:
                if(PreferenceUtil.getBoolean("tuner_free_14", false)) unlockedFlags.set(0, true);
                break;
            case 5:
                if(PreferenceUtil.getBoolean("tuner_free_15", false)) unlockedFlags.set(0, true);
                break;
        }
    }
}
