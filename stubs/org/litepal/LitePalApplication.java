// Stand-in for LitePal's LitePalApplication: the app's Application base; LitePal's stand-in needs no setup.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
