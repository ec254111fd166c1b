package radicchio;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Paths;

public class FileUtils {

	/**
	 * @throws FileNotFoundException
	 *             if no file or directory is at the path
	 */
	public static void checkFile(final String path) throws FileNotFoundException {
		if (!new File(path).exists()) {
			throw new FileNotFoundException("No file or directory at " + path);
		}
	}

	/**
	 * For example, "dir/conf.cf" gives "conf".
	 */
	public static String extractFileNameWithoutExtension(final String path) {
		final String fileName = Paths.get(path).getFileName().toString();
		final int lastIndexOfDot = fileName.lastIndexOf('.');
		return lastIndexOfDot > 0 ? fileName.substring(0, lastIndexOfDot) : fileName;
	}
}
