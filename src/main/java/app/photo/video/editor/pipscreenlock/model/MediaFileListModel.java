/*
 * Describes one entry of a file list, which may be a file, a directory or a header row, with its
 * name, path, size, type, creation time and parent directory. It implements Parcelable so
 * instances can pass between Android components. writeToParcel writes eleven fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Two entries are equal when their fileName and filePath match.
 */
package app.photo.video.editor.pipscreenlock.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class MediaFileListModel implements Parcelable {
    /**
     * Android calls CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MediaFileListModel> CREATOR = new Parcelable.Creator<MediaFileListModel>() {
        public MediaFileListModel createFromParcel(Parcel parcel) {
            return new MediaFileListModel(parcel);
        }

        public MediaFileListModel[] newArray(int size) {
            return new MediaFileListModel[size];
        }
    };
    /**
     * fileCreatedTimeDate and innerFiles are never written to the parcel, so a copy rebuilt from a
     * Parcel has both null.
     */
    private Date fileCreatedTimeDate;
    private ArrayList<String> innerFiles;
    private boolean isDirectory;
    private boolean isHeaderItem;
    private int fileListCount;
    private String fileCreatedTime;
    private String fileName;
    private String filePath;
    private String fileSize;
    private String fileType;
    private String headerTitle;
    private String parentDirectory;
    private String parentDirectoryPath;

    /**
     * Returns 0 because no field is a file descriptor or other special parcel content.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default of null, false or 0, for callers to fill through setters.
     */
    public MediaFileListModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean comes back as
     * one byte where any nonzero value means true. Adding, removing or reordering a field means
     * changing both methods together, or every later read picks up the wrong value.
     */
    public MediaFileListModel(Parcel parcel) {
        this.isDirectory = parcel.readByte() != 0;
        this.fileListCount = parcel.readInt();
        this.fileName = parcel.readString();
        this.filePath = parcel.readString();
        this.fileSize = parcel.readString();
        this.fileCreatedTime = parcel.readString();
        this.fileType = parcel.readString();
        this.parentDirectory = parcel.readString();
        this.parentDirectoryPath = parcel.readString();
        this.isHeaderItem = parcel.readByte() != 0;
        this.headerTitle = parcel.readString();
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up here; it
     * is null until setInnerFiles is called.
     */
    public ArrayList<String> getInnerFiles() {
        return this.innerFiles;
    }

    public void setInnerFiles(ArrayList<String> innerFiles) {
        this.innerFiles = innerFiles;
    }

    public String getParentDirectory() {
        return this.parentDirectory;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public String getParentDirectoryPath() {
        return this.parentDirectoryPath;
    }

    public void setParentDirectoryPath(String parentDirectoryPath) {
        this.parentDirectoryPath = parentDirectoryPath;
    }

    public boolean isDirectory() {
        return this.isDirectory;
    }

    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public boolean isHeaderItem() {
        return this.isHeaderItem;
    }

    public void setHeaderItem(boolean headerItem) {
        this.isHeaderItem = headerItem;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileListCount() {
        return this.fileListCount;
    }

    public void setFileListCount(int fileListCount) {
        this.fileListCount = fileListCount;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileCreatedTime() {
        return this.fileCreatedTime;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public String getHeaderTitle() {
        return this.headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public Date getFileCreatedTimeDate() {
        return this.fileCreatedTimeDate;
    }

    public void setFileCreatedTimeDate(Date fileCreatedTimeDate) {
        this.fileCreatedTimeDate = fileCreatedTimeDate;
    }

    /**
     * Size, type, the flags and every other field are ignored. For example, two objects named
     * a.jpg with path /x/a.jpg are equal even if only one is marked as a directory.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof MediaFileListModel)) {
            return false;
        }
        // An item without fileName or filePath, such as a header, equals only itself. hashCode is
        // not overridden, so hash-based collections will not treat equal items as the same key.
        if (this == obj || (this.fileName != null && this.filePath != null && this.fileName.equals(((MediaFileListModel) obj).fileName) && this.filePath.equals(((MediaFileListModel) obj).filePath))) {
            return true;
        }
        return false;
    }

    /**
     * Each boolean goes out as a single byte, 1 or 0, in the order the Parcel constructor expects;
     * flags is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.isDirectory ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.fileListCount);
        parcel.writeString(this.fileName);
        parcel.writeString(this.filePath);
        parcel.writeString(this.fileSize);
        parcel.writeString(this.fileCreatedTime);
        parcel.writeString(this.fileType);
        parcel.writeString(this.parentDirectory);
        parcel.writeString(this.parentDirectoryPath);
        parcel.writeByte(this.isHeaderItem ? (byte) 1 : (byte) 0);
        parcel.writeString(this.headerTitle);
    }
}
