package sdk.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileByteReader {
    /**
     * Reads length bytes of the file from offset on, last byte first: zip and signing-block numbers
     * are little-endian, and the callers read the result with ByteBuffer's big-endian order. Throws
     * when the file is shorter.
     */
    public static byte[] readBytes(File file, long offset, int length) throws IOException {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[length];
            randomAccessFile.seek(offset);
            randomAccessFile.readFully(bytes);
            for (int i = 0, j = length - 1; i < j; i++, j--) {
                byte b = bytes[i];
                bytes[i] = bytes[j];
                bytes[j] = b;
            }
            return bytes;
        }
    }
}
