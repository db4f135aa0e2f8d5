/*
 * ORMLite entity for one row of the projects table that can save or delete itself through its DAO;
 * the video is kept only as a path, from which the File and its size are derived.
 */
package com.dalderel.app.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.Date;

@DatabaseTable(tableName = "projects")
public class VideoProject extends BaseDaoEnabled<VideoProject, Integer> {

    // CursorAdapter needs the id column to be called _id.
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private Date date;
    @DatabaseField
    private int duration;
    @DatabaseField
    private String path;

    /**
     * No-argument constructor that ORMLite uses to instantiate rows while reading them.
     */
    VideoProject() {
    }

    public VideoProject(String title, Date date, int duration, String path) {
        this.title = title;
        this.date = date;
        this.duration = duration;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public File getFile() {
        return path == null ? null : new File(path);
    }

    public double calculateFilesizeInMb() {
        // Returns 0 when no path is set, otherwise bytes divided by 1,048,576: a 3,145,728-byte
        // file gives 3.0, and a file that does not exist reports length 0.
        return path == null ? 0 : getFile().length() / (1024.0 * 1024.0);
    }
}
