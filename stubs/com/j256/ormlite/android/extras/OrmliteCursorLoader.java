// Stand-in: this loader is served by no registry; it hands on to ORMLite's own cursor loader.
package com.j256.ormlite.android.extras;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteCursorLoader;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

public class OrmliteCursorLoader<T> extends OrmLiteCursorLoader<T> {

    public OrmliteCursorLoader(Context context, Dao<T, ?> dao, PreparedQuery<T> query) {
        super(context, dao, query);
    }
}
