/*
 * Keeps the archive and flash card paths as string properties in prefs.xml in the working
 * directory; init sets both to empty strings, and the getters fall back to an empty string.
 */
package vnds.novelswitcher;

import timon.common.settings.AbstractPreferences;

public class NovelSwitcherPreferences extends AbstractPreferences {
	public static final String ARCHIVE_PATH = "archivePath";
	public static final String FLASH_CARD_PATH = "flashCardPath";
	
	public NovelSwitcherPreferences() {
		super("./", "prefs.xml");
	}
	
	protected void init() {
		setProperty(ARCHIVE_PATH, "");
		setProperty(FLASH_CARD_PATH, "");
	}
	
	public String getArchivePath() {
		return (String)getProperty(ARCHIVE_PATH, "");
	}
	
	public String getFlashCardPath() {
		return (String)getProperty(FLASH_CARD_PATH, "");
	}
}
