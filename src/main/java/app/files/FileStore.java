/*
 * Contract for reading a file into a list of byte arrays, and for writing, moving and deleting
 * files, each with a boolean result.
 */
package app.files;

import java.io.File;
import java.util.List;

public interface FileStore {

    List<byte[]> read(File file);

    boolean write(File file, byte[] data, boolean reportFailure);

    boolean move(File from, File to);

    boolean delete(File file);
}
