/*
 * Builds small directory trees in temporary folders and checks FileUtil's scans: scanRecursively
 * gives paths relative to the root, and the find methods give paths under the root as it was
 * passed.
 */
package leigh.mecha.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {
	@Test
	void scansAndFindsDirectoriesAndLeaves(@TempDir Path root) throws Exception {
		Files.createDirectories(root.resolve("a"));
		Files.createDirectories(root.resolve("b/c"));
		Files.writeString(root.resolve("a/x.txt"), "x");
		Files.writeString(root.resolve("b/y.txt"), "y");
		Files.writeString(root.resolve("top.txt"), "t");

		Set<Path> dirs = new HashSet<>(), leaves = new HashSet<>(), files = new HashSet<>();
		assertSame(files, FileUtil.scanRecursively(dirs, leaves, files, root));
		assertEquals(Set.of(Path.of("a"), Path.of("b"), Path.of("b/c")), dirs);
		// A leaf is a directory with no subdirectory: b holds c, so only a and b/c count, and the
		// file in a does not stop it from being a leaf.
		assertEquals(Set.of(Path.of("a"), Path.of("b/c")), leaves);
		assertEquals(Set.of(Path.of("a/x.txt"), Path.of("b/y.txt"), Path.of("top.txt")), files);

		Set<Path> direct = new HashSet<>();
		FileUtil.findDirectories(direct, root);
		// findDirectories goes one level deep, so b/c is not in the set.
		assertEquals(Set.of(root.resolve("a"), root.resolve("b")), direct);

		assertEquals(Set.of(root.resolve("a"), root.resolve("b/c")), FileUtil.findLeafDirectories(root));
		// A root with no subdirectory is its own leaf.
		assertEquals(Set.of(root.resolve("a")), FileUtil.findLeafDirectories(root.resolve("a")));
	}

	static long openFiles() throws Exception {
		// Counts the entries under /proc/self/fd, so this check works only on Linux.
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.count();
		}
	}

	@Test
	void scansCloseTheirDirectoryListings(@TempDir Path root) throws Exception {
		for (int i = 0; i < 50; i++) {
			Files.createDirectories(root.resolve("d" + i));
		}
		long before = openFiles();
		// Nulls are passed for the directory and file sets, so only the leaves set is filled.
		FileUtil.scanRecursively(null, new HashSet<>(), null, root);
		FileUtil.findLeafDirectories(root);
		assertEquals(before, openFiles());
	}
}
