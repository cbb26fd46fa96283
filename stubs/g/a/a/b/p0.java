// Stand-in for the maker's pay SDK g.a.a.b.p0 (init, buy, restore). No payment service is reached and it
// answers unpaid: buy and restore never call their success callback, unless a test has called setPaid(true).
package g.a.a.b;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class p0 {
    private static boolean paid;
    private static Runnable purchaseListener;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void a(Application application, Activity activity, String appId, String appSecret, String productId,
                         String productName, String price, boolean isDebug, Runnable onPurchased) {
        purchaseListener = onPurchased;
    }

    public static void a(Activity activity, String price, Runnable onSuccess) {
        Log.i("p0", "buy " + price + " paid=" + paid);
        if (!paid) return;
        if (purchaseListener != null) purchaseListener.run();
        onSuccess.run();
    }

    public static void a(Activity activity, Runnable onSuccess) {
        Log.i("p0", "restore paid=" + paid);
        if (paid) onSuccess.run();
    }
}
