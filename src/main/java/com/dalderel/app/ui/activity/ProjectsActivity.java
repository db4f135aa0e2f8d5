/*
 * Lists the user's video projects, read from the database through a cursor loader sorted by date
 * with the newest first. It routes each per-project action (open, edit, delete, rename, share or
 * export) to the editor, a dialog or a background task. onCreate wires the list and adapter, may
 * start the expansion file download, and starts loader 0. onResume, a finished delete and a
 * finished rename all restart that loader, so onProjectsLoaded runs again with fresh rows. Most
 * actions read the adapter's selected project, which onPause clears. During a download, the
 * downloader callbacks feed a progress dialog between the stub's connect in onStart and disconnect
 * in onStop.
 */
package com.dalderel.app.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.j256.ormlite.android.extras.OrmliteCursorLoader;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.dalderel.app.DalderelApp;
import com.dalderel.app.billing.BillingHelper.BillingListener;
import com.dalderel.app.db.CursorBuilder;
import com.dalderel.app.downloader.ExpansionDownloaderService;
import com.dalderel.app.entity.VideoProject;
import com.dalderel.app.ui.adapter.ProjectsAdapter;
import com.dalderel.app.ui.dialog.DialogUtils;
import com.dalderel.app.ui.dialog.ExportDialogFragment;
import com.dalderel.app.ui.widget.ProjectsListView;
import com.dalderel.ashm.R;

import java.sql.SQLException;

import unnamed.RenameTask;
import unnamed.TaskRunner;
import unnamed.BackgroundTask;
import unnamed.DatabaseHelper;
import unnamed.EditorLauncher;
import unnamed.AdHelper;
import unnamed.DisplayUtils;
import unnamed.PreviewUtils;
import unnamed.DialogFactory;
import unnamed.ExpansionChecks;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.VimeoAuth;

public class ProjectsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, IDownloaderClient {

    /**
     * Set by the first load that passes the permission check. Once it is true, a later load with
     * no rows finishes the activity instead of opening the editor again.
     */
    private boolean hasLoadedProjects;
    private ProjectsListView projectsListView;
    private ProjectsAdapter adapter;
    private ExportDialogFragment exportDialog;
    /**
     * Whether an empty list opens the editor for a new project. checkExpansionFiles turns it off
     * while a download is being started and turns it back on when none is needed.
     */
    private boolean newProjectOnEmpty = true;
    private ViewGroup rootLayout;
    private AdView adView;
    /**
     * Set when the permission request is not granted. It lets onProjectsLoaded show the list
     * instead of asking again, and makes onResume show the permissions view. onResume clears it
     * once the permissions are held.
     */
    private boolean permissionsDenied;
    private View permissionsView;
    /**
     * Proxy to the download service, set only in onServiceConnected.
     */
    private IDownloaderService downloaderService;
    /**
     * Created only when checkExpansionFiles actually starts a download; onStart and onStop skip
     * the connection while it is null.
     */
    private IStub downloaderClientStub;
    /**
     * Created in showDownloadProgress, right after the stub, and then updated by the downloader
     * callbacks.
     */
    private ProgressDialog downloadProgressDialog;

    @Override
    public boolean usesActionBar() {
        return false;
    }

    @Override
    public boolean allowsNavigation() {
        return false;
    }

    /**
     * Returns the adapter's current selection, which is null when nothing is selected, for example
     * right after onPause.
     */
    @Override
    public VideoProject getSelectedProject() {
        return adapter.getSelected();
    }

    @Override
    public void onClick(View v) {
        // Only the new-project button is handled here; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.ivProjectActionNew:
                createProject();
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onProjectsLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor so it stops reading the one the loader is discarding.
        adapter.changeCursor(null);
    }

    /**
     * Dismisses the fragment, removes it from the fragment manager and nulls the field, so the
     * next toggleExportDialog builds a fresh dialog. Exceptions, such as a commit after the state
     * was saved, are logged and not rethrown.
     */
    @Override
    protected void dismissExportDialog() {
        try {
            if (exportDialog != null) {
                exportDialog.dismiss();
                getFragmentManager().beginTransaction().remove(exportDialog).commit();
                exportDialog = null;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void confirmDeleteProject() {
        // Deleting needs a selection. Without one, a message is shown and nothing else happens.
        if (adapter.getSelected() == null) {
            DialogUtils.showMessage(this, R.string.video_clip, R.string.choose_a_video_to_delete, null);
        } else {
            DialogUtils.showConfirm(this, R.string.app_name, R.string.are_you_sure_you_want_to_delete_this_project,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button deletes; any other button leaves the
                            // project as it is.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteProject();
                            }
                        }
                    });
        }
    }

    private void deleteProject() {
        Logger.debug("Run deleting project");
        // The delete runs off the main thread behind a progress dialog whose message is set in
        // onPreExecute.
        TaskRunner.run(new BackgroundTask<Boolean>(this) {
            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                adapter.selectProject(null);
                // Resetting the flag keeps the next empty result from finishing the activity.
                // After the last project is deleted, the reload sees 0 rows with the flag false,
                // sets it true and, if newProjectOnEmpty holds, opens the editor with id 0.
                hasLoadedProjects = false;
                // Reloads the list so the deleted row disappears.
                getLoaderManager().restartLoader(0, null, ProjectsActivity.this);
            }

            @Override
            public Boolean doInBackground() throws Exception {
                return deleteProjectRecord();
            }

            public void onPreExecute() {
                super.onPreExecute();
                getProgressDialog().setMessage(getString(R.string.deleting));
            }

            public Boolean deleteProjectRecord() throws Exception {
                // Reads the selection when the background work runs, not when the task was
                // created.
                adapter.getSelected().delete();
                Logger.debug("deleted project");
                return true;
            }

            public boolean showProgress() {
                return true;
            }
        });
    }

    private void editProject() {
        if (adapter.getSelected() == null) {
            DialogUtils.showMessage(this, R.string.video_clip, R.string.choose_a_video_to_edit, null);
        } else {
            // The third argument is false here; onProjectsLoaded passes true when it opens the
            // editor for an empty list.
            EditorLauncher.open(this, adapter.getSelected().getId(), false);
        }
    }

    private void createProject() {
        // Opens the editor with id 0, the same call onProjectsLoaded makes for an empty list, but
        // with the flag false.
        EditorLauncher.open(this, 0, false);
    }

    private void shareProject() {
        if (adapter.getSelected() == null) {
            DialogUtils.showMessage(this, R.string.app_name, R.string.choose_a_video_to_share, null);
        } else {
            toggleExportDialog();
        }
    }

    private void renameProject() {
        if (adapter.getSelected() == null) {
            DialogUtils.showMessage(this, R.string.app_name, R.string.choose_a_video_to_name, null);
        } else {
            final VideoProject project = adapter.getSelected();
            // The single-field dialog is filled with the current title, and the cursor is placed
            // at its end.
            final Dialog dialog = DialogFactory.create(R.layout.dialog_single_field, this);

            final EditText editField = dialog.findViewById(R.id.etVideoFieldValue);
            editField.setText(project.getTitle());
            editField.setSelection(project.getTitle().length());
            editField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The dialog closes on any editor action, including one with empty text that
                    // is then not saved.
                    dialog.dismiss();
                    // The title changes only for non-empty text. The entity is updated in memory
                    // first, and the background task then writes it with update().
                    if (editField.getText().toString().length() > 0) {
                        project.setTitle(v.getText().toString());
                        Logger.debug("set title " + v.getText().toString());
                        TaskRunner.run(new RenameTask<Boolean>() {
                            @Override
                            public void onPostExecute(Boolean result) {
                                // Restarts loader 0 so the list shows the new title once it is
                                // saved.
                                getLoaderManager().restartLoader(0, null, ProjectsActivity.this);
                            }

                            @Override
                            public Boolean doInBackground() throws Exception {
                                return saveTitle();
                            }

                            public Boolean saveTitle() throws Exception {
                                project.update();
                                return true;
                            }
                        });
                        // Returning true marks the action as handled. For empty text, false lets
                        // the system apply its default handling.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            dialog.findViewById(R.id.ivVideoFieldClearValue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clear button only empties the field and saves nothing.
                    editField.setText("");
                }
            });
            dialog.show();
            // Keeps the soft keyboard open while the rename dialog is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        // Drops the selection before the activity leaves the foreground, so returning shows no
        // stale selected project.
        adapter.clearSelection();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database is initialized before the layout is set and before the loader is created,
        // because onCreateLoader reads DAOs from the helper.
        setupDatabase();
        setContentView(R.layout.activity_projects);
        Logger.trace();
        rootLayout = findViewById(R.id.rlRoots);
        projectsListView = findViewById(R.id.lvProjectsList);
        permissionsView = findViewById(R.id.vEnablePermissions);
        trackScreen(ProjectsActivity.class);
        // A smallest width of at least 600dp gives two columns; narrower screens get one.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            projectsListView.setNumColumns(2);
        } else {
            projectsListView.setNumColumns(1);
        }
        projectsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap only selects the project. Opening is done by the list's action
                // listener or by the adapter's onOpen.
                adapter.selectProject(adapter.getProject(position));
            }
        });
        projectsListView.setOnActionListener(new ProjectsListView.OnActionListener() {
            @Override
            public void onAction(VideoProject project) {
                EditorLauncher.open(ProjectsActivity.this, project.getId(), false);
            }
        });
        // The adapter must exist before initLoader, since onCreateLoader stores the query on it.
        adapter = new ProjectsAdapter(this);
        adapter.setActionListener(new ProjectsAdapter.ProjectActionListener() {
            @Override
            public void onOpen(VideoProject project) {
                EditorLauncher.open(ProjectsActivity.this, project.getId());
            }

            @Override
            public void onEdit(VideoProject project) {
                editProject();
            }

            @Override
            public void onDelete(VideoProject project) {
                confirmDeleteProject();
            }

            @Override
            public void onRename(VideoProject project) {
                renameProject();
            }

            @Override
            public void onShare(VideoProject project) {
                shareProject();
            }
        });
        projectsListView.setAdapter(adapter);
        // Runs before initLoader, so newProjectOnEmpty is already decided when the first load
        // result arrives.
        if (DalderelApp.getInstance().isDownloadEnabled()) {
            checkExpansionFiles();
        }
        getLoaderManager().initLoader(0, null, this);
        setupAdView();
    }

    private void setupDatabase() {
        try {
            // A failure here is only logged; onCreateLoader catches and logs the errors that
            // follow from it.
            DatabaseHelper.initialize();
        } catch (SQLException e) {
            Logger.warn(e.toString());
        }
    }

    private void setupAdView() {
        adView = AdHelper.createAdView(this);
        // The ad view is added as the last child of the root layout.
        rootLayout.addView(adView);
    }

    @Override
    protected void onStart() {
        // Connects only when a download was started and downloads are still enabled. onStop
        // disconnects whenever the stub exists.
        if ((null != downloaderClientStub) && DalderelApp.getInstance().isDownloadEnabled()) {
            downloaderClientStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != downloaderClientStub) {
            downloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("facebook requestCode " + requestCode + " ; resultCode " + resultCode + " ; data " + data);
        // Passes activity results on to the export dialog while one is open, since its sharing
        // flows report back through this method.
        if (exportDialog != null) {
            exportDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called from onNewIntent. It reads the "code" query parameter and passes it on only when a
     * project with a file is selected; an intent without data is just logged.
     */
    private void handleOAuthIntent(Intent callbackIntent) {
        Uri uri = callbackIntent.getData();
        if (null != uri) {
            String code = uri.getQueryParameter("code");
            if ((null != code) && (null != adapter) && (null != adapter.getSelected()) && (null != adapter.getSelected().getFile())) {
                VimeoAuth.handleAuthCode(this, adapter.getSelected().getFile(), code, "exampleapp://projects/vimeo");
            }
        } else {
            Logger.debug("data is null");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        OrmliteCursorLoader<VideoProject> loader = null;
        try {
            Dao<VideoProject, Integer> projects = getHelper().getVideoProjects();
            // Orders by the "date" column, descending. The query is stored on the adapter, and the
            // loader is built from it.
            PreparedQuery<VideoProject> query = projects.queryBuilder().orderBy("date", false).prepare();
            adapter.setQuery(query);
            loader = CursorBuilder.projects(adapter.getQuery());
        } catch (Exception e) {
            Logger.log(e);
        }
        return loader;
    }

    public void onProjectsLoaded(Loader<Cursor> cursorLoader, Cursor data) {
        // Without permissions, and with no earlier denial, the result is ignored and permissions
        // are requested. After a denial, the data is shown anyway.
        if (PermissionUtils.hasPermissions(this) || permissionsDenied) {
            // For example, the first load with 0 rows opens the editor, while a later load with 0
            // rows finishes the activity.
            if ((data.getCount() == 0) && hasLoadedProjects) {
                finish();
                return;
            }
            hasLoadedProjects = true;
            if ((data.getCount() == 0) && newProjectOnEmpty) {
                EditorLauncher.open(this, 0, true);
            }
            // Swaps instead of changing the cursor, so the previous cursor stays open for the
            // loader, which owns it.
            adapter.swapCursor(data);
            adapter.refresh();
            // A second pass that makes the list rebuild every row 200 ms after the swap and
            // refresh.
            projectsListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetInvalidated();
                }
            }, 200L);
        } else {
            PermissionUtils.requestPermissions(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions granted from the settings screen clear an earlier denial before the view
        // choice below.
        if (PermissionUtils.hasPermissions(this)) {
            permissionsDenied = false;
        }
        if (permissionsDenied) {
            showPermissionsView();
        } else {
            hidePermissionsView();
            // Reloading on every resume picks up projects created or changed in the editor.
            getLoaderManager().restartLoader(0, null, this);
            AdHelper.resume(adView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleOAuthIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for PermissionUtils' request code are handled here; all others go to the
        // superclass.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            PermissionUtils.onRequestResult(this, grantResults);
            // A denial only sets the flag. The permissions view appears the next time onResume
            // runs.
            if (!PermissionUtils.isGranted(grantResults)) {
                permissionsDenied = true;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionsView() {
        permissionsView.setVisibility(View.VISIBLE);
        View buttonTurnOn = permissionsView.findViewById(R.id.buttonPermissionsTurnOn);
        // Each time the view is shown, its button is wired to request the permissions again.
        buttonTurnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.requestPermissions(ProjectsActivity.this);
            }
        });
    }

    private void hidePermissionsView() {
        permissionsView.setVisibility(View.GONE);
    }

    /**
     * Opens the export dialog when none is open and closes it when one is. A selection is required
     * first.
     */
    private void toggleExportDialog() {
        if (adapter.getSelected() == null) {
            DialogUtils.showMessage(this, R.string.app_name, R.string.choose_a_video_to_name, null);
        } else if (exportDialog == null) {
            Logger.trace();
            exportDialog = new ExportDialogFragment();
            // The file size and preview are set before the fragment is shown.
            exportDialog.setFilesize(adapter.getSelected().calculateFilesizeInMb());
            exportDialog.setListener(new ExportDialogFragment.ExportDialogListener() {

                @Override
                public void onExport1() {
                    adapter.clearSelection();
                    exportProject(adapter.getSelected(), 1, 0, false);
                }

                @Override
                public void onExport2() {
                    adapter.clearSelection();
                    exportProject(adapter.getSelected(), 2, 2, false);
                }

                @Override
                public void onExport3() {
                    adapter.clearSelection();
                    exportProject(adapter.getSelected(), 3, 0, false);
                }

                @Override
                public void onExport4() {
                    adapter.clearSelection();
                    exportProject(adapter.getSelected(), 4, 2, false);
                }

                @Override
                public void onExport5() {
                    adapter.clearSelection();
                    exportDialog.dismiss();
                    exportProject(adapter.getSelected(), 5, 0, false);
                }

                @Override
                public void onShare() {
                    adapter.clearSelection();
                    exportDialog.dismiss();
                    uploadProject(adapter.getSelected());
                }

                @Override
                public void onCancel() {
                    dismissExportDialog();
                }

                @Override
                public void onResolutionChanged(int resolution) {
                    // Writes the chosen resolution to the export settings, which getResolution
                    // reads back.
                    setResolution(resolution);
                }

                @Override
                public void onToggle(boolean isHd) {
                }

                @Override
                public int getResolution() {
                    // Reports the resolution stored in the export settings config.
                    return getExportSettings().getConfig().getResolution();
                }

                @Override
                public int getDuration() {
                    // Reports 0 when no project is selected.
                    return adapter.getSelected() == null ? 0 : adapter.getSelected().getDuration();
                }

                @Override
                public void onExportToVimeo() {
                    adapter.clearSelection();
                    exportDialog.dismiss();
                    exportToVimeo(adapter.getSelected());
                }
            });
            Bitmap bitmap = adapter.getPreviewBitmap();
            // The preview is 350dp tall, converted to pixels, and as wide as the root layout at
            // that moment.
            exportDialog.setPreview(PreviewUtils.create(rootLayout, adapter.getPreviewFile(), bitmap,
                    DisplayUtils.dpToPx(350.0F), rootLayout.getWidth()));
            // Showing is posted to the list's message queue, so it runs after the current event
            // has been handled.
            projectsListView.post(new Runnable() {
                @Override
                public void run() {
                    exportDialog.show(getFragmentManager(), "dlg");
                }
            });
        } else {
            // A second toggle closes the dialog, in the same steps as dismissExportDialog but
            // without the exception guard.
            exportDialog.dismiss();
            getFragmentManager().beginTransaction().remove(exportDialog).commit();
            exportDialog = null;
        }
    }

    private void checkExpansionFiles() {
        // Cleared first, so an empty list does not open the editor while a download may be
        // starting. It is restored when the files are present or no download is needed.
        newProjectOnEmpty = false;
        if (!ExpansionChecks.isExpansionAvailable(this)) {
            try {
                Intent launchIntent = getIntent();
                // The pending intent relaunches this activity with the launch intent's action and
                // categories. NEW_TASK together with CLEAR_TOP brings back the existing instance
                // instead of stacking a new one.
                Intent intent = new Intent(this, getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(launchIntent.getAction());
                if (null != launchIntent.getCategories()) {
                    // The categories are copied into an array before they are added to the new
                    // intent.
                    String[] categories = new String[launchIntent.getCategories().size()];
                    launchIntent.getCategories().toArray(categories);
                    for (String category : categories) {
                        intent.addCategory(category);
                    }
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // When a download is started, the stub is created and the progress dialog shown,
                // and newProjectOnEmpty stays false.
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent,
                        ExpansionDownloaderService.class);
                // 0 means no download is required
                if (startResult != 0) {
                    downloaderClientStub =
                            DownloaderClientMarshaller.CreateStub(this, ExpansionDownloaderService.class);
                    showDownloadProgress();
                } else {
                    newProjectOnEmpty = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("Cannot find own package! MAYDAY!");
                e.printStackTrace();
            }
        } else {
            newProjectOnEmpty = true;
        }
    }

    private void showDownloadProgress() {
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setTitle(R.string.downloader_please_wait);
        downloadProgressDialog.setMessage(getString(R.string.downloader_in_progress));
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.show();
    }

    private void hideDownloadProgress() {
        // The message is replaced just before the dialog is dismissed.
        downloadProgressDialog.setMessage(getString(R.string.downloader_file_processing));
        downloadProgressDialog.dismiss();
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Builds a proxy to the service and registers this client's messenger with it, so the
        // service can send state and progress updates here.
        downloaderService = DownloaderServiceMarshaller.CreateProxy(m);
        downloaderService.onClientUpdated(downloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // The text for every state is looked up, logged and shown. Only the states listed in the
        // switch also close the dialog or show an error.
        String message = getString(Helpers.getDownloaderStringResourceIDFromState(newState));
        Logger.info("DownloadStateChanged: " + message);
        downloadProgressDialog.setMessage(message);
        switch (newState) {
            // download completed
            case 5:
                hideDownloadProgress();
                break;
            // download failed
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                showDownloadError(message);
                break;
        }
    }

    private void showDownloadError(String message) {
        // The progress dialog is replaced by an error dialog showing the same message.
        downloadProgressDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.error);
        alertDialog.setMessage(message);
        alertDialog.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closing the error dialog marks the download as no longer required for the whole
                // app.
                DalderelApp.getInstance().setDownloadRequired(false);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // The percentage is computed in long arithmetic, multiplying before dividing. For example,
        // 30 of 120 bytes gives 3000 / 120 = 25.
        long progressPercent = (progress.mOverallProgress * 100) / progress.mOverallTotal;
        Logger.info("DownloadProgress:" + Long.toString(progressPercent) + "%");
        downloadProgressDialog.setProgress((int) progressPercent);
    }

    @Override
    protected BillingListener getBillingListener() {
        return new BillingListener() {
            @Override
            public void onBillingChanged(boolean subscriptionChanged) {
                // Purchases are reloaded only when the subscription changed and a billing helper
                // exists.
                if (subscriptionChanged && (getBillingHelper() != null)) {
                    getBillingHelper().reloadPurchases();
                }
            }
        };
    }
}
