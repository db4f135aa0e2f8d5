/*
 * Grid of projects that turns a long press on any item into one action callback carrying that
 * item's project.
 */
package com.dalderel.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.dalderel.app.entity.VideoProject;
import com.dalderel.app.ui.adapter.ProjectsAdapter;

public class ProjectsListView extends GridView {

    public interface OnActionListener {
        void onAction(VideoProject project);
    }

    public ProjectsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionListener(final OnActionListener listener) {
        setOnItemLongClickListener((parent, view, position, id) -> {
            // Requires the adapter to be a ProjectsAdapter; returning true consumes the long press
            // so no click follows it.
            listener.onAction(((ProjectsAdapter) getAdapter()).getProject(position));
            return true;
        });
    }
}
