/*
 * SQLite helper for the single projects.db database at schema version 1, reached through ORMLite's
 * shared OpenHelperManager. Both the open-helper onCreate and the static initialize() create the
 * projects table, the latter only when it is missing. Every get() takes a helper reference that
 * the caller must later release with OpenHelperManager.releaseHelper().
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalderel.app.DalderelApp;
import com.dalderel.app.entity.VideoProject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "projects.db", null, 1);
    }

    public static void initialize() throws SQLException {
        try {
            // get() takes a reference here that finally releases even when table creation fails.
            createTables(get().getConnectionSource());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static DatabaseHelper get() {
        return OpenHelperManager.getHelper(DalderelApp.getInstance(), DatabaseHelper.class);
    }

    private static void createTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, VideoProject.class);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            createTables(connectionSource);
        } catch (SQLException e) {
            // onCreate cannot throw checked exceptions, so the SQL error is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<VideoProject, Integer> getVideoProjects() throws SQLException {
        return getDao(VideoProject.class);
    }
}
