/*
 * Calls NovelSwitcher's static methods for finding, copying and deleting novels on temporary
 * folders, and checks its path preferences through a model saved and read back. Found novels are
 * indexed by name in sorted order. Copy and delete progress is recorded from a FileOpListener as
 * file number over count, plus a final total.
 */
package vnds.novelswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vnds.novelswitcher.Swing.write;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import timon.common.io.FileOpListener;

/** Finding, copying and deleting novels, and the kept paths, without the window. */
public class NovelSwitcherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Keys sort in String order, capitals first, as in [Last, five, inner]; novels sharing a name
	 * would keep only the last one put.
	 */
	private static TreeMap<String, Novel> byName(Collection<Novel> novels) {
		TreeMap<String, Novel> map = new TreeMap<String, Novel>();
		for (Novel n : novels)
			map.put(n.getName(), n);
		return map;
	}

	@Test
	public void findNovelsReadsTitlesSizesAndNestedNovels() throws Exception {
		File root = tmp.getRoot();
		// The line without '=' is skipped, the later title replaces the earlier one, and spaces
		// round the value are trimmed, giving Last.
		write(new File(root, "one/info.txt"), "title=First\nno pair here\ntitle = Last \n");
		write(new File(root, "one/script"), "s");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(root, "one/icon.png"));
		write(new File(root, "one/inner/info.txt"), "");
		// five lies five folders below the root and is found; six lies six below and is expected
		// to be missed.
		write(new File(root, "a/b/c/d/five/info.txt"), "");
		write(new File(root, "a/b/c/d/e/six/info.txt"), "");

		TreeMap<String, Novel> novels = byName(NovelSwitcher.findNovels(root));
		// inner's info.txt is empty, so it is named after its folder, and it is found though it
		// lies inside another novel.
		assertEquals("[Last, five, inner]", novels.keySet().toString());
		Novel last = novels.get("Last");
		assertEquals(new File(root, "one"), last.getFile());
		assertNotNull(last.getImage());
		assertNull(novels.get("inner").getImage());
		// The four files are info.txt, script, icon.png and inner/info.txt, so count and size
		// include a nested novel's files.
		assertEquals(4, last.getNumberOfFiles());
		// The expected time is that of the script file; inner, which has no script, expects 0.
		assertEquals(new File(root, "one/script").lastModified(), last.getLastModified());
		long size = 0;
		for (String f : new String[] { "info.txt", "script", "icon.png", "inner/info.txt" })
			size += new File(root, "one/" + f).length();
		assertEquals(size, last.getFileSize());
		assertEquals(0, novels.get("inner").getLastModified());

		assertTrue(NovelSwitcher.findNovels(new File(root, "missing")).isEmpty());
	}

	@Test
	public void novelsWithOneTitleAreBothKept() throws Exception {
		Swing.novel(new File(tmp.getRoot(), "x"), "Same");
		Swing.novel(new File(tmp.getRoot(), "y"), "same");
		// A TreeSet keeps both only if Novel's ordering tells Same from same.
		assertEquals(2, new TreeSet<Novel>(NovelSwitcher.findNovels(tmp.getRoot())).size());
	}

	@Test
	public void copyAndDeleteSpareOnlyTopLevelSavesWhenAsked() throws Exception {
		File novel = Swing.novel(tmp.newFolder("src", "Story"), "Story");
		write(new File(novel, "data/save/deep.sav"), "not a save folder of the novel");
		File dest = tmp.newFolder("dest");
		final List<String> events = new ArrayList<String>();
		FileOpListener listener = new FileOpListener() {
			public void onOpStart(String relPath, File file, int fileNum, int fileCount) {
				events.add(fileNum + "/" + fileCount);
			}

			public void onFinished(int fileCount) {
				events.add("done " + fileCount);
			}
		};

		// With true the top-level save folder is left out while data/save/deep.sav is copied, so
		// the listener sees two files: info.txt and the deep file.
		NovelSwitcher.copyNovel(novel, dest, true, false, listener);
		assertTrue(new File(dest, "Story/data/save/deep.sav").isFile());
		assertFalse(new File(dest, "Story/save").exists());
		assertEquals("[1/2, 2/2, done 2]", events.toString());

		events.clear();
		NovelSwitcher.copyNovel(novel, dest, false, false, listener);
		assertTrue(new File(dest, "Story/save/slot1.sav").isFile());

		events.clear();
		// Deleting with true likewise removes only those two files and leaves save behind.
		NovelSwitcher.deleteNovel(new File(dest, "Story"), true, false, listener);
		assertEquals("[1/2, 2/2, done 2]", events.toString());
		assertEquals("[save]", Arrays.toString(new File(dest, "Story").list()));

		final AtomicInteger finished = new AtomicInteger();
		NovelSwitcher.deleteNovel(novel, false, false, new FileOpListener() {
			public void onOpStart(String relPath, File file, int fileNum, int fileCount) {
			}

			public void onFinished(int fileCount) {
				finished.incrementAndGet();
			}
		});
		assertFalse(novel.exists());
		// onFinished is called once for the whole delete.
		assertEquals(1, finished.get());
	}

	@Test
	public void pathsSavedComeBack() throws Exception {
		File prefs = new File("prefs.xml");
		prefs.delete();
		try {
			NovelSwitcher model = new NovelSwitcher();
			// With no prefs.xml both paths start empty.
			assertEquals("", model.getArchivePath());
			assertEquals("", model.getFlashCardPath());
			model.setArchivePath("/novels");
			model.setFlashCardPath("/card");
			// dispose writes the paths, so a fresh model reads them back.
			model.dispose();
			model = new NovelSwitcher();
			assertEquals("/novels", model.getArchivePath());
			assertEquals("/card", model.getFlashCardPath());
		} finally {
			prefs.delete();
		}
	}
}
