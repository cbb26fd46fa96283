/*
 * Runs a three-step reward-video task screen in which step counts finished tasks (0 to 3), and
 * each task button starts a video only when step equals its index minus one. showRewardVideo shows
 * a loading dialog, starts a 4-second fallback timer and asks BFYAdMethod for the video. The ad
 * callbacks or the timer then set step and call refreshTaskViews, which redraws every view from
 * step alone. Leaving early goes through the back dialog and possibly the fail dialog, while
 * finishing all three tasks opens the success dialog; both add to the stored freePlayTimes count
 * and can reset step to 0, and each stage is reported through onAction.
 */
package com.pellalor.h07y.hhiu;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.umeng.analytics.MobclickAgent;
import com.pellalor.h07y.hhiu.app.App;
import com.pellalor.h07y.hhiu.base.BaseActivity;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.ui.dialogs.DialogHelper;
import app.ui.loading.LoadingDialog;
import app.ui.loading.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Random;

import o.a.a.g_2;
import o.a.a.i_2;

public class GetCountForAdActivity extends BaseActivity {


    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.iv_first_icon)
    public ImageView iv_first_icon;
    @BindView(R.id.tv_first_task)
    public TextView tv_first_task;
    @BindView(R.id.iv_second_icon)
    public ImageView iv_second_icon;
    @BindView(R.id.tv_second_task)
    public TextView tv_second_task;
    @BindView(R.id.iv_third_icon)
    public ImageView iv_third_icon;
    @BindView(R.id.tv_third_task)
    public TextView tv_third_task;
    @BindView(R.id.iv_first_progress)
    public ImageView iv_first_progress;
    @BindView(R.id.iv_second_progress)
    public ImageView iv_second_progress;
    @BindView(R.id.tv_sure)
    public TextView tv_sure;
    /**
     * 任务的完成状态
     * 0 :一个任务都没有完成，需要去完成第一个任务
     * 1 ：第一个任务刚完成，需要去完成第二个任务
     * 2 ：前两个任务都完成，需要去完成第三个
     * 3：三个任务全部完成，点击可领取
     */
    public int step = 0;
    /**
     * Created once in initViews; the show and dismiss helpers do nothing while it is null.
     */
    public LoadingDialog loadingDialog;

    /**
     * Holds the latest fallback timer so the ad show callback can cancel it; each showRewardVideo
     * call replaces it with a new one.
     */
    public CountDownTimer countDownTimer;

    /**
     * Read only by the timer's onFinish, where 1 means the task counts as done when the timer runs
     * out; every outcome resets it to 0.
     */
    public int pendingTask = 0;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_get_count_for_ad;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // With the swipe gesture off, the screen can only be left through the close icon, the back
        // key or the dialogs, all of which pass through the step checks.
        getSwipeBackLayout().setEnableGesture(false);
        // App.started is a static flag, so initAd runs once for as long as the flag stays true,
        // even when this activity is opened again.
        if (!App.started) {
            App.started = true;
            BFYAdMethod.initAd(this, AppUtils.getAppName() + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        }
        ImmersionBar.showStatusBar(getWindow());
        loadingDialog = LoadingDialogUtil.create(this, "loading...");
        // Runs after the views are bound; step is 0 here, so the first task is shown as the only
        // active one.
        refreshTaskViews();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog == null)
            return;
        // The isShowing check lets both the timer and the ad callback call this without dismissing
        // twice.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void showLoadingDialog() {
        if (null == loadingDialog)
            return;
        // The isShowing check keeps repeated task clicks from showing the dialog again while it is
        // already up.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Unlike the close icon, back at step 0 still shows the back dialog rather than finishing
        // at once.
        handleBackPress();
    }

    @OnClick({R.id.iv_close, R.id.tv_first_task, R.id.tv_second_task, R.id.tv_third_task, R.id.tv_sure})
    public void onClick(final View v) {
        // Returns early when isFastClick reports true, so a quick second tap does not start a
        // second video.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                // With no task done there is nothing to lose, so the screen closes without a
                // dialog.
                if (step == 0) {
                    finish();
                } else {
                    handleBackPress();
                }
                break;
            case R.id.tv_first_task:
                // Each task button acts only at its own step: task 1 at step 0, task 2 at step 1,
                // task 3 at step 2; clicks at other steps do nothing or show a toast.
                if (step == 0) {
                    showRewardVideo(1);
                }
                break;
            case R.id.tv_second_task:
                if (step == 0) {
                    Toast.makeText(this, "请先完成每日任务", Toast.LENGTH_SHORT).show();
                } else if (step == 1) {
                    showRewardVideo(2);
                }
                break;
            case R.id.tv_third_task:
                if (step == 0) {
                    Toast.makeText(this, "请先完成每日任务", Toast.LENGTH_SHORT).show();
                } else if (step == 1) {
                    Toast.makeText(this, "请先看15秒小视频", Toast.LENGTH_SHORT).show();
                } else if (step == 2) {
                    showRewardVideo(3);
                }
                break;
            case R.id.tv_sure:
                // The reward can only be claimed once all three videos are done (step 3).
                if (step < 3) {
                    Toast.makeText(this, "三个任务都做完才能领取哦", Toast.LENGTH_SHORT).show();
                } else {
                    showSuccessDialog();
                }
                break;
        }
    }

    /**
     * Redraws every task view from step alone, so it can be called after any change to step,
     * including resets from 3 back to 0.
     */
    public final void refreshTaskViews() {
        // All three buttons are made visible first because the branches below hide the finished
        // ones; without this, a reset to step 0 would leave them hidden.
        tv_first_task.setVisibility(View.VISIBLE);
        tv_second_task.setVisibility(View.VISIBLE);
        tv_third_task.setVisibility(View.VISIBLE);
        // Each branch marks tasks up to step as done; only the button for the next task gets the
        // btn_task_red background, and a step outside 0 to 3 changes nothing but visibility.
        if (step == 0) {//一个任务都没有做
            iv_close.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundResource(R.drawable.bg_ad_sure_not);

            iv_first_icon.setImageResource(R.mipmap.icon_ad_not_done);
            iv_second_icon.setImageResource(R.mipmap.icon_ad_not_done);
            iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
            iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
            iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);

            tv_first_task.setText("去完成");
            tv_second_task.setText("去完成");
            tv_third_task.setText("去完成");

            tv_first_task.setBackgroundResource(R.drawable.btn_task_red);
            tv_second_task.setBackgroundResource(R.drawable.btn_task_red_not);
            tv_third_task.setBackgroundResource(R.drawable.btn_task_red_not);

        } else if (step == 1) {
            iv_close.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundResource(R.drawable.bg_ad_sure_not);

            iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
            iv_second_icon.setImageResource(R.mipmap.icon_ad_not_done);
            iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
            iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
            iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);

            tv_first_task.setText("已完成");
            tv_second_task.setText("去完成");
            tv_third_task.setText("去完成");

            // The finished first task's button is hidden; the second task's button becomes the
            // active one.
            tv_first_task.setVisibility(View.INVISIBLE);
            tv_first_task.setBackgroundResource(R.drawable.btn_task_red_not);
            tv_second_task.setBackgroundResource(R.drawable.btn_task_red);
            tv_third_task.setBackgroundResource(R.drawable.btn_task_red_not);

        } else if (step == 2) {
            iv_close.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundResource(R.drawable.bg_ad_sure_not);

            iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
            iv_second_icon.setImageResource(R.mipmap.icon_ad_done);
            iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
            iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
            iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);

            tv_first_task.setText("已完成");
            tv_first_task.setVisibility(View.INVISIBLE);
            tv_second_task.setText("已完成");
            tv_second_task.setVisibility(View.INVISIBLE);
            tv_third_task.setText("去完成");

            tv_first_task.setBackgroundResource(R.drawable.btn_task_red_not);
            tv_second_task.setBackgroundResource(R.drawable.btn_task_red_not);
            tv_third_task.setBackgroundResource(R.drawable.btn_task_red);

        } else if (step == 3) {
            // At step 3 only tv_sure switches to the bg_ad_sure background, and all three task
            // buttons are hidden.
            iv_close.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundResource(R.drawable.bg_ad_sure);

            iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
            iv_second_icon.setImageResource(R.mipmap.icon_ad_done);
            iv_third_icon.setImageResource(R.mipmap.icon_ad_done);
            iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
            iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_done);

            tv_first_task.setText("已完成");
            tv_second_task.setText("已完成");
            tv_third_task.setText("已完成");

            tv_first_task.setVisibility(View.INVISIBLE);
            tv_second_task.setVisibility(View.INVISIBLE);
            tv_third_task.setVisibility(View.INVISIBLE);

            tv_first_task.setBackgroundResource(R.drawable.btn_task_red_not);
            tv_second_task.setBackgroundResource(R.drawable.btn_task_red_not);
            tv_third_task.setBackgroundResource(R.drawable.btn_task_red_not);
        }
    }

    public final void showRewardVideo(final int taskIndex) {
        // When isNetworkConnected returns false, only a toast is shown: no analytics event, no
        // loading dialog, no timer.
        if (!DialogHelper.isNetworkConnected(this)) {
            // No event is logged and no timer is started while offline.
            Toast.makeText(this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The click is logged before the loading dialog and the ad request, so it is recorded even
        // if the ad never shows.
        logTaskOverClick(taskIndex);
        showLoadingDialog();
        // fallback: if the ad has not shown after 4 seconds, report an error
        countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Reached only if the show callback did not cancel the timer within 4 seconds.
                dismissLoadingDialog();
                // If pendingTask is 1 the task counts as done, e.g. taskIndex 2 sets step to 2;
                // otherwise an error toast is shown and step stays as it was.
                if (pendingTask == 1) {
                    pendingTask = 0;
                    step = taskIndex;
                    refreshTaskViews();
                    logTaskOver(taskIndex);
                } else {
                    Toast.makeText(GetCountForAdActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                    pendingTask = 0;
                }
            }
        };
        countDownTimer.start();
        // The callbacks below share taskIndex with the timer, so whichever path finishes moves
        // step to the same value.
        BFYAdMethod.showTaskRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson",""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isRewardValid) {
                pendingTask = 0;
                // banSound is set to true while the video plays and back to false when it closes.
                PreferenceUtil.put("banSound", true);
                logTaskOverShow(taskIndex);
                // The dialog dismiss and timer cancel are posted to the UI thread; cancelling here
                // stops the 4-second fallback from reporting an error once the video has shown.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoadingDialog();
                        countDownTimer.cancel();
                    }

                });
            }

            @Override
            public void onCloseRewardVideo(boolean playEnough) {
                // Closing the video marks the task done: e.g. closing task 2 sets step to 2, which
                // hides the first two buttons and makes the third active.
                PreferenceUtil.put("banSound", false);
                step = taskIndex;
                refreshTaskViews();
                logTaskOver(taskIndex);
            }

            @Override
            public void onGetReward(boolean rewardFinish, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onErrorRewardVideo(boolean error, String msg, int errorCode, boolean isReTry) {
                // Only calls with error set to true are sent to analytics.
                if (!error) return;
                HashMap<String, String> map = new HashMap<>();
                // A msg of exactly "tt" files the error code under chuanshanjia; any other msg
                // files it under youlianghui, and the code is sent as a string.
                final String key = msg.equals("tt") ? "chuanshanjia" : "youlianghui";
                map.put(key, String.valueOf(errorCode));
                MobclickAgent.onEvent(GetCountForAdActivity.this, "ad_error", map);
            }
        });
    }

    /**
     * Indexes 1 to 3 map to their own event name; any other index logs nothing, as in the two
     * helpers below.
     */
    public final void logTaskOver(int index) {
        if (index == 1) {
            onAction("task_over_1");
        } else if (index == 2) {
            onAction("task_over_2");
        } else if (index == 3) {
            onAction("task_over_3");
        }
    }

    public final void logTaskOverClick(int index) {
        if (index == 1) {
            onAction("task_over_1_click");
        } else if (index == 2) {
            onAction("task_over_2_click");
        } else if (index == 3) {
            onAction("task_over_3_click");
        }
    }

    public final void logTaskOverShow(int index) {
        if (index == 1) {
            onAction("task_over_1_show");
        } else if (index == 2) {
            onAction("task_over_2_show");
        } else if (index == 3) {
            onAction("task_over_3_show");
        }
    }

    public final void handleBackPress() {
        // At step 3 leaving offers the reward instead of the back dialog; at steps 0 to 2 the back
        // dialog is shown.
        if (step == 3) {
            showSuccessDialog();
        } else {
            showBackDialog();
        }
    }

    public final void showBackDialog() {
        g_2 backDialog = g_2.a(GetCountForAdActivity.this);
        backDialog.b(R.layout.dialog_task_back);
        backDialog.b(false);
        backDialog.a(false);
        // The callback for tvWellReceived only logs task_p_3 and leaves step unchanged.
        backDialog.b(R.id.tvWellReceived, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                onAction("task_p_3");
            }
        });
        backDialog.a(ContextCompat.getColor(GetCountForAdActivity.this, R.color.color_4d000000));
        // The i_2.n_2 callback logs task_p_1 and changes no state.
        backDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                onAction("task_p_1");
            }
        });
        // tvComplaints and ivDismiss share one rule: at step 0 the screen closes, otherwise the
        // fail dialog is shown.
        backDialog.b(R.id.tvComplaints, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                onAction("task_p_2");
                if (step == 0) {
                    finish();
                } else {
                    showFailDialog();
                }
            }
        });
        backDialog.b(R.id.ivDismiss, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                onAction("task_p_2");
                if (step == 0) {
                    finish();
                } else {
                    showFailDialog();
                }
            }
        });
        // All callbacks are registered before this final call on the dialog.
        backDialog.c();
    }


    public final void showFailDialog() {
        // task_p_5 is logged each time this dialog is built, before it is shown.
        onAction("task_p_5");
        g_2 failDialog = g_2.a(GetCountForAdActivity.this);
        failDialog.b(R.layout.dialog_task_fail);
        failDialog.b(false);
        failDialog.a(false);
        failDialog.a(ContextCompat.getColor(GetCountForAdActivity.this, R.color.color_4d000000));
        failDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                // The amount comes from remote config with "2" as default; e.g. a stored
                // freePlayTimes of 5 and "2" gives 7, and a non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                String taskFailTimes = BFYConfig.getOtherParamsForKey("taskFailTimes", "2");
                int currentTimes = PreferenceUtil.getInt("freePlayTimes", 0) + Integer.valueOf(taskFailTimes);
                PreferenceUtil.put("freePlayTimes", currentTimes);
                ((TextView) dialog.c(R.id.tv_fail_times)).setText("谢谢参与·赠送" + taskFailTimes + "次");
            }
        });
        failDialog.b(R.id.tvWellReceived, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // Resetting step to 0 restarts the tasks from the first one; the times already
                // added to freePlayTimes are kept.
                step = 0;
                refreshTaskViews();
            }
        });
        failDialog.b(R.id.tvComplaints, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // tvComplaints and ivDismiss both close the screen, leaving step as it was.
                finish();
            }
        });
        failDialog.b(R.id.ivDismiss, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                finish();
            }
        });
        failDialog.c();
    }

    public final void showSuccessDialog() {
        // task_p_6 is logged each time this dialog is built.
        onAction("task_p_6");
        g_2 successDialog = g_2.a(GetCountForAdActivity.this);
        successDialog.b(R.layout.dialog_task_success);
        successDialog.a(0.05f);
        successDialog.b(false);
        successDialog.a(false);
        successDialog.a(ContextCompat.getColor(GetCountForAdActivity.this, R.color.color_4d000000));
        successDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                // r is uniform in 1 to 1000: 1 to 297 gives 19 to 24, 298 gives 99, 299 gives 88,
                // 300 gives 66, and 301 to 1000 gives 8 to 17; e.g. r = 150 adds between 19 and 24
                // times.
                int r = new Random().nextInt(1000) + 1;
                int count = 0;
                if (r <= 297) {
                    count = new Random().nextInt(6) + 19;
                } else if (r == 299) {
                    count = 88;
                } else if (r == 300) {
                    count = 66;
                } else if (r == 298) {
                    count = 99;
                } else {
                    count = new Random().nextInt(10) + 8;
                }
                // The count is added to the stored total, e.g. 10 stored plus 20 gives 20 + 10 =
                // 30.
                int currentTimes = PreferenceUtil.getInt("freePlayTimes", 0) + count;
                PreferenceUtil.put("freePlayTimes", currentTimes);

                ((TextView) dialog.c(R.id.tv_fail_times)).setText("恭喜完成任务·领取" + count + "次");
            }
        });
        successDialog.b(R.id.tvWellReceived, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // Resetting step to 0 lets the three tasks be done again for another reward.
                step = 0;
                refreshTaskViews();
            }
        });
        successDialog.b(R.id.tvComplaints, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // Closing here keeps step at 3, so a later back press on this activity would open
                // the success dialog again.
                finish();
            }
        });
        successDialog.b(R.id.ivDismiss, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                finish();
            }
        });
        successDialog.c();
    }


}
