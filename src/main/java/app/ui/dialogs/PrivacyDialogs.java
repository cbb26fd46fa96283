/*
 * Builds the app's consent and notification dialogs as g_2 objects and supplies the clickable
 * agreement links shown inside them. Each show method passes a layout resource, a color and click
 * listeners to a g_2 built from the context. The privacy and permission-tips methods also pass a
 * listener that stores the g_2 it receives in a static field and builds the body text; the splash
 * method's listener only stores it. Those fields are what the dismiss methods act on later.
 * LinkSpan opens the user agreement or privacy page from either an activity of type MainActivity
 * or SplashActivity, and openNotificationSettings picks a settings screen by SDK level.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.pellalor.h07y.hhiu.R;
import com.pellalor.h07y.hhiu.MainActivity;
import com.pellalor.h07y.hhiu.SplashActivity;

import com.blankj.utilcode.util.AppUtils;

import o.a.a.g_2;
import o.a.a.i_2;

public class PrivacyDialogs {
    /**
     * Holds the g_2 handed to showPrivacyPolicy's lambda; it stays null until that lambda runs and
     * is read only by dismissPrivacyDialog.
     */
    public static g_2 privacyDialog;
    /**
     * Written by both showPermissionTips (through setPermissionDialog) and showSplashPermission,
     * so it refers to whichever of those ran its listener last, and dismissPermissionDialog acts
     * on that one.
     */
    public static g_2 permissionDialog;

    /**
     * 显示隐私政策弹窗
     */
    public static void showPrivacyPolicy(Context context, DialogCallback callback) {

        g_2 dialog = g_2.a(context);
        dialog.b(R.layout.dialog_tips_two);
        dialog.b(false);
        dialog.a(false);
        dialog.a(ContextCompat.getColor(context,R.color.dialog_bg));
        // These listeners do nothing but forward to the caller's DialogCallback, so the caller
        // decides what follows a tap, for example calling dismissPrivacyDialog.
        dialog.a(R.id.btn_know, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                callback.onConfirm();
            }
        });
        dialog.a(R.id.btn_not_now, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                callback.onCancel();
            }
        });

        // Storing the received g_2 here is what lets dismissPrivacyDialog reach it later; the body
        // text is rebuilt on every call.
        dialog.a(sheet -> {
            privacyDialog = sheet;
            TextView tvContent = sheet.c(R.id.tvContent);
            String userAgreement = "《用户协议》";
            String privacyPolicy = "《隐私政策》";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("我们非常重视对您个人信息的保护，承诺严格按照");
            // Type 1 builds the user-agreement link; 2, like any value other than 1, builds the
            // privacy link (see LinkSpan.onClick).
            ssb.append(createAgreementLink(context, userAgreement, 1));
            ssb.append("和");
            ssb.append(createAgreementLink(context, privacyPolicy, 2));
            ssb.append("保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。");
            // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans;
            // highlight color 0 is fully transparent, so a tapped link shows no selection
            // background.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(0);
            tvContent.setText(ssb);
        });
        dialog.c();
    }


    public static void dismissPrivacyDialog() {
        // Does nothing while the field is null, which is the case until showPrivacyPolicy's lambda
        // has stored a dialog.
        if (privacyDialog != null && privacyDialog.b()) {
            privacyDialog.a();
        }
    }

    /**
     * Delegates unchanged to buildAgreementLink; both text-building dialogs go through this
     * method.
     */
    public static SpannableString createAgreementLink(Context context, String text, int type) {
        return buildAgreementLink(context, text, type);
    }

    /**
     * 显示权限提示弹窗
     */
    public static void showPermissionTips(Context context, DialogCallback callback) {
        g_2 dialog = g_2.a(context);
        dialog.b(R.layout.dialog_tips);
        dialog.a(ContextCompat.getColor(context,R.color.dialog_bg));
        dialog.b(false);
        dialog.a(false);
        dialog.a(R.id.btn_know, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
               callback.onConfirm();
            }
        });
        dialog.a(R.id.btn_not_now, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                callback.onCancel();
            }
        });
        // Unlike showPrivacyPolicy, the received g_2 is stored through setPermissionDialog before
        // the same two-link text is built.
        dialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                setPermissionDialog(dialog);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("为保证正常使用，需要获取部分权限 并同意相关");
                ssb.append(createAgreementLink(context,"《用户协议》",1));
                ssb.append("和");
                ssb.append(createAgreementLink(context,"《隐私政策》",2));
                ssb.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。");
                TextView tvContent = dialog.c(R.id.tvContent);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setHighlightColor(0);
                tvContent.setText(ssb);

            }
        });
        dialog.c();
    }

    /** 跳转到系统通知权限设置页 */
    public static void jumpToNotificationSettings(Context context) {
        openNotificationSettings(context);
    }

    public static void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.b()) {
            permissionDialog.a();
        }
    }
    /**
     * Returns its argument, so a caller can store and keep using the dialog in one expression.
     */
    public static g_2 setPermissionDialog(g_2 dialog) {
        permissionDialog = dialog;
        return dialog;
    }


    /**
     * 显示启动页权限弹窗
     */
    public static void showSplashPermission(Context context,DialogCallback callback) {
        g_2 dialog = g_2.a(context);
        dialog.b(R.layout.dialog_splash_permission);
        dialog.b(false);
        dialog.a(false);
        dialog.a(ContextCompat.getColor(context,R.color.dialog_bg));
        dialog.a(R.id.btn_know, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
              callback.onConfirm();
            }
        });
        dialog.a(R.id.btn_not_now, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                callback.onCancel();
            }
        });

        // No text is built in code for this layout; the lambda only sets the shared field, which
        // makes this dialog the target of dismissPermissionDialog.
        dialog.a(sheet -> {
            PrivacyDialogs.permissionDialog = sheet;
        });
        dialog.c();

    }

    /**
     * 构建协议链接
     */
    @NonNull
    public static SpannableString buildAgreementLink(Context context, String text, int type) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // characters inserted at either edge outside the link.
        spannableString.setSpan(new LinkSpan(context, ContextCompat.getColor(context,R.color.color_ffA3B4A9), type), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * 通用协议链接类
     */
    public static class LinkSpan extends ClickableSpan {
        /**
         * Time in ms of the last accepted click, kept per span; starting at 0 means the first
         * click always passes.
         */
        public long lastClickTime = 0;
        public int color;
        public Context context;
        public int linkType;

        public LinkSpan(Context context, int color, int linkType) {
            this.context = context;
            this.color = color;
            this.linkType = linkType;
        }

        @Override
        public void onClick(@NonNull View view) {
            // Clicks less than 500 ms after the last accepted one are dropped; for example taps at
            // t=1000 and t=1300 open only one page.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Only a MainActivity or SplashActivity context leads to openUrl; with any other
            // context the click still updates lastClickTime but opens nothing.
            if (context instanceof MainActivity) {
                // linkType 1 picks the user agreement; every other value picks the privacy policy.
                if (linkType == 1) {
                    BFYMethod.openUrl((MainActivity) context, Enum.UrlType.UrlTypeUserAgreement);
                } else {
                    BFYMethod.openUrl((MainActivity) context, Enum.UrlType.UrlTypePrivacy);
                }
            } else if (context instanceof SplashActivity) {
                if (linkType == 1) {
                    BFYMethod.openUrl((SplashActivity) context, Enum.UrlType.UrlTypeUserAgreement);
                } else {
                    BFYMethod.openUrl((SplashActivity) context, Enum.UrlType.UrlTypePrivacy);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link style first; the following lines then override its
            // color with this span's color and remove any shadow.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }
    /** 按压缩放动画 */
    public static void addPressScaleEffect(View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP (or CANCEL) animate, taking 50 ms to shrink to 90% and 50 ms to
                // return.
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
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
    /** 打开通知设置页 */
    public static void openNotificationSettings(Context context) {
        // uid comes from ApplicationInfo, while pkg is read from the application context.
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // SDK 21 and above use the per-app notification settings action; the package and uid
            // go into four extras, two under android.provider names (the uid under CHANNEL_ID) and
            // two under app_package and app_uid.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);
            } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + AppUtils.getAppPackageName()));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Unlike the other dialogs here, this one takes no callback and is stored in no field; its two
     * buttons act directly.
     */
    public static void showNotifyDialog(Context context) {
        g_2 dialog = g_2.a(context);
        dialog.b(R.layout.dialog_notify);
        dialog.b(false);
        dialog.a(ContextCompat.getColor(context,R.color.color_4d000000));
        dialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 dialog) {
                PrivacyDialogs.addPressScaleEffect(dialog.c(R.id.tvOpen));
            }
        });
        dialog.a(R.id.tvOpen, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // The settings screen is started before the dialog's own a() call, using the
                // context captured from showNotifyDialog.
                PrivacyDialogs.jumpToNotificationSettings(context);
                dialog.a();
            }
        });
        dialog.a(R.id.tv_close, new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                // Only the close button writes a preference, storing false under isJupsh; tapping
                // tvOpen writes nothing.
                PreferenceUtil.put("isJupsh",false);
                dialog.a();
            }
        });
        dialog.c();
    }
}
