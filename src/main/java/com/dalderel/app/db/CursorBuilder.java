/*
 * Creates an ORMLite cursor loader that runs the given prepared query on the projects DAO taken
 * from the shared database helper.
 */
package com.dalderel.app.db;

import com.dalderel.app.DalderelApp;
import com.dalderel.app.entity.VideoProject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.extras.OrmliteCursorLoader;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

import unnamed.DatabaseHelper;

public class CursorBuilder {

    public static OrmliteCursorLoader<VideoProject> projects(PreparedQuery<VideoProject> query) throws SQLException {
        try {
            return new OrmliteCursorLoader<>(DalderelApp.getInstance(), DatabaseHelper.get().getVideoProjects(), query);
        } finally {
            // Releases the helper reference taken by DatabaseHelper.get(), even when building the
            // loader throws, so each call leaves the reference count as it found it.
            OpenHelperManager.releaseHelper();
        }
    }
}
