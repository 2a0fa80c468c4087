/*
 * Supplies the Room machinery behind LaiDianDatabase: an open helper that creates, drops and
 * checks thirteen tables, an invalidation tracker over the same tables, a bulk clear, and DAO
 * implementations created on first use. When the file is opened, RoomOpenHelper compares the
 * stored version and identity hash. It then runs createAllTables for a new file or migrations for
 * an older one, then onValidateSchema, and last onOpen. onOpen keeps the database handle and
 * starts the invalidation tracker. Each DAO getter builds its _Impl once, passes it this database,
 * and returns that same instance on every later call.
 */
package com.garbenor.laidian.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database for the call-video, personalisation, wallpaper, address-book, volume and
 * call-window (remark, model setting, display, media) tables.
 * The DDL in createAllTables, the expectations in onValidateSchema and the table list in
 * createInvalidationTracker describe the same thirteen tables, so a change to one must be made in all
 * three.
 */
@SuppressWarnings("unchecked")
public final class LaiDianDatabase_Impl extends LaiDianDatabase {
  /**
   * Each DAO field caches the instance made by its getter. The field is volatile so that the
   * unlocked first null check in the getter sees a fully built object when another thread created
   * it.
   */
  private volatile AllCallVideoDao _allCallVideoDao;

  private volatile CallVideoDao _callVideoDao;

  private volatile ContactPhoneDao _contactPhoneDao;

  private volatile IndividuationAvatarStyleDao _individuationAvatarStyleDao;

  private volatile IndividuationButtonStyleDao _individuationButtonStyleDao;

  private volatile IndividuationHangModeStyleDao _individuationHangModeStyleDao;

  private volatile ToTelegramDao _toTelegramDao;

  private volatile WallPaperDao _wallPaperDao;

  private volatile RemarkDao _remarkDao;

  private volatile ModelSettingDao _modelSettingDao;

  private volatile DisplayDao _displayDao;

  private volatile MediaDao _mediaDao;

  /**
   * Room calls this while the database object is being built. The delegate is wrapped in a
   * RoomOpenHelper callback together with two hashes: the first is compared with the stored
   * identity hash, and the second is passed as the legacy hash. The file is not touched here; it
   * is opened only when a readable or writable database is first requested from the returned
   * helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 11 is compared with the version stored in the database file. A schema change without
    // a version bump and a migration makes opening fail. The first hash after the delegate must
    // stay identical to the one written into room_master_table in createAllTables, because the
    // stored hash is checked against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      // Runs for a file that has no schema yet, and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS makes each statement a no-op when its table is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // phoneNum is the primary key, so the table holds at most one row per number, and a second
        // insert for the same number hits the key constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CallVideoEntity` (`videoUrl` TEXT, `phoneNum` TEXT NOT NULL, `avatarUrl` TEXT, `nickname` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`phoneNum`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IndividuationAvatarStyleEntity` (`headImg` TEXT, `headImgId` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IndividuationButtonStyleEntity` (`mHangUpImg` TEXT, `mHangDownImg` TEXT, `buttonStyleId` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IndividuationHangModeStyleEntity` (`mHangUpOrDownMode` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only the generated id is unique here, so nothing in the schema stops several rows with
        // the same phone. isShied is stored as an integer, 0 or 1 for a boolean field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ToTelegramEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `videoUrl` TEXT, `nickname` TEXT, `isShied` INTEGER NOT NULL)");
        // wallPaperType is the key, so each wallpaper type has at most one stored video URL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WallPaperEntity` (`videoUrl` TEXT, `wallPaperType` INTEGER NOT NULL, PRIMARY KEY(`wallPaperType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AllCallVideoEntity` (`videoUrl` TEXT, `type` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The only key column is nullable. Because it is a single INTEGER primary key, SQLite
        // treats it as the rowid, so an insert with a null nameRawId receives a generated value
        // instead of storing null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitAddressbookBean` (`name` TEXT, `phone` TEXT, `photoURI` TEXT, `nameRawId` INTEGER, PRIMARY KEY(`nameRawId`))");
        // Like ToTelegramEntity, rows are identified only by the generated id, so the same
        // volumePath can appear more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VolumeMusicEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `volumePath` TEXT)");
        // phone is both NOT NULL and the key, so each phone has at most one remark row. isRemarked
        // is a nullable integer, so a missing flag is stored as null rather than 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RemarkEntity` (`phone` TEXT NOT NULL, `remark` TEXT, `isRemarked` INTEGER, PRIMARY KEY(`phone`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModelSettingEntity` (`id` INTEGER NOT NULL, `status` INTEGER, `display` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DisplayEntity` (`id` INTEGER NOT NULL, `port` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaEntity` (`id` INTEGER NOT NULL, `videoUrl` TEXT, PRIMARY KEY(`id`))");
        // This bookkeeping table is not listed in the invalidation tracker or in dropAllTables, so
        // it survives a destructive migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with this id even when createAllTables runs a
        // second time after tables were dropped. This row is what later opens compare against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e0f9f4595ed5ed3cb93db5222119e95d')");
      }

      // Used only for destructive migration. It removes the thirteen entity tables in creation
      // order; with no foreign keys, the order has no effect. Room then runs createAllTables, so
      // data in these tables is lost while room_master_table stays.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CallVideoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IndividuationAvatarStyleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IndividuationButtonStyleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IndividuationHangModeStyleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ToTelegramEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `WallPaperEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AllCallVideoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SubmitAddressbookBean`");
        _db.execSQL("DROP TABLE IF EXISTS `VolumeMusicEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RemarkEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ModelSettingEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DisplayEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaEntity`");
        // mCallbacks holds the RoomDatabase.Callback instances from the builder and may be null
        // when none were registered. An index loop walks the list without creating an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so registered callbacks see the empty
      // schema and can fill in starting rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker and the callbacks run, so any database work they
        // trigger through RoomDatabase has a connection to use.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker. Observers of those tables are notified of writes only after
        // this step.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. Room's FTS sync triggers are dropped so that migrations
      // can alter tables without stale triggers firing. None of the thirteen tables here is
      // declared as FTS.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no FTS tables or views are declared, so there is nothing to rebuild
      // after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table in creation order, this builds the expected TableInfo, reads the actual one
      // from the database with TableInfo.read, and compares the two. The first mismatch returns a
      // failed result whose message shows both shapes. Room turns that result into an
      // IllegalStateException, so a migration that leaves any table shaped differently from the
      // entity makes opening fail. Only columns, foreign keys and indices are compared, and both
      // sets are empty for every table here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCallVideoEntity = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, declared type, notNull, position within the primary key,
        // default value and origin. Position 0 means the column is not part of the key. In the
        // next line, phoneNum has 1 because it is the first and only key column.
        _columnsCallVideoEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallVideoEntity.put("phoneNum", new TableInfo.Column("phoneNum", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallVideoEntity.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallVideoEntity.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallVideoEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallVideoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallVideoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallVideoEntity = new TableInfo("CallVideoEntity", _columnsCallVideoEntity, _foreignKeysCallVideoEntity, _indicesCallVideoEntity);
        final TableInfo _existingCallVideoEntity = TableInfo.read(_db, "CallVideoEntity");
        // equals compares the column maps and the empty key and index sets. A type spelled
        // differently, such as TEXT versus VARCHAR, counts as a mismatch only when SQLite's type
        // affinity differs.
        if (! _infoCallVideoEntity.equals(_existingCallVideoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CallVideoEntity(com.garbenor.laidian.db.entity.CallVideoEntity).\n"
                  + " Expected:\n" + _infoCallVideoEntity + "\n"
                  + " Found:\n" + _existingCallVideoEntity);
        }
        // The same check for the avatar style table: headImgId is NOT NULL, and id is key position
        // 1, matching the DDL.
        final HashMap<String, TableInfo.Column> _columnsIndividuationAvatarStyleEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsIndividuationAvatarStyleEntity.put("headImg", new TableInfo.Column("headImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndividuationAvatarStyleEntity.put("headImgId", new TableInfo.Column("headImgId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndividuationAvatarStyleEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIndividuationAvatarStyleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIndividuationAvatarStyleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIndividuationAvatarStyleEntity = new TableInfo("IndividuationAvatarStyleEntity", _columnsIndividuationAvatarStyleEntity, _foreignKeysIndividuationAvatarStyleEntity, _indicesIndividuationAvatarStyleEntity);
        final TableInfo _existingIndividuationAvatarStyleEntity = TableInfo.read(_db, "IndividuationAvatarStyleEntity");
        if (! _infoIndividuationAvatarStyleEntity.equals(_existingIndividuationAvatarStyleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IndividuationAvatarStyleEntity(com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity).\n"
                  + " Expected:\n" + _infoIndividuationAvatarStyleEntity + "\n"
                  + " Found:\n" + _existingIndividuationAvatarStyleEntity);
        }
        // The two image columns are nullable text, while buttonStyleId and id are required
        // integers.
        final HashMap<String, TableInfo.Column> _columnsIndividuationButtonStyleEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsIndividuationButtonStyleEntity.put("mHangUpImg", new TableInfo.Column("mHangUpImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndividuationButtonStyleEntity.put("mHangDownImg", new TableInfo.Column("mHangDownImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndividuationButtonStyleEntity.put("buttonStyleId", new TableInfo.Column("buttonStyleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndividuationButtonStyleEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIndividuationButtonStyleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIndividuationButtonStyleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIndividuationButtonStyleEntity = new TableInfo("IndividuationButtonStyleEntity", _columnsIndividuationButtonStyleEntity, _foreignKeysIndividuationButtonStyleEntity, _indicesIndividuationButtonStyleEntity);
        final TableInfo _existingIndividuationButtonStyleEntity = TableInfo.read(_db, "IndividuationButtonStyleEntity");
        if (! _infoIndividuationButtonStyleEntity.equals(_existingIndividuationButtonStyleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IndividuationButtonStyleEntity(com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity).\n"
                  + " Expected:\n" + _infoIndividuationButtonStyleEntity + "\n"
                  + " Found:\n" + _existingIndividuationButtonStyleEntity);
        }
        // Two columns: a nullable text mode and the integer id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsIndividuationHangModeStyleEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsIndividuationHangModeStyleEntity.put("mHangUpOrDownMode", new TableInfo.Column("mHangUpOrDownMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndividuationHangModeStyleEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIndividuationHangModeStyleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIndividuationHangModeStyleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIndividuationHangModeStyleEntity = new TableInfo("IndividuationHangModeStyleEntity", _columnsIndividuationHangModeStyleEntity, _foreignKeysIndividuationHangModeStyleEntity, _indicesIndividuationHangModeStyleEntity);
        final TableInfo _existingIndividuationHangModeStyleEntity = TableInfo.read(_db, "IndividuationHangModeStyleEntity");
        if (! _infoIndividuationHangModeStyleEntity.equals(_existingIndividuationHangModeStyleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IndividuationHangModeStyleEntity(com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity).\n"
                  + " Expected:\n" + _infoIndividuationHangModeStyleEntity + "\n"
                  + " Found:\n" + _existingIndividuationHangModeStyleEntity);
        }
        // id is expected as notNull with key position 1, which is how the AUTOINCREMENT column
        // defined in the DDL reads back.
        final HashMap<String, TableInfo.Column> _columnsToTelegramEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsToTelegramEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToTelegramEntity.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToTelegramEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToTelegramEntity.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToTelegramEntity.put("isShied", new TableInfo.Column("isShied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysToTelegramEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesToTelegramEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoToTelegramEntity = new TableInfo("ToTelegramEntity", _columnsToTelegramEntity, _foreignKeysToTelegramEntity, _indicesToTelegramEntity);
        final TableInfo _existingToTelegramEntity = TableInfo.read(_db, "ToTelegramEntity");
        if (! _infoToTelegramEntity.equals(_existingToTelegramEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ToTelegramEntity(com.garbenor.laidian.db.entity.ToTelegramEntity).\n"
                  + " Expected:\n" + _infoToTelegramEntity + "\n"
                  + " Found:\n" + _existingToTelegramEntity);
        }
        // The key here is wallPaperType rather than an id, so changing the key column means
        // changing both the DDL and this entry.
        final HashMap<String, TableInfo.Column> _columnsWallPaperEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsWallPaperEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallPaperEntity.put("wallPaperType", new TableInfo.Column("wallPaperType", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallPaperEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallPaperEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallPaperEntity = new TableInfo("WallPaperEntity", _columnsWallPaperEntity, _foreignKeysWallPaperEntity, _indicesWallPaperEntity);
        final TableInfo _existingWallPaperEntity = TableInfo.read(_db, "WallPaperEntity");
        if (! _infoWallPaperEntity.equals(_existingWallPaperEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "WallPaperEntity(com.garbenor.laidian.db.entity.WallPaperEntity).\n"
                  + " Expected:\n" + _infoWallPaperEntity + "\n"
                  + " Found:\n" + _existingWallPaperEntity);
        }
        // This table has the same videoUrl and type columns as CallVideoEntity, but it is keyed by
        // id rather than by phone number.
        final HashMap<String, TableInfo.Column> _columnsAllCallVideoEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsAllCallVideoEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllCallVideoEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllCallVideoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllCallVideoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllCallVideoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllCallVideoEntity = new TableInfo("AllCallVideoEntity", _columnsAllCallVideoEntity, _foreignKeysAllCallVideoEntity, _indicesAllCallVideoEntity);
        final TableInfo _existingAllCallVideoEntity = TableInfo.read(_db, "AllCallVideoEntity");
        if (! _infoAllCallVideoEntity.equals(_existingAllCallVideoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AllCallVideoEntity(com.garbenor.laidian.db.entity.AllCallVideoEntity).\n"
                  + " Expected:\n" + _infoAllCallVideoEntity + "\n"
                  + " Found:\n" + _existingAllCallVideoEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSubmitAddressbookBean = new HashMap<String, TableInfo.Column>(4);
        _columnsSubmitAddressbookBean.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAddressbookBean.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubmitAddressbookBean.put("photoURI", new TableInfo.Column("photoURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // nameRawId is the key but not notNull, which matches the DDL that declares it without NOT
        // NULL. Adding NOT NULL to only one of the two places fails validation.
        _columnsSubmitAddressbookBean.put("nameRawId", new TableInfo.Column("nameRawId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitAddressbookBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitAddressbookBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitAddressbookBean = new TableInfo("SubmitAddressbookBean", _columnsSubmitAddressbookBean, _foreignKeysSubmitAddressbookBean, _indicesSubmitAddressbookBean);
        final TableInfo _existingSubmitAddressbookBean = TableInfo.read(_db, "SubmitAddressbookBean");
        if (! _infoSubmitAddressbookBean.equals(_existingSubmitAddressbookBean)) {
          // Unlike the other tables, this message names an entity class from the network.entity
          // package.
          return new RoomOpenHelper.ValidationResult(false, "SubmitAddressbookBean(com.garbenor.laidian.network.entity.SubmitAddressbookBean).\n"
                  + " Expected:\n" + _infoSubmitAddressbookBean + "\n"
                  + " Found:\n" + _existingSubmitAddressbookBean);
        }
        // Checks the generated id and the nullable path column.
        final HashMap<String, TableInfo.Column> _columnsVolumeMusicEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsVolumeMusicEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVolumeMusicEntity.put("volumePath", new TableInfo.Column("volumePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVolumeMusicEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVolumeMusicEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVolumeMusicEntity = new TableInfo("VolumeMusicEntity", _columnsVolumeMusicEntity, _foreignKeysVolumeMusicEntity, _indicesVolumeMusicEntity);
        final TableInfo _existingVolumeMusicEntity = TableInfo.read(_db, "VolumeMusicEntity");
        if (! _infoVolumeMusicEntity.equals(_existingVolumeMusicEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "VolumeMusicEntity(com.garbenor.laidian.db.entity.VolumeMusicEntity).\n"
                  + " Expected:\n" + _infoVolumeMusicEntity + "\n"
                  + " Found:\n" + _existingVolumeMusicEntity);
        }
        // phone has key position 1 and is notNull. The remark text and the isRemarked flag are
        // both nullable.
        final HashMap<String, TableInfo.Column> _columnsRemarkEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsRemarkEntity.put("phone", new TableInfo.Column("phone", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemarkEntity.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemarkEntity.put("isRemarked", new TableInfo.Column("isRemarked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemarkEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemarkEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemarkEntity = new TableInfo("RemarkEntity", _columnsRemarkEntity, _foreignKeysRemarkEntity, _indicesRemarkEntity);
        final TableInfo _existingRemarkEntity = TableInfo.read(_db, "RemarkEntity");
        if (! _infoRemarkEntity.equals(_existingRemarkEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RemarkEntity(com.garbenor.laidian.db.entity.RemarkEntity).\n"
                  + " Expected:\n" + _infoRemarkEntity + "\n"
                  + " Found:\n" + _existingRemarkEntity);
        }
        // status is a nullable integer, so the validation expects notNull false for it, as the DDL
        // declares.
        final HashMap<String, TableInfo.Column> _columnsModelSettingEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsModelSettingEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelSettingEntity.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelSettingEntity.put("display", new TableInfo.Column("display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelSettingEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelSettingEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelSettingEntity = new TableInfo("ModelSettingEntity", _columnsModelSettingEntity, _foreignKeysModelSettingEntity, _indicesModelSettingEntity);
        final TableInfo _existingModelSettingEntity = TableInfo.read(_db, "ModelSettingEntity");
        if (! _infoModelSettingEntity.equals(_existingModelSettingEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ModelSettingEntity(com.garbenor.laidian.db.entity.ModelSettingEntity).\n"
                  + " Expected:\n" + _infoModelSettingEntity + "\n"
                  + " Found:\n" + _existingModelSettingEntity);
        }
        // Both columns are NOT NULL integers, and id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsDisplayEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsDisplayEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayEntity.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDisplayEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDisplayEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDisplayEntity = new TableInfo("DisplayEntity", _columnsDisplayEntity, _foreignKeysDisplayEntity, _indicesDisplayEntity);
        final TableInfo _existingDisplayEntity = TableInfo.read(_db, "DisplayEntity");
        if (! _infoDisplayEntity.equals(_existingDisplayEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DisplayEntity(com.garbenor.laidian.db.entity.DisplayEntity).\n"
                  + " Expected:\n" + _infoDisplayEntity + "\n"
                  + " Found:\n" + _existingDisplayEntity);
        }
        // Last table checked; the order follows createAllTables but does not affect the outcome.
        final HashMap<String, TableInfo.Column> _columnsMediaEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsMediaEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaEntity = new TableInfo("MediaEntity", _columnsMediaEntity, _foreignKeysMediaEntity, _indicesMediaEntity);
        final TableInfo _existingMediaEntity = TableInfo.read(_db, "MediaEntity");
        if (! _infoMediaEntity.equals(_existingMediaEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaEntity(com.garbenor.laidian.db.entity.MediaEntity).\n"
                  + " Expected:\n" + _infoMediaEntity + "\n"
                  + " Found:\n" + _existingMediaEntity);
        }
        // Reached only when all thirteen tables matched, so the open continues to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e0f9f4595ed5ed3cb93db5222119e95d", "58d5dc58a03b3dcb0cb12d9343959d02");
    // A null configuration.name gives an in-memory database, and the RoomOpenHelper above becomes
    // the callback for create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, with the framework SQLite helper used by default.
    // Any custom factory must honour this callback for the schema logic above to run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * There are no FTS shadow tables and no views, so both maps are empty. The names must be exact
   * SQL table names, because observers refer to tables by these strings.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CallVideoEntity","IndividuationAvatarStyleEntity","IndividuationButtonStyleEntity","IndividuationHangModeStyleEntity","ToTelegramEntity","WallPaperEntity","AllCallVideoEntity","SubmitAddressbookBean","VolumeMusicEntity","RemarkEntity","ModelSettingEntity","DisplayEntity","MediaEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built, because the deletes and the VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction runs through RoomDatabase rather than directly on _db, so the invalidation
      // tracker learns of the changes when it ends. All thirteen deletes commit together, or none
      // do.
      super.beginTransaction();
      // DELETE keeps the tables and room_master_table in place, so the schema check on the next
      // open still passes. No foreign keys exist, so the order of the deletes is free.
      _db.execSQL("DELETE FROM `CallVideoEntity`");
      _db.execSQL("DELETE FROM `IndividuationAvatarStyleEntity`");
      _db.execSQL("DELETE FROM `IndividuationButtonStyleEntity`");
      _db.execSQL("DELETE FROM `IndividuationHangModeStyleEntity`");
      _db.execSQL("DELETE FROM `ToTelegramEntity`");
      _db.execSQL("DELETE FROM `WallPaperEntity`");
      _db.execSQL("DELETE FROM `AllCallVideoEntity`");
      _db.execSQL("DELETE FROM `SubmitAddressbookBean`");
      _db.execSQL("DELETE FROM `VolumeMusicEntity`");
      _db.execSQL("DELETE FROM `RemarkEntity`");
      _db.execSQL("DELETE FROM `ModelSettingEntity`");
      _db.execSQL("DELETE FROM `DisplayEntity`");
      _db.execSQL("DELETE FROM `MediaEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws; without setTransactionSuccessful the whole batch is rolled
      // back.
      super.endTransaction();
      // A full WAL checkpoint copies the committed deletes into the main file. The cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction. Otherwise it rebuilds the file and gives the freed pages back to the
      // file system.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read serves every call after the first. On null, the lock
   * on this database lets only one thread create the _Impl, and the second check inside stops a
   * thread that waited on the lock from creating another.
   */
  @Override
  public IndividuationAvatarStyleDao getIndividuationAvatarStyleDao() {
    if (_individuationAvatarStyleDao != null) {
      return _individuationAvatarStyleDao;
    } else {
      synchronized(this) {
        if(_individuationAvatarStyleDao == null) {
          _individuationAvatarStyleDao = new IndividuationAvatarStyleDao_Impl(this);
        }
        return _individuationAvatarStyleDao;
      }
    }
  }

  /**
   * The same lazy single-instance pattern. All getters lock on this same object, so a thread
   * creating one DAO briefly blocks first calls to the other getters.
   */
  @Override
  public IndividuationButtonStyleDao getIndividuationButtonStyleDao() {
    if (_individuationButtonStyleDao != null) {
      return _individuationButtonStyleDao;
    } else {
      synchronized(this) {
        if(_individuationButtonStyleDao == null) {
          _individuationButtonStyleDao = new IndividuationButtonStyleDao_Impl(this);
        }
        return _individuationButtonStyleDao;
      }
    }
  }

  /**
   * Once created, the instance is never replaced, so callers may keep the returned DAO for as long
   * as this database lives.
   */
  @Override
  public IndividuationHangModeStyleDao getIndividuationHangModeStyleDao() {
    if (_individuationHangModeStyleDao != null) {
      return _individuationHangModeStyleDao;
    } else {
      synchronized(this) {
        if(_individuationHangModeStyleDao == null) {
          _individuationHangModeStyleDao = new IndividuationHangModeStyleDao_Impl(this);
        }
        return _individuationHangModeStyleDao;
      }
    }
  }

  /**
   * The _Impl receives this database and runs its statements through it, so it uses the
   * transactions and invalidation tracking set up above.
   */
  @Override
  public AllCallVideoDao getAllCallVideoDao() {
    if (_allCallVideoDao != null) {
      return _allCallVideoDao;
    } else {
      synchronized(this) {
        if(_allCallVideoDao == null) {
          _allCallVideoDao = new AllCallVideoDao_Impl(this);
        }
        return _allCallVideoDao;
      }
    }
  }

  /**
   * Same pattern; the null check inside the lock is what prevents a second CallVideoDao_Impl when
   * two threads arrive together.
   */
  @Override
  public CallVideoDao getCallVideoDao() {
    if (_callVideoDao != null) {
      return _callVideoDao;
    } else {
      synchronized(this) {
        if(_callVideoDao == null) {
          _callVideoDao = new CallVideoDao_Impl(this);
        }
        return _callVideoDao;
      }
    }
  }

  /**
   * Returns the single ToTelegramDao_Impl built on first use. The interface's update methods act
   * on rows found by phone, which is not unique in ToTelegramEntity.
   */
  @Override
  public ToTelegramDao getToTelegramDao() {
    if (_toTelegramDao != null) {
      return _toTelegramDao;
    } else {
      synchronized(this) {
        if(_toTelegramDao == null) {
          _toTelegramDao = new ToTelegramDao_Impl(this);
        }
        return _toTelegramDao;
      }
    }
  }

  /**
   * Same lazy pattern for the wallpaper DAO.
   */
  @Override
  public WallPaperDao getWallPaperDao() {
    if (_wallPaperDao != null) {
      return _wallPaperDao;
    } else {
      synchronized(this) {
        if(_wallPaperDao == null) {
          _wallPaperDao = new WallPaperDao_Impl(this);
        }
        return _wallPaperDao;
      }
    }
  }

  /**
   * Same lazy pattern. ContactPhoneDao is created here even though no table in this database
   * carries a matching name.
   */
  @Override
  public ContactPhoneDao getContactPhoneDao() {
    if (_contactPhoneDao != null) {
      return _contactPhoneDao;
    } else {
      synchronized(this) {
        if(_contactPhoneDao == null) {
          _contactPhoneDao = new ContactPhoneDao_Impl(this);
        }
        return _contactPhoneDao;
      }
    }
  }

  /**
   * Same lazy pattern for the remark DAO.
   */
  @Override
  public RemarkDao getRemarkDao() {
    if (_remarkDao != null) {
      return _remarkDao;
    } else {
      synchronized(this) {
        if(_remarkDao == null) {
          _remarkDao = new RemarkDao_Impl(this);
        }
        return _remarkDao;
      }
    }
  }

  /**
   * Same lazy pattern for the model setting DAO.
   */
  @Override
  public ModelSettingDao getModelSettingDao() {
    if (_modelSettingDao != null) {
      return _modelSettingDao;
    } else {
      synchronized(this) {
        if(_modelSettingDao == null) {
          _modelSettingDao = new ModelSettingDao_Impl(this);
        }
        return _modelSettingDao;
      }
    }
  }

  /**
   * Same lazy pattern for the display DAO.
   */
  @Override
  public DisplayDao getDisplayDao() {
    if (_displayDao != null) {
      return _displayDao;
    } else {
      synchronized(this) {
        if(_displayDao == null) {
          _displayDao = new DisplayDao_Impl(this);
        }
        return _displayDao;
      }
    }
  }

  /**
   * Last getter; it follows the same create-once pattern as the others.
   */
  @Override
  public MediaDao getMediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }
}
