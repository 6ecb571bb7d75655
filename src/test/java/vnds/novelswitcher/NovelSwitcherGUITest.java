/*
 * Starts the real NovelSwitcherGUI on preferences written by a NovelSwitcher model, with a
 * harddisk folder holding the novel Alpha Story and a card whose vnds/novels folder holds Gamma,
 * then works it through buttons, tree rows and dialogs. The first NovelBrowser in the window is
 * the harddisk side and the second the card side. Both setUp and tearDown delete prefs.xml in the
 * working directory, so no test sees paths left by another, and tearDown disposes every window.
 * Clicks that open a modal dialog are posted with invokeLater and answered from the test thread,
 * since showing the dialog blocks until it closes.
 */
package vnds.novelswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vnds.novelswitcher.Swing.all;
import static vnds.novelswitcher.Swing.names;
import static vnds.novelswitcher.Swing.onEdt;
import static vnds.novelswitcher.Swing.waitFor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import timon.common.components.Sash;

/** The main window's jobs, run as a user runs them. */
public class NovelSwitcherGUITest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File local, card, novels;
	private NovelSwitcherGUI gui;
	private NovelBrowser src, dst;

	@Before
	public void setUp() throws Exception {
		new File("prefs.xml").delete();
		local = tmp.newFolder("local");
		card = tmp.newFolder("card");
		// The card side lists novels from vnds/novels below the card root, which is where copies
		// must land.
		novels = new File(card, "vnds/novels");
		Swing.novel(new File(local, "Alpha"), "Alpha Story");
		Swing.novel(new File(novels, "Gamma"), "Gamma");
		NovelSwitcher model = new NovelSwitcher();
		model.setArchivePath(local.getPath());
		model.setFlashCardPath(card.getPath());
		// Saving before start lets the window read both paths from the preferences.
		model.save();
		start();
	}

	private void start() throws Exception {
		gui = onEdt(() -> new NovelSwitcherGUI());
		src = all(gui, NovelBrowser.class).get(0);
		dst = all(gui, NovelBrowser.class).get(1);
	}

	@After
	public void tearDown() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
		new File("prefs.xml").delete();
	}

	private JButton button(String text) {
		for (JButton b : all(gui, JButton.class))
			if (text.equals(b.getText()))
				return b;
		// The error names the text of the button that was not found.
		throw new AssertionError(text);
	}

	private void select(NovelBrowser browser, int row) throws Exception {
		onEdt(() -> {
			all(browser, JTree.class).get(0).setSelectionRow(row);
			return null;
		});
	}

	/** Presses a button of the modal dialog that is open, after it has shown. */
	private void answer(String text) throws Exception {
		// Polls on the event thread for up to ten seconds, as the dialog appears only after the
		// queued click runs; a showing modal dialog keeps Swing dispatching events, so these polls
		// still run.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (JButton b : all(w, JButton.class))
						if (text.equals(b.getText())) {
							b.doClick();
							return true;
						}
			return false;
		});
	}

	@Test
	public void startListsBothSidesFromThePreferences() throws Exception {
		assertEquals("Novel Manager v1.0 Beta", gui.getTitle());
		assertEquals(local.getPath(), src.getRootPath());
		assertEquals(card.getPath(), dst.getRootPath());
		assertEquals(Arrays.asList("Alpha Story"), onEdt(() -> names(src)));
		assertEquals(Arrays.asList("Gamma"), onEdt(() -> names(dst)));
	}

	@Test
	public void copyToFlashcard() throws Exception {
		select(src, 0);
		// Selecting a harddisk novel enables only copying to the card.
		assertTrue(button("Copy to flashcard").isEnabled());
		assertFalse(button("Move to harddisk").isEnabled());
		onEdt(() -> {
			button("Copy to flashcard").doClick();
			return null;
		});
		// The click returns before the copy is listed, so the test waits for the card side to show
		// both novels.
		waitFor(() -> names(dst).equals(Arrays.asList("Alpha Story", "Gamma")));
		assertTrue(new File(novels, "Alpha/save/slot1.sav").isFile());
		// The copy keeps the save folder and leaves the source in place.
		assertTrue(new File(local, "Alpha/info.txt").isFile());
	}

	@Test
	public void copyWithoutDestinationSaysSoAndCopiesNothing() throws Exception {
		onEdt(() -> {
			all(dst, JTextField.class).get(0).setText("");
			return null;
		});
		select(src, 0);
		// With no card path the click shows a message dialog instead of copying.
		SwingUtilities.invokeLater(() -> button("Copy to flashcard").doClick());
		answer("OK");
		// The pause gives any copy started in the background time to write before the card folder
		// is listed.
		Thread.sleep(300);
		assertEquals(Arrays.asList("Gamma"), Arrays.asList(novels.list()));
	}

	@Test
	public void moveToHarddisk() throws Exception {
		// Row 0 of the card side is Gamma; selecting it enables only the move.
		select(dst, 0);
		assertFalse(button("Copy to flashcard").isEnabled());
		assertTrue(button("Move to harddisk").isEnabled());
		onEdt(() -> {
			button("Move to harddisk").doClick();
			return null;
		});
		waitFor(() -> names(src).size() == 2 && names(dst).isEmpty());
		assertTrue(new File(local, "Gamma/save/slot1.sav").isFile());
		// A move puts the novel on the harddisk and removes the card folder.
		assertFalse(new File(novels, "Gamma").exists());
	}

	@Test
	public void deleteAsksFirst() throws Exception {
		select(src, 0);
		AbstractButton delete = all(src, JButton.class).stream()
				.filter(b -> "Delete the selected novel".equals(b.getToolTipText())).findFirst().get();
		SwingUtilities.invokeLater(() -> delete.doClick());
		answer("Cancel");
		Thread.sleep(300);
		assertTrue(new File(local, "Alpha/info.txt").isFile());

		SwingUtilities.invokeLater(() -> delete.doClick());
		answer("Delete");
		waitFor(() -> names(src).isEmpty());
		assertFalse(new File(local, "Alpha").exists());
		// With the novel gone nothing is selected, so the delete button turns off.
		assertFalse(delete.isEnabled());
	}

	@Test
	public void pathsKeptAcrossARestart() throws Exception {
		File other = tmp.newFolder("other");
		onEdt(() -> {
			all(src, JTextField.class).get(0).setText(other.getPath());
			all(dst, JTextField.class).get(0).setText("");
			// Closing the window stores both fields, even the empty card path, as the next start
			// shows.
			gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertFalse(gui.isDisplayable());
		start();
		assertEquals(other.getPath(), src.getRootPath());
		assertEquals("", dst.getRootPath());
		assertEquals(Collections.emptyList(), onEdt(() -> names(src)));
	}

	@Test
	public void sashMovesWidthFromRightToLeft() throws Exception {
		Sash sash = all(gui, Sash.class).get(0);
		Component left = sash.getParent().getComponent(0);
		// Components 0 and 4 of the sash's parent are taken as the left and right panes.
		Component right = sash.getParent().getComponent(4);
		int leftWidth = left.getPreferredSize().width, rightWidth = right.getPreferredSize().width;
		onEdt(() -> {
			// Press, then drag 30 pixels right: the local x goes from 2 to 32 and the screen x
			// from 100 to 130, so either gives the same shift.
			sash.dispatchEvent(new MouseEvent(sash, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 100, 100, 1, false, MouseEvent.BUTTON1));
			sash.dispatchEvent(new MouseEvent(sash, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 32, 2, 130, 100, 0, false, MouseEvent.BUTTON1));
			// Validating lays out the new preferred widths, so the left pane's actual width can be
			// checked too.
			gui.validate();
			return null;
		});
		assertEquals(leftWidth + 30, left.getPreferredSize().width);
		assertEquals(rightWidth - 30, right.getPreferredSize().width);
		assertEquals(leftWidth + 30, left.getWidth());
	}
}
