/*
 * Base for the app's ORMLite-backed screens: it configures the title bar and billing in onCreate,
 * owns the export configuration, and sends rendered or stored videos to the system share chooser.
 * Subclasses provide the billing listener, the selected project and the way the export dialog
 * closes; exports render on a background task behind a progress dialog.
 */
package com.dalderel.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.dalderel.app.billing.BillingHelper;
import com.dalderel.app.billing.BillingHelper.BillingListener;
import com.dalderel.app.entity.ExportSettings;
import com.dalderel.app.entity.VideoProject;
import com.dalderel.render.VideoRenderer;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

import java.io.File;

import unnamed.BackgroundTask;
import unnamed.DatabaseHelper;
import unnamed.Logger;
import unnamed.TaskRunner;
import unnamed.VimeoAuth;

public abstract class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> {

    private final ExportSettings exportSettings = new ExportSettings();
    private BillingHelper billingHelper;

    public abstract boolean usesActionBar();

    public abstract boolean allowsNavigation();

    public abstract VideoProject getSelectedProject();

    protected abstract void dismissExportDialog();

    protected abstract BillingListener getBillingListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and before any subclass layout code.
        if (!usesActionBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // BillingHelper polls in its constructor and may call the listener during this line, so
        // getBillingListener() must already return a usable listener.
        billingHelper = new BillingHelper(getBillingListener());
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public ExportSettings getExportSettings() {
        return exportSettings;
    }

    public void setResolution(int resolution) {
        exportSettings.getConfig().setResolution(resolution);
    }

    protected void trackScreen(Class<?> screen) {
        Logger.info("screen: " + screen.getSimpleName());
    }

    protected void exportProject(final VideoProject project, final int preset, final int mode, final boolean draft) {
        TaskRunner.run(new BackgroundTask<File>(this) {
            @Override
            public File doInBackground() throws Exception {
                // Runs off the main thread with whatever resolution is set at that moment; an
                // exception is logged by RenameTask and arrives below as a null file.
                return VideoRenderer.render(project.getFile(), getExternalFilesDir(null),
                        exportSettings.getConfig().getResolution(), preset, mode, draft);
            }

            @Override
            public void onPostExecute(File file) {
                // The superclass call dismisses the progress dialog.
                super.onPostExecute(file);
                dismissExportDialog();
                // Null means rendering failed, so nothing is shared.
                if (file != null) {
                    shareFile(file);
                }
            }

            @Override
            public boolean showProgress() {
                return true;
            }
        });
    }

    protected void uploadProject(VideoProject project) {
        shareFile(project.getFile());
    }

    protected void exportToVimeo(VideoProject project) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VimeoAuth.getApiUrl() + "/oauth/authorize?response_type=code&redirect_uri=exampleapp://projects/vimeo")));
    }

    private void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*");
        // A null file still opens the chooser, just without an attached stream.
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        startActivity(Intent.createChooser(intent, null));
    }
}
