/*
 * Copies a file onto another path, replacing any existing target; a missing file surfaces as the
 * checked FileNotFoundException, and other I/O failures as UncheckedIOException.
 */
package app.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public final class FileUtils {
    public static void copy(File from, File to) throws FileNotFoundException {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (NoSuchFileException e) {
            throw new FileNotFoundException(e.getMessage());
        } catch (IOException e) {
            // The method declares only FileNotFoundException, so every other IOException leaves
            // unchecked, with the original kept as its cause.
            throw new UncheckedIOException(e);
        }
    }
}
