// Stand-in for the dialog library o.a.a (AnyLayer-like): i_2 holds the dialog's callback types.
package o.a.a;

import android.animation.Animator;
import android.view.View;

public class i_2 {

    // Binds data into the content when the dialog is shown.
    public interface n_2 {
        void a(g_2 dialog);
    }

    // A click on a registered view.
    public interface o_2 {
        void a(g_2 dialog, View view);
    }

    // a: shown, b: dismissed.
    public interface p {
        void a(g_2 dialog);

        void b(g_2 dialog);
    }

    // a: the content's in-animator, b: its out-animator.
    public interface m_2 {
        Animator a(View content);

        Animator b(View content);
    }
}
