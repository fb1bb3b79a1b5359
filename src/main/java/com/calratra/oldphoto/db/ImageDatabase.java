/*
 * Room database holding the single ScannResult table, exposed as a process-wide lazily built
 * instance. Callers reach the table only through the DAO returned by recoveryResultDao.
 */
package com.calratra.oldphoto.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.calratra.oldphoto.imagestore.bean.ScannResult;

@Database(entities = {ScannResult.class}, version = 11, exportSchema = false)
public abstract class ImageDatabase extends RoomDatabase {
    private static volatile ImageDatabase imageDatabase;

    public static ImageDatabase createInstance(Context context) {
        if (imageDatabase == null) {
            synchronized (ImageDatabase.class) {
                // The second null check stops two threads that both passed the first check from
                // building two databases.
                if (imageDatabase == null) {
                    // The application context is used so the long-lived instance does not keep an
                    // Activity alive.
                    imageDatabase = Room.databaseBuilder(context.getApplicationContext(),
                            ImageDatabase.class, "phtot_image_db").build();
                }
            }
        }
        return imageDatabase;
    }

    public abstract RecoveryResultDao recoveryResultDao();
}
