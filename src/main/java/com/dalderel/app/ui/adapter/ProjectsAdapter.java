/*
 * Binds rows of the projects query to items holding a title and a row of action buttons, and
 * tracks one selected project whose item alone shows the buttons and a highlight. The query passed
 * to setQuery maps rows back to VideoProject objects, so it must be set before binding; the
 * buttons and the preview helpers act on the selected project.
 */
package com.dalderel.app.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderel.app.entity.VideoProject;
import com.dalderel.ashm.R;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.stmt.PreparedQuery;

import java.io.File;
import java.sql.SQLException;

import unnamed.DisplayUtils;

/** On CursorAdapter: ORMLite's OrmLiteCursorAdapter throws on changeCursor(Cursor). */
public class ProjectsAdapter extends CursorAdapter {

    public interface ProjectActionListener {
        void onOpen(VideoProject project);
        void onEdit(VideoProject project);
        void onDelete(VideoProject project);
        void onRename(VideoProject project);
        void onShare(VideoProject project);
    }

    /**
     * Maps cursor rows back to entities; toProject and getProject fail while it is null.
     */
    private PreparedQuery<VideoProject> query;
    private ProjectActionListener actionListener;
    private VideoProject selected;
    // clearSelection() keeps the selected project.
    private boolean selectionShown;

    public ProjectsAdapter(Context context) {
        // Starts with no cursor and with auto-requery off; data appears once a cursor is supplied
        // later.
        super(context, null, false);
    }

    public void setQuery(PreparedQuery<VideoProject> query) {
        this.query = query;
    }

    public PreparedQuery<VideoProject> getQuery() {
        return query;
    }

    public void setActionListener(ProjectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public VideoProject getProject(int position) {
        return toProject((Cursor) getItem(position));
    }

    private VideoProject toProject(Cursor cursor) {
        try {
            // Wraps the cursor at its current row so the query's row mapper builds one entity from
            // it; SQL errors are rethrown unchecked.
            return query.mapRow(new AndroidDatabaseResults(cursor, null, true));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public VideoProject getSelected() {
        return selected;
    }

    public void selectProject(VideoProject project) {
        selected = project;
        selectionShown = true;
        // Redraws every item, so the previously selected item loses its buttons and highlight.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectionShown = false;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public Bitmap getPreviewBitmap() {
        File file = getPreviewFile();
        // Null without a selected file; ThumbnailUtils also returns null when the video cannot be
        // decoded.
        return file == null ? null : ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public File getPreviewFile() {
        return selected == null ? null : selected.getFile();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.addView(new TextView(context));
        // Each lambda reads selected at click time, so it may be null; by position the button ids
        // map to open 0, edit 1, rename 2, share 3, delete 4.
        item.addView(DisplayUtils.createButtons(context, R.array.project_actions,
                () -> actionListener.onOpen(selected), () -> actionListener.onEdit(selected),
                () -> actionListener.onRename(selected), () -> actionListener.onShare(selected),
                () -> actionListener.onDelete(selected)));
        return item;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        VideoProject project = toProject(cursor);
        // Matches by id because each bind maps a fresh entity from the cursor; with selected id 7,
        // only the row whose _id is 7 shows its buttons.
        boolean shown = selectionShown && (selected != null) && (selected.getId() == project.getId());
        ViewGroup item = (ViewGroup) view;
        ((TextView) item.getChildAt(0)).setText(project.getTitle());
        item.getChildAt(1).setVisibility(shown ? View.VISIBLE : View.GONE);
        item.setBackgroundColor(shown ? 0xFFBBDEFB : Color.TRANSPARENT);
    }
}
