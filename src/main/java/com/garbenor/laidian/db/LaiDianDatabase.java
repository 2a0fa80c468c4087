/*
 * Room database exposing one abstract accessor per DAO, for which Room supplies the
 * implementations. It is built lazily as a single process-wide instance stored under DB_NAME.
 */
package com.garbenor.laidian.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LaiDianDatabase extends RoomDatabase {


    public abstract IndividuationAvatarStyleDao getIndividuationAvatarStyleDao();
    public abstract IndividuationButtonStyleDao getIndividuationButtonStyleDao();
    public abstract IndividuationHangModeStyleDao getIndividuationHangModeStyleDao();
    public  abstract ContactPhoneDao getContactPhoneDao();
    public abstract WallPaperDao getWallPaperDao();
    public abstract ToTelegramDao getToTelegramDao();
    public abstract CallVideoDao  getCallVideoDao();
    public abstract AllCallVideoDao getAllCallVideoDao();
    public abstract RemarkDao getRemarkDao();
    public abstract ModelSettingDao getModelSettingDao();
    public abstract DisplayDao getDisplayDao();
    public abstract MediaDao getMediaDao();


    private static final String DB_NAME = "LAIDIAN_DATABASE.db";
    private static volatile LaiDianDatabase instance;

    /**
     * The lock is the class object itself, which is the same monitor a static synchronized method
     * would use.
     */
    private static volatile Object LOCK = LaiDianDatabase.class;

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock. The second null
     * check, inside the lock, stops two threads that both saw null from each building a database.
     * Only the first caller's context is ever used.
     */
    public static LaiDianDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = create(context);
                }
            }
        }
        return instance;
    }

    private static LaiDianDatabase  create(final Context context) {
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration, so stored rows are lost. allowMainThreadQueries lets these
        // blocking DAO calls run on the main thread.
        return Room.databaseBuilder(
                context,
                LaiDianDatabase.class,
                DB_NAME).fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }
}
