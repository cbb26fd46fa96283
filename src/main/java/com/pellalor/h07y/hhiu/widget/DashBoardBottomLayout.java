/*
 * Lays out one slider cell per note of the active tuning and keeps each cell's raised or idle
 * state in step with the detected pitch and with touches. setTuning must run first, because it
 * builds the cells and the layouts list; until then the methods that walk the cells do nothing. A
 * detected pitch comes in through setPitchDifference and raises the cell with the same note name
 * and octave. A cell that gets raised reports back through onNoteSelected, which passes the event
 * to the outer slider callback and then returns every non-matching cell to idle.
 */
package com.pellalor.h07y.hhiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.tuner.PitchDifference;

import com.blankj.utilcode.util.SizeUtils;

import app.tuner.music.core.tuning.Note;
import app.tuner.music.core.tuning.Tuning;

import java.util.ArrayList;
import java.util.List;

public class DashBoardBottomLayout extends LinearLayout implements DashBoardBottomSingleLayout.AnimateCallBack {

    @BindView(R.id.ll_dash_bottom)
    public LinearLayout ll_dash_bottom;

    /**
     * Kept from initView so that setTuning can create new cells with it.
     */
    public Context context;
    /**
     * Null until setTuning runs. Each method that walks the cells checks this first, so calls made
     * before then are skipped without effect.
     */
    public List<DashBoardBottomSingleLayout> layouts;
    /**
     * Last pitch handed in; updateIndicators reads its note and cents.
     */
    public PitchDifference pitchDifference;
    public DashBoardBottomSingleLayout.AnimateCallBack sliderCallback;


    public DashBoardBottomLayout(Context context) {
        this(context, null);
    }

    public DashBoardBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the bottom row into this view, binds ll_dash_bottom and adds 20 dp of padding on
     * the left and right. setTuning later removes every child, including this inflated content,
     * and replaces it with the cells.
     */
    public final void initView(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.view_dashboard_bottom, this);
        ButterKnife.bind(this);
        setPadding(SizeUtils.dp2px(20.0F), 0, SizeUtils.dp2px(20.0F), 0);
    }

    public void setPitchDifference(PitchDifference pitchDifference) {
        Log.e("qd46", "a");
        this.pitchDifference = pitchDifference;
        // A null pitch means nothing is detected, so every cell drops back to idle.
        if (pitchDifference == null) {
            resetAll();
            Log.e("qd46", "a8");
        } else {
            updateIndicators();
        }
    }

    public void setSliderCall(DashBoardBottomSingleLayout.AnimateCallBack animateCallBack) {
        this.sliderCallback = animateCallBack;
    }

    public void setTuning(Tuning activeTuning) {
        // Clearing the old views and the list first leaves exactly one cell for each note of the
        // new tuning.
        removeAllViews();
        int i = 0;

        layouts = new ArrayList<>();
        for (Note note : activeTuning.getNotes()) {
            DashBoardBottomSingleLayout singleLayout = new DashBoardBottomSingleLayout(context);
            // The running index sets the line width: the first cell gets 7 dp, and each later cell
            // is 1 dp narrower, down to 2 dp from the sixth cell on.
            singleLayout.setLineWidth(i++);
            singleLayout.setNote(note);
            // Registering this view routes each cell's select back to onNoteSelected.
            singleLayout.setAnimateCallBack(this);
            layouts.add(singleLayout);
            // A width of zero with weight 1 gives every cell an equal share of the row.
            addView(singleLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setColor(int color) {
        if (layouts != null) {
            for (DashBoardBottomSingleLayout layout : layouts) {
                layout.setColor(color);
            }
        }
    }

    public final void updateIndicators() {
        if (layouts == null) return;
        // Cells match on both note name and octave, so the same letter in another octave is left
        // alone.
        for (DashBoardBottomSingleLayout layout : layouts) {
            if (!layout.getNote().getName().equals(pitchDifference.note.getName()) || layout.getNote().getOctave() != pitchDifference.note.getOctave())
                continue;
            // A pitch more than 10 cents off selects with position 1, otherwise with position 2.
            // For example, -12.5 cents gives 1 and 4.0 cents gives 2. select only acts on an idle
            // cell, so a cell that is already raised keeps its look and does not report again.
            if (Math.abs(pitchDifference.cents) > 10) {
                layout.select(1);
            } else {
                layout.select(2);
            }
        }
    }

    @Override
    public void onNoteSelected(int nowPos, Note clickedNote) {
        // The outer callback hears of the selection before the other cells are reset.
        if (sliderCallback != null) {
            sliderCallback.onNoteSelected(nowPos, clickedNote);
        }
        resetOthers(clickedNote);
    }

    public final void resetOthers(Note noteToIgnore) {
        if (layouts == null) return;
        for (DashBoardBottomSingleLayout layout : layouts) {
            // Only the cell with the same name and octave as the selected note keeps its state;
            // all the others go idle.
            if (!layout.getNote().getName().equals(noteToIgnore.getName()) || layout.getNote().getOctave() != noteToIgnore.getOctave()) {
                layout.setIdleState();
            }
        }
    }

    public final void resetAll() {
        if (layouts == null) return;
        for (DashBoardBottomSingleLayout layout : layouts) {
            layout.setIdleState();
        }
    }

    public void highlightNote(Note clickedNote) {
        if (layouts == null) return;
        for (DashBoardBottomSingleLayout layout : layouts) {
            if (layout.getNote().getName().equals(clickedNote.getName()) && layout.getNote().getOctave() == clickedNote.getOctave()) {
                // Position 0 is the value a touch release passes, so a highlight set from code
                // reports the same way as a tap.
                layout.select(0);
            }
        }
    }

    public void highlightActive() {
        if (layouts == null) return;
        for (DashBoardBottomSingleLayout layout : layouts) {
            // Only raised cells get the fixed highlight text colour; a later setColor overwrites
            // it on every cell.
            if (layout.getIsUp()) {
                layout.highlightText();
            }
        }
    }

}
