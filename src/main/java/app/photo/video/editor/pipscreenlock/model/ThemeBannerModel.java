/*
 * Holds an app name, a package name and an int AppBanner, exposed both as public fields and
 * through getters and setters.
 */
package app.photo.video.editor.pipscreenlock.model;

public class ThemeBannerModel {
    public int AppBanner;
    public String AppName;
    public String AppPackageName;

    public int getAppBanner() {
        return this.AppBanner;
    }

    public String getAppName() {
        return this.AppName;
    }

    public String getAppPackageName() {
        return this.AppPackageName;
    }

    public void setAppBanner(int appBanner) {
        this.AppBanner = appBanner;
    }

    public void setAppName(String appName) {
        this.AppName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.AppPackageName = appPackageName;
    }

    /**
     * Leaves AppBanner at 0; callers that need a banner use the three-argument constructor or
     * setAppBanner.
     */
    public ThemeBannerModel(String appName, String appPackageName) {
        this.AppName = appName;
        this.AppPackageName = appPackageName;
    }

    public ThemeBannerModel(String appName, String appPackageName, int appBanner) {
        this.AppName = appName;
        this.AppPackageName = appPackageName;
        this.AppBanner = appBanner;
    }
}
