package vnds.novelswitcher;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/** Test helpers: novels on disk, the event thread, and the component tree. */
class Swing {
	/** A novel folder holding info.txt (with a title when one is given) and a save file. */
	static File novel(File dir, String title) throws IOException {
		new File(dir, "save").mkdirs();
		write(new File(dir, "info.txt"), title != null ? "title=" + title + "\n" : "x=1\n");
		write(new File(dir, "save/slot1.sav"), "saved");
		return dir;
	}

	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	static <T> T onEdt(final Callable<T> c) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !onEdt(condition);) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** The components of the given type below c, in the order they are laid out. */
	static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	/** The names of the novels the list view of a browser shows. */
	static List<String> names(Component browser) {
		List<String> names = new ArrayList<String>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) all(browser, JTree.class).get(0).getModel().getRoot();
		for (int n = 0; n < root.getChildCount(); n++)
			names.add(((Novel) ((DefaultMutableTreeNode) root.getChildAt(n)).getUserObject()).getName());
		return names;
	}
}
