package com.garbenor.laidian.ui.video;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.app.hubert.guide.util.LogUtil;
import com.garbenor.laidian.R;
import com.garbenor.laidian.manager.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Purpose: Set the song as ring tone
 */
public class SetRingTransparentActivity extends AppCompatActivity {

    private String mFilePath;
    /**
     * Read only in TYPE_SET_ASSIGN mode; it stays null otherwise.
     */
    private ArrayList<Integer> mIDs;
    /**
     * Chooses the apply step in afterSavingRingtone; values other than the two TYPE_SET constants
     * only insert the row and return it.
     */
    private int mContactType;

    public static final String TYPE_CONTACT_SET = "TYPE_CONTACT_SET";
    public static final String AUDIO_PATH = "AUDIO_PATH";
    public static final String CONTACT_ID_LIST = "CONTACT_ID_LIST";

    /**
     * Mode values carried in the TYPE_CONTACT_SET extra; missing extras fall back to
     * TYPE_SET_DEFAULT.
     */
    public static final int TYPE_SET_DEFAULT = 10;
    public static final int TYPE_SET_ASSIGN = 20;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path;
        // If AUDIO_PATH is absent, mFilePath is null and replaceFirst throws. The catch then reads
        // the intent data, but mContactType was never read and keeps the field default 0, so no
        // ringtone is applied.
        try {
            mFilePath = intent.getStringExtra(AUDIO_PATH);
            path = mFilePath.replaceFirst("file://", "").replaceAll("%20", " ");
            mContactType = intent.getIntExtra(TYPE_CONTACT_SET, TYPE_SET_DEFAULT);
            if (mContactType == TYPE_SET_ASSIGN) {
                mIDs = intent.getIntegerArrayListExtra(CONTACT_ID_LIST);
            }
        } catch (NullPointerException e) {
            path = intent.getData().toString().replaceFirst("file://", "").replaceAll("%20", " ");
        }

        loadGui();
        // The cleaned path is passed both as the title and as the file path.
        afterSavingRingtone(path, path);
    }

    private void loadGui() {
        setContentView(R.layout.activity_set_ring_transparent);
    }

    private void afterSavingRingtone(CharSequence title, String path) {
        // File.length() gives 0 for a file that doesn't exist, and duration comes back 0 when the
        // player can't read the path.
        File f = new File(path);
        long fileSize = f.length();
        int duration = getAudioFileVoiceTime(path);

        ContentValues values = new ContentValues();
        // From Android 10 on the media store keeps the file itself: it takes a name and a folder,
        // and the audio is copied in after the insert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        } else {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, "LaiDianDaren");
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Picks the audio collection that matches the storage location of the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

        Uri newUri = this.getContentResolver().insert(uri, values);
        // Without a media row there is nothing to copy or apply.
        if (newUri == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both streams are closed by try-with-resources. A failed copy is only logged, and the
            // row is still returned and applied below.
            try (InputStream in = new FileInputStream(f); OutputStream out = getContentResolver().openOutputStream(newUri)) {
                FileUtils.copy(in, out);
            } catch (IOException e) {
                LogUtil.i(Constant.TAG, e);
            }
        }

        // The result is set before the ringtone is applied and is returned whichever mode was
        // chosen.
        setResult(RESULT_OK, new Intent().setData(newUri));

        if (mContactType == TYPE_SET_DEFAULT) {
            RingtoneManager.setActualDefaultRingtoneUri(SetRingTransparentActivity.this,
                    RingtoneManager.TYPE_RINGTONE, newUri);
        } else if (mContactType == TYPE_SET_ASSIGN) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
            // Each contact ID is appended to the contacts URI and updated on its own, with the
            // same CUSTOM_RINGTONE value.
            for (int i = 0; i < mIDs.size(); i++) {
                Uri mUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, mIDs.get(i).toString());
                getContentResolver().update(mUri, mContentValues, null, null);
            }
        }

        finish();
    }

    /**
     * Returns the duration reported by MediaPlayer, or 0 for a null or empty path or when
     * setDataSource or prepare throws IOException.
     */
    public int getAudioFileVoiceTime(String filePath){
        int duration = 0;

        if (filePath != null && !filePath.isEmpty() ){
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(filePath);
                mp.prepare();
                duration = mp.getDuration();
            } catch (IOException e) {
                LogUtil.i(Constant.TAG,e);
            }
            // Runs after the try block, so the player is released even when prepare failed.
            mp.stop();
            mp.reset();
            mp.release();

        }

        return duration;
    }


}
