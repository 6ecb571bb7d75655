/*
 * Holds the novels found under a search path and presents them through the multi-view browser base
 * class, as a tree list with 24-pixel icons and as an icon grid. Novels live in a TreeSet, so they
 * follow its sort order and ones that compare equal appear once. setNovels replaces the whole set
 * and then calls update(), as the constructor does. Filtering, labels and images are answered from
 * that set, and delete confirms with the user before removing a novel's files and refreshing the
 * owning browser.
 */
package vnds.novelswitcher;

import java.awt.Image;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTree;

import timon.common.collections.BasicTreeNode;
import timon.common.components.MessageBox;
import timon.common.components.UniversalCellRenderer;
import timon.common.components.multibrowser.MVIconBrowser;
import timon.common.components.multibrowser.MVListBrowser;
import timon.common.components.multibrowser.MultiViewBrowser;
import timon.common.io.FileOpListener;

/**
 * Provides access to the novels found in a search path.
 * 
 */
public class NovelList extends MultiViewBrowser {
	private static final int ICON_SIZE = 24;
	private NovelBrowser parent;
	private TreeSet<Novel> novels;
	private Image defaultImage;

	public NovelList(NovelBrowser parent) {
		super(false);
		this.parent = parent;
		novels = new TreeSet<Novel>();

		defaultImage = new BufferedImage(ICON_SIZE, ICON_SIZE,
				BufferedImage.TYPE_INT_RGB);

		update();
	}

	protected void createViews() {
		MVListBrowser listBrowser = new MVListBrowser(this);
		JTree tree = listBrowser.getTree();
		// Rows are 29 pixels, leaving 5 pixels beyond the 24-pixel icons.
		tree.setRowHeight(ICON_SIZE + 5);
		// The renderer routes back to this class's getImageFor and getLabelFor.
		tree.setCellRenderer(new UniversalCellRenderer(ICON_SIZE, ICON_SIZE) {
			public Image getImageFor(Object object) {
				return NovelList.this.getImageFor(object);
			}

			public String getLabelFor(Object object) {
				return NovelList.this.getLabelFor(object);
			}
		});
		addView(listBrowser);

		MVIconBrowser iconBrowser = new MVIconBrowser(this);
		iconBrowser.setThumbSize(64);
		addView(iconBrowser);
	}

	protected Vector<String> createFilterComboSelections() {
		Vector<String> vec = new Vector<String>();
		// The leading empty entry comes before the names, which follow the set's order.
		vec.add("");
		for (Novel n : novels) {
			vec.add(n.getName());
		}

		return vec;
	}

	protected BasicTreeNode<Object> createFilteredData(String filter) {
		BasicTreeNode<Object> root = new BasicTreeNode<Object>("root");

		for (Novel n : novels)
			if (filter == null || n.getName().toLowerCase().startsWith(filter))
				root.addChild(new BasicTreeNode<Object>(n));

		return root;
	}

	/**
	 * Called if a user wants to delete the given novel
	 */
	public void delete(Object object) {
		if (object instanceof Novel) {
			final Novel novel = (Novel) object;

			MessageBox message = new MessageBox("Confirm deletion...",
					"<html>"
							+ "Are you sure you want to delete the selected novel?<br><"
							+ "br> This operation cannot be undone. Save files will also be deleted"
							+ "</html>");

			message.addButton("Delete", String.format(
					"Deletes %s from %s", novel.getName(), novel.getFile()
							.getAbsolutePath()));
			message.addButton("Cancel",
					"Cancel the operation -- don't delete the selected novel.");

			// 0 is taken as the Delete choice, the first button added; any other result leaves the
			// files alone.
			if (message.showMessage() == 0) {
				FileOpListener fol = new FileOpListener() {

					public void onOpStart(String relPath, File file,
							int fileNum, int fileCount) {
					}

					public void onFinished(int fileCount) {
						// Runs after deleteNovel's listener has pruned empty folders, so the
						// refresh sees the folder as it ends up.
						parent.refresh();
					}
				};

				// keepSaves is false and showGUI true, so the save folder goes too, as the dialog
				// warns, with a progress display.
				NovelSwitcher.deleteNovel(novel.getFile(), false, true, fol);
			}
		}
	}

	protected Image getImageFor(Object object) {
		if (object instanceof Novel) {
			Image i = ((Novel) object).getImage();
			if (i != null)
				return i;
		}

		// Novels without an image and any non-novel object get the black default.
		return defaultImage;
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/**
	 * Returns the currently selected novel, if one is selected.
	 */
	public Novel getSelectedNovel() {
		Object selected = getSelectedValue();
		// Anything that is not a Novel, including null, yields null.
		if (selected instanceof Novel) {
			return (Novel) selected;
		}

		return null;
	}

	public String getLabelFor(Object object) {
		if (object instanceof Novel)
			return ((Novel) object).getLabel();
		else
			return super.getLabelFor(object);
	}

	public void setNovels(Collection<Novel> c) {
		novels.clear();
		novels.addAll(c);
		update();
	}
}
