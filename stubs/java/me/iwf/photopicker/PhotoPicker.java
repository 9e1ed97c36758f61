// Stand-in for PhotoPicker (me.iwf.photopicker): opens PhotoPickerActivity, which answers the fragment with the
// paths of the photos picked under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setPhotoCount(int count) {
            intent.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        public Builder setShowCamera(boolean show) {
            intent.putExtra("SHOW_CAMERA", show);
            return this;
        }

        public Builder setShowGif(boolean show) {
            intent.putExtra("SHOW_GIF", show);
            return this;
        }

        public Builder setPreviewEnabled(boolean enabled) {
            intent.putExtra("PREVIEW_ENABLED", enabled);
            return this;
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(intent.setClass(context, PhotoPickerActivity.class), requestCode);
        }
    }
}
