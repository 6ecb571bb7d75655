package vnds.novelswitcher;

import java.awt.Image;
import java.io.File;

/**
 * A novel found in a search path: its folder, its title and what was measured of it. Novels sort
 * by name, ignoring case, and then by folder, so two novels with one title are both kept.
 */
public class Novel implements Comparable<Novel> {
	private File file;
	private String relPath;
	private String name;
	private Image image;
	private int numberOfFiles;
	private long fileSize;
	private long lastModified;

	public Novel(File file, String relPath, String name, Image image,
			int numberOfFiles, long fileSize, long lastModified) {
		this.file = file;
		this.relPath = relPath;
		this.name = name;
		this.image = image;
		this.numberOfFiles = numberOfFiles;
		this.fileSize = fileSize;
		this.lastModified = lastModified;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	/**
	 * The text the list shows.
	 */
	public String getLabel() {
		return name;
	}

	public Image getImage() {
		return image;
	}

	public int getNumberOfFiles() {
		return numberOfFiles;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getLastModified() {
		return lastModified;
	}

	public int compareTo(Novel other) {
		int result = name.compareToIgnoreCase(other.name);
		if (result != 0)
			return result;
		return file.getPath().compareTo(other.file.getPath());
	}
}
