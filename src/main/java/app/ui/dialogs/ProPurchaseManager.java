/*
 * Runs the Pro upgrade flow: a pay dialog, a purchase or restore started through p0, analytics
 * reports, and follow-up actions once the p0 callback runs. showProPayDialog stores the caller's
 * item id, reports the click and builds one g_2 with price text, restore, buy and link handlers.
 * selectedItemId then decides which events the report methods send and what showProSuccessDialog
 * does in the current activity. The callbacks given to p0.a in purchasePro and restoreProStatus
 * both set the isPro preference, send the electronic_tuner_vip_update broadcast and open the
 * success dialog. One lazily created instance holds proDialog, selectedItemId and lastClickTime,
 * so every caller shares them.
 */
package app.ui.dialogs;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.GuidePageActivity;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.SettingActivity;
import com.pellalor.h07y.hhiu.base.BaseActivity;

import g.a.a.b.p0;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

public class ProPurchaseManager {

    /**
     * Created on the first getInstance call and returned unchanged afterwards; there is no locking
     * around the null check.
     */
    public static ProPurchaseManager instance;
    public g_2 proDialog;
    /**
     * Id of the entry that opened the pay dialog; overwritten on each showProPayDialog call and
     * read later by purchasePro's callback and the success dialog's button.
     */
    public int selectedItemId;
    public static ProPurchaseManager getInstance() {
        if (instance == null) {
            instance = new ProPurchaseManager();
        }
        return instance;
    }

    /**
     * One field shared by the terms and privacy link handlers, so a tap on either blocks both for
     * 500 ms.
     */
    public long lastClickTime = 0;

    public void showProPayDialog(BaseActivity activity, int selectedItemId) {
        // The tuner's pitch task is cancelled before anything else, and the i_2.p listener below
        // restarts it.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).tunerFragment.cancelPitchTask();
        }
        this.selectedItemId = selectedItemId;
        reportProClick(activity, selectedItemId);

        // selectedItemId is stored and the click reported before this check, so both happen even
        // when an existing proDialog stops a new one from being built.
        if (proDialog != null && proDialog.b()) return;
        proDialog = g_2.a(activity);
        proDialog.b(false);
        proDialog.b(R.layout.dialog_bottom_pay_new);

        proDialog.a(ContextCompat.getColor(activity, R.color.color_4d000000));
        proDialog.d(Gravity.BOTTOM);
        // Both methods of this listener forward to the same restartPitchTask call.
        proDialog.a(new i_2.p() {
            @Override
            public void a(g_2 dialog) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).tunerFragment.restartPitchTask();
                }
            }

            @Override
            public void b(g_2 dialog) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).tunerFragment.restartPitchTask();
                }
            }
        });
        proDialog.a(new i_2.m_2() {
            @Override
            public Animator a(View dialogView) {
                return f_2.d(dialogView);
            }

            @Override
            public Animator b(View dialogView) {
                return f_2.c(dialogView);
            }
        });
        // Prices are bound from the current config values each time a new dialog is built.
        proDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                bindPriceViews(activity, dialog);
            }
        });
        proDialog.a((dialog, v) -> {
            restoreProStatus(activity);
        }, R.id.tvRestore);
        proDialog.a(R.id.iv_pro_centre_back, new int[0]);

        // Reports the buy tap with the id passed to this call, then starts the purchase, whose
        // success report reads the field instead.
        proDialog.a((dialog, v) -> {
            reportClickBuy(activity, selectedItemId);
            purchasePro(activity);
            dialog.a();
        }, R.id.tvOpenProNow);
        // Both link handlers drop taps within 500 ms of the last accepted one; a second tap 200 ms
        // later does nothing.
        proDialog.a((dialog, v) -> {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            BFYMethod.openUrl(activity, Enum.UrlType.UrlTypeUserAgreement);
        }, R.id.tvTermUse);

        proDialog.a((dialog, v) -> {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            BFYMethod.openUrl(activity, Enum.UrlType.UrlTypePrivacy);
        }, R.id.tvPrivacyPolicy);
        proDialog.c();
    }

    /**
     * 恢复Pro状态
     */
    public void restoreProStatus(BaseActivity activity) {
        // Without a connection only a toast appears and p0 is never called.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike purchasePro, this callback sends no buy-success report.
        p0.a(activity, () -> {
            PreferenceUtil.put("isPro", true);
            if (proDialog != null && proDialog.b()) {
                proDialog.a();
            }
            Intent intent = new Intent();
            // purchasePro sends the same action string, so a receiver matching it sees both paths
            // alike.
            intent.setAction("electronic_tuner_vip_update");
            activity.sendBroadcast(intent);
            showProSuccessDialog(activity);
        });
    }

    /**
     * 购买Pro
     */
    public void purchasePro(BaseActivity activity) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        // The price is read under money, with a second money lookup (default 18) as its fallback;
        // with no money entry configured it comes to 18.
        p0.a(activity, BFYConfig.getOtherParamsForKey("money", BFYConfig.getOtherParamsForKey("money", "18")), () -> {
            // Reads the field when the callback runs, so it reflects the most recent
            // showProPayDialog call.
            reportBuySuccess(activity, selectedItemId);
            PreferenceUtil.put("isPro", true);
            if (proDialog != null && proDialog.b()) {
                proDialog.a();
            }
            Intent intent = new Intent();
            intent.setAction("electronic_tuner_vip_update");
            activity.sendBroadcast(intent);
            showProSuccessDialog(activity);

        });
    }

    /**
     * Maps an entry id to analytics events; ids 2, 696–699 and 888 also send a logEvent, and any
     * id not listed sends nothing.
     */
    public final void reportProClick(BaseActivity activity, int selectedItemId) {
        switch (selectedItemId) {
            case 2:
                activity.onAction("set_pro_click");
                activity.logEvent("022_2.0.0_function14");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                activity.onAction("set_sound_pro_click");
                break;
            // Ids 163–165 and 181–183 send the same event name.
            case 163:
            case 164:
            case 165:
                activity.onAction("tuner_select_pro_click");
                break;
            case 181:
            case 182:
            case 183:
                activity.onAction("tuner_select_pro_click");
                break;
            case 467:
                activity.onAction("metronome_time_error_pro_click");
                break;
            case 667:
                activity.onAction("metronome_get_times_pro_click");
                break;
            case 696:
            case 697:
            case 698:
            case 699:
                activity.onAction("metronome_playing_change_pro_click");
                activity.logEvent("013_2.0.0_function10");
                break;
            case 888:
                activity.onAction("home_pro_click");
                activity.logEvent("019_2.0.0_function13");
                break;
        }
    }

    /**
     * Uses the same id grouping as reportProClick with click_buy names; for example id 697 sends
     * metronome_playing_change_click_buy and 014_2.0.0_paid1.
     */
    public final void reportClickBuy(BaseActivity activity, int selectedItemId) {
        switch (selectedItemId) {
            case 2:
                activity.onAction("set_click_buy");
                activity.logEvent("023_2.0.0_paid5");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                activity.onAction("set_sound_click_buy");
                break;
            case 163:
            case 164:
            case 165:
                activity.onAction("tuner_select_click_buy");
                break;
            case 181:
            case 182:
            case 183:
                activity.onAction("tuner_select_click_buy");
                break;
            case 467:
                activity.onAction("metronome_time_error_click_buy");
                break;
            case 667:
                activity.onAction("metronome_get_times_click_buy");
                break;
            case 696:
            case 697:
            case 698:
            case 699:
                activity.onAction("metronome_playing_change_click_buy");
                activity.logEvent("014_2.0.0_paid1");
                break;
            case 888:
                activity.onAction("home_click_buy");
                activity.logEvent("020_2.0.0_paid3");
                break;
        }
    }

    /**
     * Same grouping again with buy_success names; it is called only from purchasePro's callback,
     * never on restore.
     */
    public final void reportBuySuccess(BaseActivity activity, int selectedItemId) {
        switch (selectedItemId) {
            case 2:
                activity.onAction("set_buy_success");
                activity.logEvent("024_2.0.0_paid6");
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                activity.onAction("set_sound_buy_success");
                break;
            case 163:
            case 164:
            case 165:
                activity.onAction("tuner_select_buy_success");
                break;
            case 181:
            case 182:
            case 183:
                activity.onAction("tuner_select_buy_success");
                break;
            case 467:
                activity.onAction("metronome_time_error_buy_success");
                break;
            case 667:
                activity.onAction("metronome_get_times_buy_success");
                break;
            case 696:
            case 697:
            case 698:
            case 699:
                activity.onAction("metronome_playing_change_buy_success");
                activity.logEvent("015_2.0.0_paid2");
                break;
            case 888:
                activity.onAction("home_buy_success");
                activity.logEvent("021_2.0.0_paid4");
                break;
        }
    }

    /**
     * isPro is written here as well as in both p0 callbacks, so any direct caller of this public
     * method also sets the flag.
     */
    public final void showProSuccessDialog(Context context) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).hideProButtons();
        }
        PreferenceUtil.put("isPro", true);
        g_2 dialog = g_2.a(context);
        dialog.b(false);
        dialog.a(false);
        dialog.b(R.layout.dialog_pro);
        dialog.a(context.getResources().getColor(R.color.bg_30000));
        dialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                TextView tvOpen = dialog.c(R.id.tvOpen);
                addPressScaleEffect(tvOpen);
            }
        });
        dialog.b(R.id.tvOpen, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // These branches read selectedItemId when tvOpen is tapped, not when the dialog
                // was built.
                if (context instanceof SettingActivity) {
                    // Ids 10–17 map to sounds 4–11 by subtracting 6; for example, 12 becomes
                    // selectNote(6).
                    if (selectedItemId == 2) {
                        ((SettingActivity) context).hideOpenProEntry();
                    } else if (selectedItemId >= 10 && selectedItemId <= 17) {
                        ((SettingActivity) context).selectNote(selectedItemId - 6);
                        ((SettingActivity) context).setSelectedNote(selectedItemId - 6);
                    }
                }
                // Id 999 acts only when the context is a GuidePageActivity.
                if (selectedItemId == 999) {
                    if (context instanceof GuidePageActivity) {
                        ((GuidePageActivity) context).completeGuide();
                    }
                }
                // cancelRewardDialog runs for every id when the context is MainActivity, before
                // the id branches; 180 also passes the range check below, giving index 0.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).cancelRewardDialog();
                    if (selectedItemId == 163) {
                        // These pitch arrays and numbers are passed to showTuningGroup exactly as
                        // written.
                        int[] pitch = {4, 12, 13};
                        ((MainActivity) context).tunerFragment.showTuningGroup("小提琴", 4, pitch, 3,true);
                    } else if (selectedItemId == 164) {
                        int[] pitch = {14};
                        ((MainActivity) context).tunerFragment.showTuningGroup("大提琴", 14, pitch, 4,true);
                    } else if (selectedItemId == 165) {
                        int[] pitch = {15};
                        ((MainActivity) context).tunerFragment.showTuningGroup("中提琴", 15, pitch, 5,true);
                    } else if (selectedItemId >= 180 && selectedItemId <= 183) {
                        // The offset from 180 is the index, so 181 selects 1 and 183 selects 3.
                        // Nothing happens while selectAdapter is null.
                        if (((MainActivity) context).tunerFragment.selectAdapter != null) {
                            ((MainActivity) context).tunerFragment.selectAdapter.selectDefaultTuning(selectedItemId - 180);
                        }
                    } else if (selectedItemId == 698) {
                        ((MainActivity) context).beatFragment.showChooseBeatDialog();
                    }
                }
            }
        });
        dialog.c();
    }

    /**
     * This behaves like PrivacyDialogs.addPressScaleEffect: it scales to 90% on DOWN, back on UP or
     * CANCEL, and leaves the event unconsumed.
     */
    public void addPressScaleEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Both prices are config strings; money defaults to 18 and original_price to 38.
     */
    public final void bindPriceViews(Context context, g_2 dialog) {
        TextView originalPrice = dialog.c(R.id.tvOriginalPrice);
        TextView limitPrice = dialog.c(R.id.tvLimitPrice);

        String money = BFYConfig.getOtherParamsForKey("money", "18");
        String original_price = BFYConfig.getOtherParamsForKey("original_price", "38");
        // Compared as strings, so 18 and 18.0 count as different; when equal only the limit price
        // shows, while the defaults show both, as ¥18 and ·限时抢购-原价¥38.
        if (money.equals(original_price)) {
            originalPrice.setVisibility(View.GONE);
            limitPrice.setText(String.format("¥%s", money));
        } else {
            limitPrice.setText(String.format("¥%s", money));
            originalPrice.setText(String.format("·限时抢购-原价¥%s", original_price));
        }
    }

    public void dismissProDialog() {
        if (proDialog != null && proDialog.b()) {
            proDialog.a();
        }
    }

    /**
     * The float result is truncated toward zero by the cast; at density 1.5, 5 dp gives 7.5 and
     * returns 7.
     */
    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Minutes are not wrapped at 60: 125 gives 02:05 and 3725 gives 62:05.
     */
    public static String formatSeconds(int seconds) {
        int m = seconds / 60;
        int s = seconds % 60;
        return String.format("%02d:%02d", m, s);
    }
}
