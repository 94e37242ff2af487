/*
 * Contract for resolving a file by numeric index, a primary file, or one chosen from a set.
 */
package app.files;

import java.io.File;
import java.util.Set;

public interface FileLocator {

    File forIndex(int id);

    File primary();

    File select(Set<? extends File> fileSet);
}
