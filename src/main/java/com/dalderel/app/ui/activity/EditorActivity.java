/*
 * Shows the title of the project whose id arrives in the intent, creating and storing a new
 * untitled project when no row matches; a database error is only logged and leaves the view blank.
 */
package com.dalderel.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalderel.app.entity.VideoProject;
import com.dalderel.ashm.R;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

import java.sql.SQLException;
import java.util.Date;

import unnamed.DatabaseHelper;
import unnamed.EditorLauncher;
import unnamed.Logger;

public class EditorActivity extends OrmLiteBaseActivity<DatabaseHelper> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        setContentView(titleView);
        try {
            // A missing extra becomes id 0; queryForId returns null when no row has the id, which
            // leads into the creation branch.
            VideoProject project = getHelper().getVideoProjects().queryForId(getIntent().getIntExtra(EditorLauncher.EXTRA_PROJECT_ID, 0));
            if (project == null) {
                project = new VideoProject(getString(R.string.untitled), new Date(), 0, null);
                getHelper().getVideoProjects().create(project);
            }
            titleView.setText(project.getTitle());
        } catch (SQLException e) {
            Logger.log(e);
        }
    }
}
