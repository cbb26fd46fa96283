// Stand-in for MZBanner's page holder g.q.a.a.b: a(context) creates the page view, a(context, position, item)
// binds the item to it.
package g.q.a.a;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View a(Context context);

    void a(Context context, int position, T item);
}
