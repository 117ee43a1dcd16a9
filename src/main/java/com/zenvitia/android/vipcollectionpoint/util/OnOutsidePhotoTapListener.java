package com.zenvitia.android.vipcollectionpoint.util;

import android.widget.ImageView;

/**
 * Only the view is passed; outside taps carry no coordinates.
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A callback to receive where the user tap on a photo. You will only receive a callback if
     * the user tap on the area outside the photo.
     *
     * @param imageView ImageView being clicked
     */
    void onOutsidePhotoTap(ImageView imageView);
}
