/*
 * Walks directory trees to collect subdirectories, leaf directories and files. scanRecursively
 * records paths relative to the root, into whichever of the caller's sets are non-null.
 * findLeafDirectories returns the walk's own paths, not relativized. findDirectories adds only the
 * root's immediate subdirectories.
 */
package leigh.mecha.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * File system utility methods.
 */
public class FileUtil {

	/**
	 * The root itself is never recorded. For a root holding a/b/x.txt, dirs gets a and a/b, leaves
	 * gets a/b, and files gets a/b/x.txt. Returns the files argument, which is null when null was
	 * passed.
	 */
	public static Set<Path> scanRecursively( Set<Path> dirs, Set<Path> leaves, Set<Path> files, Path root ) throws IOException {
		Files.walkFileTree( root, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				if( dir.equals(root) ) {
					return FileVisitResult.CONTINUE;
				}

				if( dirs != null ) {
					dirs.add( root.relativize(dir) );
				}

				if( leaves != null ) {
					// A leaf is a directory with no subdirectory entries, though it may still hold
					// files; try-with-resources closes the listing stream so the directory handle
					// is released.
					try( Stream<Path> list = Files.list(dir) ) {
						if( list.noneMatch( d -> Files.isDirectory(d) ) ) {
							leaves.add(root.relativize(dir));
						}
					}
				}
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)  {
				if( files != null ) {
					files.add(root.relativize(file));
				}
				return FileVisitResult.CONTINUE;
			}
		} );

		return files;
	}
	
	public static void findDirectories(final Set<Path> dirs, Path root ) {
		// Not recursive; each path is the root joined with a child name.
		for (File f : root.toFile().listFiles()) {
			if(f.isDirectory()) {
				dirs.add( f.toPath() );
			}
		}
	}
	
	public static Set<Path> findLeafDirectories(Path root ) throws IOException {
		HashSet<Path> folders = new HashSet<>();
		Files.walkFileTree( root, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				// Unlike scanRecursively, this check also runs on the root, so the root is
				// included when it has no subdirectories.
				try( Stream<Path> list = Files.list(dir) ) {
					if( list.noneMatch( d -> Files.isDirectory(d) ) ) {
						folders.add( dir );
					}
				}
				return FileVisitResult.CONTINUE;
			}
		} );

		return folders;
	}	
}
