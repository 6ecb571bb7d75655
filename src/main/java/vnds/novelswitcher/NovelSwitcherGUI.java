/*
 * Builds the main window with two novel browsers side by side: the local archive path on the left
 * and a flash card on the right. Each side has a button that runs a MoveNovelAction toward the
 * other side. Both browsers start at paths read from the preferences held by a NovelSwitcher
 * model. Closing the window writes their current root paths back and saves them before disposing
 * the frame.
 */
package vnds.novelswitcher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import timon.common.components.GuiUtil;
import timon.common.components.Sash;
import timon.common.components.Skin;

public class NovelSwitcherGUI extends JFrame {
	private NovelSwitcher model;
	private NovelBrowser srcBrowser, dstBrowser;

	public static void main(String[] args) {
		try {
			// A failure here is ignored and the window opens with whatever look is already in
			// effect.
			GuiUtil.setSkin(Skin.NATIVE);
		} catch (Exception e) {
		}

		new NovelSwitcherGUI();
	}

	public NovelSwitcherGUI() {
		setTitle("Novel Manager v1.0 Beta");

		model = new NovelSwitcher();
		setLayout(new BorderLayout());
		add(createMainPanel(), BorderLayout.CENTER);

		// The frame does not close by itself; windowClosing calls close() so the paths are saved
		// first.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				close();
			}

			public void windowClosed(WindowEvent event) {
			}
		});

		pack();
		setLocationRelativeTo(null);

		setVisible(true);
	}

	protected JPanel createMainPanel() {
		srcBrowser = new NovelBrowser("Local novel search path:", model
				.getArchivePath());

		dstBrowser = new NovelBrowser("Root of your flash card:", model
				.getFlashCardPath()) {
			// The user gives the card root and novels are looked for under its vnds/novels folder,
			// so a root of E: searches E:/vnds/novels/.
			protected File getFileFromPath(String path) {
				return new File(path + "/vnds/novels/");
			}
		};

		final JButton moveRightButton = new JButton(new MoveNovelAction(
				srcBrowser, dstBrowser, false, "Copy to flashcard",
				"moveRight.png"));

		final JButton moveLeftButton = new JButton(new MoveNovelAction(
				dstBrowser, srcBrowser, true, "Move to harddisk",
				"moveLeft.png"));
		moveRightButton.setHorizontalTextPosition(SwingConstants.LEFT);

		// update buttons if user selects something in either side
		srcBrowser.addSelectionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Selecting on one side clears the other side's selection, then each button is
				// enabled only when its own source side has a selected novel.
				dstBrowser.setSelectedNovel(null);
				moveRightButton.setEnabled(srcBrowser.getSelectedNovel() != null);
				moveLeftButton.setEnabled(dstBrowser.getSelectedNovel() != null);
			}
		});

		dstBrowser.addSelectionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				srcBrowser.setSelectedNovel(null);
				moveRightButton.setEnabled(srcBrowser.getSelectedNovel() != null);
				moveLeftButton.setEnabled(dstBrowser.getSelectedNovel() != null);
			}
		});

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.add(srcBrowser, BorderLayout.CENTER);
		leftPanel.add(moveRightButton, BorderLayout.SOUTH);

		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.add(dstBrowser, BorderLayout.CENTER);
		rightPanel.add(moveLeftButton, BorderLayout.SOUTH);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(leftPanel);
		topPanel.add(Box.createHorizontalStrut(10));
		topPanel.add(new Sash(SwingConstants.VERTICAL));
		topPanel.add(Box.createHorizontalStrut(10));
		topPanel.add(rightPanel);

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.add(topPanel, BorderLayout.NORTH);

		return panel;
	}

	public void close() {
		// Must run before model.dispose, which saves the preferences and would otherwise store the
		// old paths.
		updateModel();
		model.dispose();

		dispose();
	}

	public void updateModel() {
		model.setArchivePath(srcBrowser.getRootPath());
		model.setFlashCardPath(dstBrowser.getRootPath());
	}
}
