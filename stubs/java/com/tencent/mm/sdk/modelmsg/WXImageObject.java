// Stand-in for the WeChat SDK's image content (WeChat is not available here): as nothing is ever
// sent, it keeps no image.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
    }

    public WXImageObject(byte[] imageData) {
    }

    public void setImagePath(String path) {
    }
}
