/*
 * A two-level bitmap cache keyed by URL: one shared WeakHashMap in memory, backed by PNG files in
 * a Cache directory. hasBitmap checks memory and falls back to decoding the file into memory.
 * cacheBitmap adds an entry to memory and, when asked, to disk. put is overridden to write to
 * disk, so code here that must skip the disk calls super.put.
 */
package bitmaploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

public class BitmapCache extends WeakHashMap
{

	private static BitmapCache instance = new BitmapCache();

	private BitmapCache() {
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	/**
	 * Decodes the file at full size and adds it to memory only, so the existing file is not
	 * rewritten; returns true only when decoding succeeds.
	 */
	private boolean loadFromDisk(File photoFile, String url) {
		boolean loaded = false;
		FileInputStream fis = null;
		boolean cache = true;
		try {
			fis = new FileInputStream(photoFile);
		} catch (FileNotFoundException e) {
			cache = false;
			e.printStackTrace();
			return false;
		}
		byte[] inByte = readStream(fis);
		Bitmap bitmap = BitmapFactory.decodeByteArray(inByte, 0, inByte.length);
		if (bitmap != null) {
			cacheBitmap(url, bitmap, false);
			loaded = cache;
		}
		return loaded;
	}

	private byte[] readStream(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while (len != -1) {
				len = inStream.read(buffer);
				if (len != -1)
					outStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inStream != null)
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return outStream.toByteArray();
	}

	private String getCacheDir() {
		// Without mounted external storage, the path becomes "/Cache" at the filesystem root; the
		// directory is created when missing.
		String path= "";
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))  
			path = android.os.Environment.getExternalStorageDirectory().toString();
		path=path+"/Cache";
		File dir=new File(path); 
		if(!dir.exists()){
			dir.mkdirs();
		}
		return path;
	}

    private boolean loadCachedFile(String url)
    {
        String fileName = toSafeFileName(url);
        String cacheDir = getCacheDir();
        File file = new File(cacheDir, fileName);
        if(file.exists())
        {
            return loadFromDisk(file, url);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * replaceAll takes regular expressions, but these characters all match literally. Example:
     * "a:b//c/d=e,f&g" becomes "a_b_c_d_e_f_g"; the two-slash rule runs first, so "//" turns into
     * a single underscore.
     */
    private String toSafeFileName(String s)
    {
        s = s.replaceAll(":", "_");
        s = s.replaceAll("//", "_");
        s = s.replaceAll("/", "_");
        s = s.replaceAll("=", "_");
        s = s.replaceAll(",", "_");
        s = s.replaceAll("&", "_");
        return s;
    }

	/**
	 * If the file cannot be opened, the bitmap still goes into memory. Returns the previous
	 * in-memory value for the URL, or null.
	 */
	public Bitmap saveToDisk(String url, Bitmap bitmap) {
		String cacheDir = getCacheDir();
		String fileName = toSafeFileName(url);
		File file = new File(cacheDir, fileName);
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fos != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fos != null)
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return (Bitmap) super.put(url, bitmap);
	}

    
    public Bitmap cacheBitmap(String url, Bitmap bitmap, boolean disk)
    {
        Object previous = null;
        if(disk)
            previous = saveToDisk(url, bitmap);
        else
            previous = super.put(url, bitmap);
        return (Bitmap)previous;
    }
    
    public boolean hasBitmap(String url)
    {
        boolean exist = containsKey(url);
        if(!exist)
            exist = loadCachedFile(url);
        return exist;
    }
    
    /**
     * Keys must be String and values Bitmap, or the casts throw ClassCastException.
     */
    public Object put(Object key, Object value)
    {
        return saveToDisk((String)key, (Bitmap)value);
    }


}
