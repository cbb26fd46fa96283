/*
 * Computes external-storage locations once, when the class loads. appDir sits under the storage
 * directory, storageRoot depends on the current mount state, and appPackage is a fixed string set
 * in the static block.
 */
package app.ui.dialogs;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    //sdcard保存路径(APP存储路径)
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "expresscarpooling";
    // 外部存储根路径，未挂载时使用 /mnt/sdcard
    public static final String storageRoot;
    public static String appPackage;

    static {
        // 缓存路径
        String netCachePath = appDir + File.separator + "net_cache";
        // 图片路径
        String imagePath = appDir + File.separator + "image";
        // service 目录路径
        String weighSettingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/service";
        // 应用更新文件路径
        String updateApkPath = appDir + File.separator + "update" + File.separator + "apk";
        // Any state other than MEDIA_MOUNTED, read-only mounts included, falls back to the fixed
        // path.
        storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
        // Pictures 目录路径
        String picturesPath = storageRoot+"/Pictures/";
        appPackage = "com.fisd6.rdq.jmnqa.weixinpay";
    }
}
