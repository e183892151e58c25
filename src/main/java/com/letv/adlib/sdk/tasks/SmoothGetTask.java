/*
 * Fetches a JSON description of the native ad SDK, decides whether this client should get a newer
 * build, then downloads, unpacks and verifies it. The constructor copies the Intent extras into
 * static fields, and start launches GetSdkConfTask, whose onPostExecute fills sdkURL, sdkChecksum
 * and remoteSdk before calling doGetSdk. doGetSdk consults the .status record next to the
 * temporary zip and, if needed, starts GetSdkTask. That task writes the zip, records a status,
 * unpacks it, and deletes the result and its status when the MD5 does not match. All of these
 * fields are static and shared by every instance.
 */
package com.letv.adlib.sdk.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.jni.AdSdkApi;
import com.letv.adlib.sdk.types.DownloadStatus;
import com.letv.adlib.sdk.utils.CommonUtility;
import com.letv.adlib.sdk.utils.FileCache;
import com.letv.adlib.sdk.utils.LetvSimpleAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class SmoothGetTask {
    public static final String TAG = "SmoothGetTask";
    /**
     * Static, so shared by every instance: confURL, clientVersion, tmpPath and destPath come from
     * the constructor, and the rest from the config response.
     */
    private static String confURL = "";
    private static String sdkURL = "";
    private static String sdkChecksum = "";
    private static String statusName = ".status";
    private static String statusPath = "";
    private static String tmpPath = "";
    private static String destPath = "";
    private static int clientVersion = 0;
    /**
     * Remote SDK version from the config's top-level sdk key; compared with the stored status and
     * written into it after a download.
     */
    private static int remoteSdk = 0;
    private FileCache fileCache = new FileCache();
    private Context context = CommonAdDataService.getApplicationContext();

    /**
     * A null Intent leaves the static fields as an earlier instance set them.
     */
    public SmoothGetTask(Intent intent) {
        if (intent != null) {
            try {
                confURL = intent.getStringExtra("confURL");
                clientVersion = intent.getIntExtra("clientVersion", 0);
                tmpPath = intent.getStringExtra("tmpPath");
                destPath = intent.getStringExtra("destPath");
                ARKDebugManager.showArkDebugInfo(TAG, "confURL - " + confURL + " clientVersion - " + clientVersion + "\ntmpPath - " + tmpPath + "\ndestPath - "
                        + destPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        ARKDebugManager.showArkDebugInfo(TAG, "start");

        GetSdkConfTask getSdkConfTask = new GetSdkConfTask(context);
        getSdkConfTask.start();
    }

    /**
     * Returns false only when both files exist, the status deserializes, its status is 1, its
     * version equals remoteSdk and the MD5 of destFile equals the stored checksum. Any other case,
     * including read or hash errors, means the SDK is downloaded again.
     */
    private boolean needToDownload(File statusFile, File destFile) {
        if (null != statusFile && statusFile.exists() && null != destFile && destFile.exists()) {
            DownloadStatus ds = null;
            try {
                ds = (DownloadStatus) fileCache.getObject(statusFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable status record is removed so that later checks do not keep failing
                // on it.
                if (statusFile.exists()) {
                    statusFile.delete();
                }
            }
            if (null != ds) {
                ARKDebugManager.showArkDebugInfo(TAG, "status - " + ds.getStatus());
                ARKDebugManager.showArkDebugInfo(TAG, "status.getSdkVersion() - " + ds.getSdkVersion());
                try {
                    String destCheckSum = CommonUtility.MD5Helper(destFile);
                    String statusCheckSum = ds.getChecksum();
                    ARKDebugManager.showArkDebugInfo(TAG, "destCheckSum - " + destCheckSum + " destFile - " + destFile.getAbsolutePath());
                    ARKDebugManager.showArkDebugInfo(TAG, "statusCheckSum - " + statusCheckSum);

                    if (ds.getStatus() == 1 && ds.getSdkVersion() == remoteSdk && destCheckSum.equals(statusCheckSum)) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Compares the file's MD5 with sdkChecksum, ignoring case; an empty expected checksum or a
     * hashing error counts as a mismatch.
     */
    private boolean matchesChecksum(File file) {
        if (TextUtils.isEmpty(sdkChecksum)) {
            return false;
        }
        try {
            String fileCheckSum = CommonUtility.MD5Helper(file);
            return fileCheckSum != null && fileCheckSum.equalsIgnoreCase(sdkChecksum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing unless both paths and sdkURL are set, so it depends on GetSdkConfTask having
     * filled sdkURL first.
     */
    private void doGetSdk() {
        if (!TextUtils.isEmpty(tmpPath) && !TextUtils.isEmpty(destPath)) {
            File file = new File(tmpPath);
            if (file != null && !TextUtils.isEmpty(sdkURL)) {
                statusPath = file.getParent() + File.separator + statusName;
                boolean needDownload = needToDownload(new File(statusPath), new File(destPath));
                if (!needDownload) {
                    ARKDebugManager.showArkDebugInfo(TAG, "Already downloaded successfully - " + destPath);
                    return;
                }

                ARKDebugManager.showArkDebugInfo(TAG, "Start to download SDK file - " + sdkURL);
                // The old record is removed before downloading, so an interrupted download cannot
                // leave a success status behind.
                fileCache.deleteObject(statusPath);
                GetSdkTask getSdkTask = new GetSdkTask(context, sdkURL, tmpPath, destPath);
                getSdkTask.start();
            }
        }
    }

    /**
     * Downloads the config text; an empty result, whether from a blank confURL or a network error,
     * makes onPostExecute do nothing.
     */
    class GetSdkConfTask extends LetvSimpleAsyncTask<String> {
        public GetSdkConfTask(Context context) {
            super(context);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground() {
            try {
                if (!TextUtils.isEmpty(confURL)) {
                    return new String(CommonUtility.read(CommonUtility.getWebDataStream(confURL)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                /*
                 * 形如： {"apk":2, "sdk":2019, "url":"url", "checksum":"md5",
                 * "1":{"sdk":2018, "url":"url", "checksum":"md5"}, "except":"1"}
                 * apk为最低apk版本，sdk为sdk版本，except为以分号分隔的例外版本，
                 * 例外版本的配置以版本号为键
                 */

                try {
                    ARKDebugManager.showArkDebugInfo(TAG, "result - " + result);
                    // Cleared first so that a URL left in the static field from an earlier run is
                    // not reused when this response selects none.
                    sdkURL = "";
                    JSONObject jsonObject = new JSONObject(result);
                    int remoteApp = jsonObject.optInt("apk");
                    remoteSdk = jsonObject.optInt("sdk");
                    // Both apk and sdk must be positive; optInt yields 0 for a missing key, which
                    // skips selection.
                    if (remoteApp > 0 && remoteSdk > 0) {
                        boolean isEx = false;
                        // Example: an except value of "3;7" with clientVersion 7 marks an
                        // exception. A missing except key gives one empty element, which never
                        // equals a version number.
                        String[] ex = jsonObject.optString("except").split(";");
                        for (int i = 0; i < ex.length; i++) {
                            if (String.valueOf(clientVersion).equals(ex[i])) {
                                isEx = true;
                                break;
                            }
                        }
                        if (isEx) { // 获取例外配置
                            JSONObject jsonObject1 = jsonObject.optJSONObject(String.valueOf(clientVersion));
                            // With clientVersion 7, the object under key "7" is used, and a local
                            // SDK version of 2017, below its sdk of 2018, selects its url and
                            // checksum. A non-numeric local version throws into the catch below
                            // and leaves sdkURL empty.
                            if (jsonObject1 != null && Integer.parseInt(AdSdkApi.AdSdkGetSdkVerNo()) < jsonObject1.optInt("sdk")) {
                                sdkURL = jsonObject1.optString("url").trim();
                                sdkChecksum = jsonObject1.optString("checksum").trim();
                            }
                        } else {
                            // Example from the sample above, with apk 2 and sdk 2019:
                            // clientVersion 5 with local SDK 2018 passes both tests, while local
                            // 2019 or clientVersion 1 leaves sdkURL empty.
                            if (clientVersion >= remoteApp && Integer.parseInt(AdSdkApi.AdSdkGetSdkVerNo()) < remoteSdk) {
                                sdkURL = jsonObject.optString("url").trim();
                                sdkChecksum = jsonObject.optString("checksum").trim();
                            }
                        }
                    }

                    ARKDebugManager.showArkDebugInfo(TAG, "LocalApp:" + clientVersion + " RemoteApp:" + remoteApp + " LocalSdk:" + AdSdkApi.AdSdkGetSdkVerNo() + " RemoteSdk:" + remoteSdk);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(sdkURL)) {
                    ARKDebugManager.showArkDebugInfo(TAG, "No need to update SDK");
                } else {
                    ARKDebugManager.showArkDebugInfo(TAG, "Need to update SDK, sdkUrl is " + sdkURL);
                    doGetSdk();
                }
            }
        }
    }

    /**
     * Streams the zip to _tmpPath in doInBackground, then unpacks and verifies it in
     * onPostExecute; null from doInBackground marks a failure.
     */
    class GetSdkTask extends LetvSimpleAsyncTask<String> {
        private String _url;
        private String _tmpPath;
        private String _destPath;

        public GetSdkTask(Context context, String url, String tmpPath, String destPath) {
            super(context);
            _url = url;
            _tmpPath = tmpPath;
            _destPath = destPath;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground() {
            if (!TextUtils.isEmpty(_url) && !TextUtils.isEmpty(_tmpPath) && !TextUtils.isEmpty(_destPath)) {

                try {
                    File file = new File(_tmpPath);
                    // Parent directories are created first because createNewFile fails when they
                    // are missing.
                    if (!file.exists()) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    }
                    if (file.exists()) {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        InputStream inputStream = null;
                        try {
                            inputStream = CommonUtility.getWebDataStream(_url);
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } finally {
                                outputStream.close();
                            }
                        }
                        // Status 1, with remoteSdk and the expected checksum, is saved before
                        // unpacking; onPostExecute removes it if the unpacked file fails
                        // verification.
                        DownloadStatus downloadStatus = new DownloadStatus(1, remoteSdk, sdkChecksum);

                        fileCache.saveObject(downloadStatus, statusPath);
                        ARKDebugManager.showArkDebugInfo(TAG, "SDK download successfully");
                    }
                } catch (Exception e) {
                    ARKDebugManager.showArkDebugInfo(TAG, "SDK download failed");
                    e.printStackTrace();
                    return null;
                }

            }
            // An empty string means success, and it is also returned when a path or the URL is
            // blank, in which case nothing was written.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // On failure only the partial zip is deleted, because doGetSdk already removed the
            // status record.
            if (result == null) {
                File partFile = new File(_tmpPath);
                if (partFile.exists()) {
                    partFile.delete();
                }
                return;
            }
            try {
                // Extracts into the destination's directory; an unzip error is printed, and the
                // checks below still run on whatever file is at _destPath.
                CommonUtility.unzipFile(_tmpPath, new File(_destPath).getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            File destFile = new File(_destPath);
            // A missing destination file is left as is. An existing one that fails matchesChecksum
            // is deleted together with its status, so needToDownload asks for it again next time.
            if (destFile.exists() && !matchesChecksum(destFile)) {
                ARKDebugManager.showArkDebugInfo(TAG, "SDK checksum mismatch - " + destFile.getAbsolutePath());
                destFile.delete();
                fileCache.deleteObject(statusPath);
            }
            // Once unpacking has been tried, the zip is removed.
            File file = new File(_tmpPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
