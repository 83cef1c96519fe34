/*
 * Reads a comment string from the app's own APK and offers helpers for typed JSON lookup,
 * sorted-array search and random strings. loadApkComment fills the shared apkComment in order:
 * from memory, then from the param_cache preferences, then by walking the APK signing block before
 * the central directory. As a last resort it calls findApkComment, which reads a length-framed
 * value at the end of the file. getValueFromComment pulls typed values out of that JSON text. All
 * context and file access goes through the EventReport singleton, so it must be set up before any
 * load.
 */
package sdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.jalderen.sdk.report.EventReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipFile;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.io.FileByteReader;

public abstract class ParamHelper {
    /**
     * Synchronized on the class, the same lock InitRunnable holds around loadApkComment;
     * re-entering from that thread is allowed.
     */
    public static synchronized PrefsCache getParamCache() {
        return PrefsCache.getInstance(EventReport.getInstance().getContext(), "param_cache");
    }

    /**
     * An empty apkComment means not loaded yet, which is why both loaders check it first; once it
     * is set, neither loader replaces it.
     */
    public static volatile String apkComment = "";
    public static volatile String cachedToken = "";
    public static volatile String cachedKey = "";
    public static volatile String cachedId = "";
    public static volatile String cachedTag = "";
    public static volatile String cachedHash = "";
    public static String cachedLabel = "";
    public static volatile String cachedCode = "";

    /**
     * Parses comment as a JSON object on every call and returns the value for key as clazz. The
     * first type clazz accepts wins, so Object.class yields the String form. A missing key, an
     * unsupported class or a value of the wrong kind returns null.
     */
    public static Object getValueFromComment(String comment, String key, Class clazz) {
        try {
            JSONObject json = new JSONObject(comment);
            if (json.has(key)) {
                if (clazz.isAssignableFrom(String.class)) {
                    return clazz.cast(json.getString(key));
                }
                if (clazz.isAssignableFrom(Integer.class)) {
                    return clazz.cast(json.getInt(key));
                }
                if (clazz.isAssignableFrom(Boolean.class)) {
                    return clazz.cast(json.getBoolean(key));
                }
                if (clazz.isAssignableFrom(JSONArray.class)) {
                    return clazz.cast(json.getJSONArray(key));
                }
                if (clazz.isAssignableFrom(JSONObject.class)) {
                    return clazz.cast(json.getJSONObject(key));
                }
            }
            return null;
        } catch (JSONException e) {
            // Parse failures, an empty or non-JSON comment included, are logged only when the
            // report params enable debug; null is returned either way.
            String message = "getValueFromCommentByKey key:" + key + " exception:" + e.getMessage();

            if (((androidx.customview.widget.EventReportParams) EventReport.getInstance().getParams()).isDebugEnabled()) {
                Log.e("EventReport", message);
            }
            return null;
        }
    }

    /**
     * Only findApkComment writes key_cached_comment, so a value found in the signing block is kept
     * in memory only, and the block is parsed again in each new process.
     */
    public static void loadApkComment() {
        if (!TextUtils.isEmpty(apkComment)) {
            return;
        }
        PrefsCache paramCache = getParamCache();
        String cachedComment = paramCache.getString("key_cached_comment");
        if (!TextUtils.isEmpty(cachedComment)) {
            apkComment = cachedComment;
            return;
        }
        String packageResourcePath = EventReport.getInstance().getContext().getPackageResourcePath();
        DeviceInfo.log("apk source file path = " + packageResourcePath);
        if (TextUtils.isEmpty(packageResourcePath)) {
            return;
        }
        ZipFile zipFile = null;
        String comment;
        try {
            zipFile = new ZipFile(packageResourcePath);
            String zipComment = zipFile.getComment();
            int length = (zipComment == null || zipComment.isEmpty()) ? 0 : zipComment.getBytes().length;
            File file = new File(packageResourcePath);
            // End of central directory record signature
            if (ByteBuffer.wrap(FileByteReader.readBytes(file, file.length() - ZipFile.ENDHDR, 4)).getInt() != ZipFile.ENDSIG) {
                // The record is looked for exactly ENDHDR (22) bytes from the end of the file, the
                // spot it takes when the zip comment is empty.
                comment = "CENTRAL_DIRECTORY_END_SIGN_ERROR";
            } else {
                length += ZipFile.ENDHDR;
                // The central directory offset field sits ENDOFF (16) bytes into the record; a
                // 100000-byte file with no comment reads it at 99994. Subtracting 24 steps back
                // over the 16-byte magic and the 8-byte trailing size, so blockEnd points at that
                // size field.
                long blockEnd = ByteBuffer.wrap(FileByteReader.readBytes(file, file.length() - length + ZipFile.ENDOFF, 4)).getInt() - 24;
                long blockSize = ByteBuffer.wrap(FileByteReader.readBytes(file, blockEnd, 8)).getLong();
                // The size counts everything after the leading size field, so the block starts
                // blockSize + 8 bytes before the central directory. A directory at 10000 with a
                // size of 500 gives blockEnd 9976 and blockStart 9492.
                long blockStart = blockEnd - blockSize + 16L;
                // The block size is stored at both ends of the signing block
                if (blockSize != ByteBuffer.wrap(FileByteReader.readBytes(file, blockStart, 8)).getLong()) {
                    comment = "unknown_sigSize_error";
                } else {
                    comment = "unknown";
                    // Each pair is an 8-byte length followed by a 4-byte id and the value, with
                    // the length covering id plus value. A pair at 9500 with length 20 has its id
                    // at 9508, a 16-byte value at 9512, and the next pair at 9528.
                    long offset = blockStart + 8L;
                    // Scan up to five id-value pairs for the entry with id 75777
                    for (int i = 0; i < 5; i++) {
                        long pairSize = ByteBuffer.wrap(FileByteReader.readBytes(file, offset, 8)).getLong();
                        long idOffset = offset + 8L;
                        if (ByteBuffer.wrap(FileByteReader.readBytes(file, idOffset, 4)).getInt() == 75777) {
                            int valueSize = (int) (pairSize - 4L);
                            InputStream fileInputStream = new FileInputStream(file);
                            fileInputStream.skip(offset + 12L);
                            byte[] value = new byte[valueSize];
                            fileInputStream.read(value, 0, valueSize);
                            fileInputStream.close();
                            comment = new String(value, StandardCharsets.UTF_8);
                            break;
                        }
                        offset = idOffset + pairSize;
                        // Stopping at blockEnd keeps the trailing size field and magic from being
                        // read as a pair; if nothing matches, comment stays "unknown".
                        if (offset >= blockEnd) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            comment = "unknown";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The three sentinel strings and an empty result all mean the signing block gave nothing
        // usable, which sends control to the fallback.
        boolean valid = !(TextUtils.isEmpty(comment) || TextUtils.equals("unknown", comment)
                || TextUtils.equals("CENTRAL_DIRECTORY_END_SIGN_ERROR", comment)
                || TextUtils.equals("unknown_sigSize_error", comment));
        if (!valid) {
            comment = findApkComment();
        }
        // A null or empty fallback result leaves apkComment empty, so the next call repeats the
        // whole search.
        if (!TextUtils.isEmpty(comment)) {
            apkComment = comment;
        }
    }

    // Reads a value kept at the end of the zip comment; its length is stored in the
    // last two bytes of the file and again right before the value.
    private static String findApkComment() {
        if (!TextUtils.isEmpty(apkComment)) {
            return apkComment;
        }
        String cachedComment = getParamCache().getString("key_cached_comment");
        if (!TextUtils.isEmpty(cachedComment)) {
            apkComment = cachedComment;
            return cachedComment;
        }
        String packageResourcePath = EventReport.getInstance().getContext().getPackageResourcePath();
        DeviceInfo.log("apk source file path = " + packageResourcePath);
        if (TextUtils.isEmpty(packageResourcePath)) {
            return "";
        }
        RandomAccessFile randomAccessFile = null;
        try {
            File file = new File(packageResourcePath);
            byte[] bytes = new byte[2];
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length();
            randomAccessFile.seek(length - 2L);
            randomAccessFile.read(bytes);
            ByteBuffer buffer = ByteBuffer.allocate(2);
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            buffer.order(order);
            buffer.put(bytes[0]);
            buffer.put(bytes[1]);
            short valueLength = buffer.getShort(0);
            DeviceInfo.log("read comment 1, " + valueLength);
            // Zero means no framed value exists; null here, like a length mismatch below, is
            // treated as empty by loadApkComment.
            if (valueLength == 0) {
                return null;
            }
            // valueLength counts the value plus the trailing two-byte length. A 5000-byte file
            // ending in 12 places the value at 4988 to 4997 and the matching copy of 12 at 4986.
            long valueOffset = length - valueLength;
            randomAccessFile.seek(valueOffset - 2L);
            randomAccessFile.read(bytes);
            ByteBuffer checkBuffer = ByteBuffer.allocate(2);
            checkBuffer.order(order);
            checkBuffer.put(bytes[0]);
            checkBuffer.put(bytes[1]);
            short checkLength = checkBuffer.getShort(0);
            DeviceInfo.log("read comment 2, " + checkLength);
            if (checkLength != valueLength) {
                return null;
            }
            randomAccessFile.seek(valueOffset);
            byte[] value = new byte[valueLength - 2];
            randomAccessFile.read(value);
            // Decoded with the platform default charset, unlike the UTF-8 decode of a
            // signing-block value.
            String comment = new String(value);
            // Storing the result lets later processes return early from the key_cached_comment
            // check without reading the file.
            getParamCache().putString("key_cached_comment", TextUtils.isEmpty(comment) ? "" : comment);
            apkComment = comment;
            DeviceInfo.log("read comment 3, " + apkComment);
            return comment;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        DeviceInfo.log("read comment finish!");
        // Reached only after an exception, since every successful or rejected read returns inside
        // the try.
        return "";
    }

    public abstract List buildChain(List certs, String hostname) throws SSLPeerUnverifiedException;

    /**
     * Searches the first size entries of an ascending array and returns a matching index, or
     * ~insertionPoint when absent. For {2,5,9} with size 3 and value 6, low ends at 2 and the
     * result is ~2 = -3. Size 0 returns -1, and with duplicates any matching index may come back.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Long counterpart of binarySearchInt, with the same ordering precondition and return rules.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Builds length characters drawn from the 62 letters and digits; nextFloat stays below 1, so
     * the index stays within 0 to 61. A zero or negative length gives an empty string.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        while (builder.length() < length) {
            int index = (int) (random.nextFloat() * ALPHA_NUMERIC.length());
            builder.append(ALPHA_NUMERIC.charAt(index));
        }
        return builder.toString();
    }

}
