/* Stand-in for the file picker library's Configurations (com.jaiselrahman:filepicker, not served): what the picker shows. */
package com.jaiselrahman.filepicker.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Configurations implements Parcelable {
    private final Bundle settings;

    private Configurations(Bundle settings) {
        this.settings = settings;
    }

    public boolean isShowImages() {
        return settings.getBoolean("show_images");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(settings);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in.readBundle(Configurations.class.getClassLoader()));
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private final Bundle settings = new Bundle();

        /**
         * Each setter only records its value, and isShowImages is the only one read back, so the
         * other options change nothing in this stub, unlike the library, where they shape the
         * picker.
         */
        public Builder setCheckPermission(boolean checkPermission) {
            settings.putBoolean("check_permission", checkPermission);
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            settings.putInt("max_selection", maxSelection);
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            settings.putBoolean("show_images", showImages);
            return this;
        }

        public Builder enableImageCapture(boolean imageCapture) {
            settings.putBoolean("image_capture", imageCapture);
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            settings.putBoolean("show_videos", showVideos);
            return this;
        }

        public Builder setShowAudios(boolean showAudios) {
            settings.putBoolean("show_audios", showAudios);
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            settings.putBoolean("show_files", showFiles);
            return this;
        }

        public Configurations build() {
            return new Configurations(settings);
        }
    }
}
