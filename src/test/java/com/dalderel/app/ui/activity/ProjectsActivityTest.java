package com.dalderel.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.android.vending.billing.BillingService;
import com.dalderel.app.DalderelApp;
import com.dalderel.app.downloader.ExpansionDownloaderService;
import com.dalderel.app.entity.VideoProject;
import com.dalderel.app.ui.adapter.ProjectsAdapter;
import com.dalderel.ashm.R;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.vimeo.standin.VimeoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import unnamed.DatabaseHelper;
import unnamed.EditorLauncher;

@RunWith(RobolectricTestRunner.class)
public class ProjectsActivityTest {

    private static final String PERMISSION = Manifest.permission.READ_MEDIA_VIDEO;
    private final PausedExecutorService background = new PausedExecutorService();
    private DalderelApp app;
    private ActivityController<ProjectsActivity> controller;
    private ProjectsActivity activity;
    private VideoProject project;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // ORMLite keeps its helper in a static field, which outlives each test's database.
        OpenHelperManager.setHelper(null);
        app = (DalderelApp) RuntimeEnvironment.getApplication();
        app.setDownloadRequired(false);
        shadowOf(app).grantPermissions(PERMISSION);
    }

    private VideoProject addProject(String title, long date) throws Exception {
        File file = new File(app.getFilesDir(), title + ".mp4");
        Files.write(file.toPath(), title.getBytes());
        VideoProject added = new VideoProject(title, new Date(date), 5, file.getPath());
        DatabaseHelper.get().getVideoProjects().create(added);
        return added;
    }

    private void start() {
        controller = Robolectric.buildActivity(ProjectsActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void startWithProject() throws Exception {
        project = addProject("clip", 1000);
        start();
    }

    private void idle() {
        for (int i = 0; i < 3; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private GridView list() {
        return activity.findViewById(R.id.lvProjectsList);
    }

    private ProjectsAdapter adapter() {
        return (ProjectsAdapter) list().getAdapter();
    }

    private void clickAction(int index) {
        adapter().getView(0, null, list()).findViewById(index).performClick();
        idle();
    }

    private void select() {
        list().performItemClick(null, 0, 0);
    }

    private int editorProjectId() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra(EditorLauncher.EXTRA_PROJECT_ID, -1);
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private View exportDialog() {
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dlg");
        return dialog == null ? null : dialog.getView();
    }

    private Uri sharedUri() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void startListsProjectsNewestFirstBesideAnAd() throws Exception {
        addProject("old", 1000);
        addProject("new", 2000);
        start();
        assertEquals("new", adapter().getProject(0).getTitle());
        assertEquals("old", adapter().getProject(1).getTitle());
        assertEquals(1, list().getNumColumns());
        ViewGroup root = activity.findViewById(R.id.rlRoots);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void wideScreensGetTwoColumns() {
        start();
        assertEquals(2, list().getNumColumns());
    }

    @Test
    public void firstEmptyLoadOpensEditorAndAnEmptyReturnCloses() {
        start();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra(EditorLauncher.EXTRA_ON_EMPTY, false));
        assertEquals(0, editorProjectId());
        controller.pause().resume();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newProjectIsSavedByTheEditorAndListed() throws Exception {
        startWithProject();
        activity.findViewById(R.id.ivProjectActionNew).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(0, editorProjectId());
        Robolectric.buildActivity(EditorActivity.class, intent).setup();
        controller.pause().resume();
        idle();
        assertEquals("Untitled", adapter().getProject(0).getTitle());
        assertEquals(2, adapter().getCount());
    }

    @Test
    public void openActionsOpenTheEditorOnTheProject() throws Exception {
        startWithProject();
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        assertEquals(project.getId(), editorProjectId());
        select();
        clickAction(0);
        assertEquals(project.getId(), editorProjectId());
    }

    @Test
    public void editNeedsASelectedProject() throws Exception {
        startWithProject();
        clickAction(1);
        assertEquals("Choose a video to edit.", message());
        select();
        clickAction(1);
        assertEquals(project.getId(), editorProjectId());
    }

    @Test
    public void deleteAsksThenRemovesTheProject() throws Exception {
        startWithProject();
        select();
        clickAction(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleting…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        idle();
        assertEquals(0, activity.getHelper().getVideoProjects().countOf());
        assertEquals(0, adapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void renameSavesANewTitleAndIgnoresAnEmptyOne() throws Exception {
        startWithProject();
        select();
        for (String title : new String[]{"renamed", ""}) {
            clickAction(2);
            EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.etVideoFieldValue);
            assertEquals(field.length(), field.getSelectionStart());
            ShadowDialog.getLatestDialog().findViewById(R.id.ivVideoFieldClearValue).performClick();
            field.append(title);
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle();
            assertEquals("renamed", activity.getHelper().getVideoProjects().queryForId(project.getId()).getTitle());
        }
    }

    @Test
    public void shareTogglesTheExportDialog() throws Exception {
        startWithProject();
        clickAction(3);
        assertEquals("Choose a video to share.", message());
        select();
        clickAction(3);
        assertTrue(exportDialog().isShown());
        clickAction(3);
        assertEquals(null, exportDialog());
    }

    @Test
    public void exportRendersAtTheChosenResolutionAndSharesTheFile() throws Exception {
        startWithProject();
        select();
        clickAction(3);
        exportDialog().findViewWithTag(null);
        ((ViewGroup) ((ViewGroup) exportDialog()).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(1080, activity.getExportSettings().getConfig().getResolution());
        exportDialog().findViewById(0).performClick();
        idle();
        File exported = new File(Uri.parse(sharedUri().toString()).getPath());
        assertEquals("export_1080p_1_0.mp4", exported.getName());
        assertArrayEquals("clip".getBytes(), Files.readAllBytes(exported.toPath()));
    }

    @Test
    public void shareHandsTheProjectVideoOn() throws Exception {
        startWithProject();
        select();
        clickAction(3);
        exportDialog().findViewById(5).performClick();
        assertEquals(Uri.fromFile(project.getFile()), sharedUri());
    }

    @Test
    public void vimeoSignInCallbackUploadsTheSelectedVideo() throws Exception {
        VimeoServer server = new VimeoServer();
        System.setProperty("vimeo.api", server.url());
        try {
            startWithProject();
            select();
            clickAction(3);
            exportDialog().findViewById(6).performClick();
            Uri signIn = shadowOf(activity).getNextStartedActivity().getData();
            assertEquals(server.url() + "/oauth/authorize", signIn.toString().replaceFirst("\\?.*", ""));
            controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://projects/vimeo?code=abc")));
            idle();
            assertArrayEquals("clip".getBytes(), server.uploads.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedPermissionsShowTheTurnOnViewUntilGranted() throws Exception {
        shadowOf(app).denyPermissions(PERMISSION);
        startWithProject();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(3, new String[]{PERMISSION}, new int[]{-1});
        controller.pause().resume();
        View permissionsView = activity.findViewById(R.id.vEnablePermissions);
        assertEquals(View.VISIBLE, permissionsView.getVisibility());
        Object request = shadowOf(activity).getLastRequestedPermission();
        activity.findViewById(R.id.buttonPermissionsTurnOn).performClick();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(PERMISSION);
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, permissionsView.getVisibility());
        assertEquals(1, adapter().getCount());
    }

    @Test
    public void missingExpansionFileStartsTheDownloadWhoseRefusalClearsTheFlag() throws Exception {
        app.setDownloadRequired(true);
        controller = Robolectric.buildActivity(ProjectsActivity.class).create();
        activity = controller.get();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ExpansionDownloaderService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.hasExtra("EPI"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        DownloadProgressInfo info = new DownloadProgressInfo();
        info.mOverallProgress = 30;
        info.mOverallTotal = 120;
        activity.onDownloadProgress(info);
        assertEquals(25, progress.getProgress());
        ExpansionDownloaderService downloader = Robolectric.setupService(ExpansionDownloaderService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExpansionDownloaderService.class), downloader.onBind(service));
        controller.start();
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download failed: this copy of the app is not licensed", message());
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(app.isDownloadEnabled());
    }

    @Test
    public void presentExpansionFileStartsNoDownload() throws Exception {
        app.setDownloadRequired(true);
        ShadowEnvironment.addExternalDir("storage");
        app.getObbDir().mkdirs();
        new File(app.getObbDir(), "main.1.com.dalderel.ashm.obb").createNewFile();
        start();
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPurchaseReachesTheListenerWhichReloads() {
        start();
        BillingService.purchase();
        activity.getBillingHelper().reloadPurchases();
        long reloads = ShadowLog.getLogs().stream()
                .filter(log -> log.msg.equals("purchases reloaded, subscribed: true")).count();
        assertEquals(2, reloads);
    }
}
