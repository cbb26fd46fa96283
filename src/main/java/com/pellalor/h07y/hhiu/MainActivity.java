/*
 * Hosts the main screen: two tabs that swap a metronome fragment and a tuner fragment inside the
 * tb frame, plus the dialogs, reward-video flow and ongoing notification around them. Free play
 * counts, unlocked sounds and pro status live in preferences. The reward-video flow reads and
 * raises those values, then refreshes the fragments. A custom notification built once in
 * initNotification is later edited in place by updateNotificationView, which is driven both by
 * fragment calls and by command strings arriving on a local broadcast receiver. tabIndex decides
 * whether that notification may show: the metronome tab shows it and the tuner tab suppresses it.
 */
package com.pellalor.h07y.hhiu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.util.BFYAdUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fadai.particlesmasher.ParticleSmasher;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.pellalor.h07y.hhiu.app.App;
import com.pellalor.h07y.hhiu.base.BaseActivity;
import com.pellalor.h07y.hhiu.fragment.BeatFragment;
import com.pellalor.h07y.hhiu.fragment.TunerFragment;
import com.pellalor.h07y.hhiu.util.NotificationBroadcastReceiver;

import g.a.a.b.p0;
import g.g.a.a;
import app.ui.dialogs.AdConfig;
import app.ui.dialogs.CallStateListener;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.PrivacyDialogs;
import app.ui.dialogs.ProPurchaseManager;
import app.ui.dialogs.StoragePaths;
import app.ui.loading.LoadingDialog;
import app.ui.loading.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import o.a.a.g_2;
import o.a.a.i_2;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Static and paired with notification; set by initNotification from the system service. It
     * stays null if that lookup returns null, and the notify calls wrapped in try blocks then fail
     * quietly.
     */
    public static NotificationManager notificationManager;

    /**
     * Set from inside showAdTipsDialog's view callback, so it refers to the most recent tips
     * dialog. The delayed runnables in the reward entry points read it 1500 ms later to close it
     * before the ad starts.
     */
    public g_2 adTipsDialog;

    /**
     * Created once in initViews. showLoadingDialog and dismissLoadingDialog both check its showing
     * state, so repeated calls neither stack nor dismiss twice.
     */
    public LoadingDialog loadingDialog;

    /**
     * The spinning image inside the latest ad tips dialog; its animation is cleared when that
     * dialog's b callback runs.
     */
    ImageView rotateImage;

    /**
     * Taken from the error dialog when its view is ready; its label changes when the
     * unlimited-time button is tapped.
     */
    TextView tvAd;

    /**
     * Built once by initNotification. Every later notify call reposts this same object with id 1,
     * and edits to remoteViews reach the shade only through such reposts.
     */
    public static Notification notification;

    /**
     * Started in initViews; its callback stops a playing metronome when the reported state is 2 or
     * 3.
     */
    public CallStateListener callStateListener;

    //是否请求了激励视频
    private boolean rewardRequested;
    /**
     * Four-second watchdog started by each showRewardVideo call and cancelled once the ad reports
     * it was shown. If it fires first, onFinish treats the ad as not loaded.
     */
    CountDownTimer rewardTimer; // 计时器

    /**
     * Cancelled by the update check, by the error dialog's callbacks and by its unlimited-time
     * button whenever it is non-null.
     */
    public CountDownTimer errorTimer;

    //激励视频是否播放成功
    private boolean rewardEarned;

    /**
     * Count granted by the last count-type reward; onCloseRewardVideo writes it before
     * showRewardSuccess reads it for the success text.
     */
    private int rewardTimes;

    /**
     * Created in initViews with this activity and used by the tip overlay methods on ll_tips.
     */
    ParticleSmasher particleSmasher;

    /**
     * Points at the error dialog once that dialog's view callback runs. Other methods close it
     * when a reward is granted, an update is offered, the network is missing or the ad times out
     * twice in a row.
     */
    public g_2 rewardDialog;

    /**
     * True when the count reward came from showRewardTimesAd and false when it came from the error
     * dialog; it only selects which event names showRewardVideo logs for type 0.
     */
    boolean isRewardVideo;

    @BindView(R.id.img_setting)
    ImageView img_setting;

    @BindView(R.id.img_home_pro)
    ImageView img_home_pro;

    @BindView(R.id.img_home_task)
    ImageView img_home_task;

    /**
     * Made visible for one second before the home pop ad and for one second after each reward. It
     * is in the onClick id list but matches no case there, so taps on it do nothing. Several
     * delayed runnables null-check it before continuing.
     */
    @BindView(R.id.ban_click)
    ConstraintLayout ban_click;

    /**
     * Hidden in onResume once the stored PrivacyPolicy value equals the configured one.
     */
    @BindView(R.id.red_point)
    TextView red_point;

    @BindView(R.id.cl_top_beat)
    ConstraintLayout cl_top_beat;

    @BindView(R.id.cl_top_tuner)
    ConstraintLayout cl_top_tuner;

    /**
     * Container for the in-page tip shown after a reward. showTipsAnimation makes it visible and
     * its callers hide it again 2100 ms later.
     */
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;

    @BindView(R.id.tv_top_beat)
    TextView tv_top_beat;

    @BindView(R.id.tv_top_tuner)
    TextView tv_top_tuner;

    @BindView(R.id.tb)
    FrameLayout tb;


    @BindView(R.id.iv_tips)
    ImageView iv_tips;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;


    /**
     * Registered in initViews and unregistered in onDestroy; it only delivers broadcasts sent
     * through the local manager inside this process.
     */
    LocalBroadcastManager localBroadcastManager;

    IntentFilter intentFilter;

    private BroadcastReceiver notificationReceiver;

    //是否已显示停止点击弹窗
    private boolean pauseDialogShown;

    //是否已显示错误弹窗
    private boolean errorDialogShown;

    /**
     * Index 0 is beatFragment and index 1 is tunerFragment, which matches tabIndex and
     * currentFragment; switchFragment indexes into it directly.
     */
    ArrayList<Fragment> fragments;
    public BeatFragment beatFragment = new BeatFragment();
    public TunerFragment tunerFragment = new TunerFragment();

    /**
     * Index of the fragment now shown in tb. switchFragment reads it to hide the old fragment and
     * then updates it. tabIndex tracks the selected tab separately and is set by the callers after
     * switching.
     */
    private int currentFragment = 0; // 当前Fragment索引
    private int tabIndex = 0; // 当前标签索引 0:节拍器 1:调音器
    private FragmentManager fragmentManager;// fragment管理器
    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press always
     * only shows the toast.
     */
    private long lastBackPressTime;

    g_2 overTipsDialog;


    g_2 soundDialog;

    /**
     * Text pushed in by setElapsedTime and written into the notification when
     * updateNotificationView gets type 0; it starts as 00:00.
     */
    String elapsedTime = "00:00";

    /**
     * First still-locked sound found by showSoundUnlockDialog. When the unlock video closes,
     * soundAdN and soundPosition are stored under this same index, so it must not change between
     * the dialog and the close.
     */
    private int soundIndex;
    /**
     * Ten names whose positions match the soundAd0 to soundAd9 preference keys and soundIndex;
     * only positions 4 to 9 can be locked.
     */
    String[] soundNames = new String[]{"牛铃音", "轻琴音", "电报音", "中琴音", "架子鼓", "马林巴琴", "木琴", "啄木鸟", "轻快板", "重快板"};


    /**
     * Created once in initNotification and used by notification as both its normal and expanded
     * view; updateNotificationView does nothing while it is null.
     */
    private RemoteViews remoteViews;

    /**
     * Counts consecutive reward-video timeouts. It is 0 after a shown ad or after a second
     * timeout, and 1 after a first timeout; see onFinish in showRewardVideo.
     */
    private int rewardState = 0;


    /**
     * Set from setNotificationVisible. While true, every updateNotificationView call that gets
     * past its notify step cancels all notifications again, so updates made on the tuner tab do
     * not make the notification reappear.
     */
    boolean notificationSuppressed = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // The notification prompt shows only when the library says it should and the isJupsh
        // preference has not been set to false; it defaults to true.
        if (BFYMethod.isShowNotification(this) && PreferenceUtil.getBoolean("isJupsh", true)) {
            PrivacyDialogs.showNotifyDialog(MainActivity.this);
        }
        // Only the share type leads to a dialog from this callback.
        BFYMethod.showScoreOrShare(this, beatFragment, (type) -> {
            if (type == ShowActiveWindowType.ShowActiveWindowTypeScore) {
            } else if (type == ShowActiveWindowType.ShowActiveWindowTypeShare) {
                DialogHelper.showShareDialog(this);
            }
        });
        BFYMethod.getUpdateType(true, false, type -> {
            if (type != ShowUpdateType.ShowUpdateTypeNone) {
                // Any update type cancels errorTimer and closes the reward dialog before
                // showUpdateDialog is called with the force flag.
                if (errorTimer != null) {
                    errorTimer.cancel();
                }
                if (rewardDialog != null && rewardDialog.b()) {
                    rewardDialog.a();
                }
                DialogHelper.showUpdateDialog(MainActivity.this, type == ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
        });
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        ImmersionBar.showStatusBar(getWindow());

        // 禁用侧滑返回
        getSwipeBackLayout().setEnableGesture(false);

        // App.started is static, so the ad SDK is initialised once per process even if this
        // activity is recreated.
        if (!App.started) {
            App.started = true;
            BFYAdMethod.initAd(this, AppUtils.getAppName() + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        }
        // Created here, before any reward flow can call showLoadingDialog.
        loadingDialog = LoadingDialogUtil.create(this, "loading...");

        particleSmasher = new ParticleSmasher(this);


        // currentFragment starts at 0, so beatFragment is shown first; tunerFragment is added
        // later by switchFragment.
        initFragments();
        // 初始化内购
        p0.a(App.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), "metronome_tuner_vip", "多功能节拍器_VIP", BFYConfig.getOtherParamsForKey("money", "6"), true, () -> {
            // When this callback runs, it records pro status in SPUtils under isPro and sends a
            // broadcast with action electronic_tuner_vip_update. sendBroadcast is the Context
            // method, not the local manager, so receivers on localBroadcastManager do not get it.
            SPUtils.getInstance().put("isPro", true);
            // 通知更新UI
            Intent intent = new Intent();
            intent.setAction("electronic_tuner_vip_update");
            sendBroadcast(intent);
        });
        // 如果是内购用户，隐藏购买和任务入口
        if (App.getInstance().isProVersion()) {
            img_home_pro.setVisibility(View.INVISIBLE);
            img_home_task.setVisibility(View.INVISIBLE);
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        intentFilter = new IntentFilter();

        // The filter's only action is StoragePaths.appPackage; the command itself travels in the
        // "action" extra, not in the intent action.
        intentFilter.addAction(StoragePaths.appPackage);
        // Maps notification commands to updateNotificationView types: pause to 1, close to -1 and
        // start to 2. Intents without the extra, or with any other value, are ignored.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                if (action != null) {
                    Log.e("2002", "homeOnReceive: " + action);
                    if ("notification_pause".equals(action)) {
                        updateNotificationView(1);
                    } else if ("notification_close".equals(action)) {
                        updateNotificationView(-1);
                    } else if ("notification_start".equals(action)) {
                        updateNotificationView(2);
                    }
                }

            }
        };
        // Registered before initNotification posts the notification, and paired with the
        // unregister in onDestroy.
        localBroadcastManager.registerReceiver(notificationReceiver, intentFilter);
        initNotification();
        addScaleTouch(img_setting);
        addScaleTouch(img_home_pro);
        addScaleTouch(img_home_task);
        callStateListener = new CallStateListener(this);
        callStateListener.setCallback(new CallStateListener.CallStateCallback() {
            @Override
            public void onCallState(int state, String phoneNumber) {
                // Only states 2 and 3 act, and only while the metronome is playing; togglePlay
                // then stops it. Other states change nothing, so playback is not resumed here.
                if (state == 3 || state == 2) {
                    if (beatFragment != null && beatFragment.isPlaying()) {
                        beatFragment.togglePlay();
                    }
                }

            }
        });
        callStateListener.startListening();
        // home_day_time distinguishes the first launch. On the first run it is still "0", so it is
        // set to "1" and freePlayTimes is seeded from initFreeTimes, or 2 when that is unset.
        // Integer.valueOf throws if the configured value is not an integer.
        if (PreferenceUtil.getString("home_day_time", "0").equals("0")) {
            PreferenceUtil.put("home_day_time", "1");
            PreferenceUtil.put("freePlayTimes", Integer.valueOf(BFYConfig.getOtherParamsForKey("initFreeTimes", "2")).intValue());
        } else {

            // On later launches, and only for non-pro users, zero free plays shows the error
            // dialog. The exception is when PopAd is "on" and the stored date differs from
            // BFYAdUtil.getCurrentTime(), which only logs. With plays left, the sound unlock offer
            // is shown instead.
            if (!App.getInstance().isProVersion()) {
                if (PreferenceUtil.getInt("freePlayTimes", 0) == 0) {
                    if (DialogHelper.getPopAdConfig().equals("on")) {
                        if (BFYAdUtil.getValue(MainActivity.this, "bfy_current_date").equals(BFYAdUtil.getCurrentTime())) {
                            showErrorDialog(2);
                        } else {
                            Log.e("asfaf1", "次数0时,展示了红包");
                        }

                    } else {
                        showErrorDialog(2);
                    }
                } else {
                    //显示解锁音效弹窗
                    showSoundUnlockDialog();
                }
            }
        }

        // Runs on every creation, including the first launch.
        showBanAd();


    }


    @Override
    public void onResume() {
        super.onResume();
        // Pro status is read on every resume, so the pro and task buttons disappear the next time
        // this screen returns after pro is granted.
        if (App.getInstance().isProVersion()) {
            hideProButtons();
        }
        //隐私政策已是最新时隐藏红点
        if (PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
        }

        // Only the metronome tab re-shows the notification; on the tuner tab it stays suppressed.
        if (tabIndex == 0) {
            setNotificationVisible(true);
        }
        // banSound is reset to false each time this screen comes back to the front.
        PreferenceUtil.put("banSound", false);

    }

    public boolean isTunerTab() {
        return tabIndex == 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen (844) hides the pro buttons only when it returns 844 and pro is now
        // active.
        if (requestCode == 844) {
            if (resultCode == 844 && App.getInstance().isProVersion()) {
                hideProButtons();
            }
        } else if (requestCode == 1304) {
            beatFragment.updateFreeTimesText();
            if (PreferenceUtil.getInt("freePlayTimes", 0) > 0) {
                if (rewardDialog != null && rewardDialog.b()) {
                    rewardDialog.a();
                }
            }

        } else if (requestCode == 188) {
            if (PreferenceUtil.getBoolean("guideOver", false)) {
                if (cl_top_beat != null) {
                    tunerFragment.restartPitchTask();
                    switchFragment(1);
                    tabIndex = 1;
                    updateTabBackground(false, true);
                    setNotificationVisible(false);
                }

                // 如果是内购用户，隐藏购买和任务入口
                if (App.getInstance().isProVersion()) {
                    hideProButtons();
                }

            }
        }

    }

    /**
     * 隐藏购买按钮等
     */
    public void hideProButtons() {
        // img_home_pro serves as the check that the bound views exist; beatFragment's pause
        // controls are hidden only in that case.
        if (img_home_pro != null) {
            img_home_pro.setVisibility(View.INVISIBLE);
            img_home_task.setVisibility(View.INVISIBLE);
            beatFragment.hidePauseControls();
        }
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        // With currentFragment at 0, beatFragment is placed with replace. commitAllowingStateLoss
        // lets the commit go through even after state has been saved. The beat tab is then styled
        // as selected.
        fragments = createFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(currentFragment));
        transaction.commitAllowingStateLoss();
        updateTabBackground(true, false);
    }

    /**
     * Timeline for one call: ll_tips grows from 30% to full size over 500 ms, and at 100 ms a
     * particle burst is launched at iv_tips. About 1000 ms in, which is 500 ms after the grow
     * animation ends, the smash effect runs on ll_tips if the overlay is still visible. The
     * callers hide the overlay at 2100 ms.
     */
    public void showTipsAnimation() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator xScaleView = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator yScaleView = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        xScaleView.setDuration(500);
        yScaleView.setDuration(500);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(xScaleView).with(yScaleView);
        mAnimatorSet.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 100 ms later, so the bound container is checked before anything is
                // drawn.
                if (cl_show_ad_over_tips == null) {
                    return;
                }
                // 在提示图标处播放粒子效果
                g.m.a.d_2 explosion = new g.m.a.d_2(MainActivity.this, 130, R.drawable.circle_white_8, 450L);

                explosion.c(0.2f, 0.35f);
                explosion.b(0.8f, 1.3f);
                explosion.a(0.0001f, 90);
                explosion.a(90.0f, 180.0f);
                explosion.a(200L, new AccelerateInterpolator());

                explosion.b(iv_tips, 100);
            }
        }, 100);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every condition must still hold about 1000 ms after start: the overlay
                        // is visible, the smasher exists and ll_tips is laid out with non-zero
                        // width and height. If any fails, the smash is skipped.
                        if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE && particleSmasher != null && ll_tips != null && ll_tips.getWidth() > 0 && ll_tips.getHeight() > 0) {
                            // 提示框粒子破碎效果
                            a smashAnimator = particleSmasher.d(ll_tips);
                            smashAnimator.a(1);
                            smashAnimator.a(1.3F);
                            smashAnimator.b(6.0F);
                            smashAnimator.d();
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 显示加载广告dialog
     */
    public void showLoadingDialog() {
        // Skips the show when the dialog is already up, so repeated ad requests reuse one dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 首页弹窗广告
     */
    private void showBanAd() {
        // Only non-pro users with PopAd set to "on" take this path. ban_click shows at once and
        // the pop ad is requested one second later.
        if (DialogHelper.getPopAdConfig().equals("on") && !App.getInstance().isProVersion()) {
            ban_click.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ban_click != null) {
                        ban_click.setVisibility(View.INVISIBLE);
                    }
                    BFYAdMethod.showHomePopAd(MainActivity.this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), AdConfig.isAdHidden(), BFYConfig.getOtherParamsForKey("isShowAd", ""), new HomePopAdCallback() {
                        @Override
                        public void onRequestAd() {

                        }

                        @Override
                        public void getPopAdSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onShowHomePopAd() {

                        }

                        @Override
                        public void onClickClose() {

                        }

                        @Override
                        public void onCompleteHomePopAd() {
                            // After the pop ad completes, zero free plays opens the error dialog;
                            // that dialog's own flag keeps it from stacking.
                            if (PreferenceUtil.getInt("freePlayTimes", 0) == 0) {
                                showErrorDialog(2);
                            }
                        }
                    });

                }
            }, 1000);
        }
    }

    private void showUnlockNewSound() {
        // Uses soundIndex as left by showSoundUnlockDialog, the same index onCloseRewardVideo used
        // to store the unlock.
        tv_tips.setText("解锁新音效-" + soundNames[soundIndex]);
        showTipsAnimation();
        // 2100 ms leaves room for the 500 ms grow, the 500 ms pause and the smash started by
        // showTipsAnimation before the overlay is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (particleSmasher != null && ll_tips != null) {
                    particleSmasher.c(ll_tips);
                }
                if (cl_show_ad_over_tips != null) {
                    cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                    ll_tips.clearAnimation();
                }

            }
        }, 2100);
    }

    private void showRewardSuccess() {
        // Type 0 rewrites the elapsed-time text and reposts the notification before the tip
        // appears.
        updateNotificationView(0);
        // rewardTimes was set by onCloseRewardVideo just before this runs.
        tv_tips.setText("成功领取" + rewardTimes + "次次数");
        showTipsAnimation();
        // Same 2100 ms hide as showUnlockNewSound, so both tips follow the same timeline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (particleSmasher != null && ll_tips != null) {
                    particleSmasher.c(ll_tips);

                }
                if (cl_show_ad_over_tips != null) {
                    cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                    ll_tips.clearAnimation();
                }
            }
        }, 2100);
    }

    //显示解锁音效弹窗
    private void showSoundUnlockDialog() {
        // Entries 0 to 3 always count as unlocked, and 4 to 9 stay locked until their soundAdN
        // preference is true. soundIndex becomes the lowest locked index. Example: with soundAd4
        // and soundAd5 true and the rest false, the scan stops at 6 and the dialog names
        // soundNames[6].
        soundIndex = 0;
        List<Boolean> unlocked = new ArrayList<Boolean>();
        for (int i = 0; i < 10; i++) {
            unlocked.add(true);
        }
        if (!PreferenceUtil.getBoolean("soundAd4", false)) {
            unlocked.set(4, false);
        }
        if (!PreferenceUtil.getBoolean("soundAd5", false)) {
            unlocked.set(5, false);
        }
        if (!PreferenceUtil.getBoolean("soundAd6", false)) {
            unlocked.set(6, false);
        }
        if (!PreferenceUtil.getBoolean("soundAd7", false)) {
            unlocked.set(7, false);
        }
        if (!PreferenceUtil.getBoolean("soundAd8", false)) {
            unlocked.set(8, false);
        }
        if (!PreferenceUtil.getBoolean("soundAd9", false)) {
            unlocked.set(9, false);
        }
        for (int i = 0; i < 10; i++) {
            if (!unlocked.get(i)) {
                soundIndex = i;
                break;

            }
        }
        // Index 0 can never be locked, so 0 here means all ten sounds are unlocked and no dialog
        // is shown.
        if (soundIndex == 0) {
            return;
        }

        logEvent("025_2.0.0_function15");
        g_2 unlockDialog = g_2.a(this);
        unlockDialog.b(R.layout.dialog_get_sound_2);
        unlockDialog.b(false);
        unlockDialog.a(ContextCompat.getColor(this, R.color.update_bg));
        // soundDialog is captured here so the reward flow can close it when the ad is shown or
        // times out twice.
        unlockDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 superDialog) {
                soundDialog = superDialog;
                TextView tv_sound_name = superDialog.c(R.id.tv_sound_name);
                tv_sound_name.setText("TOP 1 " + soundNames[soundIndex]);

            }
        });
        // Opens the ad tips dialog, then after 1500 ms closes it and starts reward type 8 with no
        // position.
        unlockDialog.a(R.id.btn_get_pro, new i_2.o_2() {
            @Override
            public void a(g_2 superDialog, View view) {
                logEvent("026_2.0.0_function16");
                showAdTipsDialog("视频后解锁音效");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adTipsDialog != null && adTipsDialog.b()) {
                            adTipsDialog.a();
                        }
                        if (ban_click != null) {
                            showRewardVideo(8, -1);
                        }
                    }
                }, 1500);
            }
        });
        unlockDialog.a(R.id.iv_data_error_close, new int[0]);
        unlockDialog.c();
    }

    private void showAdOverTipsDialog() {

        // The close runnable is posted before the dialog is built. 1600 ms later it closes
        // whatever overTipsDialog refers to by then, which the view callback below sets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (overTipsDialog != null && overTipsDialog.b()) {
                    overTipsDialog.a();
                }
            }
        }, 1600);
        g_2 adDialog = g_2.a(this);
        adDialog.b(R.layout.dialog_ad_over_tips);
        adDialog.a(false);
        adDialog.b(false);
        adDialog.a(ContextCompat.getColor(this, R.color.color_4d000000));
        adDialog.d(Gravity.CENTER);

        adDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 superDialog) {
                overTipsDialog = superDialog;
                // This local ll_tips hides the bound field of the same name. The animation scales
                // the dialog's own copy over 800 ms.
                LinearLayout ll_tips = superDialog.c(R.id.ll_tips);
                ObjectAnimator xScaleView = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
                ObjectAnimator yScaleView = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
                xScaleView.setDuration(800);
                yScaleView.setDuration(800);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.play(xScaleView).with(yScaleView);
                mAnimatorSet.start();
            }
        });
        adDialog.c();
    }


    /**
     * Closes the error dialog if it is set, and asks the tuner fragment to drop its pending
     * dialog.
     */
    public void cancelRewardDialog() {
        if (rewardDialog != null && rewardDialog.b()) {
            rewardDialog.a();
        }
        tunerFragment.dismissPendingDialog();
    }

    public void showRewardTimesAd() {
        // Marks the flow as started from the count button, so type 0 logs the 006 and 007 event
        // names; showErrorDialog clears it so the 003 and 004 names are used instead.
        isRewardVideo = true;
        logEvent("005_2.0.0_function4");
        showAdTipsDialog("视频后领取次数");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adTipsDialog != null && adTipsDialog.b()) {
                    adTipsDialog.a();
                }
                // ban_click serves as the check that the bound views still exist 1500 ms later; if
                // they do not, no ad is requested.
                if (ban_click != null) {
                    showRewardVideo(0, -1);
                }
            }
        }, 1500);
    }


    /**
     * position is passed through to showRewardVideo and, when the video closes, to
     * tunerFragment.setItemChecked.
     */
    public void showUnlockTuningReward(int position) {

        logEvent("016_2.0.0_function11");
        showAdTipsDialog("视频后解锁调弦");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adTipsDialog != null && adTipsDialog.b()) {
                    adTipsDialog.a();
                }
                if (img_setting != null) {
                    showRewardVideo(1, position);
                }
            }
        }, 1500);
    }


    public void setTunerTextColor(int color) {
        // Ignored unless the tuner tab is selected, so a caller cannot recolour the tuner label
        // while the metronome tab is shown.
        if (tabIndex == 1) {
            tv_top_tuner.setTextColor(color);
        }
    }

    public void setBeatTextColor(int color) {
        // Unlike setTunerTextColor, this applies on either tab and is guarded only by a null
        // check.
        if (tv_top_beat != null) {
            tv_top_beat.setTextColor(color);
        }
    }

    /**
     * 更新Tab背景及文字颜色
     */
    private void updateTabBackground(boolean beatSelected, boolean animate) {
        // beatSelected true gives the beat tab the left highlight background and leaves the tuner
        // tab plain; false does the reverse, and both label colours swap to match.
        if (beatSelected) {
            cl_top_beat.setBackgroundResource(R.drawable.bg_main_top_left);
            cl_top_tuner.setBackgroundResource(R.drawable.bg_main_top_none);
            tv_top_beat.setTextColor(0xFF9595A0);
            tv_top_tuner.setTextColor(0xFFFFFFFF);
        } else {
            cl_top_beat.setBackgroundResource(R.drawable.bg_main_top_none);
            cl_top_tuner.setBackgroundResource(R.drawable.bg_main_top_right);
            tv_top_beat.setTextColor(0xFFFFFFFF);
            tv_top_tuner.setTextColor(0xFFFF5D4B);
        }
    }


    /**
     * 创建fragments
     */
    public ArrayList<Fragment> createFragments() {
        // Order matters: positions 0 and 1 are the tab indices used by switchFragment and onClick.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(beatFragment);
        list.add(tunerFragment);
        return list;
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment targetFragment = fragments.get(index);

        // An already-added target is shown in one transaction that also hides the current
        // fragment. Otherwise the target is removed, then added to tb while the current fragment
        // is hidden. Example: the first switch to the tuner adds tunerFragment and hides
        // beatFragment, and later switches only hide and show.
        if (targetFragment.isAdded()) {
            transaction.hide(fragments.get(currentFragment)).show(targetFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().remove(targetFragment).commitAllowingStateLoss();
            Fragment additiveFragment = fragments.get(index);
            fragmentManager.beginTransaction().hide(fragments.get(currentFragment)).add(R.id.tb, additiveFragment).commitAllowingStateLoss();
        }
        // Updated after the commits so the next switch hides the fragment shown now.
        currentFragment = index;
    }

    @OnClick({R.id.img_setting, R.id.cl_top_beat, R.id.cl_top_tuner, R.id.img_home_pro, R.id.img_home_task, R.id.ban_click, R.id.cl_show_ad_over_tips})
    public void onClick(View view) {
        // Taps that isFastClick rejects are dropped before any case runs.
        if (isFastClick()) return;

        switch (view.getId()) {
            case R.id.img_setting:
                // 844 is matched in onActivityResult to re-check pro status when settings returns.
                startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), 844);
                break;
            case R.id.img_home_task:
                onTaskAction();

                onAction("task_z_5");
                break;
            case R.id.img_home_pro:
                ProPurchaseManager.getInstance().showProPayDialog(MainActivity.this, 888);
                break;
            case R.id.cl_top_beat:
                // Tapping the tab that is already selected does nothing. Switching back stops the
                // tuner's pitch task before the fragment swap and shows the notification again.
                if (tabIndex == 0) return;

                // 切换到节拍器页面
                tunerFragment.cancelPitchTask();
                switchFragment(0);
                tabIndex = 0;
                updateTabBackground(true, false);
                setNotificationVisible(true);
                break;

            case R.id.cl_top_tuner:
                // The notification is hidden before the guide check, so it stays hidden even when
                // the guide page opens instead. Playback stops in both branches.
                if (tabIndex == 1) return;

                //去调音器页面，隐藏通知
                setNotificationVisible(false);

                // 切换到调音器页面
                if (PreferenceUtil.getBoolean("guideOver", false)) {
                    tunerFragment.restartPitchTask();
                    switchFragment(1);
                    tabIndex = 1;
                    if (beatFragment.isPlaying()) {
                        beatFragment.togglePlay();
                    }
                    updateTabBackground(false, true);
                } else {
                    if (beatFragment.isPlaying()) {
                        beatFragment.togglePlay();
                    }
                    startActivityForResult(new Intent(MainActivity.this, GuidePageActivity.class), 188);
                }
                break;
            default:
                break;
        }
    }

    private void onTaskAction() {
        // 1304 is matched in onActivityResult to refresh the count text and close the error
        // dialog.
        startActivityForResult(new Intent(MainActivity.this, GetCountForAdActivity.class), 1304);
    }

    public void showErrorDialog(int type) {
        // errorDialogShown blocks a second dialog until the first one's b callback clears it.
        // isRewardVideo is cleared so a count reward started from this dialog logs the 003 and 004
        // event names.
        if (errorDialogShown) return;
        errorDialogShown = true;
        isRewardVideo = false;
        logEvent("001_2.0.0_function1");

        g_2 dataErrorDialog = g_2.a(this);
        dataErrorDialog.b(R.layout.dialog_error_data_2);
        dataErrorDialog.b(false);
        dataErrorDialog.a(false);
        dataErrorDialog.a(R.id.ivDismiss, new int[0]);
        // The b callback cancels errorTimer and clears errorDialogShown, so a later call can build
        // a new dialog.
        dataErrorDialog.a(new i_2.p() {
            @Override
            public void a(g_2 superDialog) {

            }

            @Override
            public void b(g_2 superDialog) {
                if (errorTimer != null) {
                    errorTimer.cancel();
                }
                errorDialogShown = false;
            }
        });
        dataErrorDialog.a(ContextCompat.getColor(this, R.color.color_cc000000));
        // Stores the dialog in rewardDialog so the reward flow, onActivityResult and the update
        // check can close it; any running errorTimer is cancelled and dropped.
        dataErrorDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 superDialog) {
                rewardDialog = superDialog;
                tvAd = superDialog.c(R.id.tv_ad);
                if (errorTimer != null) {
                    errorTimer.cancel();
                    errorTimer = null;
                }
            }
        });
        dataErrorDialog.a(R.id.btn_get_pro, new i_2.o_2() {
            @Override
            public void a(g_2 superDialog, View view) {
                ProPurchaseManager.getInstance().showProPayDialog(MainActivity.this, 467);
            }
        });

        // Starts a type 0 reward with no position at once, without the ad tips step that
        // showRewardTimesAd uses.
        dataErrorDialog.a(R.id.btn_unlimited_time, new i_2.o_2() {
            @Override
            public void a(g_2 superDialog, View view) {
                if (tvAd != null) {
                    tvAd.setText("免费使用");
                }
                if (errorTimer != null) {
                    errorTimer.cancel();
                }

                logEvent("002_2.0.0_function2");
                showRewardVideo(0, -1);
            }
        });

        dataErrorDialog.a(R.id.ivDismiss, new int[0]);
        // Opens the task screen with 1304 and reports task_z_4, whereas the header button reports
        // task_z_5.
        dataErrorDialog.a(R.id.cl_task, new i_2.o_2() { //任务
            @Override
            public void a(g_2 superDialog, View view) {
                onTaskAction();
                onAction("task_z_4");

            }
        });
        dataErrorDialog.c();
    }

    /**
     * 播放激励视频
     *
     * @param rewardType 激励类型 0=领取次数 1=解锁调弦 8=解锁音效
     * @param position   解锁调弦的位置
     */
    public void showRewardVideo(int rewardType, int position) {
        // Without a network, the error dialog is closed, a toast is shown and nothing else runs:
        // no timer and no loading dialog.
        if (!DialogHelper.isNetworkConnected(this)) {
            if (rewardDialog != null && rewardDialog.b()) {
                rewardDialog.a();
            }
            Toast.makeText(this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // rewardEarned is reset before each attempt and set in onCloseRewardVideo.
        rewardEarned = false;
        showLoadingDialog();
        // 激励视频倒计时设置为4秒
        rewardTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //获取倒计时时间
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // 廣告未加載
                dismissLoadingDialog();
                rewardRequested = false;
                // A first timeout (rewardState 0) shows the retry toast and sets rewardState to 1.
                // A second timeout in a row closes the error, sound and tuner dialogs, shows the
                // load-failed toast and resets the state to 0. A shown ad also resets it to 0, so
                // only back-to-back timeouts close the dialogs.
                if (rewardState == 1) {
                    if (rewardDialog != null && rewardDialog.b()) {
                        rewardDialog.a();
                    }
                    if (soundDialog != null && soundDialog.b()) {
                        soundDialog.a();
                    }

                    tunerFragment.dismissPendingDialog();
                    rewardState = 0;
                    Toast.makeText(MainActivity.this, "广告加载失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                    rewardState = 1;
                }
            }
        };
        rewardTimer.start(); //启动计时器

        // The callbacks capture rewardType and position from this call; soundIndex is read from
        // the field when the video closes.
        BFYAdMethod.showRewardVideoAd(MainActivity.this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isSuccess) {
                // Once the ad shows, each offer dialog is closed and the timeout count is reset.
                // The watchdog cancel and the loading dismissal are posted with runOnUiThread.
                rewardState = 0;
                if (rewardDialog != null && rewardDialog.b()) {
                    rewardDialog.a();
                }
                if (soundDialog != null && soundDialog.b()) {
                    soundDialog.a();
                }
                tunerFragment.dismissPendingDialog();
                // The event name depends on rewardType and, for type 0, on isRewardVideo.
                if (rewardType == 0) {
                    if (isRewardVideo) {
                        logEvent("006_2.0.0_ad2");
                    } else {
                        logEvent("003_2.0.0_ad1");
                    }
                } else if (rewardType == 1) {
                    logEvent("017_2.0.0_ad4");
                } else if (rewardType == 8) {
                    logEvent("027_2.0.0_ad5");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        rewardTimer.cancel();

                    }
                });
            }

            @Override
            public void onGetReward(boolean isSuccess, int amount, String rewardName, int showReward, String infoJsonString) {

            }

            @Override
            public void onCloseRewardVideo(boolean isSuccess) {
                // 重置状态
                rewardRequested = false;
                // Grants are applied here, when the video closes. Type 0 adds a random count to
                // freePlayTimes, type 1 changes the tuning item at position, and type 8 stores
                // soundAdN for the current soundIndex.
                rewardEarned = true;
                if (rewardType == 0) {
                    // Example: if freePlayTimes is 0 and generateRandomTimes returns 5, the stored
                    // count becomes 5 and the metronome's count text is refreshed.
                    rewardTimes = generateRandomTimes(true);
                    PreferenceUtil.put("freePlayTimes", PreferenceUtil.getInt("freePlayTimes", 0) + rewardTimes);
                    beatFragment.updateFreeTimesText();
                    //增加限免使用次数
                } else if (rewardType == 1) {
                    tunerFragment.setItemChecked(position, false);
                    //开放调音功能
                } else if (rewardType == 8) {
                    PreferenceUtil.put("soundAd" + soundIndex, true);
                }

                // ban_click shows for 1000 ms and is then hidden as the follow-up runs. Type 0
                // shows the success tip, type 1 shows the over-tips dialog after marking the item
                // checked, and type 8 shows the new-sound tip after saving soundPosition. A null
                // ban_click skips the follow-up.
                if (rewardEarned) {
                    if (ban_click != null) {
                        ban_click.setVisibility(View.VISIBLE);
                    }
                    if (rewardType == 0) {
                        if (isRewardVideo) {
                            logEvent("007_2.0.0_function5");
                        } else {
                            logEvent("004_2.0.0_function3");
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ban_click != null) {
                                    ban_click.setVisibility(View.INVISIBLE);
                                    showRewardSuccess();
                                }
                            }
                        }, 1000);
                    } else if (rewardType == 1) {
                        logEvent("018_2.0.0_function12");
                        tunerFragment.setItemChecked(position, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ban_click != null) {
                                    ban_click.setVisibility(View.INVISIBLE);
                                    showAdOverTipsDialog();
                                }
                            }
                        }, 1000);
                    } else if (rewardType == 8) {
                        logEvent("028_2.0.0_function16");
                        PreferenceUtil.put("soundPosition", soundIndex);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ban_click != null) {
                                    ban_click.setVisibility(View.INVISIBLE);
                                    showUnlockNewSound();
                                }
                            }
                        }, 1000);
                    }
                }

            }

            @Override
            public void onErrorRewardVideo(boolean isError, String type, int code, boolean isFail) {
                // Reports only when isError is set. A type of "tt" picks one map key and anything
                // else picks the other, and the code is sent as text in one ad_error analytics
                // event.
                if (isError) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (type.equals("tt")) {
                        map.put("chuanshanjia", code + "");
                    } else {
                        map.put("youlianghui", code + "");
                    }

                    MobclickAgent.onEvent(MainActivity.this, "ad_error", map);
                }
            }
        });
    }

    /**
     * 按配置的概率区间(80% / 0.1% / 15% / 4.9%)随机生成奖励次数
     */
    private int generateRandomTimes(boolean isNormal) {
        String result;
        // isNormal selects which configured JSON is read. An empty string keeps the built-in
        // ranges, each a single value: 5, 6, 8 and 12.
        if (isNormal) {
            result = BFYConfig.getOtherParamsForKey("taskCountJson", "");
        } else {
            result = BFYConfig.getOtherParamsForKey("adCountJson", "");
        }
        int min80 = 5;
        int max80 = 5;
        int min15 = 6;
        int max15 = 6;
        int min49 = 8;
        int max49 = 8;
        int min01 = 12;
        int max01 = 12;
        try {
            if (!result.equals("")) {
                JSONObject json = new JSONObject(result);
                // The JSON must have exactly four keys, each holding "min-max". Parsing runs in
                // the order 80, 15, 4.9, 0.1. If a key is missing or not an integer, the exception
                // leaves the earlier ranges updated and the later ones at their defaults. A value
                // without exactly one dash keeps its default.
                if (json.length() == 4) {
                    String precent80 = json.getString("precent_80");
                    String[] arr80 = precent80.split("-");
                    if (arr80.length == 2) {
                        min80 = Integer.valueOf(arr80[0]);
                        max80 = Integer.valueOf(arr80[1]);
                    }
                    String precent15 = json.getString("precent_15");
                    String[] arr15 = precent15.split("-");
                    if (arr15.length == 2) {
                        min15 = Integer.valueOf(arr15[0]);
                        max15 = Integer.valueOf(arr15[1]);
                    }
                    String precent49 = json.getString("precent_4.9");
                    String[] arr49 = precent49.split("-");
                    if (arr49.length == 2) {
                        min49 = Integer.valueOf(arr49[0]);
                        max49 = Integer.valueOf(arr49[1]);
                    }
                    String precent01 = json.getString("precent_0.1");
                    String[] arr01 = precent01.split("-");
                    if (arr01.length == 2) {
                        min01 = Integer.valueOf(arr01[0]);
                        max01 = Integer.valueOf(arr01[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Random random = new Random();
        // randomNum runs from 1 to 1000. Values 1 to 800 (80%) use the 80 range, 801 alone (0.1%)
        // the 0.1 range, 802 to 951 (15%) the 15 range, and 952 to 1000 (4.9%) the 4.9 range.
        // Example: randomNum 900 with precent_15 set to "6-9" draws from 6 to 9.
        int randomNum = random.nextInt(1000) + 1;
        int min;
        int max;
        if (randomNum <= 800) {
            min = min80;
            max = max80;
        } else if (randomNum == 801) {
            min = min01;
            max = max01;
        } else if (randomNum <= 951) {
            min = min15;
            max = max15;
        } else {
            min = min49;
            max = max49;
        }
        // nextInt(max - min + 1) + min is inclusive at both ends, so max must not be below min or
        // nextInt throws. The result is also saved as randomTimes.
        int randomNumber = random.nextInt((max - min) + 1) + min;
        PreferenceUtil.put("randomTimes", randomNumber);
        return randomNumber;
    }

    public void setElapsedTime(String elapsedTime) {
        // Stores the text only; the notification shows it on the next updateNotificationView(0).
        this.elapsedTime = elapsedTime;
    }

    /**
     * 关闭加载广告dialog
     */
    public void dismissLoadingDialog() {
        // Exceptions from dismissing are caught and printed, so a failed dismiss does not escape
        // into the timer or ad callbacks that call this.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // 1秒内连按两次返回键退出
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            // Example: presses at 0 ms and 700 ms exit. Presses at 0 ms and 1200 ms only show the
            // toast again, and the second press restarts the window.
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues when either array is non-empty. Request 1 restores pro status; request 2
        // starts a purchase and then dismisses the pro dialog.
        if (permissions.length > 0 || grantResults.length > 0) {
            if (requestCode == 1) {
                ProPurchaseManager.getInstance().restoreProStatus(MainActivity.this);
            } else if (requestCode == 2) {
                ProPurchaseManager.getInstance().purchasePro(MainActivity.this);
                ProPurchaseManager.getInstance().dismissProDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Type -2 reposts the notification and then cancels all notifications. The cancelAll below
        // repeats this even when remoteViews was never created, and the receiver is unregistered
        // last.
        updateNotificationView(-2);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        localBroadcastManager.unregisterReceiver(notificationReceiver);

    }

    private void initNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager nothing is built, so remoteViews and notification stay null and
        // updateNotificationView returns at once.
        if (notificationManager == null) {
            return;
        }

        // On API 26 and later, channel "1" is created with no sound and no vibration; the builder
        // below posts to the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("notification description");
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // 防止重复创建实例
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A tap on the notification body reopens this activity with CLEAR_TOP and NEW_TASK.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_control);
        remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildActionPendingIntent(this, "notification_close"));
        // The beat text takes BPM from professionDegree (30 if unset) and the metre from
        // beatNum/noteNum (4/4 if unset). Example: 120, 3 and 4 give "BPM·120 3/4".
        int beatNum = PreferenceUtil.getInt("beatNum", 4);
        int noteNum = PreferenceUtil.getInt("noteNum", 4);

        remoteViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PreferenceUtil.getInt("professionDegree", 30) + " " + beatNum + "/" + noteNum);
        // The play button's icon and command follow the metronome's state: playing posts pause and
        // stopped posts start. When canStartPlay is false, the beats text is swapped for the done
        // text and the button posts start.
        if (beatFragment.canStartPlay()) {
            if (beatFragment.isPlaying()) {
                remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_pause"));
            } else {
                remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_start"));
            }
            remoteViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_start"));
            remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "1");
        mBuilder.setAutoCancel(false)//设置通知被点击一次是否自动取消
                .setContentIntent(contentIntent)  /*设置通知栏点击意图*/
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)// 设置是否为常驻通知
                .setOnlyAlertOnce(true)// 设置通知只在第一次出现在状态栏时发出声音、振动或灯光
                .setVibrate(new long[]{0})
                .setDefaults(16)
                .setSound(null)
                .setCustomContentView(remoteViews)//通知栏中的自定义视图
                .setCustomBigContentView(remoteViews)//展开后的大视图
                .setSmallIcon(R.mipmap.ic_launcher_round);  /*设置通知小Icon*/
        notification = mBuilder.build();
        // Assigning flags replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        try {
            // Posted with id 1; every later notify call in this class reuses that id.
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void setNotificationVisible(boolean visible) {

        // Hiding cancels all notifications at once. Showing reposts the stored notification only
        // while the metronome is stopped, and a null manager throws inside the try and is caught.
        notificationSuppressed = !visible;
        if (!visible) {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } else if (!beatFragment.isPlaying()) {

            try {
                notificationManager.notify(1, notification);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    public void updateNotificationView(int notificationType) {
        if (remoteViews != null) {
            // On the metronome tab with playback possible, the play button is first synced to
            // isPlaying before the type-specific edits.
            if (tabIndex == 0 && beatFragment.canStartPlay()) {
                if (beatFragment.isPlaying()) {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_pause"));
                } else {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_start"));
                }
                remoteViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
            }
            remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildActionPendingIntent(this, "notification_close"));
            // Types: 0 writes elapsedTime; 1 stops playback and resets the time text; 2 starts
            // playback; 3 refreshes BPM and metre on the metronome tab; -1 stops playback and
            // removes the notification; -2 only removes it.
            if (notificationType == 0) {
                remoteViews.setTextViewText(R.id.tv_notify_time, "" + elapsedTime);
            } else if (notificationType == 1) {
                // Type 1 comes from the notification's pause command; the time text is set from
                // formatSeconds(0).
                if (tabIndex == 0 && beatFragment.isPlaying()) {
                    beatFragment.togglePlay();
                }
                remoteViews.setTextViewText(R.id.tv_notify_time, "" + ProPurchaseManager.formatSeconds(0));

                if (beatFragment.canStartPlay()) {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_start"));
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildActionPendingIntent(this, "notification_close"));
                } else {
                    remoteViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_start"));
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildActionPendingIntent(this, "notification_close"));
                }

            } else if (notificationType == 2) {

                // Type 2 toggles playback in both branches; when canStartPlay is false, the view
                // is switched to the done state first.
                if (beatFragment.canStartPlay()) {
                    beatFragment.togglePlay();
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_pause"));
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildActionPendingIntent(this, "notification_close"));
                } else {
                    remoteViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildActionPendingIntent(this, "notification_start"));
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildActionPendingIntent(this, "notification_close"));
                    beatFragment.togglePlay();
                }

            } else if (notificationType == 3) {
                if (tabIndex == 0) {
                    int beatNum = PreferenceUtil.getInt("beatNum", 4);
                    int noteNum = PreferenceUtil.getInt("noteNum", 4);
                    remoteViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PreferenceUtil.getInt("professionDegree", 30) + " " + beatNum + "/" + noteNum);
                }
            }
            // If the repost throws, the method returns before the -1, -2 and suppression cancels
            // below.
            try {
                notificationManager.notify(1, notification);
            } catch (Exception e) {
                return;
            }
            if (notificationType == -1) {
                // Close stops playback on the metronome tab and removes the notification right
                // after the repost above.
                if (tabIndex == 0 && beatFragment.isPlaying()) {
                    beatFragment.togglePlay();
                }

                notificationManager.cancelAll();
            }
            if (notificationType == -2) {
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }


            // Last step on every path that gets here: when the tuner tab has suppressed the
            // notification, the repost above is undone at once.
            if (notificationManager != null && notificationSuppressed) {
                notificationManager.cancelAll();
            }
        }

    }

    private PendingIntent buildActionPendingIntent(Context context, String action) {
        // Each action string yields a distinct Intent, so request code 0 with FLAG_UPDATE_CURRENT
        // still gives one PendingIntent per action. The intent targets
        // NotificationBroadcastReceiver and carries the command as its intent action, not as an
        // extra.
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showAdTipsDialog(String message) {
        // The view callback records the dialog in adTipsDialog, shows message and starts the
        // rotate animation with fill-after; the b callback clears that animation. Callers close
        // this dialog themselves 1500 ms later.
        g_2 adDialog = g_2.a(MainActivity.this);
        adDialog.b(R.layout.dialog_ad_tips);
        adDialog.b(false);
        adDialog.a(false);

        adDialog.a(new i_2.p() {
            @Override
            public void a(g_2 superDialog) {

            }

            @Override
            public void b(g_2 superDialog) {

                if (rotateImage != null) {
                    rotateImage.clearAnimation();
                }
            }
        });
        adDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 superDialog) {
                adTipsDialog = superDialog;
                rotateImage = superDialog.c(R.id.iv_rote);
                TextView tv = superDialog.c(R.id.tv_message);
                tv.setText(message);
                Animation rotateAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_rotate);
                rotateAnim.setFillAfter(true);
                rotateImage.startAnimation(rotateAnim);
            }
        });
        adDialog.c();
    }

    public void showClickPauseDialog(int requestCode) {
        // pauseDialogShown blocks stacking until the b callback clears it. The pro button closes
        // the dialog and hands requestCode to the pay dialog. The unlimited button toggles
        // beatFragment playback and closes the dialog.
        if (pauseDialogShown) return;
        pauseDialogShown = true;

        logEvent("012_2.0.0_function9");

        g_2 clickPauseDialog = g_2.a(this);
        clickPauseDialog.b(R.layout.dialog_click_pause);
        clickPauseDialog.b(false);
        clickPauseDialog.a(ContextCompat.getColor(this, R.color.update_bg));
        clickPauseDialog.a(R.id.iv_data_error_close, new int[0]);
        clickPauseDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 superDialog) {
                ConstraintLayout btnGetPro = superDialog.c(R.id.btn_get_pro);
                // The dialog's two buttons get the same addScaleTouch treatment as the header
                // buttons.
                addScaleTouch(btnGetPro);

                Button btnUnlimitedTime = superDialog.c(R.id.btn_unlimited_time);
                addScaleTouch(btnUnlimitedTime);
            }
        });

        clickPauseDialog.a(new i_2.p() {
            @Override
            public void a(g_2 superDialog) {

            }

            @Override
            public void b(g_2 superDialog) {
                pauseDialogShown = false; // 重置标志位

            }
        });
        clickPauseDialog.a(R.id.btn_get_pro, (superDialog, view) -> {
            superDialog.a();
            ProPurchaseManager.getInstance().showProPayDialog(MainActivity.this, requestCode);
        });
        clickPauseDialog.a(R.id.btn_unlimited_time, (superDialog, view) -> {
            beatFragment.togglePlay();
            superDialog.a();
        });
        clickPauseDialog.c();
    }
}
