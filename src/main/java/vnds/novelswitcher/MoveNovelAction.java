/*
 * Runs as a Swing action. The copy goes to NovelSwitcher.copyNovel with a listener whose
 * onFinished refreshes the destination. For a move, that same onFinished then starts
 * NovelSwitcher.deleteNovel, whose own listener refreshes the source, so the delete begins only
 * after the copy reports it has finished.
 */
package vnds.novelswitcher;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import timon.common.components.MessageBox;
import timon.common.io.FileOpListener;

/**
 * Copies the novel selected in one browser into the other one's folder, and with move set removes
 * it from the first afterwards. Each browser searches again once its side has changed.
 */
public class MoveNovelAction extends AbstractAction {
	private NovelBrowser source;
	private NovelBrowser destination;
	private boolean move;

	public MoveNovelAction(NovelBrowser source, NovelBrowser destination,
			boolean move, String name, String iconName) {
		super(name, Icons.get(iconName));
		this.source = source;
		this.destination = destination;
		this.move = move;
	}

	public void actionPerformed(ActionEvent event) {
		final Novel novel = source.getSelectedNovel();
		// With no novel selected, the action does nothing.
		if (novel == null)
			return;

		// Only an empty path text stops the action here; any other text, even spaces, goes on to
		// the copy.
		if (destination.getRootPath().length() == 0) {
			MessageBox message = new MessageBox("No destination...",
					"Please set the destination path first.");
			message.addButton("OK", "Close this message");
			message.showMessage();
			return;
		}

		// The destination folder goes through getFileFromPath, so a browser that maps its path
		// text differently gets its own folder.
		NovelSwitcher.copyNovel(novel.getFile(), destination
				.getFileFromPath(destination.getRootPath()), false, true,
				new FileOpListener() {
					public void onOpStart(String relPath, File file,
							int fileNum, int fileCount) {
					}

					public void onFinished(int fileCount) {
						destination.refresh();
						// The captured novel is used rather than the source's current selection,
						// which may have changed while the copy ran.
						if (move)
							NovelSwitcher.deleteNovel(novel.getFile(), false,
									true, new FileOpListener() {
										public void onOpStart(String relPath,
												File file, int fileNum,
												int fileCount) {
										}

										public void onFinished(int fileCount) {
											source.refresh();
										}
									});
					}
				});
	}
}
