// Stand-in for PhotoPicker's picking screen (me.iwf.photopicker): lets the system's image chooser pick, then
// answers with up to MAX_COUNT file paths under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    private int max;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        if (state == null) {
            // Only the count extra is read; the camera, GIF and preview settings from the builder
            // have no effect here.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<String>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) add(paths, data.getClipData().getItemAt(i).getUri());
            } else add(paths, data.getData());
        }
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        finish();
    }

    private void add(ArrayList<String> paths, Uri uri) {
        // Picks past the limit are dropped without notice, unlike the library's grid.
        if (uri == null || paths.size() >= max) return;
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) path = c.getString(0);
                c.close();
            }
        }
        paths.add(path);
    }
}
