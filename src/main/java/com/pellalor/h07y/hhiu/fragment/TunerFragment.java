/*
 * Runs a microphone tuner screen: a background AsyncTask records audio, turns each detected pitch
 * into a PitchDifference through PitchAnalyzer, and shows smoothed readings on two dashboard
 * views. Readings collect in the shared pitchHistory list, and each batch of 15 is smoothed,
 * published to the UI thread and cleared. Static fields hold the tuning state (selectedIndex,
 * autoMode, customTuning, calibrator, listening) and static getters expose it. Lifecycle callbacks
 * start or cancel the task based on the first-run flag and the record permission. Dialogs switch
 * instrument or tuning, and each switch clears the history and resets the dashboards.
 */
package com.pellalor.h07y.hhiu.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.app.App;
import com.pellalor.h07y.hhiu.tuner.PitchDifference;
import com.pellalor.h07y.hhiu.widget.DashBoardBottomLayout;
import com.pellalor.h07y.hhiu.widget.DashBoardBottomSingleLayout;
import com.pellalor.h07y.hhiu.widget.DashBoardRelativeLayout;
import com.pellalor.h07y.hhiu.widget.MyViewPager;

import app.tuner.core.module.base.BaseFragment;
import app.model.TuningInfo;
import app.tuner.core.module.tuner.PitchAnalyzer;
import app.tuner.core.module.tuner.PitchCalibrator;
import app.tuner.core.module.tuner.PitchSmoother;
import app.tuner.music.core.tuning.Tuning;
import app.tuner.core.module.tuner.TuningCatalog;
import app.tuner.music.core.tuning.Note;
import app.ui.dialogs.MicrophoneProbe;
import app.tuner.core.module.tuner.tunings.AltTuning;
import app.tuner.core.module.tuner.tunings.BassFiveStringTuning;
import app.tuner.core.module.tuner.tunings.BassFourStringTuning;
import app.tuner.core.module.tuner.tunings.BassTuning;
import app.tuner.core.module.tuner.tunings.CelloTuning;
import app.tuner.core.module.tuner.tunings.ClassicGuitarTuning;
import app.tuner.core.module.tuner.tunings.CustomTuning;
import app.tuning.GuitarTuning;
import app.tuning.LowGuitarTuning;
import app.tuner.core.module.tuner.tunings.OpenGuitarTuning;
import app.tuning.PitchTuning;
import app.tuning.SharpFlatTuning;
import app.tuner.core.module.tuner.tunings.SmallViolinAltTuning;
import app.tuner.core.module.tuner.tunings.SmallViolinTuning;
import app.tuning.UkuleleTuning;
import app.tuner.core.module.tuner.tunings.ViolaTuning;
import app.tuning.ViolinTuning;
import app.tuner.TunerSelectAdapter;
import app.tuner.TuningListAdapter;
import app.tuner.core.module.util.DialogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

/**
 * Static fields are shared by every instance and by the audio thread, so state set here outlives
 * the view. Views bound with BindView are only usable after binding, which is why several methods
 * check for null or call requireContext before touching them.
 */
public class TunerFragment extends BaseFragment {
    /**
     * Position in tuningItems, 0 to 15; applyTuning sets it from TuningInfo.index, and the list
     * click, trackTuningCategory and the group arrays all use the same numbering.
     */
    public static int selectedIndex; //当前选择的调音位置
    /**
     * Built by initCalibrator from the saved reference pitch; calibratePitch passes pitches
     * through unchanged while it is null.
     */
    public static PitchCalibrator calibrator;  // 音准校准器
    /**
     * The dash switch listener writes it from the switch state. When it is false and customTuning
     * exists, getActiveTuning returns the custom tuning instead of the catalog entry.
     */
    public static boolean autoMode = true; //自动识别 初始值为true
    /**
     * Created on the first manual note pick and then updated in place by applyCustomTuning, so one
     * instance is reused.
     */
    public static CustomTuning customTuning;
    /**
     * Makes sure one empty progress update goes out on the first callback of a recording run;
     * stopAudioProcessing resets it only when it actually stops a running dispatcher.
     */
    public static boolean firstPitchSent;
    /**
     * Filled on the audio thread and cleared from UI-thread calls to clearPitchHistory, so it is a
     * synchronized list. It holds fewer than 15 entries between batches.
     */
    public static List<PitchDifference> pitchHistory = Collections.synchronizedList(new ArrayList<>());
    /**
     * While false, handlePitch returns at once, so no reading is collected and the isCancelled
     * check is skipped too.
     */
    public static boolean listening = true;                   //是否处理识别到的音高

    @BindView(R.id.rl_dash_board)
    public DashBoardRelativeLayout rlDashBoard;
    /**
     * Dashboard inside the choose-tuner dialog, looked up each time that dialog shows; it stays
     * null until then, and previewTuning does nothing until it is set.
     */
    public DashBoardBottomLayout bottomDashBoard;
    @BindView(R.id.cl_top) public ConstraintLayout cl_top;
    @BindView(R.id.tv_toast) public TextView tvToast;
    @BindView(R.id.tv_auto) public TextView tv_auto;
    @BindView(R.id.tv_handle) public TextView tv_handle;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.switch_dash) public Switch dashSwitch;
    @BindView(R.id.bl_dash_board) public DashBoardBottomLayout blDashBoard;
    @BindView(R.id.tb) public FrameLayout tb;
    @BindView(R.id.navigationView) public RelativeLayout navigationView;
    /**
     * True once startPitchTask has run from onResume, onHiddenChanged or a permission grant; it
     * keeps those two lifecycle paths from starting a second task.
     */
    public boolean recording = false;


    public PitchTask pitchTask;
    public List<TuningInfo> tuningItems; //主界面显示用ITEM
    public ListView tuningList;
    public TuningListAdapter tuningAdapter;
    public View dialogView;
    public PopupWindow popupWindow;
    public String[] permissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Set to false around the slider's programmatic setChecked(false), so the switch listener
     * skips analytics, the idle timer and the manual hint for that change.
     */
    public boolean switchAllowed = true;
    /**
     * Runs timeoutRunnable on the main looper; startIdleTimer posts it and switching to manual
     * mode removes it.
     */
    public Handler timeoutHandler = new Handler();
    public ArrayList<TuningInfo> selectedTunings; //调音数据源
    /**
     * Set in onDetach and cleared in initViews; onProgressUpdate checks it so readings that arrive
     * late are not drawn.
     */
    public boolean detached = false;
    /**
     * Posts clearDashRunnable and, from the audio thread, the tips dialog onto the main thread.
     */
    public Handler pitchHandler = new Handler();
    /**
     * Set on every switch change; applyTheme reads it once to decide the checked state it gives
     * the switch, then clears it.
     */
    public boolean switchPending = false;
    /**
     * Fires 60000 ms after the last startIdleTimer call. It resets idleTimeout to 0, so the next
     * startIdleTimer takes the branch that sets 60000 again.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting 0 here is what makes startIdleTimer take its else branch on the next call.
            idleTimeout = 0;
            if (tvToast != null) {
                tvToast.setText("请拨动琴弦");
                tvToast.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Guide dialog from showRecordDialog; onResume checks it after the user comes back, for
     * example from permission settings.
     */
    public g_2 recordDialog;                        //麦克风开启引导页
    public g_2 pendingDialog;
    public g_2 updateDialog;
    public TextView titleView;
    /**
     * Tuning position previewed in the choose-tuner dialog. It starts as selectedIndex when the
     * dialog shows, and Save applies it through onTuningSelected.
     */
    public int selectedItem;
    public TextView saveButton;
    /**
     * Gates the Save button; it starts false on each dialog show and is changed only through
     * updateSaveButton or the back handlers.
     */
    public boolean saveEnabled;
    public TunerSelectAdapter selectAdapter;
    public TextView tvVip6;
    public TextView tvVip5;
    public TextView tvVip4;
    public TextView tuningNameView;
    public MyViewPager tunerPager;
    /**
     * Posted 5000 ms after each published reading and reposted on every new one, so the dashboards
     * reset only after 5 s with no reading.
     */
    public Runnable clearDashRunnable = new Runnable() {
        @Override
        public void run() {
            // requireContext throws once the fragment is detached; returning here keeps the
            // delayed post from touching views after that.
            try {
                TunerFragment.this.requireContext();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            TunerFragment.this.rlDashBoard.resetView();
            TunerFragment.this.blDashBoard.highlightActive();
        }
    };

    /**
     * Returns the live shared list, not a copy; the audio thread adds to it and clears it through
     * this getter.
     */
    public static List<PitchDifference> getPitchHistory() {
        return pitchHistory;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tuner;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static boolean isAutoMode() {
        return autoMode;
    }

    /**
     * Instance form of isAutoMode; both read the same static flag.
     */
    public boolean isAutoModeActive() {
        return autoMode;
    }

    /**
     * 获取当前调音
     */
    public static Tuning getActiveTuning() {
        // In manual mode with a picked string the custom tuning wins; in auto mode, or before any
        // manual pick, the catalog is used.
        if (!autoMode && customTuning != null) {
            return customTuning;
        }
        // The catalog is keyed one above the list position: selectedIndex 0 asks TuningCatalog for
        // key 1, and 15 asks for 16.
        return TuningCatalog.getTuning(selectedIndex + 1);
    }

    public static float calibratePitch(float pitch) {
        // Called on the audio thread for every detected pitch before analysis.
        return calibrator != null ? calibrator.calibrate(pitch) : pitch;
    }

    /**
     * 初始化校准器
     * 读取配置文件中的参考音高
     */
    public final void initCalibrator() {
        // Reads the same prefs_file store that applyTuning writes current_tuning into through
        // SPUtils.
        SharedPreferences prefs = requireContext().getSharedPreferences("prefs_file", Context.MODE_PRIVATE);
        // Falls back to 440 when reference_pitch was never saved, so a fresh install calibrates
        // against 440.
        int referenceHz = prefs.getInt("reference_pitch", 440);
        // Replaces the static calibrator, so a new reference takes effect for the running audio
        // thread on its next pitch.
        calibrator = new PitchCalibrator(referenceHz);
    }

    @OnClick({R.id.tv_title, R.id.tv_toast, R.id.img_instructions})
    public void onClick(View view) {
        // isFastClick(400) decides whether this tap is ignored before any dialog opens.
        if (isFastClick(400)) return;
        switch (view.getId()) {
            case R.id.tv_title:
                showChooseTunerDialog();
                break;
            case R.id.tv_toast:
                Toast.makeText(requireContext(), "测试：布局上拉", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_instructions:
                // Uses the selected position to index tuningItems, which holds one entry per
                // position from 0 to 15.
                showTuningImageDialog(tuningItems.get(getSelectedIndex()));
                break;
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cleared here because onDetach sets it and the same instance can be attached again.
        detached = false;
        // Subscribes to the action that onReceiveIntent reacts to with onVipUpdated.
        registerActionReceiver(new String[]{"electronic_tuner_vip_update"});

        // Order matters: setupTuningList calls applyTuning, which needs tvTitle and both
        // dashboards, and initCalibrator must run before any task reads calibrator.
        setupDashSwitch();
        setupTuningList();
        setupSliderCallback();
        initCalibrator();

        // On the very first run the guide dialog is shown and the method ends, so the click effect
        // on the title is skipped; recording starts later from the dialog or from onResume.
        if (PreferenceUtil.getBoolean("isFirstRecord", true)) {
            showRecordDialog();
            return;
        }
        addClickEffect(tvTitle);
    }

    /**
     * Fragments shown and hidden in a container get this callback instead of onResume, so the
     * start logic from onResume is repeated here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Nothing starts until the guide dialog has cleared isFirstRecord.
            if (!PreferenceUtil.getBoolean("isFirstRecord", true)) {
                Log.e("aaaaaaa", "into11");
                if (!hasRecordPermission()) {
                    Log.e("aaaaaaa", "need record1");
                    Toast.makeText(getActivity(), "需要开启录音权限", Toast.LENGTH_SHORT).show();
                    recording = false;
                } else {
                    // Guard against a second task while one is already marked as recording.
                    if (!recording) {
                        Log.e("aaaaaaa", "need record11");
                        startPitchTask();
                        recording = true;
                    }
                }
            }
        }
    }


    public final void setupDashSwitch() {
        // The listener runs for user taps and also for every setChecked call that changes the
        // state, including those in applyTheme and the slider callback.
        dashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchPending = true;
                // Clears both dashboards so a reading taken in the old mode is not left on screen.
                rlDashBoard.setPitchDifference(null);
                blDashBoard.setPitchDifference(null);
                autoMode = isChecked;
                // Only user-driven changes are tracked and start the idle timer or show the hint;
                // switchAllowed is false during the slider's own change.
                if (switchAllowed && autoMode) {
                    //切换到自动
                    onAction("006");
                    startIdleTimer();
                }
                if (switchAllowed && !autoMode) {
                    onAction("007");
                    //切换至手动
                    showManualModeHint();
                }
                // Labels and the timeout update on every change, whatever the value of
                // switchAllowed.
                if (!autoMode) {
                    // Manual mode drops any pending idle timeout, since the hint only applies in
                    // auto mode.
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    tv_auto.setVisibility(View.VISIBLE);
                    tv_handle.setVisibility(View.INVISIBLE);
                    onAction("tuner_handle");
                } else {
                    tv_auto.setVisibility(View.INVISIBLE);
                    tv_handle.setVisibility(View.VISIBLE);
                    onAction("tuner_auto");
                }
            }
        });
    }


    /**
     * Builds the tuning list dialog and its 16 TuningInfo entries, then applies the saved
     * selection, so it must run after tvTitle and the dashboards are bound.
     */
    public final void setupTuningList() {
        // Reset before the list is built; the saved value is read back at the end of the method.
        selectedIndex = 0;//默认值 所有调音数据中吉他位置

        //创建调音列表的Dialog布局 内含一个ListView
        dialogView = View.inflate(requireContext(), R.layout.dialog_tuning, null);
        // The list lives in a dialog layout that is inflated here but not shown here.
        tuningList = dialogView.findViewById(R.id.listView);
        //调音Item监听器
        tuningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing; a different one is
                // tracked and applied without being written to selectTunerItem.
                if (position != getSelectedIndex()) {
                    trackTuningCategory(position);
                    applyTuning(tuningItems.get(position));
                }
            }
        });
        //创建数据源
        tuningItems = new ArrayList<>();
        TuningInfo tuningInfo;
        //添加吉他
        tuningInfo = new TuningInfo();
        // Each entry's index equals its position in tuningItems, from 0 through 15; applyTuning
        // copies index into selectedIndex, so the two must stay equal.
        tuningInfo.bigIconRes = R.mipmap.icon_big_guitar;
        tuningInfo.iconRes = R.mipmap.icon_guitar;
        tuningInfo.name = getString(R.string.guitar);
        tuningInfo.tuning = new ClassicGuitarTuning();
        tuningInfo.index = 0;
        tuningItems.add(tuningInfo);
        //添加尤克里里
        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_ukulele;
        tuningInfo.iconRes = R.mipmap.icon_ukulele;
        tuningInfo.name = getString(R.string.ukulele);
        tuningInfo.tuning = new PitchTuning();
        tuningInfo.index = 1;
        tuningItems.add(tuningInfo);
        //添加贝斯4
        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_4;
        tuningInfo.iconRes = R.mipmap.icon_base_4;
        tuningInfo.name = getString(R.string.base_4);
        tuningInfo.tuning = new BassFourStringTuning();
        tuningInfo.index = 2;
        tuningItems.add(tuningInfo);
        //添加贝斯5
        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = getString(R.string.base_5);
        tuningInfo.tuning = new BassFiveStringTuning();
        tuningInfo.index = 3;
        tuningItems.add(tuningInfo);
        //添加小提琴
        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_violin;
        tuningInfo.iconRes = R.mipmap.icon_violin;
        tuningInfo.name = getString(R.string.violin);
        tuningInfo.tuning = new ViolinTuning();
        tuningInfo.index = 4;
        tuningItems.add(tuningInfo);

        // Entries 5 to 15 are the extra tunings that the grouped choose-tuner dialog lists; for
        // example the first group holds positions 0, 5, 6 and 7.
        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "吉他";
        tuningInfo.tuning = new OpenGuitarTuning();
        tuningInfo.index = 5;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "吉他";
        tuningInfo.tuning = new SharpFlatTuning();
        tuningInfo.index = 6;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "吉他";
        tuningInfo.tuning = new UkuleleTuning();
        tuningInfo.index = 7;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "尤克里里";
        tuningInfo.tuning = new LowGuitarTuning();
        tuningInfo.index = 8;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "尤克里里";
        tuningInfo.tuning = new GuitarTuning();
        tuningInfo.index = 9;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "尤克里里";
        tuningInfo.tuning = new AltTuning();
        tuningInfo.index = 10;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "贝斯";
        tuningInfo.tuning = new BassTuning();
        tuningInfo.index = 11;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "小提琴";
        tuningInfo.tuning = new SmallViolinTuning();
        tuningInfo.index = 12;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "小提琴";
        tuningInfo.tuning = new SmallViolinAltTuning();
        tuningInfo.index = 13;
        tuningItems.add(tuningInfo);


        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "大提琴";
        tuningInfo.tuning = new CelloTuning();
        tuningInfo.index = 14;
        tuningItems.add(tuningInfo);

        tuningInfo = new TuningInfo();
        tuningInfo.bigIconRes = R.mipmap.icon_big_base_5;
        tuningInfo.iconRes = R.mipmap.icon_base_5;
        tuningInfo.name = "中提琴";
        tuningInfo.tuning = new ViolaTuning();
        tuningInfo.index = 15;
        tuningItems.add(tuningInfo);
        //注入ListView   是上面创建的吉他 尤克里等数据源
        tuningAdapter = new TuningListAdapter(requireContext(), tuningItems);
        // The adapter gets the same list instance that applyTuning reads by position.
        tuningList.setAdapter(tuningAdapter);
        //当前选择的Item  默认为0
        selectedIndex = PreferenceUtil.getInt("selectTunerItem", 0);
        // The saved position must lie in 0 to 15, because get throws for any other index.
        applyTuning(tuningItems.get(selectedIndex));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes dialogs kept by the shared DialogManager, so none outlives the fragment.
        DialogManager.getInstance().dismissAll();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Set before cancelling, so progress updates that are already queued are ignored by
        // onProgressUpdate.
        detached = true;
        // Cancels but does not reset recording; the recreated task starts from onResume's last
        // block or restartPitchTask, which act once isCancelled is true.
        cancelPitchTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The microphone task stops whenever the fragment pauses; onResume rebuilds it.
        cancelPitchTask();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which matches the single RECORD_AUDIO entry requested
        // from showRecordDialog.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // The zxc13 flag is shared with doInBackground, so the tips dialog appears only once,
            // whichever path reaches it first.
            if (!PreferenceUtil.getBoolean("zxc13", false)) {
                PreferenceUtil.put("zxc13", true);
                showRecordTipsDialog();
            }

            // Starts recording right after the grant without waiting for onResume; recording then
            // stops onResume from starting a second task.
            startPitchTask();
            recording = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("asdasdasd", PreferenceUtil.getBoolean("isFirstRecord", true) + ""
        );
        // Same start rule as onHiddenChanged: skipped on the first run, a toast when the
        // permission is missing, otherwise one task.
        if (!PreferenceUtil.getBoolean("isFirstRecord", true)) {
            Log.e("aaaaaaa", "into0");
            if (!hasRecordPermission()) {
                Log.e("aaaaaaa", "need record0");
                Toast.makeText(getActivity(), "需要开启录音权限", Toast.LENGTH_SHORT).show();
                recording = false;
            } else {
                if (!recording) {
                    Log.e("aaaaaaa", "need record01");
                    startPitchTask();
                    recording = true;
                }
            }
        }
        // Covers coming back from system settings while the guide dialog is up: b() is checked,
        // and if the permission is now granted a() is called and recording starts.
        if (recordDialog != null) {
            if (recordDialog.b()) {
                if (hasRecordPermission()) {
                    Log.e("aaaaaaa", "need record3");

                    recordDialog.a();
                    startPitchTask();
                    recording = true;
                }
            }
        }


        // A task cancelled in onPause cannot run again, since AsyncTask runs once, so a fresh one
        // is made and started here.
        if (pitchTask != null && pitchTask.isCancelled()) {
            pitchTask = new PitchTask();
            pitchTask.execute();
        }
    }

    /*
设置主页布局背景与配色
 */
    public void applyTheme(int index) {
        //在某些情况下 cl_top可能为空 所以必须判空
        if (cl_top == null) return;
        //判断当前View是否绑定了Activity：调用 requireContext() 获取上下文，失败则捕获异常
        try {
            // requireContext throws when no host is attached, and the switch below would need it.
            requireContext();
        } catch (Exception e) {
            Log.e("xv1z32v1", "error5");
            return;
        }

        // Theme 0, 1 or 2; any other index changes nothing.
        switch (index) {
            // The three cases differ only in background, switch style and colours; each applies
            // the same pending-switch rule.
            case 0:
                cl_top.setBackgroundResource(R.drawable.bg_tuner_normal);
                dashSwitch.setSwitchTextAppearance(requireContext(), R.style.switch_normal);
                // With a pending switch change the switch is set to the opposite of autoMode;
                // because the new value differs, the listener fires again, writes autoMode and
                // sets switchPending once more.
                if (switchPending) {
                    dashSwitch.setChecked(!autoMode);
                    switchPending = false;
                } else {
                    dashSwitch.setChecked(autoMode);
                }
                // The MainActivity cast means this fragment must be hosted by MainActivity, or a
                // ClassCastException is thrown.
                if (((MainActivity) requireContext()).isTunerTab()) {
                    ((MainActivity) requireContext()).setTunerTextColor(0xFFFF644E);
                }
                blDashBoard.setColor(0xFFFF644E);
                rlDashBoard.setColor(0);

                break;
            case 1:
                cl_top.setBackgroundResource(R.drawable.bg_tuner_current);
                dashSwitch.setSwitchTextAppearance(requireContext(), R.style.switch_current);
                if (switchPending) {
                    dashSwitch.setChecked(!autoMode);
                    switchPending = false;
                } else {
                    dashSwitch.setChecked(autoMode);
                }
                ((MainActivity) requireContext()).setTunerTextColor(0xFF53D266);
                blDashBoard.setColor(0xFF53D266);
                rlDashBoard.setColor(1);
                break;
            case 2:
                cl_top.setBackgroundResource(R.drawable.bg_tuner_tall);
                dashSwitch.setSwitchTextAppearance(requireContext(), R.style.switch_tall);
                if (switchPending) {
                    dashSwitch.setChecked(!autoMode);
                    switchPending = false;
                } else {
                    dashSwitch.setChecked(autoMode);
                }
                ((MainActivity) requireContext()).setTunerTextColor(0xFFFF442A);
                blDashBoard.setColor(0xFFB50011);
                rlDashBoard.setColor(2);
                break;
        }
    }


    /**
     * Shown once, after the first permission grant or the first start of the audio thread, as
     * chosen by the zxc13 flag.
     */
    public final void showRecordTipsDialog() {
        try {
            requireContext();
        } catch (Exception e) {
            return;
        }
        // g_2.a builds the dialog from the context; the calls below set it up before c() is called
        // on it.
        g_2 tipsDialog = g_2.a(requireContext());
        tipsDialog.b(R.layout.dialog_tuner_tips);
        tipsDialog.b(false);
        tipsDialog.a(false);
        tipsDialog.a(ContextCompat.getColor(requireContext(), R.color.color_4d000000));
        // The callback gets the dialog, and the click effect is added to the tvOpen view it finds
        // by id.
        tipsDialog.a(dialog -> {
            TextView tvOpen = dialog.c(R.id.tvOpen);
            addClickEffect(tvOpen);
        });
        tipsDialog.a(R.id.tvOpen, new int[0]);
        tipsDialog.c();
    }

    /**
     * Inner task, so it can reach the fragment's views, handlers and fields. Each instance runs
     * only once, which is why restarting always builds a new one.
     */
    public class PitchTask extends AsyncTask<Void, PitchDifference, Void> {

        /**
         * Created inside doInBackground; it stays null if the microphone cannot be opened, and
         * stopAudioProcessing checks for that.
         */
        public AudioDispatcher dispatcher;

        public PitchTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {

            // TarsosDSP calls this on the audio thread once per analysed buffer, so everything
            // here must avoid touching views directly.
            PitchDetectionHandler pitchDetectionHandler = new PitchDetectionHandler() {
                @Override
                public void handlePitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
                    if (!listening) {
                        return;
                    }

                    // doInBackground stays inside dispatcher.run() until the dispatcher stops, so
                    // this check is where a cancelled task actually ends its loop.
                    if (isCancelled()) {
                        stopAudioProcessing();
                    } else {
                        //首次回调时发送一次空的进度
                        if (!firstPitchSent) {
                            firstPitchSent = true;
                            // With no arguments the UI side gets an empty array, which
                            // onProgressUpdate's length check ignores.
                            publishProgress();
                        }

                        //pitch为-1认为什么都没有识别到
                        float pitch = pitchDetectionResult.getPitch();
                        // TarsosDSP gives -1 when no pitch is found, and such buffers add nothing
                        // to the history.
                        if (pitch != -1.0F) {
                            //执行分析
                            PitchDifference difference = PitchAnalyzer.differenceOf(calibratePitch(pitch));
                            // History is appended on this thread while the UI thread may clear it,
                            // which is why the list is synchronized.
                            getPitchHistory().add(difference);
                            // With a 4096-sample buffer and 3072 overlap the dispatcher steps 1024
                            // samples, about 23.2 ms at 44100 Hz, so 15 pitched buffers in a row
                            // span about 348 ms.
                            if (getPitchHistory().size() >= 15) {
                                // Only the smoothed result of the batch goes to the UI, never a
                                // single reading.
                                publishProgress(PitchSmoother.smooth(getPitchHistory()));
                                // Cleared after publishing, so the next batch starts empty;
                                // clearPitchHistory does the same on tuning changes.
                                getPitchHistory().clear();
                            }
                        }
                    }
                }


            };
            try {
                // FFT_YIN with a 44100 Hz rate and 4096-sample buffer; these must match the
                // dispatcher's rate and buffer size below.
                PitchProcessor pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN,
                        44100.0F, 4096, pitchDetectionHandler);
                // The third argument is the overlap, so 3072 of each 4096-sample buffer is shared
                // with the next one.
                dispatcher = AudioDispatcherFactory.fromDefaultMicrophone(44100, 4096, 3072);
                dispatcher.addAudioProcessor(pitchProcessor);
                // Checked on the audio thread, so the dialog is posted to the main thread through
                // pitchHandler.
                if (!PreferenceUtil.getBoolean("zxc13", false)) {
                    PreferenceUtil.put("zxc13", true);
                    pitchHandler.post(TunerFragment.this::showRecordTipsDialog);
                }
                // Blocks until the dispatcher is stopped, so doInBackground only returns after
                // cancellation or an error.
                dispatcher.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception, for example the microphone failing to open, is printed and the task
            // simply ends.
            return null;
        }


        @Override
        public void onCancelled(Void aVoid) {
            // Runs on the UI thread after doInBackground returns, as a second stop that does
            // nothing if the dispatcher is already stopped.
            stopAudioProcessing();
        }

        @Override
        public void onProgressUpdate(PitchDifference... values) {
            // Skips the empty first update and any update after detach.
            if (!detached && values.length > 0 && values[0] != null) {
                // Removing before posting keeps just one pending reset, 5000 ms after the latest
                // reading.
                pitchHandler.removeCallbacks(clearDashRunnable);
                pitchHandler.postDelayed(clearDashRunnable, 5000);
                // In auto mode each reading re-enables listening and pushes the idle timeout back
                // another 60000 ms.
                if (isAutoMode()) {
                    TunerFragment.this.setListening(true);
                    startIdleTimer();
                }
                blDashBoard.setPitchDifference(values[0]);
                rlDashBoard.setPitchDifference(values[0]);

            }
        }

        public final void stopAudioProcessing() {
            // The dispatcher check makes repeated calls harmless, and firstPitchSent resets only
            // on a real stop, so the next run sends its empty update again.
            if (dispatcher != null && !dispatcher.isStopped()) {
                dispatcher.stop();
                firstPitchSent = false;
            }
        }
    }

    public void cancelPitchTask() {
        if (pitchTask != null) {
            // cancel(true) marks the task and interrupts its thread; the dispatcher itself stops
            // from handlePitch or onCancelled.
            pitchTask.cancel(true);
        }
    }

    public void restartPitchTask() {
        // Does nothing while the task is running or was never made; used when the choose-tuner
        // dialog closes, since showing it cancels the task.
        if (pitchTask != null && pitchTask.isCancelled()) {
            pitchTask = new PitchTask();
            pitchTask.execute();
        }
    }

    public final void startPitchTask() {
        // Keeps this fragment instance across configuration changes, so the running task and the
        // fields survive.
        setRetainInstance(true);
        // A new task every call; callers use recording so this does not happen twice.
        pitchTask = new PitchTask();
        Log.e("1as3d", "111");
        pitchTask.execute();
    }

    public final void setupSliderCallback() {
        blDashBoard.setSliderCall(new DashBoardBottomSingleLayout.AnimateCallBack() {
            @Override
            public void onNoteSelected(int offset, Note option) {
                // Missing permission only shows a toast; the note is still applied.
                if (!hasRecordPermission()) {
                    Log.e("aaaaaaa", "need record2");
                    Toast.makeText(getActivity(), "需要开启录音权限", Toast.LENGTH_SHORT).show();
                }
                // Only offset 0 counts as a selection; any other offset is ignored.
                if (offset == 0) {
                    switchAllowed = false;
                    // Turns off auto mode through the switch; the listener still sets autoMode
                    // false and cancels the timeout, but with switchAllowed false it skips
                    // analytics and the hint.
                    dashSwitch.setChecked(false);  //将下拉表Dash开关关闭
                    TunerFragment.this.rlDashBoard.showNote(option.getName().getSymbol(), option.getOctave(), option.getSymbol());
                    // Runs after autoMode is already false, so the toast text below is set and
                    // getActiveTuning now returns this string's custom tuning.
                    applyCustomTuning(option);
                    // Restored right after, so later user taps on the switch are tracked again.
                    switchAllowed = true;
                    tv_auto.setVisibility(View.VISIBLE);
                    tv_handle.setVisibility(View.INVISIBLE);


                }
            }
        });
    }

    /**
     * @param tuningString 手动选择的琴弦，更新CustomTuning并刷新提示
     */
    public final void applyCustomTuning(Note tuningString) {
        if (customTuning == null) {
            customTuning = new CustomTuning(tuningString);
        } else {
            // Reuses the existing instance, so anything holding customTuning sees the new string.
            customTuning.update(tuningString);
        }
        // Old readings from the previous string would otherwise be mixed into the next batch of
        // 15.
        clearPitchHistory();

        //tip的提示
        if (!autoMode) {
            // Sets the prompt text but keeps the view hidden, as startIdleTimer also does.
            tvToast.setText("请拨动" + tuningString.getName() + "弦");
            tvToast.setVisibility(View.GONE);
        }

        // Turns processing back on, since handlePitch ignores everything while listening is false.
        setListening(true);
    }

    public final void startIdleTimer() {
        // Any prompt is hidden whenever the timer restarts.
        tvToast.setVisibility(View.GONE);
        // At 60000 a timer was already started, so it is removed and posted again; after a fire
        // reset it to 0, the else branch sets 60000 and posts.
        if (idleTimeout == 60000) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, idleTimeout);
        } else {
            idleTimeout = 60000;
            timeoutHandler.postDelayed(timeoutRunnable, idleTimeout);
        }
    }
    /**
     * 0 until the first startIdleTimer, 60000 while a timer is active, back to 0 when
     * timeoutRunnable runs.
     */
    public int idleTimeout;


    /**
     * Checks each entry of permissions; the one RECORD_AUDIO entry must be granted.
     */
    public final boolean hasRecordPermission() {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Below Android O the grant alone is not trusted, and MicrophoneProbe.canRecord decides
        // the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return MicrophoneProbe.canRecord(requireContext());
        }
        return true;
    }


    /**
     * 打开新手引导页
     */
    public final void showRecordDialog() {
        // First-run guide: both buttons write isFirstRecord false, which lets onResume and
        // onHiddenChanged start recording later.
        recordDialog = g_2.a(requireContext());
        recordDialog.b(R.layout.dialog_record);
        recordDialog.b(false);
        recordDialog.a(false);
        recordDialog.a(ContextCompat.getColor(requireContext(), R.color.color_4d000000));
        recordDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                TextView tvOpen = dialog.c(R.id.tvOpen);
                addClickEffect(tvOpen);
            }
        });
        // Asks for the permission only if it is missing; request code 1 is ignored by
        // onRequestPermissionsResult, which reads only the grant result.
        recordDialog.a((dialog, v) -> {
            if (!hasRecordPermission()) {
                requestPermissions(permissions, 1);
            }
            // Written before a() is called on the dialog, so the first-run state ends whatever the
            // permission answer turns out to be.
            PreferenceUtil.put("isFirstRecord", false);
            dialog.a();
        }, R.id.tvOpen, new int[0]);
        // The refuse button ends the first run too, without asking for the permission; recording
        // then waits until permission is granted.
        recordDialog.a(R.id.refuse, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View v) {
                dialog.a();
                PreferenceUtil.put("isFirstRecord", false);
            }
        });
        recordDialog.c();
    }

    public final void showChooseTunerDialog() {
        // Bottom dialog for choosing a tuning, with two pager pages: instrument groups, then the
        // tunings in a group.
        final g_2 chooseDialog = g_2.a(requireContext());
        chooseDialog.b(false);
        chooseDialog.b(R.layout.dialog_choose_tuner);
        chooseDialog.a(ContextCompat.getColor(requireContext(), R.color.color_4d000000));
        chooseDialog.d(Gravity.BOTTOM);

        // Both callbacks restart the task, which acts only because the setup callback below
        // cancels it.
        chooseDialog.a(new i_2.p() {
            @Override
            public void a(g_2 dialog) {
                restartPitchTask();
            }

            @Override
            public void b(g_2 dialog) {
                restartPitchTask();
            }
        });

        chooseDialog.a(new i_2.m_2() {
            @Override
            public Animator a(View view) {
                return f_2.d(view);
            }

            @Override
            public Animator b(View view) {
                return f_2.c(view);
            }
        });
        // The id cl_dismiss is passed with no handler, while cl_ban_click_dismiss gets an empty
        // one.
        chooseDialog.a(R.id.cl_dismiss, new int[0]);
        chooseDialog.a(R.id.cl_ban_click_dismiss, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View v) {
            }
        });
        chooseDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                // Each show resets the preview state from the current selection.
                saveEnabled = false;
                selectedItem = getSelectedIndex();
                // Recording pauses while the dialog is open; restartPitchTask in the callbacks
                // above resumes it.
                cancelPitchTask();
                titleView = dialog.c(R.id.tv_title);
                Switch sw = dialog.c(R.id.switch_dash);
                TextView tvHandle = dialog.c(R.id.tv_handle);
                TextView tvAuto = dialog.c(R.id.tv_auto);
                titleView.setText(tvTitle.getText().toString());
                // The dialog's switch copies only the manual state; in auto mode it keeps the
                // layout default.
                if (!autoMode) {
                    sw.setChecked(false);
                    tvHandle.setVisibility(View.INVISIBLE);
                    tvAuto.setVisibility(View.VISIBLE);
                }
                // Assigned to the field so previewTuning can update it later.
                bottomDashBoard = dialog.c(R.id.bl_dash_board);
                // Starts the preview from the tuning that is applied now.
                bottomDashBoard.setTuning(tuningItems.get(getSelectedIndex()).tuning);
                tunerPager = dialog.c(R.id.viewPager);
                LayoutInflater inflater = getLayoutInflater();
                final View pager1 = inflater.inflate(R.layout.item01, null);
                final View pager2 = inflater.inflate(R.layout.item02, null);
                // A fixed list of two pages: page 0 has the instrument icons, page 1 the tuning
                // list for one group.
                final ArrayList<View> pages = new ArrayList<>();
                pages.add(pager1);
                pages.add(pager2);
                // Pages are created once per show and just added to or removed from the pager, so
                // their views keep the listeners set below.
                PagerAdapter pagerAdapter = new PagerAdapter() {
                    @Override
                    public void destroyItem(View container, int position, Object object) {

                        ((ViewPager) container).removeView(pages.get(position));
                    }

                    @Override
                    public int getCount() {
                        return pages.size();
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        ((ViewPager) container).addView(pages.get(position));
                        return pages.get(position);
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                };
                // The adapter uses the View-container overloads, which ViewPager still calls
                // through its default implementations.
                tunerPager.setAdapter(pagerAdapter);
                ImageView ivOne = pager1.findViewById(R.id.iv_tuner_1);
                ImageView ivTwo = pager1.findViewById(R.id.iv_tuner_2);
                ImageView ivThree = pager1.findViewById(R.id.iv_tuner_3);
                ImageView ivFour = pager1.findViewById(R.id.iv_tuner_4);
                ImageView ivFive = pager1.findViewById(R.id.iv_tuner_5);
                ImageView ivSix = pager1.findViewById(R.id.iv_tuner_6);
                // Stored in fields so showTuningGroup and hideVipTips can hide them later.
                tvVip4 = pager1.findViewById(R.id.tv_vip_4);
                tvVip5 = pager1.findViewById(R.id.tv_vip_5);
                tvVip6 = pager1.findViewById(R.id.tv_vip_6);
                // Hidden on every show; nothing in this class makes them visible again.
                tvVip4.setVisibility(View.INVISIBLE);
                tvVip5.setVisibility(View.INVISIBLE);
                tvVip6.setVisibility(View.INVISIBLE);
                // Page 1 views; tuningNameView, saveButton and selectAdapter are stored so
                // showTuningGroup and previewTuning can reach them.
                ImageView ivBack = pager2.findViewById(R.id.iv_back);
                TextView tvBack = pager2.findViewById(R.id.tv_back);
                tuningNameView = pager2.findViewById(R.id.tv_tuner_title);
                saveButton = pager2.findViewById(R.id.tv_save);
                RecyclerView recyclerSelect = pager2.findViewById(R.id.rv_select_tuner);
                //rv布局管理器
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
                //设置为垂直布局，这也是默认的
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // The RecyclerView needs a layout manager before it can lay out any items.
                recyclerSelect.setLayoutManager(linearLayoutManager);

                // One list instance is kept, and showTuningGroup refills it in place for each
                // group.
                selectedTunings = new ArrayList<>();
                selectAdapter = new TunerSelectAdapter(requireContext(), selectedTunings);
                recyclerSelect.setAdapter(selectAdapter);

                // Click effects are added before the listeners below are set on these views.
                addClickEffect(saveButton);
                addClickEffect(tvBack);
                addClickEffect(ivBack);
                // Back from page 1 drops the preview: the pager returns to page 0, Save is
                // disabled and the dashboard and title go back to the saved tuning.
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tunerPager.setCurrentItem(0);
                        saveEnabled = false;
                        selectedItem = getSelectedIndex();
                        // Reads the saved selectTunerItem instead of selectedIndex; the two can
                        // differ after a pick from the plain list, which does not save.
                        bottomDashBoard.setTuning(tuningItems.get(PreferenceUtil.getInt("selectTunerItem", 0)).tuning);
                        titleView.setText(tvTitle.getText().toString());
                    }
                });
                tvBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tunerPager.setCurrentItem(0);
                        saveEnabled = false;
                        selectedItem = getSelectedIndex();
                        bottomDashBoard.setTuning(tuningItems.get(PreferenceUtil.getInt("selectTunerItem", 0)).tuning);
                        titleView.setText(tvTitle.getText().toString());
                    }
                });
                // Without an enabled preview, Save does nothing and the dialog stays open.
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success onTuningSelected applies and saves the previewed position,
                        // then a() is called on the dialog.
                        if (saveEnabled) {
                            onTuningSelected(selectedItem);
                            dialog.a();
                        }
                    }
                });
                // Each icon opens a group whose positions match the cases in trackTuningCategory;
                // for example the first icon lists positions 0, 5, 6 and 7 as group 0.
                ivOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the first group on page 1.
                        int[] group = new int[]{0, 5, 6, 7};
                        showTuningGroup("吉他", 0, group, 0, false);
                    }
                });
                ivTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second icon's group: positions 1, 8, 9 and 10, group index 1.
                        int[] group = new int[]{1, 8, 9, 10};
                        showTuningGroup("尤克里里", 1, group, 1, false);
                    }
                });
                // Group index differs from the first position once past the second icon: this
                // group is index 2 and holds 2, 3 and 11.
                ivThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] group = new int[]{2, 3, 11};
                        showTuningGroup("贝斯", 2, group, 2, false);
                    }
                });
                ivFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] group = new int[]{4, 12, 13};
                        showTuningGroup("小提琴", 4, group, 3, false);
                    }
                });
                // The fifth and sixth icons each hold a single tuning, 14 and 15, as groups 4 and
                // 5.
                ivFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] group = new int[]{14};
                        showTuningGroup("大提琴", 14, group, 4, false);
                    }
                });
                ivSix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] group = new int[]{15};
                        showTuningGroup("中提琴", 15, group, 5, false);
                    }
                });
            }
        });
        // The setup callback runs against this same dialog, so every view lookup happens only
        // after c() here.
        chooseDialog.c();
    }


    /**
     * 切换到第二页并显示一组乐器的调音列表
     *
     * @param title      分组标题
     * @param defaultVal 分组中第一项的位置
     * @param positions  分组包含的调音位置
     * @param groupIndex 分组序号
     * @param hideVipTags 为true时隐藏vip标志
     */
    public void showTuningGroup(String title, int defaultVal, int[] positions, int groupIndex, boolean hideVipTags) {
        // Before the choose-tuner dialog has been set up these fields are null, so the call does
        // nothing.
        if (tuningNameView == null || selectAdapter == null) {
            return;
        }
        // Opening a group always disables Save until something enables it again.
        updateSaveButton(false);
        // Page 1 is the tuning list; the back buttons return to page 0.
        tunerPager.setCurrentItem(1);
        tuningNameView.setText(title);
        // Clears and refills the list the adapter already holds, so the adapter and this method
        // share one list.
        selectedTunings.clear();
        for (int position : positions) {
            selectedTunings.add(tuningItems.get(position));
        }

        // Passes selectedItem so the adapter can mark the previewed or current tuning in this
        // group.
        selectAdapter.updateTunings(selectedTunings, groupIndex, selectedItem);
        // Every icon handler passes false, so nothing is hidden from here.
        if (hideVipTags) {
            tvVip4.setVisibility(View.INVISIBLE);
            tvVip5.setVisibility(View.INVISIBLE);
            tvVip6.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The dash switch listener calls this for a user switch to manual mode.
     */
    public final void showManualModeHint() {
        // Highlights the first string of the current tuning, so getNotes() must not be empty.
        if (tuningItems != null && tuningItems.size() > 0 && selectedIndex >= 0) {
            // Reads the tuning at selectedIndex and highlights its first string.
            Tuning tuning = (tuningItems.get(selectedIndex)).tuning;
            blDashBoard.highlightNote(tuning.getNotes()[0]);
        }
        // An empty or missing manual value marks the first switch to manual mode, so the toast is
        // shown once per install.
        String flag = SPUtils.getInstance().getString("manual", "");
        if (TextUtils.isEmpty(flag)) {
            SPUtils.getInstance().put("manual", "1");
            ToastUtils.showShort("您已切换至手动模式");
        }
    }


    /**
     * Changes the active tuning everywhere: history, selectedIndex, prefs, list highlight,
     * dashboards and title.
     */
    public final void applyTuning(TuningInfo info) {
        // A null entry is ignored before any state changes.
        if (info == null) {
            return;
        }
        // Cleared first so a batch started under the old tuning is never published against the new
        // one.
        clearPitchHistory();
        // Copies the entry's own index; it works only because each index equals its list position.
        selectedIndex = info.index;
        // Writes current_tuning to prefs_file, a different store and key from the selectTunerItem
        // value read at startup.
        SPUtils.getInstance("prefs_file").put("current_tuning", selectedIndex);
        // The list adapter highlights the new selection on its next draw.
        tuningAdapter.setSelectedId(selectedIndex);
        tuningAdapter.notifyDataSetChanged();
        rlDashBoard.setPitchDifference(null);
        blDashBoard.setTuning(info.tuning);
        tvTitle.setText(info.name);
        // In manual mode the first string of the new tuning is highlighted, as in
        // showManualModeHint.
        if (!autoMode) {
            Tuning tuning = (tuningItems.get(selectedIndex)).tuning;
            blDashBoard.highlightNote(tuning.getNotes()[0]);
        }
        // popupWindow is only checked for null and closed here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the name and large icon of one instrument entry; the onClick handler passes the
     * selected entry.
     */
    public final void showTuningImageDialog(TuningInfo info) {
        g_2 imageDialog = g_2.a(requireContext());
        imageDialog.b(R.layout.dialog_tun_image);
        imageDialog.b(false);
        imageDialog.a(ContextCompat.getColor(requireContext(), R.color.color_4d000000));
        imageDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                TextView tvName = dialog.c(R.id.tv_name);
                ImageView icTuning = dialog.c(R.id.ic_tuning);
                tvName.setText(info.name);
                icTuning.setImageResource(info.bigIconRes);
            }
        });
        // The id view_tuning is passed with no handler, as with cl_dismiss in the choose-tuner
        // dialog.
        imageDialog.a(R.id.view_tuning, new int[0]);
        // The callback above fills in the name and icon, using the entry captured when this method
        // was called.
        imageDialog.c();
    }

    /**
     * 在选择框中预览调音
     */
    public void previewTuning(TuningInfo info) {
        // bottomDashBoard is set only once the choose-tuner dialog has shown, and the two title
        // views below are set in the same callback.
        if (bottomDashBoard != null) {
            bottomDashBoard.setTuning(info.tuning);
            tuningNameView.setText(info.name);
            titleView.setText(info.name);
            // Stores the preview so Save can apply it; nothing is applied or saved here.
            selectedItem = info.index;
        }
    }


    /**
     * Both branches go to the adapter, and nothing happens before showChooseTunerDialog has
     * created it.
     */
    public void setItemChecked(int pos, boolean check) {
        if (selectAdapter != null) {
            if (check) {
                this.selectAdapter.selectTuning(pos);
            } else {
                this.selectAdapter.unlockTuning(pos);
            }
        }
    }

    /**
     * Needs MainActivity as host, like applyTheme.
     */
    public void showUnlockTuningReward(int position) {
        ((MainActivity) requireContext()).showUnlockTuningReward(position);
    }

    /**
     * vip变更  首先检查NavigationView是否为空  然后校验Action是否正确
     */
    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        super.onReceiveIntent(context, intent);
        // navigationView is null until views are bound, so a broadcast that arrives earlier is
        // dropped.
        if (navigationView != null && "electronic_tuner_vip_update".equals(intent.getAction())) {
            onVipUpdated();
        }
    }

    public final void onVipUpdated() {
        // Only a pro version acts; otherwise nothing changes.
        if (App.getInstance().isProVersion()) {
            setListening(true);
            // b() is checked before a() is called, and updateDialog may still be null here.
            if (updateDialog != null && updateDialog.b()) {
                updateDialog.a();
            }
        }
    }

    /**
     * Written on the UI thread and read by handlePitch on the audio thread.
     */
    public final void setListening(boolean flag) {
        listening = flag;
    }


    public final void clearPitchHistory() {
        // The static list is never replaced, but the check keeps the call harmless if it were
        // null.
        if (pitchHistory != null) {
            pitchHistory.clear();
        }
    }

    /**
     * The three labels are assigned together, so checking tvVip4 covers the other two.
     */
    public void hideVipTips() {
        if (tvVip4 != null) {
            tvVip4.setVisibility(View.INVISIBLE);
            tvVip5.setVisibility(View.INVISIBLE);
            tvVip6.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * b() is checked first, and pendingDialog may still be null here.
     */
    public void dismissPendingDialog() {
        if (pendingDialog != null && pendingDialog.b()) {
            pendingDialog.a();
        }
    }

    /**
     * The flag changes even when saveButton is null, so Save acts correctly once the page exists.
     */
    public void updateSaveButton(boolean enabled) {
        saveEnabled = enabled;
        if (saveButton != null) {
            // The enabled colour is fully opaque.
            if (enabled) {
                saveButton.setBackgroundResource(R.drawable.btn_white_8);
                saveButton.setTextColor(0xFF30090C);
                return;
            }
            saveButton.setBackgroundResource(R.drawable.btn_white_8_4d);
            // Alpha 0x99 is 153 of 255, about 60% opacity, for the disabled look.
            saveButton.setTextColor(0x9930090C);
        }
    }

    /**
     * Maps a tuning position to an instrument-group event; the cases match the icon groups, and
     * any other position sends nothing.
     */
    public final void trackTuningCategory(int position) {
        // For example position 9 falls in the second group and sends tuner_002.
        switch (position) {
            case 0:
            case 5:
            case 6:
            case 7:
                onAction("tuner_001");
                return;
            case 1:
            case 8:
            case 9:
            case 10:
                onAction("tuner_002");
                return;
            case 2:
            case 3:
            case 11:
                onAction("tuner_003");
                return;
            case 4:
            case 12:
            case 13:
                onAction("tuner_004");
                return;
            case 14:
                onAction("tuner_005");
                return;
            case 15:
                onAction("tuner_006");
                return;
            default:
                return;
        }
    }

    public void onTuningSelected(int position) {
        // Choosing the tuning that is already applied changes nothing, not even the saved value.
        if (position != selectedIndex) {
            trackTuningCategory(position);
            applyTuning(tuningItems.get(position));
            // Saved after applying, so the next setupTuningList and the back buttons in the choose
            // dialog read this position.
            PreferenceUtil.put("selectTunerItem", position);
        }
    }

}
