/*
 * Shows one note of the tuning as a tappable slider and switches it between an idle look and a
 * raised look. The slider has a small image, a large image, the note symbol and a line. The up
 * flag is the only state. select raises the cell and notifies the callback only when the cell was
 * idle, and setIdleState lowers it only when it was raised, so repeated calls in either direction
 * change nothing. The parent sets the note, line width and callback after construction. Releasing
 * a touch on the slider raises the cell with position 0.
 */
package com.pellalor.h07y.hhiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellalor.h07y.hhiu.R;

import com.blankj.utilcode.util.SizeUtils;

import app.tuner.music.core.tuning.Note;

public class DashBoardBottomSingleLayout extends ConstraintLayout {
    /**
     * Guards both select and setIdleState, so the callback fires once for each change from idle to
     * raised.
     */
    public boolean up = false;

    @BindView(R.id.rl_slider)
    public ConstraintLayout rlSlider;
    @BindView(R.id.img_slider)
    public ImageView imgSlider;
    @BindView(R.id.img_slider_big)
    public ImageView imgSliderBig;
    @BindView(R.id.tv_slider)
    public TextView tvSlider;
    @BindView(R.id.view_line)
    public View viewLine;
    /**
     * May stay null; select checks it before calling.
     */
    public AnimateCallBack animateCallBack;
    /**
     * Null until setNote runs. The parent reads it through getNote and dereferences it, so setNote
     * must come before the parent matches notes.
     */
    public Note note;

    public Note getNote() {
        return note;
    }

    public void setAnimateCallBack(AnimateCallBack animateCallBack) {
        this.animateCallBack = animateCallBack;
    }

    public void setColor(int color) {
        tvSlider.setTextColor(color);
    }

    /**
     * nowPos carries whatever value select was given: 0 for a touch release, or the value the
     * caller picked.
     */
    public interface AnimateCallBack {
        void onNoteSelected(int nowPos, Note clickedNote);
    }

    public DashBoardBottomSingleLayout(Context context) {
        this(context, null);
    }

    public DashBoardBottomSingleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_dashboard_bottom_single, this);
        ButterKnife.bind(this);
        // The listener returns false, so the touch is not consumed and the view's own click
        // handling still runs after it.
        rlSlider.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release of a touch raises the cell; presses and moves pass through
                // unchanged.
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    notifyTouchReleased(DashBoardBottomSingleLayout.this);
                    select(0);
                }
                return false;
            }
        });
    }

    @OnClick(R.id.rl_slider)
    public void onClick(View view) {
        view.getId();
    }

    public final void onTouchReleased() {

    }


    /**
     * Both shorter constructors delegate here, so initView runs on every construction path.
     */
    public DashBoardBottomSingleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void select(int nowPos) {
        Log.e("asd", "333" + up);
        if (!up) {
            // The callback runs before the look changes and before up is set, so during the
            // callback this cell still counts as idle.
            if (animateCallBack != null) {
                animateCallBack.onNoteSelected(nowPos, note);
                Log.e("asd", "399");
            }
            viewLine.setBackgroundResource(R.color.white);
            imgSlider.setVisibility(GONE);
            imgSliderBig.setVisibility(VISIBLE);
            up = true;
        }
    }

    public void setIdleState() {
        if (up) {
            // Reverses each visual change that select made.
            viewLine.setBackgroundResource(R.color.white20);
            imgSlider.setVisibility(VISIBLE);
            imgSliderBig.setVisibility(GONE);
            up = false;
        }
    }

    public void highlightText() {
        // A fixed opaque ARGB colour. setIdleState does not undo it; only a later setColor does.
        tvSlider.setTextColor(0xFFFF182E);
    }

    public boolean getIsUp() {
        return up;
    }

    public void setLineWidth(int pos) {
        // Widths are given in dp and converted to pixels. For example, pos 3 gives 4 dp, and any
        // pos of 5 or more, or below 0, gives 2 dp.
        int oneDp = SizeUtils.dp2px(1.0F);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewLine.getLayoutParams();
        switch (pos) {
            case 0:
                lp.width = 7 * oneDp;
                break;
            case 1:
                lp.width = 6 * oneDp;
                break;
            case 2:
                lp.width = 5 * oneDp;
                break;
            case 3:
                lp.width = 4 * oneDp;
                break;
            case 4:
                lp.width = 3 * oneDp;
                break;
            default:
                lp.width = 2 * oneDp;
                break;
        }
        // Setting the params back on the view is what applies the new width.
        viewLine.setLayoutParams(lp);
    }

    public void setNote(Note note) {
        this.note = note;
        // Shows the symbol of the note's name, without its octave.
        tvSlider.setText(note.getName().getSymbol());
    }


    public static void notifyTouchReleased(DashBoardBottomSingleLayout layout) {
            layout.onTouchReleased();

    }

}
