package com.dalderel.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalderel.app.entity.VideoProject;
import com.dalderel.ashm.R;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;

import unnamed.DatabaseHelper;
import unnamed.EditorLauncher;
import unnamed.Logger;

/** Shows the project's title; for id 0 it creates and saves a new project. */
public class EditorActivity extends OrmLiteBaseActivity<DatabaseHelper> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        setContentView(titleView);
        try {
            Dao<VideoProject, Integer> projects = getHelper().getVideoProjects();
            VideoProject project = projects.queryForId(getIntent().getIntExtra(EditorLauncher.EXTRA_PROJECT_ID, 0));
            if (project == null) {
                project = new VideoProject(getString(R.string.untitled), new Date(), 0, null);
                projects.create(project);
            }
            titleView.setText(project.getTitle());
        } catch (SQLException e) {
            Logger.log(e);
        }
    }
}
