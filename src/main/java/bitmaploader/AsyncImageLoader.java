/*
 * Fetches an image for a URL, taking it from BitmapCache when present and otherwise downloading it
 * over HTTP on an AsyncTask. Construction starts the load at once. load checks memory and then
 * disk, and on a hit stores the bitmap and calls onLoaded synchronously, inside the constructor.
 * On a miss, DownloadTask reads the whole response, decodes it scaled down, then on the main
 * thread caches it in memory and on disk and keeps it for getBitmap.
 */
package bitmaploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import popup.JsonUtils;
import app.player.callback.ImageLoadListener;

public class AsyncImageLoader
{

	Bitmap bitmap;
    private String url;
    ImageLoadListener listener;
    
    public AsyncImageLoader(String url)
    {
    	this.url = url;
    	load(url);
    }
    
    public AsyncImageLoader(String url,ImageLoadListener listener)
    {
        this.url = url;
        // Assigned before load so that a synchronous cache hit can already notify it; the
        // one-argument constructor leaves it null, so no callbacks fire.
        this.listener = listener;
        load(url);
    }
    
    private class DownloadTask extends AsyncTask<String,Void ,Bitmap>
    {

        @Override
        protected Bitmap doInBackground(String[] params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            publishBitmap(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void[] values) {
            reportProgress(values);
        }

        /**
         * Returns null on any failure, and publishBitmap then does nothing. The 3000 ms timeouts
         * surface as IOException, which calls onError on the worker thread. MalformedURLException
         * is caught first, so a bad URL gives no onError. Bytes that BitmapFactory cannot decode
         * also return null without a callback.
         */
        protected Bitmap downloadBitmap(String[] params)
        {
            HttpURLConnection conn = null;
            InputStream inStream = null;
            try
            {
                URL imageUrl = new URL(params[0]);
                conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                inStream = conn.getInputStream();
                byte[] inByte = readStream(inStream);
                if(inByte == null)
                    throw new IOException("Image stream read failed");
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight, so the sample size is chosen
                // without allocating pixels; the second pass decodes with that size.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(inByte, 0, inByte.length, opts);
                // The value from JsonUtils.getMaxDimension() is used as the pixel budget; -1 turns
                // off the side-length limit.
                opts.inSampleSize = computeSampleSize(opts, -1, JsonUtils.getMaxDimension());
                opts.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(inByte, 0, inByte.length, opts);
            }
            catch(MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                if(listener != null)
                    listener.onError();
                e.printStackTrace();
            }
            finally
            {
                if(inStream != null)
                    try
                    {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if(conn != null)
                    conn.disconnect();
            }
            return null;
        }
        
        /**
         * Runs on the main thread with the result of downloadBitmap. onLoaded fires before the
         * bitmap reaches the caches and the outer field; passing true routes it through
         * saveToDisk, so a PNG copy is written too.
         */
        protected void publishBitmap(Bitmap bitmap)
        {
            if(bitmap != null)
            {
                if(listener != null)
                    listener.onLoaded();
                BitmapCache.getInstance().cacheBitmap(url, bitmap, true);
                AsyncImageLoader.this.bitmap = bitmap;
            }
            super.onPostExecute(bitmap);
        }
        
        protected void reportProgress(Void values[])
        {
            super.onProgressUpdate(values);
        }
        
    }
    
    private boolean load(String url)
    {
        boolean cached;
        try
        {
            // hasBitmap may first decode the disk copy into memory, which is why get is read right
            // after it.
            cached = BitmapCache.getInstance().hasBitmap(url);
            if(cached)
            {
                bitmap = (Bitmap)BitmapCache.getInstance().get(url);
                if(listener != null)
                    listener.onLoaded();
                return cached;
            } else
            {
                new DownloadTask().execute(new String[] {
                    this.url
                });
                return false;
            }
        }
        catch(Exception e)
        {
            cached = false;
        }
        return cached;
    }
    
    private byte[] readStream(InputStream inStream)
    {
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      try {
        // Reads until read returns -1; on a read error null is returned.
        while( len!= -1 ){
          len = inStream.read(buffer);
          if(len != -1)
            outStream.write(buffer, 0, len);
        }
      } catch (IOException e) {
        e.printStackTrace();
        outStream = null;
      }
      if(inStream != null)
        try {
          inStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      return outStream != null ? outStream.toByteArray() : null;
    }
    
    /**
     * Rounds the ratio up to a power of two when it is 8 or less, and to a multiple of 8 above
     * that: 3 becomes 4, 8 stays 8, 11 becomes 16.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if(initialSize <= 8)
        {
            for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1);
        } else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    
    /**
     * The only caller passes -1 for minSideLength, so upperBound is 128 and the result is
     * lowerBound: the smallest whole factor that brings width times height within the budget.
     * Example: 4000 x 3000 with a budget of 1000000 gives ceil(sqrt(12)) = 4, and 1000 x 750 fits.
     */
    private int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels != -1 ? (int)Math.ceil(Math.sqrt((w * h) / maxNumOfPixels)) : 1;
        int upperBound = minSideLength != -1 ? (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength)) : 128;
        if(upperBound < lowerBound)
            return lowerBound;
        int initialSize;
        if(maxNumOfPixels == -1 && minSideLength == -1)
            initialSize = 1;
        else
            if(minSideLength == -1)
                initialSize = lowerBound;
            else
                initialSize = upperBound;
        return initialSize;
    }

	
	/**
	 * Null until the image is found in a cache or a download finishes; it does not wait for a
	 * pending download.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	
	
}
