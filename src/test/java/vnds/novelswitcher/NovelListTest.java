/*
 * Drives one NovelBrowser over three novel folders titled Alpha, beta and Bravo, and checks
 * through its NovelList how the filter field narrows the names, how selection reaches listeners
 * and the NovelInfoPanel, and how switching views carries the selection. Every Swing call goes
 * through onEdt. A listener added in setUp records each notice, so tests read the order and count
 * of notices from told.
 */
package vnds.novelswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vnds.novelswitcher.Swing.all;
import static vnds.novelswitcher.Swing.names;
import static vnds.novelswitcher.Swing.onEdt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import timon.common.components.DirectTextField;

/** The novel list of one side: filter, views, selection and the details that follow it. */
public class NovelListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private NovelBrowser browser;
	private NovelList list;
	/**
	 * Each selection notice appends the novel selected at that moment, so a null entry means the
	 * selection was dropped.
	 */
	private List<Novel> told = new ArrayList<Novel>();

	@Before
	public void setUp() throws Exception {
		Swing.novel(new File(tmp.getRoot(), "a"), "Alpha");
		Swing.novel(new File(tmp.getRoot(), "b"), "beta");
		Swing.novel(new File(tmp.getRoot(), "c"), "Bravo");
		browser = onEdt(() -> new NovelBrowser("Novels:", tmp.getRoot().getPath()));
		list = all(browser, NovelList.class).get(0);
		browser.addSelectionListener(e -> told.add(list.getSelectedNovel()));
	}

	private void type(String text) throws Exception {
		onEdt(() -> {
			all(list, DirectTextField.class).get(0).setText(text);
			return null;
		});
		onEdt(() -> null); // the field tells its listeners after the change
	}

	private String details() {
		StringBuilder text = new StringBuilder();
		// Joins every label of the info panel, one per line, so a test can look for a name without
		// knowing which label holds it.
		for (JLabel label : all(all(browser, NovelInfoPanel.class).get(0), JLabel.class))
			text.append(label.getText()).append('\n');
		return text.toString();
	}

	@Test
	public void filterKeepsNamesStartingWithTheText() throws Exception {
		assertEquals(Arrays.asList("Alpha", "beta", "Bravo"), onEdt(() -> names(list)));
		// Matching ignores case and looks only at the start: "B" keeps beta and Bravo, and "bR"
		// then keeps only Bravo.
		type("B");
		assertEquals(Arrays.asList("beta", "Bravo"), onEdt(() -> names(list)));
		type("bR");
		assertEquals(Arrays.asList("Bravo"), onEdt(() -> names(list)));
		type("");
		assertEquals(3, (int) onEdt(() -> names(list).size()));
	}

	@Test
	public void hiddenSelectionIsToldAsNoneAndDetailsClear() throws Exception {
		// A button built on the delete action mirrors its enabled state, which starts off with
		// nothing selected.
		JButton delete = onEdt(() -> new JButton(list.getDeleteAction()));
		assertFalse(delete.isEnabled());
		onEdt(() -> {
			all(list, JTree.class).get(0).setSelectionRow(0);
			return null;
		});
		assertEquals("Alpha", told.get(0).getName());
		assertTrue(details().contains("Alpha"));
		assertTrue(delete.isEnabled());
		// Filtering to "b" hides Alpha, so the selection is told a second time as null, the
		// details lose the name, and both the panel's first button and the delete action turn off.
		type("b");
		assertEquals(2, told.size());
		assertNull(told.get(1));
		assertFalse(details().contains("Alpha"));
		assertFalse(all(all(browser, NovelInfoPanel.class).get(0), JButton.class).get(0).isEnabled());
		assertFalse(delete.isEnabled());
		type("");
		assertEquals(2, told.size()); // nothing selected, nothing dropped
	}

	@Test
	public void viewsKeepTheSelectionAndTellUserClicks() throws Exception {
		List<JToggleButton> views = all(list, JToggleButton.class);
		// Row 1 is beta; the second toggle switches to the icon view, which must show that same
		// novel object selected.
		onEdt(() -> {
			all(list, JTree.class).get(0).setSelectionRow(1);
			views.get(1).doClick();
			return null;
		});
		JList<?> icons = all(list, JList.class).get(0);
		assertSame(list.getSelectedNovel(), icons.getSelectedValue());
		assertEquals("beta", list.getSelectedNovel().getName());

		onEdt(() -> {
			// Index 2 in the icon view, Bravo, is reported to listeners just as a tree selection
			// is.
			icons.setSelectedIndex(2);
			return null;
		});
		assertEquals("Bravo", told.get(told.size() - 1).getName());
		assertEquals("Bravo", list.getSelectedNovel().getName());

		onEdt(() -> {
			views.get(0).doClick();
			return null;
		});
		assertSame(list.getSelectedNovel(), ((DefaultMutableTreeNode) all(list, JTree.class).get(0)
				.getSelectionPath().getLastPathComponent()).getUserObject());
	}

	@Test
	public void detailsShowUnknownForWhatWasNotMeasured() throws Exception {
		NovelInfoPanel panel = all(browser, NovelInfoPanel.class).get(0);
		File dir = tmp.getRoot();
		onEdt(() -> {
			panel.setNovel(new Novel(dir, "", "Empty", null, 0, 0, 0));
			return null;
		});
		String text = details();
		assertTrue(text.contains("Number of Files: <b>Unknown"));
		assertTrue(text.contains("Total Size: <b>Unknown"));
		assertTrue(text.contains("Last Changed: <b>Unknown"));

		onEdt(() -> {
			// 3145728 is 3 × 1024 × 1024 bytes and 86400000 ms is one day, so this is 400 days
			// after the epoch; the checks need only a count of exactly 3, a size starting with 3
			// and no Unknown left.
			panel.setNovel(new Novel(dir, "", "Full", null, 3, 3145728, 86400000L * 400));
			return null;
		});
		text = details();
		assertTrue(text.contains("Number of Files: <b>3<"));
		assertTrue(text.contains("Total Size: <b>3"));
		assertFalse(text.contains("Unknown"));
		// A label's tooltip repeats its text, and an empty label has none.
		for (JLabel label : all(panel, JLabel.class))
			assertEquals(label.getText().isEmpty() ? null : label.getText(), label.getToolTipText());
	}
}
