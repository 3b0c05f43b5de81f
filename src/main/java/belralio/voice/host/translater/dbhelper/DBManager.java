/*
 * Wraps a SQLite database named "translation" whose tables come from a bundled asset of the same
 * name. createDataBase copies that asset over the database file and records version 2 in settings.
 * After that, the recents and favorites tables are read and written with SQL. Each of those
 * operations takes its own handle from the shared helper and closes it when done. The helper's
 * onCreate and onUpgrade are empty, so the tables exist only once the asset has been copied in.
 */
package belralio.voice.host.translater.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.preferences.SettingsSharedPref;

public class DBManager {

    /**
     * Table names are joined straight into the SQL strings below; they are fixed here and never
     * come from input.
     */
    private String TBL_RECENTS = "recent_table";
    private String TBL_FAVORITES = "fav_table";

    /**
     * Column names must match the schema in the copied asset, because getAllRecents and
     * getAllFavorites look columns up by these names.
     */
    public static final String FLD_ID = "id";
    public static final String FLD_WORD = "word";
    public static final String FLD_TRANSLATION = "translation";
    public static final String FLD_LANGUAGEFROM = "language_from";
    public static final String FLD_LANGUAGETO = "language_to";

    private static final String DATABASE_NAME = "translation";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper DBHelper;
    private final Context context;
    private SQLiteDatabase database;

    /**
     * Opening a writable database here creates an empty file on first run. As a result,
     * checkDataBase later finds a file, and whether the asset is copied depends on the stored
     * version.
     */
    public DBManager(Context ctx) {

        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
        database = DBHelper.getWritableDatabase();
    }

    /**
     * With no schema work in onCreate, the framework only creates a blank version-1 file with no
     * tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Only reassigns the field; the query methods below call DBHelper directly and do not use it.
     */
    public DBManager open() throws SQLException {
        database = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }


    /**
     * The settings object is constructed before the static calls that read and write the stored
     * database version. For example, a stored 1 or lower copies the asset and stores 2, while a
     * stored 2 leaves the file untouched on later launches.
     */
    public void createDataBase() throws IOException {

        new SettingsSharedPref(context);
        boolean dbExist = checkDataBase();
        int dbvresion = SettingsSharedPref.chkDbVersion();
        if (! dbExist) {
            SQLiteDatabase db_Read = DBHelper.getReadableDatabase();
            try {
                this.copyDataBase();
                SettingsSharedPref.setDbVersion(2);
            } catch (IOException e) {
                // Wrapped in an Error, which is unchecked, so this branch fails without the caller
                // having to catch it; in the branch below the IOException propagates as declared.
                throw new Error("Error copying database");
            }
        } else if (dbvresion <= 1) {
            this.copyDataBase();
            SettingsSharedPref.setDbVersion(2);
        } else if (1 > dbvresion) {
            SettingsSharedPref.setDbVersion(2);
        }
    }

    /**
     * Returns true only if the file opens read-only; an SQLiteException is swallowed and yields
     * false.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = context.getDatabasePath(DATABASE_NAME).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {

        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    public void copyDataBase() throws IOException {

        // The handle the constructor opened would keep the old, empty file and its journal.
        DBHelper.close();
        String outFileName = context.getDatabasePath(DATABASE_NAME).getPath();

        // Overwrites the database path with the asset's bytes, replacing any tables the file had.
        InputStream myInput = context.getAssets().open("translation");

        FileOutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which stops the
        // loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void addRecent(TranslationModel translation) {

        // Values are bound to the placeholders rather than joined into the SQL, and the id column
        // is left for the table to assign.
        String cmd = "INSERT INTO " + TBL_RECENTS + "(word,translation,language_from,language_to) VALUES(?,?,?,?)";
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        db.execSQL(cmd, new Object[]{
                translation.getWord(),
                translation.getTranslation(),
                translation.getLanguageFrom(),
                translation.getLanguageTo()});
        db.close();
    }

    public void clearRecent() {

        String cmd = "delete from " + TBL_RECENTS;
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        db.execSQL(cmd);
        db.close();
    }

    public void addFavorite(TranslationModel translation) {

        String cmd = "INSERT INTO " + TBL_FAVORITES + "(word,translation,language_from,language_to) VALUES(?,?,?,?)";
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        db.execSQL(cmd, new Object[]{
                translation.getWord(),
                translation.getTranslation(),
                translation.getLanguageFrom(),
                translation.getLanguageTo()});
        db.close();
    }

    public void deleteFavorite(TranslationModel translation) {

        // Removes every row with this word and translation, so duplicates go together, whatever
        // their language pair.
        String cmd = "delete from " + TBL_FAVORITES + " where word=? and translation =?";
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        db.execSQL(cmd, new Object[]{translation.getWord(), translation.getTranslation()});
        db.close();
    }

    /**
     * Rows come back in the order SQLite returns them, and an empty table gives an empty list. The
     * id is read as text and parsed, so a non-numeric id would throw NumberFormatException.
     */
    public ArrayList<TranslationModel> getAllRecents() {

        String cmd = "select * from " + TBL_RECENTS;
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(cmd, null);

        ArrayList<TranslationModel> detailsArrayList = new ArrayList<TranslationModel>();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                TranslationModel model = new TranslationModel();

                model.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FLD_ID))));
                model.setWord(cursor.getString(cursor.getColumnIndex(FLD_WORD)));
                model.setTranslation(cursor.getString(cursor.getColumnIndex(FLD_TRANSLATION)));
                model.setLanguageFrom(cursor.getString(cursor.getColumnIndex(FLD_LANGUAGEFROM)));
                model.setLanguageTo(cursor.getString(cursor.getColumnIndex(FLD_LANGUAGETO)));
                detailsArrayList.add(model);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            return detailsArrayList;
        } else {
            cursor.close();
            db.close();
            return detailsArrayList;
        }
    }

    /**
     * Same mapping as getAllRecents, applied to the favorites table.
     */
    public ArrayList<TranslationModel> getAllFavorites() {

        String cmd = "select * from " + TBL_FAVORITES;
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(cmd, null);

        ArrayList<TranslationModel> detailsArrayList = new ArrayList<TranslationModel>();

        if (cursor != null && cursor.moveToFirst()) {

            do {
                TranslationModel model = new TranslationModel();

                model.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(FLD_ID))));
                model.setWord(cursor.getString(cursor.getColumnIndex(FLD_WORD)));
                model.setTranslation(cursor.getString(cursor.getColumnIndex(FLD_TRANSLATION)));
                model.setLanguageFrom(cursor.getString(cursor.getColumnIndex(FLD_LANGUAGEFROM)));
                model.setLanguageTo(cursor.getString(cursor.getColumnIndex(FLD_LANGUAGETO)));
                detailsArrayList.add(model);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            return detailsArrayList;
        } else {
            cursor.close();
            db.close();
            return detailsArrayList;
        }
    }

    /**
     * Matches on word alone, so a word saved under any language pair or translation counts as a
     * favorite.
     */
    public boolean isFavorite(String word){
        String sql = "select * from " + TBL_FAVORITES + " where word=?";
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor mCount = db.rawQuery(sql, new String[]{word});
        long i = mCount.getCount();
        mCount.close();
        db.close();

        if(i>0){
            return true;
        }
        else {
            return false;
        }

    }
}
