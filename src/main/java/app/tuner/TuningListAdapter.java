/*
 * Feeds a ListView of tunings in which each row shows the tuning's icon and name, a select marker,
 * and one tag per note with its label and octave. The marked row is the one whose TuningInfo.index
 * equals selectedId, so selection follows the tuning's id rather than the row position.
 * setSelectedId only stores that id, and rows pick it up on their next getView.
 */
package app.tuner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.pellalor.h07y.hhiu.R;
import app.model.TuningInfo;
import app.tuner.music.core.tuning.Note;

import java.util.List;

public class TuningListAdapter extends BaseAdapter {
    public int selectedId;
    public Context context;
    public List<TuningInfo> tunings;

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public TuningListAdapter(Context context, List<TuningInfo> tunings) {
        this.context = context;
        this.tunings = tunings;
    }

    @Override public int getCount() {
        // A null list shows an empty ListView instead of failing.
        if(tunings == null)  return 0;
        return tunings.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        TuningViewHolder tuningViewHolder = null;
        // New rows cache their child views in the tag, and recycled rows reuse them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tuning, null);
            tuningViewHolder = new TuningViewHolder();
            // find id in here
            tuningViewHolder.icon = convertView.findViewById(R.id.ic_tuning);
            tuningViewHolder.nameText = convertView.findViewById(R.id.tv_name);
            tuningViewHolder.tagLayout = convertView.findViewById(R.id.fbl_tag);
            tuningViewHolder.selectIcon = convertView.findViewById(R.id.img_select);
            convertView.setTag(tuningViewHolder);
        } else {
            tuningViewHolder = (TuningViewHolder) convertView.getTag();
        }
        tuningViewHolder.nameText.setText(tunings.get(position).name);
        tuningViewHolder.icon.setImageResource(tunings.get(position).iconRes);
        // Compares against the tuning's id, so selectedId stays correct even if the list order
        // changes.
        if (selectedId == tunings.get(position).index) {
            tuningViewHolder.selectIcon.setImageResource(R.mipmap.icon_tuning_select);
        } else {
            tuningViewHolder.selectIcon.setImageResource(R.mipmap.icon_tuning_not_select);
        }
        fillTags(tunings.get(position).tuning.getNotes(), tuningViewHolder.tagLayout);
        return convertView;
    }

    public final void fillTags(Note[] strings, FlexboxLayout tagLayout) {
        // Recycled rows still hold the previous tuning's tags, so they are cleared first; a
        // six-note tuning therefore always ends with exactly six tags.
        tagLayout.removeAllViews();
        for (int i = 0; i < strings.length; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tuning_tag, tagLayout, false);
            TextView nameText = itemView.findViewById(R.id.tv_name);
            TextView octaveText = itemView.findViewById(R.id.tv_octave);
            nameText.setText(strings[i].getName().getLabel());
            // Concatenation makes the octave a String, so setText shows it as text rather than
            // treating a number as a resource id.
            octaveText.setText(strings[i].getOctave() + "");
            tagLayout.addView(itemView);
        }
    }

    public class TuningViewHolder { public ImageView icon, selectIcon; public TextView nameText; public FlexboxLayout tagLayout;}
}
