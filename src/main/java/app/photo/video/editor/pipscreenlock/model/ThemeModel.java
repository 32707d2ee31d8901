/*
 * Mirrors a paged response: a status code, message, page number and limit, each kept as a string,
 * plus a list of Info entries that describe apps by id, name, package name, icon and details. Each
 * field has a plain getter and setter. Both classes override toString to join their values into
 * one readable line.
 */
package app.photo.video.editor.pipscreenlock.model;

import java.util.ArrayList;

public class ThemeModel {
    private ArrayList<Info> info;
    private String limit;
    private String msg;
    private String page_no;
    private String status_code;

    /**
     * Info is an inner, non-static class, so creating one directly needs an enclosing ThemeModel
     * instance, as in outer.new Info().
     */
    public class Info {
        private String app_details;
        private String app_icon;
        private String app_id;
        private String app_name;
        private String app_package_name;

        public String getApp_details() {
            return this.app_details;
        }

        public String getApp_icon() {
            return this.app_icon;
        }

        public String getApp_id() {
            return this.app_id;
        }

        public String getApp_name() {
            return this.app_name;
        }

        public String getApp_package_name() {
            return this.app_package_name;
        }

        public void setApp_details(String app_details) {
            this.app_details = app_details;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setApp_package_name(String app_package_name) {
            this.app_package_name = app_package_name;
        }

        /**
         * Lists fields in a different order from their declaration: details, package name, id,
         * name, icon. A null field prints as the text null.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ClassPojo [app_details = ");
            sb.append(this.app_details);
            sb.append(", app_package_name = ");
            sb.append(this.app_package_name);
            sb.append(", app_id = ");
            sb.append(this.app_id);
            sb.append(", app_name = ");
            sb.append(this.app_name);
            sb.append(", app_icon = ");
            sb.append(this.app_icon);
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Returns the list itself, not a copy, and null until setInfo is called.
     */
    public ArrayList<Info> getInfo() {
        return this.info;
    }

    public String getLimit() {
        return this.limit;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPage_no() {
        return this.page_no;
    }

    public String getStatus_code() {
        return this.status_code;
    }

    public void setInfo(ArrayList<Info> info) {
        this.info = info;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    /**
     * info is appended through ArrayList.toString, which calls Info.toString on each entry and
     * nests one bracketed entry per app inside the outer brackets. A null list prints as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ClassPojo [status_code = ");
        sb.append(this.status_code);
        sb.append(", limit = ");
        sb.append(this.limit);
        sb.append(", page_no = ");
        sb.append(this.page_no);
        sb.append(", msg = ");
        sb.append(this.msg);
        sb.append(", info = ");
        sb.append(this.info);
        sb.append("]");
        return sb.toString();
    }
}
