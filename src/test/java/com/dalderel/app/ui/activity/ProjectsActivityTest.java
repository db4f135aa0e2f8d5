/*
 * Robolectric tests that drive ProjectsActivity through its list, item actions, export dialog,
 * permission and expansion-download flows, and billing. AsyncTasks wait on a paused executor until
 * idle() drains it together with the main looper. Each test starts with one project titled "clip",
 * the download flag off and the video permission granted.
 */
package com.dalderel.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.android.vending.billing.BillingService;
import com.dalderel.app.DalderelApp;
import com.dalderel.app.downloader.ExpansionDownloaderService;
import com.dalderel.app.entity.VideoProject;
import com.dalderel.app.ui.adapter.ProjectsAdapter;
import com.dalderel.ashm.R;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.vimeo.standin.VimeoServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.Date;

import unnamed.DatabaseHelper;
import unnamed.EditorLauncher;

@RunWith(RobolectricTestRunner.class)
public class ProjectsActivityTest {

    private static final String PERMISSION = "android.permission.READ_MEDIA_VIDEO";
    /**
     * Static so the nested Start test can use the same executor and the static idle() helper.
     */
    private static final PausedExecutorService background = new PausedExecutorService();
    private final DalderelApp app = (DalderelApp) RuntimeEnvironment.getApplication();
    private ActivityController<ProjectsActivity> controller;
    private ProjectsActivity activity;
    private VideoProject project;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks queue here instead of running, so each background step happens only inside
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(background);
        // ORMLite's static helper outlives each test's database.
        OpenHelperManager.setHelper(null);
        app.setDownloadRequired(false);
        shadowOf(app).grantPermissions(PERMISSION);
        // Added before start, so the activity lists it on its first query; its file holds the
        // bytes of "clip", which the Vimeo test reads back.
        project = addProject("clip", 1);
    }

    private VideoProject addProject(String title, long date) throws Exception {
        File file = new File(app.getFilesDir(), title);
        Files.write(file.toPath(), title.getBytes());
        // The date is a millisecond count, so a larger number is newer; duration is fixed at 5.
        VideoProject added = new VideoProject(title, new Date(date), 5, file.getPath());
        DatabaseHelper.get().getVideoProjects().create(added);
        return added;
    }

    private void start() {
        controller = Robolectric.buildActivity(ProjectsActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Three rounds let work hopping between executor and looper, such as a task whose callback
        // starts another task, finish before assertions.
        for (int i = 0; i < 3; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Binds the downloader service when the app asks, as Android would. */
    private static void bindDownloader(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExpansionDownloaderService.class),
                Robolectric.setupService(ExpansionDownloaderService.class).onBind(null));
    }

    private static GridView list(Activity activity) {
        return activity.findViewById(R.id.lvProjectsList);
    }

    private static ProjectsAdapter adapter(Activity activity) {
        return (ProjectsAdapter) list(activity).getAdapter();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void clickAction(int index) {
        // Renders a fresh view for row 0 and clicks the button whose id is its position: 1 edit, 2
        // rename, 3 share, 4 delete.
        click(adapter(activity).getView(0, null, null).findViewById(index));
    }

    private void clickExport(int index) {
        // Runs pending transactions so the fragment tagged "dlg" has its view before ids in
        // ExportDialogFragment's button order are looked up.
        activity.getFragmentManager().executePendingTransactions();
        click(activity.getFragmentManager().findFragmentByTag("dlg").getView().findViewById(index));
    }

    private Intent next() {
        // Consumes the next started intent, so each call returns a later one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int editorProjectId() {
        return next().getIntExtra(EditorLauncher.EXTRA_PROJECT_ID, 0);
    }

    private File shared() {
        // Shares go through a chooser, so the ACTION_SEND intent is unwrapped from EXTRA_INTENT
        // first.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        return new File(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
    }

    @Test
    public void startListsProjectsNewestFirstBesideAnAd() throws Exception {
        // Date 2 is later than the setUp project's 1, so newest-first order puts "newer" at
        // position 0.
        addProject("newer", 2);
        start();
        assertEquals("newer", adapter(activity).getProject(0).getTitle());
        ViewGroup root = activity.findViewById(R.id.rlRoots);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void wideScreensGetTwoColumns() {
        start();
        assertEquals(2, list(activity).getNumColumns());
    }

    @Test
    public void emptyListOpensTheEditorWhoseNewProjectIsListed() throws Exception {
        // Deleting the only project leaves the first query empty, which should send the activity
        // to the editor with onEmpty set.
        project.delete();
        start();
        Intent editor = next();
        assertTrue(editor.getBooleanExtra(EditorLauncher.EXTRA_ON_EMPTY, false));
        // Running the editor with that intent stores an "Untitled" project, since its id matches
        // no row; the following pause and resume should make the list show it.
        Robolectric.buildActivity(EditorActivity.class, editor).setup();
        controller.pause().resume();
        idle();
        assertEquals("Untitled", adapter(activity).getProject(0).getTitle());
        click(activity.findViewById(R.id.ivProjectActionNew));
        assertEquals(0, editorProjectId());
    }

    @Test
    public void itemActionsEditRenameAndDeleteTheSelectedProject() throws Exception {
        start();
        // With nothing selected the edit button hands over a null project, and the activity
        // answers with a prompt.
        clickAction(1);
        assertEquals("Choose a video to edit.", message());
        list(activity).performItemClick(null, 0, 0);
        clickAction(1);
        assertEquals(project.getId(), editorProjectId());
        // The second pass submits an empty title, which must leave the stored title at "renamed".
        for (String text : new String[]{"renamed", ""}) {
            clickAction(2);
            EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.etVideoFieldValue);
            ShadowDialog.getLatestDialog().findViewById(R.id.ivVideoFieldClearValue).performClick();
            field.append(text);
            field.onEditorAction(0);
            idle();
            assertEquals("renamed", activity.getHelper().getVideoProjects().queryForId(project.getId()).getTitle());
        }
        clickAction(4);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, adapter(activity).getCount());
        // Emptying the list does not finish the activity at once; the next pause and resume does.
        assertFalse(activity.isFinishing());
        controller.pause().resume();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openActionsAndTheExportDialogActOnTheProject() throws Exception {
        VimeoServer server = new VimeoServer();
        System.setProperty("vimeo.api", server.url());
        start();
        list(activity).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        assertEquals(project.getId(), editorProjectId());
        list(activity).performItemClick(null, 0, 0);
        clickAction(3);
        // Button 7 toggles the resolution from the default 720 to 1080 before button 0 exports,
        // hence 1080p in the shared file name.
        clickExport(7);
        clickExport(0);
        assertEquals("export_1080p_1_0.mp4", shared().getName());
        clickAction(3);
        // Button 5 shares the project's stored file without rendering.
        clickExport(5);
        assertEquals(project.getFile(), shared());
        // After that share, the next share click is expected to leave no dialog; the click after
        // it opens one again for the Vimeo step.
        clickAction(3);
        assertNull(activity.getFragmentManager().findFragmentByTag("dlg"));
        clickAction(3);
        clickExport(6);
        assertTrue(next().getDataString().startsWith(server.url()));
        // Delivering the redirect URI with a code as a new intent should start the token exchange
        // and upload, which idle() runs.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://projects/vimeo?code=1")));
        idle();
        server.stop();
        // The uploaded body equals the file bytes that addProject wrote.
        assertEquals("clip", new String(server.uploads.get(0)));
    }

    @Test
    public void refusedPermissionsShowTheTurnOnViewUntilGranted() {
        shadowOf(app).denyPermissions(PERMISSION);
        start();
        Object request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // 3 is PermissionUtils.REQUEST_CODE and -1 is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(3, new String[]{PERMISSION}, new int[]{-1});
        controller.pause().resume();
        click(activity.findViewById(R.id.buttonPermissionsTurnOn));
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(PERMISSION);
        // Once granted, a resume should hide the prompt view and load the project.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.vEnablePermissions).getVisibility());
        assertEquals(1, adapter(activity).getCount());
    }

    @Test
    public void missingExpansionFileStartsTheDownloadWhoseRefusalClearsTheFlag() {
        // Turning the flag on sends start into the expansion-download flow, whose progress dialog
        // shows at once.
        app.setDownloadRequired(true);
        bindDownloader(app);
        activity = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertTrue(message().endsWith("not licensed"));
        // The neutral button answers the downloader's message and stores false in the flag.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(app.isDownloadEnabled());
        // A later download state change still brings up a dialog even with the flag off.
        activity.onDownloadStateChanged(17);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPurchaseReachesTheListenerWhichReloads() {
        start();
        // The direct reload sees the purchase, logs true and notifies the listener, whose own
        // reload logs true again but, seeing no change, notifies nobody.
        BillingService.purchase();
        activity.getBillingHelper().reloadPurchases();
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.endsWith("subscribed: true")).count());
    }

    /** The README's start, which the test command leaves out. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {

        @Test
        public void start() throws Exception {
            // Uses the shared paused executor so idle() drains this activity's tasks too.
            ShadowPausedAsyncTask.overrideExecutor(background);
            bindDownloader(RuntimeEnvironment.getApplication());
            ProjectsActivity activity = Robolectric.buildActivity(ProjectsActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            idle();
            System.out.println("Listed: " + adapter(activity).getCount() + " projects");
            System.out.println("Dialog: " + message());
            System.out.println("Started: " + shadowOf(activity).getNextStartedActivity());
            View screen = activity.getWindow().getDecorView();
            // Draws the laid-out decor view into a bitmap; native graphics mode makes the PNG hold
            // real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/projects.png"));
        }
    }
}
