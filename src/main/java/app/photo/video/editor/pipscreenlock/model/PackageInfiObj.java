/*
 * Holds one app entry: name, package name, icon and size strings, two int codes AppType and
 * AppViewType, and a status flag. getAppsSize and setAppsSize read and write the AppSize field.
 */
package app.photo.video.editor.pipscreenlock.model;

public class PackageInfiObj {
    private String AppSize;
    private String AppsIcon;
    private String Appname;
    private String AppsPackagename;
    private int AppType;
    private int AppViewType;
    /**
     * status is a primitive boolean, but setStatus takes a Boolean, so passing null throws
     * NullPointerException on unboxing; getStatus boxes the value back.
     */
    public boolean status;

    public int getAppType() {
        return AppType;
    }

    public int getAppViewType() {
        return AppViewType;
    }

    public String getAppname() {
        return Appname;
    }

    public String getAppsIcon() {
        return AppsIcon;
    }

    public String getAppsPackagename() {
        return AppsPackagename;
    }

    public String getAppsSize() {
        return AppSize;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }

    public void setAppViewType(int appViewType) {
        AppViewType = appViewType;
    }

    public void setAppname(String appname) {
        Appname = appname;
    }

    public void setAppsIcon(String appsIcon) {
        AppsIcon = appsIcon;
    }

    public void setAppsPackagename(String appsPackagename) {
        AppsPackagename = appsPackagename;
    }

    public void setAppsSize(String appsSize) {
        AppSize = appsSize;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
    public PackageInfiObj(){}

    /**
     * Takes the package name first and the app name second; every other field stays null, 0 or
     * false.
     */
    public PackageInfiObj(String packageName, String appName) {
        super();
        this.Appname = appName;
        this.AppsPackagename = packageName;
    }
}
