package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cyvonex.appengine.vkrecord.RecorderListener;

import java.io.File;

/**
 * Records a video with the device's camera app (the capture intent, limited to the options'
 * maximum length) and reports the file and its length in seconds; a recording shorter than the
 * minimum, a cancelled one or a device without a camera app report an error.
 */
public class VideoRecorder {
    private static final int REQUEST_RECORD = 0x5652;

    public static void startRecord(Activity activity, RecordOptions options, RecorderListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onError("no activity");
            return;
        }
        File out = options.outputFile != null ? options.outputFile
                : new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "record_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, options.maxDuration / 1000);
        // The camera app writes into our file: from Android 7.0 it gets a content URI of the app's
        // FileProvider with write access, below that a file URI still works.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", out)
                : Uri.fromFile(out);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError("no camera");
            return;
        }
        RecordFragment fragment = new RecordFragment();
        fragment.intent = intent;
        fragment.outFile = out;
        fragment.options = options;
        fragment.listener = listener;
        // Kept across a configuration change (rotation) with its fields, so the result still
        // reaches the listener.
        fragment.setRetainInstance(true);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, "video_recorder").commitAllowingStateLoss();
    }

    public static class RecordFragment extends Fragment {
        Intent intent;
        File outFile;
        RecordOptions options;
        RecorderListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_RECORD);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_RECORD || listener == null) return;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || !outFile.exists()) {
                listener.onError("cancel");
                return;
            }
            int secs = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(outFile.getAbsolutePath());
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                secs = ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (secs * 1000 < options.minDuration) {
                listener.onError("too short");
                return;
            }
            listener.onGetResult(secs, outFile.getAbsolutePath());
        }
    }
}
