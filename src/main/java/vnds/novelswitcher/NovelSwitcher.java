package vnds.novelswitcher;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timon.common.GraphicsUtil;
import timon.common.Log;
import timon.common.collections.Tuple2;
import timon.common.io.FileOpListener;
import timon.common.io.FileUtil;

/**
 * This class provides the necessary functionality for copying and deleting
 * novels.
 */
public class NovelSwitcher {

	public static final boolean CALCULATE_FILESIZE = true;
	public static final int MAX_DEPTH = 6;

	private NovelSwitcherPreferences prefs;

	public NovelSwitcher() {
		prefs = new NovelSwitcherPreferences();
	}

	public void dispose() {
		// save the preferences
		save();
	}

	public void save() {
		// save preferences
		prefs.save();
	}

	/**
	 * Searches for novels in the given path
	 */
	public static Collection<Novel> findNovels(File f) {
		List<Novel> list = new ArrayList<Novel>();
		findNovels(f, "", list, 1);
		return list;
	}

	/**
	 * Recursive method used by findNovels. Novels are stored in c in the
	 * following way: each novel has its path relative to f stored in it.
	 * 
	 * @param relPath
	 *            The relative path to f
	 * @param c
	 *            Novels found are stored in this collection if available
	 * @param depth
	 *            The current search depth
	 */
	private static void findNovels(File f, String relPath, Collection<Novel> c,
			int depth) {
		// The start directory is depth 1, so at most six levels, including the root, are scanned.
		if (depth > MAX_DEPTH)
			return;
		
		if (f == null || !(f.isDirectory() & f.exists()))
			return;

		String newRelPath = "";
		// The root itself adds nothing to the relative path. A novel found directly in the root
		// gets the empty string, and deeper ones get names joined with '/'.
		if (depth > 1) {
			newRelPath = (relPath.length() == 0 ? "" : relPath + '/')
					+ f.getName();
		}

		// Once a directory holds info.txt it is added as a novel, but its other children are still
		// searched, so nested novels are found too. A folder that cannot be listed is skipped.
		File[] children = f.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isFile() && child.getName().equals("info.txt")) {
				c.add(novelFromDir(newRelPath, f));
			} else {
				findNovels(child, newRelPath, c, depth + 1);
			}
		}
	}

	/**
	 * Reads information about the given novel from info.txt
	 * 
	 * @param file
	 *            Novel dir (the one that contains info.txt)
	 */
	private static Novel novelFromDir(String relPath, File file) {
		// The folder name is used as the title when info.txt has no title key or cannot be read.
		String name = file.getName();

		try {
			BufferedReader in = new BufferedReader(new FileReader(
					file.getAbsolutePath() + "/info.txt"));

			String line;
			while ((line = in.readLine()) != null) {
				int index = line.indexOf('=');
				// lines without a key/value pair are skipped
				if (index < 0)
					continue;
				String key = line.substring(0, index).trim();
				String value = line.substring(index + 1).trim();

				// If there are several title lines, the last one wins.
				if (key.equalsIgnoreCase("title")) {
					name = value;
				}
			}

			in.close();
		} catch (IOException ioe) {
			Log.error(ioe);
		}

		// Null when icon.png is absent, which the display code turns into a default image.
		Image icon = GraphicsUtil.getImage(file.getAbsolutePath() + "/icon.png");

		int numberOfFiles = 0;
		long fileSize = 0;

		if (CALCULATE_FILESIZE) {
			Tuple2<Integer, Long> tuple = FileUtil.calculateFolderSize(file);
			numberOfFiles = tuple.x;
			fileSize = tuple.y;
		}

		// Taken from the "script" entry rather than the folder itself, and 0 if that entry is
		// missing.
		long lastModified = new File(file.getAbsolutePath() + "/script").lastModified();

		return new Novel(file, relPath, name, icon, numberOfFiles,
				fileSize, lastModified);
	}

	/**
	 * Deletes the novel in the given file.
	 */
	public static void deleteNovel(File file, final boolean keepSaves,
			boolean showGUI, final FileOpListener fol) {
		// we only need to delete the files of the novel, all else is left alone
		Map<String, File> fileMap = new HashMap<String, File>();

		for (File f : file.listFiles()) {
			// With keepSaves set, only a top-level directory named exactly "save" is spared.
			// Everything else is collected.
			if (!keepSaves || !f.isDirectory() || !f.getName().equals("save"))
				FileUtil.collectFiles(fileMap, f, true);
		}

		FileOpListener pruningListener = new FileOpListener() {
			// Empty folders are pruned only after every file is deleted, and then the caller's
			// listener runs.
			public void onFinished(int fileCount) {
				FileUtil.deleteEmptyFolders(file);
				fol.onFinished(fileCount);
			}

			public void onOpStart(String relPath, File file, int fileNum,
					int fileCount) {
				fol.onOpStart(relPath, file, fileNum, fileCount);
			}
		};

		if (showGUI)
			FileUtil.showDelete(fileMap, "Removing files (%d/%d) %s...", pruningListener);
		else
			FileUtil.deleteFiles(fileMap, pruningListener);
	}

	public static void copyNovel(File file, File destination,
			boolean ignoreSaves, boolean showGUI, FileOpListener fol) {
		Map<String, File> fileMap = new HashMap<String, File>();

		// collect the files to copy
		for (File f : file.listFiles()) {
			if (!ignoreSaves || !f.isDirectory() || !f.getName().equals("save"))
				FileUtil.collectFiles(fileMap, f, true);
		}

		// destination
		File dest = new File(destination.getAbsolutePath() + '/'
				+ file.getName());

		if (showGUI) {
			FileUtil.showCopy(fileMap, dest, "Copying files (%d/%d) %s...", fol);
		} else {
			try {
				FileUtil.copyFiles(fileMap, dest, fol);
			} catch (IOException e) {
				Log.error(e);
			}
		}
	}

	public String getFlashCardPath() {
		return prefs.getFlashCardPath();
	}

	public String getArchivePath() {
		return prefs.getArchivePath();
	}

	public void setFlashCardPath(String path) {
		prefs.setProperty(NovelSwitcherPreferences.FLASH_CARD_PATH, path);
	}

	public void setArchivePath(String path) {
		prefs.setProperty(NovelSwitcherPreferences.ARCHIVE_PATH, path);
	}

}
