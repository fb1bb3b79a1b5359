/*
 * Room entity and Parcelable for one image file found by a scan. The public constructor sets only
 * path and source, which have no setters, and Room fills the other columns through setters. The
 * @Ignore'd Parcel constructor reads every field in exactly the order writeToParcel writes them,
 * so the two must change together. Adding a field means updating both, plus the schema in
 * ImageDatabase_Impl.
 */
package com.calratra.oldphoto.imagestore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One scanned image file; rows of t_scann_result are the selections recorded for recovery.
 * source is the formatted file size, size the raw bytes, payTime the recovery time in millis.
 */
@Entity(tableName = "t_scann_result")
public class ScannResult implements Parcelable {
    /**
     * Left at 0 on new objects so that autoGenerate assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String suffix;
    private String path;
    private String source;
    private long size;
    private long payTime;
    /**
     * Both booleans are stored as INTEGER NOT NULL columns and travel in a parcel as single bytes,
     * 1 or 0.
     */
    private boolean isSelect;
    private boolean isRecovery;
    /**
     * The field userid maps to column userId, the name ImageDatabase_Impl's schema expects.
     */
    @ColumnInfo(name = "userId")
    private String userid;

    public ScannResult(String path, String source) {
        this.path = path;
        this.source = source;
    }

    @Ignore
    protected ScannResult(Parcel in) {
        id = in.readInt();
        name = in.readString();
        suffix = in.readString();
        path = in.readString();
        source = in.readString();
        size = in.readLong();
        payTime = in.readLong();
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        isSelect = in.readByte() != 0;
        isRecovery = in.readByte() != 0;
        userid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(suffix);
        dest.writeString(path);
        dest.writeString(source);
        dest.writeLong(size);
        dest.writeLong(payTime);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isRecovery ? 1 : 0));
        dest.writeString(userid);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no contents flags are set.
        return 0;
    }

    public static final Creator<ScannResult> CREATOR = new Creator<ScannResult>() {
        @Override
        public ScannResult createFromParcel(Parcel in) {
            return new ScannResult(in);
        }

        @Override
        public ScannResult[] newArray(int size) {
            return new ScannResult[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPath() {
        return path;
    }

    public String getSource() {
        return source;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isRecovery() {
        return isRecovery;
    }

    public void setRecovery(boolean recovery) {
        isRecovery = recovery;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
