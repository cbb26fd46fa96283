/*
 * Drives a metronome screen: the tempo is set with a rotating dial, step buttons or a four-tap
 * tempo, and the bar is shown as a row of icons that cycle their accent when tapped. The BPM lives
 * in the "professionDegree" preference and the bar in HistoryInfo rows stored with LitePal and
 * numbered from "0". The preferences "beatNum", "noteNum" and "notePosition" hold the chosen
 * signature. onStart binds ProfessionService, which is handed the BPM and the rows. As the
 * service's TickListener, the fragment receives onBeat, onPlayStarted and onPlayStopped to flash
 * icons, animate the ScaleView and run an elapsed-time clock. In the free version each start
 * spends one stored "freePlayTimes".
 */
package com.pellalor.h07y.hhiu.fragment;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.app.App;
import com.pellalor.h07y.hhiu.bean.HistoryInfo;
import com.pellalor.h07y.hhiu.service.ProfessionService;
import com.pellalor.h07y.hhiu.widget.RotationImageView;
import com.pellalor.h07y.hhiu.widget.ScaleView;

import app.metronome.core.ui.adapter.BeatAdapter;
import app.metronome.core.ui.adapter.NoteAdapter;
import app.tuner.core.module.base.BaseFragment;
import lib.dial.app.view.widget.OnRotationListener;
import app.ui.dialogs.ProPurchaseManager;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

import org.litepal.LitePal;

/**
 * Registers itself both as the ServiceConnection passed to bindService and, once connected, as the
 * service's TickListener, so one object receives the binder and the tick callbacks. The view
 * fields below are bound by ButterKnife, and several callbacks test them for null before use.
 */
public class BeatFragment extends BaseFragment implements ServiceConnection, ProfessionService.TickListener {
    @BindView(R.id.tv_prestissimo)
    public TextView tv_prestissimo;
    @BindView(R.id.cl_rotate)
    public ConstraintLayout cl_rotate;
    @BindView(R.id.iv_rotationview)
    public RotationImageView iv_rotationview;
    @BindView(R.id.tv_beat_num)
    public TextView tv_beat_num;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.tv_tap)
    public TextView tv_tap;
    @BindView(R.id.myScaleView)
    public ScaleView myScaleView;
    @BindView(R.id.ll_profession_beat)
    public LinearLayout ll_profession_beat;
    @BindView(R.id.ll_home_ply)
    public LinearLayout ll_home_ply;
    @BindView(R.id.iv_home_ply)
    public ImageView iv_home_ply;
    @BindView(R.id.cl_beat_bg)
    public ConstraintLayout cl_beat_bg;
    @BindView(R.id.tv_type_tips)
    public TextView tv_type_tips;
    @BindView(R.id.cl_click_pause)
    public ConstraintLayout cl_click_pause;
    @BindView(R.id.tv_beat_times)
    public TextView tv_beat_times;
    @BindView(R.id.iv_get_times)
    public ImageView iv_get_times;
    @BindView(R.id.iv_bpm_down)
    public ImageView iv_bpm_down;
    @BindView(R.id.iv_bpm_up)
    public ImageView iv_bpm_up;

    /**
     * Last BPM computed in onRotationChange; the posted UI step compares it with the stored
     * preference before applying it.
     */
    public int bpm;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; isServiceBound also requires
     * professionService to be non-null.
     */
    public boolean serviceBound;
    public ProfessionService professionService;
    /**
     * Signature label inside the beat dialog. It stays null until showChooseBeatDialog first runs,
     * and updateNoteSelection does nothing until then.
     */
    public TextView tvBeatSelectNum;

    /**
     * In-memory copy of the beat rows. onBeat uses its size to pick the 1-4, 5-8, 9-12 or larger
     * icon set, so it must match the row count whenever beats play.
     */
    public List<HistoryInfo> historyInfos = new ArrayList<>();
    /**
     * Beat icons in display order; the index passed to onBeat and the num stored in each row
     * address the same position in this list.
     */
    public List<ImageView> beatViews = new ArrayList<>();

    /**
     * Progress targets for the ScaleView, indexed by sameBeatCount from 0 to 3. With these steps
     * of 25, a count of 2 animates to 75.
     */
    public int[] scaleSteps = {25, 50, 75, 100};
    /**
     * Used instead when notePosition is 3 to 7, the same range for which saveBeatPosition stores
     * rhythmMode 3; it reaches 100 after three steps and stays there.
     */
    public int[] scaleStepsAlt = {33, 66, 100, 100};
    /**
     * Points at one of the two arrays above and is reassigned on every onBeat before it is
     * indexed.
     */
    public int[] scaleValues;

    public void updateGetTimesVisibility() {
        // Returns quietly when the views are not bound, because it is also called from
        // onPlayStopped and hidePauseControls.
        if (iv_get_times == null) {
            return;
        }
        // 只有免费版才显示新增次数入口
        if (App.getInstance().isProVersion()) {
            iv_get_times.setVisibility(View.INVISIBLE);
        } else {
            iv_get_times.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Number of consecutive onBeat calls with beat 999 since the last beat of 1, 2 or 3, each of
     * which resets it. onBeat uses it as the index into scaleValues.
     */
    public int sameBeatCount = 0;

    public Handler elapsedHandler = new Handler();
    public int elapsedSeconds;

    /**
     * Elapsed-play clock. Each run adds one second, pushes the formatted time and a notification
     * update to MainActivity, then schedules itself again. onPlayStarted starts it, and
     * onPlayStopped and onDestroy remove it.
     */
    public Runnable elapsedRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // requireContext throws IllegalStateException when the fragment is not attached;
                // catching it ends the loop because the runnable is not rescheduled.
                requireContext();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            elapsedSeconds++;
            ((MainActivity) requireActivity()).setElapsedTime(ProPurchaseManager.formatSeconds(elapsedSeconds));
            ((MainActivity) requireActivity()).updateNotificationView(0);
            // Rescheduling itself gives one tick per second; posting this runnable a second time
            // would start a second chain and double the count.
            elapsedHandler.postDelayed(this, 1000);
        }
    };

    public Handler idleHandler = new Handler();
    /**
     * Runs once the tempo has been left alone for a second. Every tempo change removes it and
     * posts it again 1000 ms later, so a burst of dial moves or button presses yields a single
     * notification update with argument 3.
     */
    public Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                requireContext();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ((MainActivity) requireActivity()).updateNotificationView(3);
        }
    };

    public Handler tapResetHandler = new Handler();
    /**
     * Fires 2500 ms after the last tap. It empties the tap window so the next tap starts a fresh
     * four-tap measurement, and shows the BPM and tempo name again in place of the hint.
     */
    public Runnable tapResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (tv_prestissimo != null) {
                Log.e("as468z", "q");
                for (int i = 0; i < tapTimes.size(); i++) {
                    tapTimes.set(i, 0L);
                }
                tv_prestissimo.setVisibility(View.VISIBLE);
                tv_bpm.setVisibility(View.VISIBLE);
                tv_type_tips.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Sliding window of the last four tap times in milliseconds. A value of 0 marks an empty slot,
     * and the tempo is computed only when no slot is 0.
     */
    public ArrayList<Long> tapTimes = new ArrayList<Long>() {{
        add(0L);
        add(0L);
        add(0L);
        add(0L);
    }};

    @Override
    public void initViews(Bundle bundle) {
        // Shows the stored BPM, defaulting to 60, and turns the dial to match it.
        applyBpm(PreferenceUtil.getInt("professionDegree", 60), true, true);
        iv_rotationview.setRotationListener(new OnRotationListener() {
            @Override
            public void onRotationEnd(float angle) {
                // Restarts the one-second idle timer whenever a drag ends.
                if (idleHandler != null) {
                    idleHandler.removeCallbacks(idleRunnable);
                    idleHandler.postDelayed(idleRunnable, 1000);
                }
            }

            @Override
            public void onRotationChange(float angle) {
                // Nine degrees of rotation per BPM from a base of 30, truncated. For example, an
                // angle of 815 gives 90 + 30 = 120. applyBpm uses the inverse, (bpm - 30) * 9.
                bpm = (int) (angle / 9.0F) + 30;
                // Turns the surrounding layout with the dial so the two stay aligned during the
                // drag.
                if (cl_rotate != null) {
                    cl_rotate.setRotation(angle);
                }
                // The text and preference update run on the UI thread. The check against the
                // stored value skips repeat work while the angle moves within the same BPM step.
                requireActivity().runOnUiThread(() -> {
                    if (tv_bpm == null) {
                        return;
                    }
                    if (bpm == PreferenceUtil.getInt("professionDegree", 0)) {
                        return;
                    }
                    // rotateDial is false because the dial already sits at this angle. resetTap
                    // clears any partial tap sequence.
                    applyBpm(bpm, false, true);
                });
            }
        });
        // updateGetTimesVisibility and initBeatHistory need the bound views; initBeatHistory also
        // seeds the database on first run.
        updateGetTimesVisibility();
        initBeatHistory();
        addClickEffect(iv_bpm_down);
        addClickEffect(iv_bpm_up);
        addClickEffect(tv_beat_num);
        addClickEffect(iv_get_times);
        // The touch listener only styles the press. The tap itself is handled by onClick, which
        // still fires because the listener returns false.
        setTapTouchListener(tv_tap);

        // Pro builds hide the remaining-plays text; otherwise it shows the stored count,
        // defaulting to 0.
        if (App.getInstance().isProVersion()) {
            tv_beat_times.setVisibility(View.INVISIBLE);
        } else {
            tv_beat_times.setText("剩余次数：" + PreferenceUtil.getInt("freePlayTimes", 0));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_beat;
    }

    @Override
    public void onStart() {
        // Binds on every onStart, and BIND_AUTO_CREATE creates the service if needed.
        // onServiceConnected completes the link asynchronously, so isServiceBound stays false
        // until then and togglePlay does nothing.
        try {
            Intent intent = new Intent(requireActivity(), ProfessionService.class);
            requireActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (elapsedHandler != null) {
            elapsedHandler.removeCallbacks(elapsedRunnable);
        }
        // Playback is stopped before unbinding. unbindService is called only when isServiceBound
        // is true, which requires onServiceConnected to have run.
        if (isServiceBound() && professionService.isRunning()) {
            professionService.stop();
        }
        if (isServiceBound()) {
            requireContext().unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to ProfessionService.LocalBinder to reach the service object
        // directly. The listener is set before serviceBound, so ticks have a receiver from the
        // start.
        professionService = ((ProfessionService.LocalBinder) iBinder).getService();
        professionService.setListener(this);
        serviceBound = true;
        // When the stored "profession_play" flag says playback was on but the service is not
        // running, stop is called. onPlayStopped is the callback in this class that clears that
        // flag.
        if (professionService != null && !professionService.isRunning() && PreferenceUtil.getBoolean("profession_play", false)) {
            professionService.stop();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        serviceBound = false;
    }

    /**
     * Requires both the flag and the reference, so a caller can dereference professionService
     * after a true result. After onServiceDisconnected the reference remains, but the flag is
     * false.
     */
    public final boolean isServiceBound() {
        return serviceBound && professionService != null;
    }

    /**
     * Reports false rather than failing when the service is not bound.
     */
    public boolean isPlaying() {
        if (isServiceBound()) {
            return professionService.isRunning();
        }
        return false;
    }

    /**
     * Decides whether a start is allowed. A running service, a Pro build, or a stored
     * "freePlayTimes" above zero each permit it. It does not spend a play; togglePlay does that.
     */
    public boolean canStartPlay() {
        if (isServiceBound() && professionService.isRunning()) {
            return true;
        }
        // 付费版不限制次数
        if (App.getInstance().isProVersion()) {
            return true;
        }
        int freePlayTimes = PreferenceUtil.getInt("freePlayTimes", 0);
        // A count at or below zero is written back as 0, so a negative stored value is clamped,
        // and the start is refused.
        if (freePlayTimes <= 0) {
            PreferenceUtil.put("freePlayTimes", 0);
            return false;
        }
        return true;
    }

    /**
     * Starts or stops playback through the bound service. Nothing happens when the views are
     * unbound or the service is not yet connected.
     */
    public void togglePlay() {
        if (ll_home_ply == null) {
            return;
        }
        // Reloads the rows from the database so the service receives the latest accents, including
        // ones changed by icon taps.
        historyInfos = LitePal.findAll(HistoryInfo.class);
        if (isServiceBound()) {
            if (!professionService.isRunning()) {
                if (canStartPlay()) {
                    if (!App.getInstance().isProVersion()) {
                        // The free count is spent before the service starts. With 3 stored plays,
                        // the store holds 2 once playback begins, and the label is refreshed.
                        PreferenceUtil.put("freePlayTimes", PreferenceUtil.getInt("freePlayTimes", 0) - 1);
                        updateFreeTimesText();
                    }
                    if (professionService != null) {
                        professionService.setHistory(historyInfos);
                        // The BPM is read from the preference, default 60, because every tempo
                        // control writes it through applyBpm.
                        professionService.setBpm(PreferenceUtil.getInt("professionDegree", 60));
                        professionService.start();
                    }
                } else {
                    ((MainActivity) requireActivity()).showErrorDialog(1);
                }
            } else {
                // Stopping also resets the shown elapsed time to the formatted value of 0 seconds
                // and updates the notification with argument 1.
                professionService.stop();
                ((MainActivity) requireActivity()).setElapsedTime(ProPurchaseManager.formatSeconds(0));
                ((MainActivity) requireActivity()).updateNotificationView(1);
            }
        }
    }

    /**
     * Stores a signature choice: position is the zero-based beat count and positionNum the note
     * index. beatNum is written as position + 1 before rebuildBeatViews reads it back, so the
     * order matters.
     */
    public void saveBeatPosition(int position, int positionNum) {
        PreferenceUtil.put("beatNum", position + 1);
        PreferenceUtil.put("notePosition", positionNum);
        // A notePosition of 3 to 7 stores rhythmMode 3 and any other value stores 4; onBeat uses
        // the same range to switch to scaleStepsAlt.
        if (positionNum >= 3 && positionNum <= 7) {
            PreferenceUtil.put("rhythmMode", 3);
        } else {
            PreferenceUtil.put("rhythmMode", 4);
        }
        rebuildBeatViews();
        if (tvBeatSelectNum != null) {
            // Both labels read beats/noteNum. For example, position 5 with noteNum 8 shows 6/8.
            tvBeatSelectNum.setText((position + 1) + "/" + PreferenceUtil.getInt("noteNum", 4));
        }
        if (tv_beat_num != null) {
            tv_beat_num.setText((position + 1) + "/" + PreferenceUtil.getInt("noteNum", 4));
        }
    }

    /**
     * Replaces the bar with beatNum fresh rows and icons, then sends the rows to the service.
     * Existing accents are discarded: the table is read, emptied and rewritten with defaults, a
     * stressed first beat (tone 2) followed by tone 1 beats.
     */
    public void rebuildBeatViews() {
        // 视图未绑定时不处理
        if (ll_profession_beat == null) {
            return;
        }
        // Zero-based index of the last beat; beatNum defaults to 1, which gives 0.
        int position = PreferenceUtil.getInt("beatNum", 1) - 1;
        tv_beat_num.setText((position + 1) + "/" + PreferenceUtil.getInt("noteNum", 4));
        ll_profession_beat.removeAllViews();
        beatViews.clear();
        historyInfos.clear();
        // The old rows are only counted before the delete; their tones are not carried over.
        List<HistoryInfo> oldRows = LitePal.findAll(HistoryInfo.class);
        LitePal.deleteAll(HistoryInfo.class);
        // Both branches end with exactly position + 1 rows. With 3 old rows and beatNum 6, this
        // branch writes rows 0-2 in the first loop and 3-5 in the second. With 6 old rows and
        // beatNum 3, the else branch writes rows 0-2. With no old rows the first loop is skipped,
        // and every beat gets tone 1.
        if (position >= oldRows.size()) {
            // 情况1 当前拍号总数大于数据库原有总数
            for (int i = 0; i < oldRows.size(); i++) {
                ImageView imageView = new ImageView(requireActivity());
                HistoryInfo historyInfo = new HistoryInfo();
                if (i == 0) {
                    historyInfo.setTone(2);
                    // position, not i, picks the icon set, so all icons use the set sized for the
                    // new beat count.
                    setBeatIcon(position, 2, imageView);
                } else {
                    historyInfo.setTone(1);
                    setBeatIcon(position, 1, imageView);
                }
                historyInfo.setNum(i + "");
                historyInfo.save();
                // Margins are chosen from the new total, position + 1, so every icon in the row
                // gets the same spacing.
                setBeatViewLayout(position + 1, imageView);
                beatViews.add(imageView);
                ll_profession_beat.addView(imageView);
                historyInfos.add(historyInfo);
                // Copy of i fixed when the listener is created, so each listener keeps its own
                // beat index.
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 视图已解绑时不处理
                        if (ll_profession_beat == null) {
                            return;
                        }
                        // 非Pro状态下，点击拍子时若正在节拍，弹出暂停节拍弹窗
                        if (!App.getInstance().isProVersion() && isPlaying()) {
                            ((MainActivity) requireContext()).showClickPauseDialog(697);
                            return;
                        }
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        // Each tap advances the accent through the cycle 2 -> 1 -> 3 -> 2. The
                        // icon shown is the one for the next tone: stored tone 2 shows the bass
                        // icon, 3 shows the stress icon, and 1 shows the silent icon. The list
                        // position finalI and the row with num finalI must be the same beat.
                        updateBeatIcon(historyInfos.size() - 1, historyInfos.get(finalI).getTone(), imageView);
                        HistoryInfo historyInfoSave = new HistoryInfo();
                        historyInfoSave.setNum(finalI + "");
                        if (historyInfos.get(finalI).getTone() == 1) {
                            historyInfoSave.setTone(3);
                        } else {
                            historyInfoSave.setTone(historyInfos.get(finalI).getTone() - 1);
                        }
                        // updateAll writes the new tone to the rows whose num equals the index
                        // string. While bound, the service then gets the refreshed list so the
                        // change is heard at once.
                        historyInfoSave.updateAll("num=?", finalI + "");
                        if (isServiceBound()) {
                            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                        }
                    }
                });
            }
            // Adds the beats beyond the old row count as tone 1. Their index continues from
            // oldRows.size().
            for (int i = 0; i < position + 1 - oldRows.size(); i++) {
                ImageView imageView = new ImageView(requireActivity());
                // Same result as setBeatIcon(position, 1, imageView): each added beat gets the
                // bass icon of the set for this beat count.
                if (position >= 0 && position <= 3) {
                    imageView.setImageResource(R.mipmap.icon_bass_normal);
                } else if (position >= 4 && position <= 7) {
                    imageView.setImageResource(R.mipmap.icon_bass_normal_two);
                } else if (position >= 8 && position <= 11) {
                    imageView.setImageResource(R.mipmap.icon_bass_normal_three);
                } else {
                    imageView.setImageResource(R.mipmap.icon_bass_normal_four);
                }
                setBeatViewLayout(position + 1, imageView);
                beatViews.add(imageView);
                ll_profession_beat.addView(imageView);
                HistoryInfo historyInfo = new HistoryInfo();
                historyInfo.setTone(1);
                // Numbering continues after the rows made by the first loop; with 3 old rows, i =
                // 0 becomes num 3.
                historyInfo.setNum((oldRows.size() + i) + "");
                historyInfo.save();
                historyInfos.add(historyInfo);
                // Listener index for the added beat; its tap handling follows the same tone cycle
                // as the listeners above.
                int finalI1 = oldRows.size() + i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 视图已解绑时不处理
                        if (ll_profession_beat == null) {
                            return;
                        }
                        // 非Pro状态下，点击拍子时若正在节拍，弹出暂停节拍弹窗
                        if (!App.getInstance().isProVersion() && isPlaying()) {
                            ((MainActivity) requireContext()).showClickPauseDialog(697);
                            return;
                        }
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        updateBeatIcon(historyInfos.size() - 1, historyInfos.get(finalI1).getTone(), imageView);
                        HistoryInfo historyInfoSave = new HistoryInfo();
                        historyInfoSave.setNum(finalI1 + "");
                        if (historyInfos.get(finalI1).getTone() == 1) {
                            historyInfoSave.setTone(3);
                        } else {
                            historyInfoSave.setTone(historyInfos.get(finalI1).getTone() - 1);
                        }
                        historyInfoSave.updateAll("num=?", finalI1 + "");
                        if (isServiceBound()) {
                            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                        }
                    }
                });
            }
        } else {
            // 情况2 当前拍号总数小于或等于数据库原有总数
            for (int i = 0; i < position + 1; i++) {
                ImageView imageView = new ImageView(requireActivity());
                HistoryInfo historyInfo = new HistoryInfo();
                if (i == 0) {
                    // A one-beat bar gets tone 1 on its only beat instead of the stress tone used
                    // for longer bars.
                    if ((position + 1) == 1) {
                        historyInfo.setTone(1);
                        setBeatIcon(position, 1, imageView);
                    } else {
                        historyInfo.setTone(2);
                        setBeatIcon(position, 2, imageView);
                    }
                } else {
                    historyInfo.setTone(1);
                    setBeatIcon(position, 1, imageView);
                }
                setBeatViewLayout(position + 1, imageView);
                beatViews.add(imageView);
                ll_profession_beat.addView(imageView);
                historyInfo.setNum(i + "");
                historyInfo.save();
                historyInfos.add(historyInfo);
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 视图已解绑时不处理
                        if (ll_profession_beat == null) {
                            return;
                        }
                        // 非Pro状态下，点击拍子时若正在节拍，弹出暂停节拍弹窗
                        if (!App.getInstance().isProVersion() && isPlaying()) {
                            ((MainActivity) requireContext()).showClickPauseDialog(697);
                            return;
                        }
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        updateBeatIcon(historyInfos.size() - 1, historyInfos.get(finalI).getTone(), imageView);
                        HistoryInfo historyInfoSave = new HistoryInfo();
                        historyInfoSave.setNum(finalI + "");
                        if (historyInfos.get(finalI).getTone() == 1) {
                            historyInfoSave.setTone(3);
                        } else {
                            historyInfoSave.setTone(historyInfos.get(finalI).getTone() - 1);
                        }
                        historyInfoSave.updateAll("num=?", finalI + "");
                        if (isServiceBound()) {
                            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                        }
                    }
                });
            }
        }
        // 同步拍点数据到服务
        if (isServiceBound()) {
            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
        }
        ((MainActivity) requireActivity()).setElapsedTime(ProPurchaseManager.formatSeconds(0));
        if (idleHandler != null) {
            idleHandler.removeCallbacks(idleRunnable);
            idleHandler.postDelayed(idleRunnable, 1000);
        }
    }

    /**
     * Applies a note value to the dialog's four buttons and indicators and stores it as "noteNum".
     * It needs tvBeatSelectNum, so it does nothing before showChooseBeatDialog has set it.
     */
    public final void updateNoteSelection(TextView tv_note_select_1, TextView tv_note_select_2, TextView tv_note_select_4
            , TextView tv_note_select_8, int noteNum, ImageView iv_select_note_1, ImageView iv_select_note_2, ImageView iv_select_note_4, ImageView iv_select_note_8) {
        if (tvBeatSelectNum == null) {
            return;
        }
        // Defaults to 4 here, while the other readers of beatNum default to 1. Both labels show
        // beatNum/noteNum, for example 3/4.
        int beatNum = PreferenceUtil.getInt("beatNum", 4);
        PreferenceUtil.put("noteNum", noteNum);
        tvBeatSelectNum.setText(beatNum + "/" + noteNum);
        tv_beat_num.setText(beatNum + "/" + noteNum);
        // All four buttons are reset to the unselected style first, so exactly one is highlighted
        // afterwards for a noteNum of 1, 2, 4 or 8.
        tv_note_select_1.setBackgroundResource(R.drawable.bg_black_6);
        tv_note_select_1.setTextColor(0xCCFFFFFF);
        tv_note_select_2.setBackgroundResource(R.drawable.bg_black_6);
        tv_note_select_2.setTextColor(0xCCFFFFFF);
        tv_note_select_4.setBackgroundResource(R.drawable.bg_black_6);
        tv_note_select_4.setTextColor(0xCCFFFFFF);
        tv_note_select_8.setBackgroundResource(R.drawable.bg_black_6);
        tv_note_select_8.setTextColor(0xCCFFFFFF);
        // Any other noteNum leaves all four buttons unselected and the indicator images as they
        // were.
        if (noteNum == 1) {
            tv_note_select_1.setBackgroundResource(R.drawable.bg_white_6);
            tv_note_select_1.setTextColor(0xFF2C2C3A);
            iv_select_note_1.setVisibility(View.VISIBLE);
            iv_select_note_2.setVisibility(View.INVISIBLE);
            iv_select_note_4.setVisibility(View.INVISIBLE);
            iv_select_note_8.setVisibility(View.INVISIBLE);
        } else if (noteNum == 2) {
            tv_note_select_2.setBackgroundResource(R.drawable.bg_white_6);
            tv_note_select_2.setTextColor(0xFF2C2C3A);
            iv_select_note_2.setVisibility(View.VISIBLE);
            iv_select_note_1.setVisibility(View.INVISIBLE);
            iv_select_note_4.setVisibility(View.INVISIBLE);
            iv_select_note_8.setVisibility(View.INVISIBLE);
        } else if (noteNum == 4) {
            tv_note_select_4.setBackgroundResource(R.drawable.bg_white_6);
            tv_note_select_4.setTextColor(0xFF2C2C3A);
            iv_select_note_4.setVisibility(View.VISIBLE);
            iv_select_note_2.setVisibility(View.INVISIBLE);
            iv_select_note_1.setVisibility(View.INVISIBLE);
            iv_select_note_8.setVisibility(View.INVISIBLE);
        } else if (noteNum == 8) {
            tv_note_select_8.setBackgroundResource(R.drawable.bg_white_6);
            tv_note_select_8.setTextColor(0xFF2C2C3A);
            iv_select_note_8.setVisibility(View.VISIBLE);
            iv_select_note_2.setVisibility(View.INVISIBLE);
            iv_select_note_4.setVisibility(View.INVISIBLE);
            iv_select_note_1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the bar from the rows that exist at startup. An empty table is seeded with a 4-beat
     * bar (a stressed first beat and three tone 1 beats), with beatNum 4 and notePosition 0 to
     * match.
     */
    public final void initBeatHistory() {
        historyInfos = LitePal.findAll(HistoryInfo.class);
        if (historyInfos.size() == 0) {
            PreferenceUtil.put("beatNum", 4);
            PreferenceUtil.put("notePosition", 0);
            HistoryInfo historyInfo3 = new HistoryInfo();
            historyInfo3.setTone(2);
            historyInfo3.setNum("0");
            historyInfo3.save();
            HistoryInfo historyInfo4 = new HistoryInfo();
            historyInfo4.setTone(1);
            historyInfo4.setNum("1");
            historyInfo4.save();
            HistoryInfo historyInfo5 = new HistoryInfo();
            historyInfo5.setTone(1);
            historyInfo5.setNum("2");
            historyInfo5.save();
            HistoryInfo historyInfo6 = new HistoryInfo();
            historyInfo6.setTone(1);
            historyInfo6.setNum("3");
            historyInfo6.save();
            historyInfos = LitePal.findAll(HistoryInfo.class);
        }
        // The label comes from beatNum, while the icons below come from the row count; the seed
        // above and rebuildBeatViews both write rows that agree with beatNum.
        int position = PreferenceUtil.getInt("beatNum", 1) - 1;
        tv_beat_num.setText((position + 1) + "/" + PreferenceUtil.getInt("noteNum", 4));
        for (int i = 0; i < historyInfos.size(); i++) {
            int finalI = i;
            ImageView imageView = new ImageView(requireActivity());
            // Each icon shows its stored tone, with the icon set and spacing chosen from the row
            // count; for 6 rows, last index 5 selects the second set.
            setBeatIcon(historyInfos.size() - 1, historyInfos.get(i).getTone(), imageView);
            setBeatViewLayout(historyInfos.size(), imageView);
            beatViews.add(imageView);
            ll_profession_beat.addView(imageView);
            // Same tone cycle as the listeners in rebuildBeatViews; finalI is both the list
            // position read and the num of the row updated.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 视图已解绑时不处理
                    if (ll_profession_beat == null) {
                        return;
                    }
                    // 非Pro状态下，点击拍子时若正在节拍，弹出暂停节拍弹窗
                    if (!App.getInstance().isProVersion() && isPlaying()) {
                        ((MainActivity) requireContext()).showClickPauseDialog(697);
                        return;
                    }
                    historyInfos = LitePal.findAll(HistoryInfo.class);
                    updateBeatIcon(historyInfos.size() - 1, historyInfos.get(finalI).getTone(), imageView);
                    HistoryInfo historyInfoSave = new HistoryInfo();
                    historyInfoSave.setNum(finalI + "");
                    if (historyInfos.get(finalI).getTone() == 1) {
                        historyInfoSave.setTone(3);
                    } else {
                        historyInfoSave.setTone(historyInfos.get(finalI).getTone() - 1);
                    }
                    historyInfoSave.updateAll("num=?", finalI + "");
                    if (isServiceBound()) {
                        professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                    }
                }
            });
        }
    }

    /**
     * Sets the resting icon for a tone: 2 gives the stress icon, 1 the bass icon, and any other
     * value the silent icon. position is the zero-based index of the last beat and picks one of
     * four sets: 0-3, 4-7, 8-11, or 12 and above.
     */
    public final void setBeatIcon(int position, int item, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (position >= 0 && position <= 3) {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_stress_normal);
            } else if (item == 1) {
                imageView.setImageResource(R.mipmap.icon_bass_normal);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal);
            }
        } else if (position >= 4 && position <= 7) {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_stress_normal_two);
            } else if (item == 1) {
                imageView.setImageResource(R.mipmap.icon_bass_normal_two);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal_two);
            }
        } else if (position >= 8 && position <= 11) {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_stress_normal_three);
            } else if (item == 1) {
                imageView.setImageResource(R.mipmap.icon_bass_normal_three);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal_three);
            }
        } else {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_stress_normal_four);
            } else if (item == 1) {
                imageView.setImageResource(R.mipmap.icon_bass_normal_four);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal_four);
            }
        }
    }

    /**
     * Sizes a beat icon for a bar of length beats. Every icon is 44 dp tall with weight 1, so the
     * row divides its width evenly. The horizontal margins, in pixels, shrink from 20 to 10, 5 and
     * 3 as the bar grows past 4, 8 and 12 beats.
     */
    public final void setBeatViewLayout(int length, ImageView imageView) {
        if (length <= 4) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(20, 0, 20, 0);
            layoutParams.height = SizeUtils.dp2px(44f);
            layoutParams.weight = 1;
            imageView.setLayoutParams(layoutParams);
        } else if (length > 4 && length <= 8) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10, 0, 10, 0);
            layoutParams.height = SizeUtils.dp2px(44f);
            layoutParams.weight = 1;
            imageView.setLayoutParams(layoutParams);
        } else if (length > 8 && length <= 12) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(5, 0, 5, 0);
            layoutParams.height = SizeUtils.dp2px(44f);
            // For 9 to 12 beats the base width is a fixed 10 px instead of wrap-content, so the
            // image's own size no longer adds to the width before the weight shares out the space.
            layoutParams.width = 10;
            layoutParams.weight = 1;
            imageView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(3, 0, 3, 0);
            layoutParams.height = SizeUtils.dp2px(44f);
            layoutParams.weight = 1;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the icon for the tone a tap is about to store, given the current tone item: 2 shows
     * the bass icon, 3 the stress icon, and 1 or any other value the silent icon. The position
     * buckets are the same as in setBeatIcon.
     */
    public final void updateBeatIcon(int position, int item, ImageView imageView) {
        if (position >= 0 && position <= 3) {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_bass_normal);
            } else if (item == 3) {
                imageView.setImageResource(R.mipmap.icon_stress_normal);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal);
            }
        } else if (position >= 4 && position <= 7) {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_bass_normal_two);
            } else if (item == 3) {
                imageView.setImageResource(R.mipmap.icon_stress_normal_two);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal_two);
            }
        } else if (position >= 8 && position <= 11) {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_bass_normal_three);
            } else if (item == 3) {
                imageView.setImageResource(R.mipmap.icon_stress_normal_three);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal_three);
            }
        } else {
            if (item == 2) {
                imageView.setImageResource(R.mipmap.icon_bass_normal_four);
            } else if (item == 3) {
                imageView.setImageResource(R.mipmap.icon_stress_normal_four);
            } else {
                imageView.setImageResource(R.mipmap.icon_none_normal_four);
            }
        }
    }

    /**
     * Gives the tap button press feedback. On down it shrinks to 90% over 50 ms and switches the
     * beat background and colours; on up or cancel it restores them.
     */
    public final void setTapTouchListener(View v) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        cl_beat_bg.setBackgroundResource(R.drawable.bg_main_beat_type);
                        ((MainActivity) requireContext()).setBeatTextColor(0xFF484863);
                        tv_tap.setTextColor(0xFF232337);
                        tv_tap.setBackgroundResource(R.drawable.bg_oval_60);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        if (cl_beat_bg != null) {
                            cl_beat_bg.setBackgroundResource(R.drawable.bg_main_beat_none);
                            ((MainActivity) requireContext()).setBeatTextColor(0xFF9595A0);
                            tv_tap.setTextColor(0xffffffff);
                            tv_tap.setBackgroundResource(R.drawable.bg_oval_black_20);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs and onClick receives the tap.
                return false;
            }
        });
    }

    public void showChooseBeatDialog() {
        g_2 dialog = g_2.a(requireContext());
        dialog.b(false);
        dialog.b(R.layout.dialog_choose_metroment);
        dialog.a(ContextCompat.getColor(requireContext(), R.color.color_4d000000));
        dialog.d(Gravity.BOTTOM);
        dialog.a(new i_2.m_2() {
            @Override
            public Animator a(View dialogRootView) {
                return f_2.d(dialogRootView);
            }

            @Override
            public Animator b(View dialogRootView) {
                return f_2.c(dialogRootView);
            }
        });
        dialog.a(R.id.cl_dismiss, new int[0]);
        // 该区域的点击不做处理
        dialog.a(R.id.cl_ban_click_dismiss, new i_2.o_2() {
            @Override
            public void a(g_2 clickedDialog, View view) {
            }
        });

        dialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 boundDialog) {
                // The setup callback below restores the dialog from the stored beatNum, noteNum
                // and notePosition, each with its own default.
                int selectedBeatNum = PreferenceUtil.getInt("beatNum", 4);
                // Despite its name, position holds the stored noteNum, default 4, and is used to
                // highlight a note button.
                int position = PreferenceUtil.getInt("noteNum", 4);
                int positionNum = PreferenceUtil.getInt("notePosition", 0);

                LinearLayout ll_home_play = boundDialog.c(R.id.ll_home_play);
                ImageView iv_home_play = boundDialog.c(R.id.iv_home_play);
                // Only the playing state is styled here; when stopped, these two views are left
                // unchanged.
                if (isPlaying()) {
                    ll_home_play.setBackgroundResource(R.drawable.bg_oval_90_6);
                    iv_home_play.setImageResource(R.mipmap.icon_pause);
                }

                TextView tv_note_select_1 = boundDialog.c(R.id.tv_note_select_1);
                TextView tv_note_select_2 = boundDialog.c(R.id.tv_note_select_2);
                TextView tv_note_select_4 = boundDialog.c(R.id.tv_note_select_4);
                TextView tv_note_select_8 = boundDialog.c(R.id.tv_note_select_8);
                ImageView iv_select_note_1 = boundDialog.c(R.id.iv_select_note_1);
                ImageView iv_select_note_2 = boundDialog.c(R.id.iv_select_note_2);
                ImageView iv_select_note_4 = boundDialog.c(R.id.iv_select_note_4);
                ImageView iv_select_note_8 = boundDialog.c(R.id.iv_select_note_8);

                // Kept in a field so saveBeatPosition and updateNoteSelection can update it. It is
                // set before updateNoteSelection, which returns early while it is null.
                tvBeatSelectNum = boundDialog.c(R.id.tv_beat_select_num);
                updateNoteSelection(tv_note_select_1, tv_note_select_2, tv_note_select_4, tv_note_select_8, position
                        , iv_select_note_1, iv_select_note_2, iv_select_note_4, iv_select_note_8);

                RecyclerView rv_home_top = boundDialog.c(R.id.rv_home_top);
                BeatAdapter beatAdapter = new BeatAdapter(requireContext());
                rv_home_top.setAdapter(beatAdapter);
                // beatNum is passed as a zero-based index; beatNum 7 selects index 6.
                beatAdapter.setSelectedPosition(selectedBeatNum - 1);
                // For counts above 3 the list scrolls to two entries before the selection, for
                // example index 4 for beatNum 7, so it opens near the chosen entry.
                if (selectedBeatNum > 3) {
                    rv_home_top.scrollToPosition(selectedBeatNum - 3);
                }

                GridView rv_select_note = boundDialog.c(R.id.rv_select_note);
                // The note grid starts from the stored notePosition, default 0.
                NoteAdapter adapterSelectNote = new NoteAdapter(requireContext(), positionNum);
                rv_select_note.setAdapter(adapterSelectNote);

                // Each note button stores its value through updateNoteSelection and passes the
                // same value to the note adapter.
                tv_note_select_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateNoteSelection(tv_note_select_1, tv_note_select_2, tv_note_select_4
                                , tv_note_select_8, 1, iv_select_note_1, iv_select_note_2, iv_select_note_4, iv_select_note_8);
                        adapterSelectNote.setNoteNum(1);
                    }
                });
                tv_note_select_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateNoteSelection(tv_note_select_1, tv_note_select_2, tv_note_select_4
                                , tv_note_select_8, 2, iv_select_note_1, iv_select_note_2, iv_select_note_4, iv_select_note_8);
                        adapterSelectNote.setNoteNum(2);
                    }
                });
                tv_note_select_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateNoteSelection(tv_note_select_1, tv_note_select_2, tv_note_select_4
                                , tv_note_select_8, 4, iv_select_note_1, iv_select_note_2, iv_select_note_4, iv_select_note_8);
                        adapterSelectNote.setNoteNum(4);
                    }
                });
                tv_note_select_8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateNoteSelection(tv_note_select_1, tv_note_select_2, tv_note_select_4
                                , tv_note_select_8, 8, iv_select_note_1, iv_select_note_2, iv_select_note_4, iv_select_note_8);
                        adapterSelectNote.setNoteNum(8);
                    }
                });
            }
        });

        dialog.c();
    }

    @OnClick({R.id.ll_home_ply, R.id.tv_beat_num, R.id.tv_tap, R.id.iv_bpm_down, R.id.iv_bpm_up, R.id.iv_get_times, R.id.cl_click_pause})
    public void onClick(View view) {
        // The whole handler is skipped when isFastClick(200) returns true.
        if (isFastClick(200)) {
            return;
        }
        // Stored BPM with default 0, read once and shared by the step buttons below.
        int beatDegree = PreferenceUtil.getInt("professionDegree", 0);
        switch (view.getId()) {
            case R.id.ll_home_ply:
                togglePlay();
                break;
            case R.id.iv_bpm_down:
                // The step buttons keep the BPM within 30 to 250, the same range as the tap clamp;
                // at a limit only a toast is shown.
                if (beatDegree > 30) {
                    applyBpm(beatDegree - 1, true, true);
                    if (idleHandler != null) {
                        idleHandler.removeCallbacks(idleRunnable);
                        idleHandler.postDelayed(idleRunnable, 1000);
                    }
                } else {
                    Toast.makeText(requireContext(), "BPM已经最低了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_bpm_up:
                if (beatDegree < 250) {
                    applyBpm(beatDegree + 1, true, true);
                    if (idleHandler != null) {
                        idleHandler.removeCallbacks(idleRunnable);
                        idleHandler.postDelayed(idleRunnable, 1000);
                    }
                } else {
                    Toast.makeText(requireContext(), "BPM已经最高了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_beat_num:
                // In the free version, choosing a signature while playing opens the pause dialog
                // instead; each source passes its own code.
                if (!App.getInstance().isProVersion() && isPlaying()) {
                    ((MainActivity) requireContext()).showClickPauseDialog(698);
                    return;
                }
                showChooseBeatDialog();
                break;
            case R.id.tv_tap:
                if (!App.getInstance().isProVersion() && isPlaying()) {
                    ((MainActivity) requireContext()).showClickPauseDialog(699);
                    return;
                }
                // Each tap pushes the 2500 ms reset further out, so the window clears only after a
                // pause in tapping.
                if (tapResetHandler != null) {
                    tapResetHandler.removeCallbacks(tapResetRunnable);
                    tapResetHandler.postDelayed(tapResetRunnable, 2500);
                }
                // Drops the oldest time and appends the new one, keeping four entries.
                tapTimes.remove(0);
                tapTimes.add(System.currentTimeMillis());
                // The first three taps after a reset leave a 0 slot, so they only show the hint
                // text.
                boolean tapsMissing = false;
                for (int i = 0; i < tapTimes.size(); i++) {
                    if (tapTimes.get(i) == 0) {
                        tapsMissing = true;
                    }
                }
                if (tapsMissing) {
                    tv_prestissimo.setVisibility(View.INVISIBLE);
                    tv_bpm.setVisibility(View.INVISIBLE);
                    tv_type_tips.setVisibility(View.VISIBLE);
                    return;
                }
                // Average gap over the three intervals between the oldest and newest tap. Taps at
                // 0, 500, 1000 and 1500 ms give 1500 / 3 = 500 ms.
                long tapGap = (tapTimes.get(3) - tapTimes.get(0)) / 3;
                // Beats per minute from the gap: 60 / 0.5 s = 120. A gap of 0 gives infinity,
                // which the clamp below turns into 250.
                float bpmPress = 60f / (tapGap / 1000f);
                if (bpmPress < 30) {
                    bpmPress = 30;
                } else if (bpmPress > 250) {
                    bpmPress = 250;
                }
                // resetTap is false so the window keeps sliding, and a fifth tap uses taps two to
                // five.
                applyBpm((int) bpmPress, true, false);
                if (idleHandler != null) {
                    idleHandler.removeCallbacks(idleRunnable);
                    idleHandler.postDelayed(idleRunnable, 1000);
                }
                break;
            case R.id.iv_get_times:
                ((MainActivity) requireContext()).showRewardTimesAd();
                break;
            case R.id.cl_click_pause:
                // 非Pro状态下正在播放时，点击暂停区域弹出暂停节拍弹窗
                if (!App.getInstance().isProVersion() && isPlaying()) {
                    ((MainActivity) requireContext()).showClickPauseDialog(696);
                }
                break;
        }
    }

    /**
     * Maps a BPM to an Italian tempo term by range. Values up to 40 and above 500 keep the default
     * Grave. For example, 120 falls in the range from 110 to 132 and gives Allegro.
     */
    public final String getTempoName(int degree) {
        String tempoName = "Grave";
        if (degree > 40) {
            if (degree > 40 && degree <= 45) {
                tempoName = "Lento";
            } else if (degree > 45 && degree <= 50) {
                tempoName = "Largo";
            } else if (degree > 50 && degree <= 55) {
                tempoName = "Larghetto";
            } else if (degree > 55 && degree <= 65) {
                tempoName = "Adagio";
            } else if (degree > 65 && degree <= 69) {
                tempoName = "Adagietto";
            } else if (degree > 69 && degree <= 72) {
                tempoName = "Andante moderato";
            } else if (degree > 72 && degree <= 77) {
                tempoName = "Andante";
            } else if (degree > 77 && degree <= 83) {
                tempoName = "Andantino";
            } else if (degree > 83 && degree <= 85) {
                tempoName = "Marcia moderato";
            } else if (degree > 85 && degree <= 97) {
                tempoName = "Moderato";
            } else if (degree > 97 && degree <= 109) {
                tempoName = "Allegretto";
            } else if (degree > 109 && degree <= 132) {
                tempoName = "Allegro";
            } else if (degree > 132 && degree <= 140) {
                tempoName = "Vivace";
            } else if (degree > 140 && degree <= 150) {
                tempoName = "Vivacissimo";
            } else if (degree > 150 && degree <= 167) {
                tempoName = "Allegrissimo";
            } else if (degree > 167 && degree <= 177) {
                tempoName = "Presto";
            } else if (degree > 177 && degree <= 500) {
                tempoName = "Prestissimo";
            }
        }
        return tempoName;
    }

    /**
     * Stores degree as the BPM, updates the text and tempo name, and passes the BPM to a bound
     * service. rotateDial turns the dial to match. resetTap clears the tap window and cancels its
     * pending reset.
     */
    public void applyBpm(int degree, boolean rotateDial, boolean resetTap) {
        // Clearing the slots and cancelling the pending reset makes the next tap start a fresh
        // four-tap measurement after the tempo was set another way.
        if (resetTap && tapTimes != null) {
            for (int i = 0; i < tapTimes.size(); i++) {
                tapTimes.set(i, 0L);
            }
            if (tapResetHandler != null) {
                tapResetHandler.removeCallbacks(tapResetRunnable);
            }
        }
        tv_prestissimo.setVisibility(View.VISIBLE);
        tv_bpm.setVisibility(View.VISIBLE);
        tv_type_tips.setVisibility(View.INVISIBLE);
        if (tv_bpm != null) {
            // This preference is the stored BPM that togglePlay, the step buttons and the dial
            // check read.
            PreferenceUtil.put("professionDegree", degree);
            tv_bpm.setText("" + degree);
            tv_prestissimo.setText(getTempoName(degree));
            if (rotateDial && iv_rotationview != null) {
                // The dial is turned 50 ms later and reads the preference again, so when several
                // calls land within that time the last stored BPM wins. For example, 120 becomes
                // (120 - 30) * 9 = 810 degrees.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (iv_rotationview != null) {
                            iv_rotationview.setCurDegree((PreferenceUtil.getInt("professionDegree", 30) - 30) * 9);
                            cl_rotate.setRotation((PreferenceUtil.getInt("professionDegree", 30)
                                    - 30) * 9);
                        }
                    }
                }, 50);
            }
            // Only the flag is checked; onServiceConnected assigns professionService before
            // setting it, so the call has a target.
            if (serviceBound) {
                professionService.setBpm(degree);
            }
        }
    }

    /**
     * 刷新剩余免费次数的显示文字
     */
    public void updateFreeTimesText() {
        // 控件未绑定时不刷新
        if (tv_beat_times != null) {
            tv_beat_times.setText("剩余次数：" + PreferenceUtil.getInt("freePlayTimes", 0));
        }
    }

    /**
     * Called by the service for each tick. tone picks the background and text colour. beat picks
     * which icon family lights at index, and that icon returns to its resting form later. A beat
     * of 999 matches no case, so only the colour and the ScaleView change.
     */
    @Override
    public void onBeat(int beat, int index, int tone) {
        if (tone == 2) {
            cl_beat_bg.setBackgroundResource(R.drawable.bg_main_beat_stress);
            ((MainActivity) requireContext()).setBeatTextColor(0xFF9596FD);
        } else if (tone == 1) {
            cl_beat_bg.setBackgroundResource(R.drawable.bg_main_beat_nomal);
            ((MainActivity) requireContext()).setBeatTextColor(0xFF8A8AA5);
        } else if (tone == 3) {
            cl_beat_bg.setBackgroundResource(R.drawable.bg_main_beat_none);
            ((MainActivity) requireContext()).setBeatTextColor(0xFF9595A0);
        }
        // 999 时累加计数，用于 ScaleView 的分段进度
        if (beat == 999) {
            sameBeatCount++;
        }
        switch (beat) {
            case 2://强拍
                // An index outside the current icon list ends the call, which also skips the
                // ScaleView update.
                if (index >= beatViews.size()) {
                    return;
                }
                if (beatViews.get(index) == null) {
                    return;
                }
                sameBeatCount = 0;
                // The icon set is chosen from the row count, using the same size buckets as
                // setBeatIcon and setBeatViewLayout.
                if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_stress_highlight);
                } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_stress_highlight_two);
                } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_stress_highlight_three);
                } else {
                    beatViews.get(index).setImageResource(R.mipmap.icon_stress_highlight_four);
                }
                // A one-beat bar restores the resting icon after a fixed 300 ms. Longer bars wait
                // "professionInterval2" ms, default 1000. The restore re-checks the index because
                // the list may have been rebuilt in the meantime.
                if (historyInfos.size() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index >= beatViews.size()) {
                                return;
                            }
                            if (beatViews.get(index) == null) {
                                return;
                            }
                            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal);
                            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal_two);
                            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal_three);
                            } else {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal_four);
                            }
                        }
                    }, 300);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index >= beatViews.size()) {
                                return;
                            }
                            if (beatViews.get(index) == null) {
                                return;
                            }
                            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal);
                            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal_two);
                            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal_three);
                            } else {
                                beatViews.get(index).setImageResource(R.mipmap.icon_stress_normal_four);
                            }
                        }
                    }, PreferenceUtil.getLong("professionInterval2", 1000));
                }
                break;
            // Same highlight-and-restore pattern as beat 2, using the bass icons.
            case 1://次强拍
                if (index >= beatViews.size()) {
                    return;
                }
                sameBeatCount = 0;
                if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_bass_highlight);
                } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_bass_highlight_two);
                } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_bass_highlight_three);
                } else {
                    beatViews.get(index).setImageResource(R.mipmap.icon_bass_highlight_four);
                }
                if (historyInfos.size() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index >= beatViews.size()) {
                                return;
                            }
                            if (beatViews.get(index) == null) {
                                return;
                            }
                            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal);
                            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal_two);
                            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal_three);
                            } else {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal_four);
                            }
                        }
                    }, 300);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index >= beatViews.size()) {
                                return;
                            }
                            if (beatViews.get(index) == null) {
                                return;
                            }
                            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal);
                            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal_two);
                            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal_three);
                            } else {
                                beatViews.get(index).setImageResource(R.mipmap.icon_bass_normal_four);
                            }
                        }
                    }, PreferenceUtil.getLong("professionInterval2", 1000));
                }
                break;
            // Same highlight-and-restore pattern, using the silent icons.
            case 3://无拍
                if (index >= beatViews.size()) {
                    return;
                }
                sameBeatCount = 0;
                if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_none_highlight);
                } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_none_highlight_two);
                } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                    beatViews.get(index).setImageResource(R.mipmap.icon_none_highlight_three);
                } else {
                    beatViews.get(index).setImageResource(R.mipmap.icon_none_highlight_four);
                }
                if (historyInfos.size() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index >= beatViews.size()) {
                                return;
                            }
                            if (beatViews.get(index) == null) {
                                return;
                            }
                            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal);
                            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal_two);
                            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal_three);
                            } else {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal_four);
                            }
                        }
                    }, 300);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index >= beatViews.size()) {
                                return;
                            }
                            if (beatViews.get(index) == null) {
                                return;
                            }
                            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal);
                            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal_two);
                            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal_three);
                            } else {
                                beatViews.get(index).setImageResource(R.mipmap.icon_none_normal_four);
                            }
                        }
                    }, PreferenceUtil.getLong("professionInterval2", 1000));
                }
                break;
        }
        // Fills the ScaleView in steps across a beat. With scaleSteps, a beat of 1, 2 or 3 resets
        // the count to 0 and animates to 25. Each following 999 tick raises the count to 1, 2 and
        // then 3, targeting 50, 75 and 100.
        if (myScaleView != null) {
            scaleValues = scaleSteps;
            int positionNum = PreferenceUtil.getInt("notePosition", 0);
            if (positionNum >= 3 && positionNum <= 7) {
                scaleValues = scaleStepsAlt;
            }
            // With "professionInterval" at 1000, the view is cleared, then after 250 ms animates
            // to scaleValues at the current count over 1000 ms.
            if (sameBeatCount == 0) {
                // 计数归零时先将进度清零，延迟四分之一拍间隔后再开始动画
                myScaleView.setProgress(0, 0);
                long beatInterval = PreferenceUtil.getLong("professionInterval", 1000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads sameBeatCount when it runs, not when posted. professionService is
                        // set because ticks only arrive through the listener registered on it.
                        if (myScaleView != null && professionService.isRunning()) {
                            myScaleView.setProgress(scaleValues[sameBeatCount], beatInterval);
                        }
                    }
                }, beatInterval / 4);
            } else if (sameBeatCount == 1) {
                // Counts 1 to 3 animate to their step at once over one interval; counts above 3
                // match no branch and leave the view as it is.
                myScaleView.setProgress(scaleValues[sameBeatCount], PreferenceUtil.getLong("professionInterval", 1000));
            } else if (sameBeatCount == 2) {
                myScaleView.setProgress(scaleValues[sameBeatCount], PreferenceUtil.getLong("professionInterval", 1000));
            } else if (sameBeatCount == 3) {
                myScaleView.setProgress(scaleValues[sameBeatCount], PreferenceUtil.getLong("professionInterval", 1000));
            }

        }
    }

    @Override
    public void onBpmChanged(int bpm) {

    }

    /**
     * End-of-playback callback: clears the stored playing flag, empties the ScaleView, stops the
     * elapsed clock and restores the play look.
     */
    @Override
    public void onPlayStopped() {
        PreferenceUtil.put("profession_play", false);
        if (myScaleView != null) {
            myScaleView.setProgress(0, 0);
        }
        if (elapsedHandler != null) {
            elapsedHandler.removeCallbacks(elapsedRunnable);
        }
        if (ll_home_ply != null) {
            ll_home_ply.setBackgroundResource(R.drawable.bg_oval_90);
            iv_home_ply.setImageResource(R.mipmap.icon_play);
            cl_beat_bg.setBackgroundResource(R.drawable.bg_main_beat_none);
            ((MainActivity) requireContext()).setBeatTextColor(0xFF9595A0);
            cl_click_pause.setVisibility(View.INVISIBLE);
            updateGetTimesVisibility();
        }
    }

    /**
     * Marks playback as on in the store and starts the elapsed clock from zero. post runs it
     * without delay, so the display shows 1 second at once.
     */
    @Override
    public void onPlayStarted() {
        PreferenceUtil.put("profession_play", true);
        if (ll_home_ply != null) {
            ll_home_ply.setBackgroundResource(R.drawable.bg_oval_90_6);
            iv_home_ply.setImageResource(R.mipmap.icon_pause);
            elapsedSeconds = 0;
            elapsedHandler.post(elapsedRunnable);
            // 非Pro状态下，播放时显示暂停区域，隐藏新增次数按钮
            if (!App.getInstance().isProVersion()) {
                cl_click_pause.setVisibility(View.VISIBLE);
                iv_get_times.setVisibility(View.INVISIBLE);
            }
        }
        // Starting from 0 means the next beat's ScaleView step begins from the first entry of
        // scaleValues.
        sameBeatCount = 0;
    }

    /**
     * 隐藏暂停区域和剩余次数文字，并刷新新增次数按钮
     */
    public void hidePauseControls() {
        // The single null check on cl_click_pause guards all three view uses below.
        if (cl_click_pause == null) {
            return;
        }
        updateGetTimesVisibility();
        cl_click_pause.setVisibility(View.INVISIBLE);
        tv_beat_times.setVisibility(View.INVISIBLE);
    }
}
