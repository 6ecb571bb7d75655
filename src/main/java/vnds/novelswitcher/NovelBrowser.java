package vnds.novelswitcher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One side of the main window: the path to search, the novels found there and the details of the
 * selected one. Enter in the path field searches again.
 */
public class NovelBrowser extends JPanel {
	private JTextField pathField;
	private NovelList list;
	private NovelInfoPanel infoPanel;

	public NovelBrowser(String title, String path) {
		super(new BorderLayout(5, 5));

		pathField = new JTextField(path, 20);
		pathField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});

		JPanel pathPanel = new JPanel(new BorderLayout(5, 0));
		pathPanel.add(new JLabel(title), BorderLayout.WEST);
		pathPanel.add(pathField, BorderLayout.CENTER);

		list = new NovelList(this);
		infoPanel = new NovelInfoPanel(list);

		add(pathPanel, BorderLayout.NORTH);
		add(list, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.SOUTH);

		refresh();
	}

	public String getRootPath() {
		return pathField.getText();
	}

	/**
	 * The folder the novels are searched in, for the path the user entered.
	 */
	protected File getFileFromPath(String path) {
		return new File(path);
	}

	public void refresh() {
		list.setNovels(NovelSwitcher.findNovels(getFileFromPath(getRootPath())));
	}

	public void addSelectionListener(ActionListener listener) {
		list.addActionListener(listener);
	}

	public Novel getSelectedNovel() {
		return list.getSelectedNovel();
	}

	/**
	 * Selects the novel without telling the selection listeners, so the details are set here.
	 */
	public void setSelectedNovel(Novel novel) {
		list.setSelectedValue(novel, true);
		infoPanel.setNovel(novel);
	}
}
