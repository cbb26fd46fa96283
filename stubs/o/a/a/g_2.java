// Stand-in for the dialog library o.a.a (AnyLayer-like): g_2 is a dialog layer shown in a real
// android.app.Dialog whose window fills the screen with the background colour, the content layout placed
// with the gravity, and cancel flags for a touch outside the content and for the back key.
package o.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    private final Context context;
    private final FrameLayout root;
    private View content;
    private Dialog dialog;
    private boolean cancelableOutside = true;
    private boolean cancelableBack = true;
    private int gravity = -1;
    private float blurPercent;
    private i_2.n_2 bind;
    private i_2.p showDismissListener;
    private i_2.m_2 contentAnim;
    private boolean showing;
    private final List<Object[]> clicks = new ArrayList<>();

    private g_2(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (cancelableOutside) a();
        });
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }

    public g_2 b(int layout) {
        if (content != null) root.removeView(content);
        content = LayoutInflater.from(context).inflate(layout, root, false);
        content.setClickable(true);
        root.addView(content);
        return this;
    }

    public g_2 b(boolean cancelableOnTouchOutside) {
        cancelableOutside = cancelableOnTouchOutside;
        return this;
    }

    public g_2 a(boolean cancelableOnBack) {
        cancelableBack = cancelableOnBack;
        return this;
    }

    public g_2 a(int backgroundColor) {
        root.setBackgroundColor(backgroundColor);
        return this;
    }

    public g_2 a(float percent) {
        blurPercent = percent;
        return this;
    }

    public g_2 d(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public g_2 a(i_2.n_2 bind) {
        this.bind = bind;
        return this;
    }

    public g_2 a(i_2.p listener) {
        showDismissListener = listener;
        return this;
    }

    public g_2 a(i_2.m_2 anim) {
        contentAnim = anim;
        return this;
    }

    public g_2 a(int id, i_2.o_2 click) {
        clicks.add(new Object[]{id, click, false});
        return this;
    }

    public g_2 b(int id, i_2.o_2 click) {
        clicks.add(new Object[]{id, click, true});
        return this;
    }

    public g_2 a(i_2.o_2 click, int id, int... ids) {
        a(id, click);
        for (int more : ids) a(more, click);
        return this;
    }

    public g_2 b(i_2.o_2 click, int id, int... ids) {
        b(id, click);
        for (int more : ids) b(more, click);
        return this;
    }

    public g_2 a(int id, int... ids) {
        b(id, (i_2.o_2) null);
        for (int more : ids) b(more, (i_2.o_2) null);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V c(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean b() {
        return showing;
    }

    public void c() {
        if (showing) return;
        showing = true;
        if (dialog == null) {
            // Unlike AnyLayer, which adds the layer into the activity's own view tree, this stub
            // shows it in a separate Dialog, so the layer lives in its own window above the
            // activity.
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    if (cancelableBack) g_2.this.a();
                }
            };
            dialog.setCancelable(false);
            dialog.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
            Window window = dialog.getWindow();
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // Background blur works here only from API 31, as the window's blur-behind radius, and
            // is dropped on older versions; AnyLayer blurs the content behind the layer itself.
            if (blurPercent > 0 && Build.VERSION.SDK_INT >= 31) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                window.getAttributes().setBlurBehindRadius((int) (blurPercent * context.getResources().getDisplayMetrics().widthPixels));
            }
            dialog.setOnDismissListener(d -> {
                showing = false;
                if (showDismissListener != null) showDismissListener.b(this);
            });
        }
        if (content != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
            if (gravity != -1) lp.gravity = gravity;
            else if (lp.gravity == -1) lp.gravity = Gravity.CENTER;
            content.setLayoutParams(lp);
            content.setTranslationY(0);
            for (Object[] click : clicks) {
                View view = content.findViewById((int) click[0]);
                if (view == null) continue;
                i_2.o_2 listener = (i_2.o_2) click[1];
                boolean dismiss = (boolean) click[2];
                view.setOnClickListener(v -> {
                    if (listener != null) listener.a(this, v);
                    if (dismiss) a();
                });
            }
        }
        dialog.show();
        if (bind != null) bind.a(this);
        // With no animator given, the content simply appears and a() dismisses at once, whereas
        // AnyLayer falls back to default content animations.
        if (contentAnim != null && content != null) {
            Animator in = contentAnim.a(content);
            if (in != null) in.start();
        }
        if (showDismissListener != null) showDismissListener.a(this);
    }

    public void a() {
        if (!showing || dialog == null) return;
        showing = false;
        Animator out = contentAnim != null && content != null ? contentAnim.b(content) : null;
        if (out == null) {
            dialog.dismiss();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
        out.start();
    }
}
