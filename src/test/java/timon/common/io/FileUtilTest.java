/*
 * JUnit tests of FileUtil. The first test builds a small folder tree in a temporary folder, then
 * collects, copies, measures and deletes it, and checks how sizes are formatted. The second checks
 * that the progress window opened by showDelete goes away when the work fails.
 */
package timon.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import timon.common.collections.Tuple2;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parent folders are made first, so nested paths such as x/y.txt can be written.
	 */
	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	@Test
	public void collectCopyMeasureAndDelete() throws Exception {
		File data = new File(tmp.getRoot(), "data");
		// The two files hold 5 and 3 bytes, which is where the expected totals of 2 files and 8
		// bytes come from. The empty folder adds nothing.
		write(new File(data, "x/y.txt"), "12345");
		write(new File(data, "z.txt"), "abc");
		new File(data, "empty").mkdirs();

		// A TreeMap sorts the keys, so the printed key set has a fixed order to compare against.
		Map<String, File> map = new TreeMap<String, File>();
		// With true, keys start with the folder's own name; with false, they are relative to it.
		FileUtil.collectFiles(map, data, true);
		assertEquals("[data/x/y.txt, data/z.txt]", map.keySet().toString());
		map.clear();
		FileUtil.collectFiles(map, data, false);
		assertEquals("[x/y.txt, z.txt]", map.keySet().toString());

		File dst = tmp.newFolder("dst");
		FileUtil.copyFolder(data, dst);
		assertTrue(new File(dst, "data/x/y.txt").isFile());
		// The copy does not bring along folders that hold no files.
		assertFalse(new File(dst, "data/empty").exists());

		Tuple2<Integer, Long> size = FileUtil.calculateFolderSize(new File(dst, "data"));
		assertEquals(2, (int) size.x);
		assertEquals(8L, (long) size.y);

		FileUtil.deleteFolder(new File(dst, "data"));
		// After the delete, no files are counted under dst.
		assertEquals(0, (int) FileUtil.calculateFolderSize(dst).x);
		assertFalse(new File(dst, "data/x").exists());
		// A folder that holds only an empty folder must be removed as well.
		new File(dst, "hollow/empty").mkdirs();
		FileUtil.deleteFolder(new File(dst, "hollow"));
		assertFalse(new File(dst, "hollow").exists());

		Locale locale = Locale.getDefault();
		// Locale.US makes the decimal separator a point; the finally block restores the default
		// for other tests. 1536 is 1.5 × 1024, giving 1.50KB; 1023 is below 1024 and stays in
		// bytes; 3145728 is 3 × 1024², giving 3.00MB.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("1.50KB", FileUtil.toSizeString(1536));
			assertEquals("1023.00B", FileUtil.toSizeString(1023));
			assertEquals("3.00MB", FileUtil.toSizeString(3145728));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void progressDialogCloses() throws Exception {
		// A bare relative name has no parent folder, so the worker stops with an exception.
		File file = new File("plain.txt");
		write(file.getAbsoluteFile(), "x");
		// The windows open before the call are noted so that only windows opened later count.
		List<Window> before = Arrays.asList(Window.getWindows());
		FileUtil.showDelete(file, "%d/%d %s", null);
		// Polls every 50 ms for up to 10 seconds and passes as soon as no new window is still
		// displayable.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
			if (Arrays.stream(Window.getWindows()).noneMatch(w -> w.isDisplayable() && !before.contains(w)))
				return;
		// Reached only if a new window is still displayable after 10 seconds.
		fail("progress dialog still open");
	}
}
