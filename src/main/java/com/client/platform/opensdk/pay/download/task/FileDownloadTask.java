/*
 * Downloads one remote file into a local path in the background and resumes from a byte offset
 * that is kept across runs. doInBackground reads the saved state and lengths from DownloadPrefs
 * and returns early if the file is already complete. Otherwise it requests an open-ended byte
 * range that starts just before the saved offset and writes the stream into the file through
 * RandomAccessFile. Progress, state and lengths are written back to DownloadPrefs as the download
 * runs and again on exit, so a later task can continue. stop, discard and onCancelled set the
 * cancelled flag that the read loop checks, and onPostExecute reports the result to the listener.
 */
package com.client.platform.opensdk.pay.download.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.client.platform.opensdk.pay.download.util.DownloadPaths;
import com.client.platform.opensdk.pay.download.util.DownloadPrefs;
import com.client.platform.opensdk.pay.download.util.http.HttpConnections;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {
    private static final String TAG = "DownloadTask";


    /**
     * These STATE values are stored as strings through DownloadPrefs.setState and parsed back in
     * doInBackground, so their numbers must stay the same between runs.
     */
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    public static final int ERROR_CODE_UNKNOWN = 111222333;


    private static final int REWIND_BYTES = 1024;
    public static final int ERROR_CODE_NETWORK = 10011;
    public int state;
    /**
     * Each caught exception adds one. The check compares the value before the increment, so
     * exceptions 1 to 31 are retried and the 32nd pauses the task and returns false.
     */
    int retryCount = 0;
    private long totalLength = 0;
    private long downloadedLength = 0;
    public boolean running = false;
    String url;
    /**
     * A whole-number percentage from 0 to 100, restored from prefs by the constructor.
     */
    long progress = 0;
    private boolean enabled = true;
    boolean cancelled;

    private DownloadListener listener;
    private Context context;


    public FileDownloadTask(Context c, DownloadListener listener,
                            String url) {
        this.context = c;
        this.listener = listener;
        this.cancelled = false;
        this.url = url;
        this.enabled = true;


        // Restores the saved percentage for the first onProgress report. An empty value leaves it
        // at 0.
        String p = DownloadPrefs.getProgress(context);
        if (!TextUtils.isEmpty(p)) {
            progress = Long.parseLong(p);
        }


    }


    /**
     * Saves only the percentage and the state. The downloaded and total lengths are saved
     * elsewhere.
     */
    private void saveProgress() {
        DownloadPrefs.setProgress(context, "" + progress);
        DownloadPrefs.setState(context, "" + state);
    }


    /**
     * Sets 30-second connect and read timeouts and a Range header. The request is sent later, by
     * connect or getResponseCode.
     */
    private HttpURLConnection openRangeConnection(String target, String range) throws IOException {
        HttpURLConnection c = HttpConnections.openConnection(context, target);
        c.setConnectTimeout(30000);
        c.setReadTimeout(30000);
        c.setRequestMethod("GET");
        c.setRequestProperty("RANGE", range);
        c.setDoInput(true);
        return c;
    }


    /**
     * Only marks PAUSED and saves when bytes remain. With downloadedLength 0 and totalLength 0,
     * nothing changes.
     */
    void pause() {
        if (downloadedLength < totalLength) {
            state = STATE_PAUSED;
            saveProgress();
            running = false;
        }
    }


    @Override
    public Boolean doInBackground(Void... params) {
        running = true;

        File file = new File(DownloadPaths.getFilePath(context));

        HttpURLConnection conn = null;

        if (file.exists() && file.length() > 0) {
            int isFinished = Integer.parseInt(DownloadPrefs.getState(context));
            if (isFinished == STATE_DOWNLOADING) {
                downloadedLength = Long.parseLong(DownloadPrefs.getDownloadedLength(context));
            }
            if (isFinished == STATE_FINISHED) {
                state = STATE_FINISHED;
                downloadedLength = Long.parseLong(DownloadPrefs.getDownloadedLength(context));
                totalLength = Long.parseLong(DownloadPrefs.getTotalLength(context));
                // A finished download is accepted only when the file size, the saved length and
                // the total length agree and are positive, for example 500000 each. That case
                // returns true with no network access; any other case goes on to resume.
                if (file.length() == downloadedLength && downloadedLength == totalLength && totalLength > 0) {
                    running = false;
                    return true;
                }

            }
            if (isFinished == STATE_PAUSED) {
                state = STATE_PAUSED;
                downloadedLength = Long.parseLong(DownloadPrefs.getDownloadedLength(context));
            }
        } else {
            // A missing or empty file starts from byte 0, so the saved lengths and progress are
            // cleared. The saved state is left as it is.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            DownloadPrefs.clearTotalLength(context);
            DownloadPrefs.clearProgress(context);
            DownloadPrefs.clearDownloadedLength(context);
        }

        // Reports the restored values before any network access. totalLength is still 0 unless the
        // finished branch loaded it.
        listener.onProgress(downloadedLength, totalLength, progress);

        // Resume slightly before the saved offset
        downloadedLength = ((downloadedLength - 1024) > 0 ? (downloadedLength
                - 1024) : 0);


        // An open-ended range. For a saved offset of 70000, the rewind gives 68976 and this sends
        // "bytes=68976-".
        String range = "bytes=" + downloadedLength
                + "-";


        String cookie = null;
        try {
            if (TextUtils.isEmpty(cookie)) {
                conn = openRangeConnection(url, range);
                running = false;
            }
            // getResponseCode sends the request. Only one 302 is followed, to its Location header,
            // with the same range.
            if (conn.getResponseCode() == 302) {
                String location = conn.getHeaderField("Location");
                Log.e(TAG, "location=" + location);
                conn.disconnect();
                conn = openRangeConnection(location, range);
            }
        } catch (IOException e) {
            e.printStackTrace();
            pause();
            return false;
        }

        // Every path through the try body returns. Only a caught exception makes the loop run
        // again, and it stops once cancelled is set.
        while (!cancelled) {
            try (RandomAccessFile fileOutStream =
                         new RandomAccessFile(file, "rw")) {
                // A retry reopens the URL the previous connection ended at. Its range starts at
                // the current downloadedLength, which includes bytes written in earlier passes.
                if (retryCount > 0) {
                    conn = openRangeConnection(conn.getURL().toString(),
                            "bytes=" + downloadedLength + "-");
                }
                if ((state == STATE_PAUSED
                        || state == STATE_FINISHED || state == STATE_DOWNLOADING)
                        && downloadedLength > 0) {
                    conn.connect();
                    // A 200 reply instead of 206 means the server ignored the range and is sending
                    // the whole file, so writing restarts at byte 0. totalLength comes from prefs
                    // because a partial reply's Content-Length covers only the rest of the file.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        downloadedLength = 0;
                    }

                    totalLength = Long.parseLong(DownloadPrefs.getTotalLength(context));

                } else {
                    // A fresh start takes the total from Content-Length and saves it. An unknown
                    // length (-1) ends the task with false.
                    conn.connect();
                    if (conn.getContentLength() > 0) {
                        totalLength = conn.getContentLength();
                        DownloadPrefs.setTotalLength(context, totalLength + "");
                    }

                    if (conn.getContentLength() == -1) {
                        return false;
                    }
                }

                // The requested offset already equals the total, so there is nothing left to read.
                if (totalLength == downloadedLength && totalLength > 0) {
                    state = STATE_FINISHED;

                    return true;
                }

                // Writing from here overwrites the rewound bytes in place rather than adding to
                // the end of the file.
                fileOutStream.seek(downloadedLength);

                InputStream input = conn.getInputStream();
                int readLength = 0;

                byte[] varBytes = new byte[1024 * 16];
                if (!cancelled) {
                    state = STATE_DOWNLOADING;
                    DownloadPrefs.setState(context, state + "");
                    long lastSave = 0;
                    while (context != null
                            && !cancelled && readLength != -1) {
                        readLength = input.read(varBytes);

                        if (readLength != -1 && !cancelled) {
                            fileOutStream.write(varBytes, 0, readLength);

                            downloadedLength = downloadedLength
                                    + readLength;

                            // Saves and reports once more than 61440 bytes have arrived since the
                            // last save. With 61441 of 1000000 bytes, progress is
                            // 100*61441/1000000 = 6. The listener is called here on the worker
                            // thread.
                            if (downloadedLength - lastSave > 1024 * 60) {

                                DownloadPrefs.setDownloadedLength(context, downloadedLength
                                        + "");
                                lastSave = downloadedLength;

                                progress = 100 * lastSave / totalLength;
                                DownloadPrefs.setProgress(context, progress + "");

                                listener.onProgress(downloadedLength, totalLength, progress);
                                this.publishProgress(downloadedLength);

                            }
                        }
                    }

                    // The loop ends at end of stream or on cancel. State becomes PAUSED and
                    // changes to FINISHED below only if the lengths match.
                    state = STATE_PAUSED;
                }

                saveProgress();
                // A stop() during reading returns true with state PAUSED. onPostExecute then calls
                // neither onComplete nor onError.
                if (state == STATE_PAUSED && cancelled) {
                    return true;
                }

                if (downloadedLength == totalLength && totalLength > 0) {
                    DownloadPrefs.setDownloadedLength(context, downloadedLength
                            + "");
                    state = STATE_FINISHED;
                    DownloadPrefs.setState(context, state + "");
                    return true;
                }

                // The stream ended short of the total, so the caller gets onError.
                return false;
            } catch (SocketTimeoutException e1) {
                if (retryCount++ > 30) {
                    e1.printStackTrace();
                    pause();
                    return false;
                }
            } catch (SocketException e1) {
                if (retryCount++ > 30) {
                    e1.printStackTrace();
                    pause();
                    return false;
                }
            } catch (java.net.UnknownHostException e1) {
                if (retryCount++ > 30) {
                    e1.printStackTrace();
                    pause();
                    return false;
                }
            } catch (Exception e1) {
                if (retryCount++ > 30) {
                    e1.printStackTrace();
                    pause();
                    return false;
                }
            } finally {
                if (conn != null) {
                    try {
                        conn.getInputStream().close();
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Reached only when cancelled was set before a pass began.
        pause();
        return false;
    }


    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            if (state == STATE_FINISHED) {
                DownloadPrefs.clearTotalLength(context);
                DownloadPrefs.clearProgress(context);
                DownloadPrefs.clearDownloadedLength(context);

                listener.onComplete(DownloadPaths.getFilePath(context));

            }
        } else {
            try {
                listener.onError();
            } catch (Exception e) {
            }
        }

        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
    }

    /**
     * The read loop checks this flag after each buffer read, so reading stops within one 16 KB
     * read.
     */
    public void stop() {
        cancelled = true;
    }

    /**
     * Also deletes the file and clears the saved lengths and progress. The saved state value is
     * not cleared.
     */
    public void discard() {
        cancelled = true;

        File file = new File(DownloadPaths.getFilePath(context));
        if (file.exists()) {
            file.delete();
        }
        DownloadPrefs.clearTotalLength(context);
        DownloadPrefs.clearProgress(context);
        DownloadPrefs.clearDownloadedLength(context);
    }

    @Override
    public void onCancelled() {
        discard();
        super.onCancelled();
    }

    /**
     * onProgress is called from the worker thread and from doInBackground's start. onError and
     * onComplete come from onPostExecute.
     */
    public interface DownloadListener {
        public void onProgress(long downloadedLength, long totalLength, long progress);

        public void onError();

        public void onComplete(String filePath);
    }

}
