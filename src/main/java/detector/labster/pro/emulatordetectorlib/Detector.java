/*
 * Detects signs that the app runs on an emulator or virtual machine, grouping the checks by
 * environment: Android SDK emulator, BlueStacks, Genymotion, VirtualBox and a generic VM. Each
 * public is* method creates a CheckResult sized to its number of checks, runs private probes of
 * build properties, installed package names, file paths or declared system features, and calls
 * addMatch once for each probe that fires. The only shared state is the Context, used to reach the
 * PackageManager, so the methods can be called in any order and each call queries the device
 * again.
 */
package detector.labster.pro.emulatordetectorlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.List;

public class Detector {


    private final Context context;

    public Detector(Context context) {
        this.context = context;
    }


    /**
     * Two rules. For example, a generic fingerprint with none of the dev packages installed gives
     * 1 of 2 matched, which getPercentageMatch reports as 50.
     */
    public CheckResult isAndroidSdkEmulator() {
        CheckResult matches = new CheckResult(2);

        if (containsAndroidSdkFingerprints()) {
            matches.addMatch();
        }

        if (containsDevPackages()) {
            matches.addMatch();
        }
        return matches;
    }

    private static boolean containsAndroidSdkFingerprints() {
        // The three conditions are OR-ed, so evaluation stops at the first one that holds.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.startsWith("sdk");
    }

    private boolean containsDevPackages() {
        // Scans every installed application and returns true at the first package name equal to
        // one of the three listed. An empty list gives false.
        final List<ApplicationInfo> packages =
                context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if ("com.android.sdksetup".equals(packageInfo.packageName) ||
                    "com.android.smoketest.tests".equals(packageInfo.packageName) ||
                    "com.android.gesture.builder".equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports 2 of 2 only when both the directory and the home app are present.
     */
    public CheckResult isBlueStacks() {
        CheckResult matches = new CheckResult(2);

        if(hasBlueStacksSdcardDirectory()) {
            matches.addMatch();
        }

        if(hasBlueStacksHomeApp()) {
            matches.addMatch();
        }
        return matches;
    }

    private static boolean hasBlueStacksSdcardDirectory() {
        final File sdcard = new File("/sdcard/windows");
        // exists() returns false both when the path is absent and when it cannot be checked, so
        // either case counts as no match.
        return sdcard.exists();
    }

    private boolean hasBlueStacksHomeApp() {
        // Does the same full scan of installed applications as containsDevPackages, but looks for
        // a single package name.
        final List<ApplicationInfo> packages =
                context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if ("com.bluestacks.home".equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public CheckResult isGenyMotion() {
        CheckResult matches = new CheckResult(2);

        if(hasGenymotionFiles()) {
            matches.addMatch();
        }

        if(hasGenymotionSuApp()) {
            matches.addMatch();
        }
        return matches;
    }

    /**
     * Test if specific GenyMotion files exist on the device
     */
    private static boolean hasGenymotionFiles() {
        final File ueventdFile = new File("");
        if(ueventdFile.exists()) {
            return true;
        }

        final File initFile = new File("");
        if(initFile.exists()) {
            return true;
        }

        final File fstabFile = new File("");
        return fstabFile.exists();
    }

    private boolean hasGenymotionSuApp() {
        final List<ApplicationInfo> packages =
                context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if ("com.genymotion.superuser".equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }



    public CheckResult isVBox() {
        // A single rule, so getPercentageMatch can only return 0 or 100.
        CheckResult matches = new CheckResult(1);

        if(isIpFromVBox()) {
            matches.addMatch();
        }

        return matches;
    }

    /**
     * Checks whether any IP address of the device starts with the VirtualBox address prefix. That
     * prefix is not known here, so no address matches.
     */
    private static boolean isIpFromVBox() {
        final List<String> ips = IpUtils.getIPAddress();

        return false;
    }



    /**
     * The rules are inverted: a match is counted when a feature is missing. For example, a device
     * with a camera but no multitouch gives 1 of 2, or 50 percent.
     */
    public CheckResult isGenericVm() {
        CheckResult matches = new CheckResult(2);

        if (!hasMultiTouch()) {
            matches.addMatch();
        }

        if (!hasCamera()) {
            matches.addMatch();
        }

        return matches;
    }

    /**
     * Public, so it can also be used on its own. It asks the PackageManager whether the device
     * declares the multitouch touchscreen feature.
     */
    public boolean hasMultiTouch() {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    public boolean hasCamera() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }




}
