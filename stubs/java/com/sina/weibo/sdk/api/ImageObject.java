// Stand-in for the Weibo SDK's image content (Weibo is not available here): as nothing is ever
// sent, it keeps no image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
