package sdk.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileByteReader {
    /**
     * Reads length bytes of the file from offset on; throws when the file is shorter.
     */
    public static byte[] readBytes(File file, long offset, int length) throws IOException {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[length];
            randomAccessFile.seek(offset);
            randomAccessFile.readFully(bytes);
            return bytes;
        }
    }
}
