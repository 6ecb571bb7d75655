/*
 * Shows details of the novel selected in a NovelList: a 40-pixel icon on the left, the bold name
 * with a delete button on top, and path, file count, total size and last-change date below. The
 * constructor subscribes to the list's action events, and each event passes the current selection
 * to setNovel. setNovel clears every label before filling them, so switching or clearing the
 * selection leaves no old values. The delete button hands the shown novel back to the list's
 * delete method, which asks for confirmation.
 */
package vnds.novelswitcher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.DateFormatter;

import timon.common.GraphicsUtil;
import timon.common.Log;

public class NovelInfoPanel extends JPanel {
	private static final int ICON_SIZE = 40;

	private NovelList novelList;
	private Novel novel;

	/**
	 * Black 40x40 image, since a new TYPE_INT_RGB image starts with every pixel zero; shown when
	 * there is no novel or the novel has no image.
	 */
	private Image defaultIcon;

	private JLabel imageLabel;
	/**
	 * Index 0 holds the name beside the delete button; indices 1 to 4 hold path, file count, size
	 * and last change, stacked vertically.
	 */
	private JLabel[] infoTextLabel;
	private JButton deleteButton;

	public NovelInfoPanel(NovelList nl) {
		novelList = nl;

		defaultIcon = new BufferedImage(ICON_SIZE, ICON_SIZE,
				BufferedImage.TYPE_INT_RGB);

		novelList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedNovel returns null when nothing or a non-novel is selected, which
				// blanks the panel.
				setNovel(novelList.getSelectedNovel());
			}
		});

		imageLabel = new JLabel();
		imageLabel.setPreferredSize(new Dimension(ICON_SIZE, ICON_SIZE));

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		leftPanel.setBackground(getBackground().brighter());
		leftPanel.add(imageLabel, BorderLayout.NORTH);

		deleteButton = new JButton(Icons.get("delete.png"));
		deleteButton.setToolTipText("Delete the selected novel");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});

		//
		// right panel
		//

		infoTextLabel = new JLabel[5];
		infoTextLabel[0] = new JLabel();
		infoTextLabel[0].setVerticalTextPosition(SwingConstants.TOP);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		deleteButton.setPreferredSize(new Dimension(21, 21));
		buttonPanel.add(deleteButton);

		JPanel topPanel = new JPanel(new BorderLayout(10, 0));
		topPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
		topPanel.add(infoTextLabel[0], BorderLayout.CENTER);
		topPanel.add(buttonPanel, BorderLayout.EAST);

		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		// Starts at 1 because label 0 sits in topPanel rather than in this column.
		for (int n = 1; n < infoTextLabel.length; n++) {
			infoTextLabel[n] = new JLabel();
			infoPanel.add(infoTextLabel[n]);
		}

		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(topPanel, BorderLayout.NORTH);
		rightPanel.add(infoPanel, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(200, 100));
		panel.add(leftPanel, BorderLayout.WEST);
		panel.add(rightPanel, BorderLayout.CENTER);

		setBorder(new LineBorder(getBackground().darker(), 1, false));
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);

		// Starts in the empty state: all labels blank, delete disabled, default icon.
		setNovel(null);
	}

	/**
	 * With no novel shown the button is disabled, and NovelList.delete ignores anything that is
	 * not a Novel anyway.
	 */
	protected void delete() {
		novelList.delete(novel);
	}

	public void setNovel(Novel novel) {
		this.novel = novel;

		deleteButton.setEnabled(novel != null);

		// Everything is reset first so no field keeps text from the previously shown novel.
		imageLabel.setIcon(null);

		for (int n = 0; n < infoTextLabel.length; n++) {
			infoTextLabel[n].setText("");
			infoTextLabel[n].setToolTipText(null);
		}

		Image icon = null;

		if (novel != null) {
			if (novel.getImage() != null) {
				icon = GraphicsUtil.getScaledImageProp(novel.getImage(),
						ICON_SIZE, ICON_SIZE, Image.SCALE_DEFAULT);
			}

			String text;
			infoTextLabel[0].setText(text = String.format(
					"<html><b>%s</b></html>", novel.getName()));
			// Each tooltip repeats its label's text so values cut off by the panel width can still
			// be read.
			infoTextLabel[0].setToolTipText(text);

			infoTextLabel[1].setText(text = String.format("%s", novel.getFile()
					.getAbsolutePath()));
			infoTextLabel[1].setToolTipText(text);

			// A count of zero or less, the value novelFromDir starts from, shows as Unknown.
			if (novel.getNumberOfFiles() > 0)
				infoTextLabel[2].setText(text = String.format(
						"<html>Number of Files: <b>%d</b></html>", novel
								.getNumberOfFiles()));
			else
				infoTextLabel[2]
						.setText(text = "<html>Number of Files: <b>Unknown</b></html>");
			infoTextLabel[2].setToolTipText(text);

			// Bytes are divided by 1024 twice: 5,242,880 bytes shows as 5.00MB.
			if (novel.getFileSize() > 0)
				infoTextLabel[3].setText(text = String.format(
						"<html>Total Size: <b>%.2fMB</b></html>", novel
								.getFileSize()
								/ 1024.0d / 1024.0d));
			else
				infoTextLabel[3]
						.setText(text = "<html>Total Size: <b>Unknown</b></html>");
			infoTextLabel[3].setToolTipText(text);

			// File.lastModified gives 0 when the script file is missing, so that case shows
			// "Unknown" as the other rows do.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(novel.getLastModified());
			DateFormatter d = new DateFormatter();
			String lastChange = "Unknown";
			// If formatting fails the error is logged and the row keeps Unknown.
			try {
				if (novel.getLastModified() > 0)
					lastChange = d.valueToString(cal.getTime());
			} catch (ParseException e) {
				Log.error(e);
			}
			infoTextLabel[4].setText(text = String.format(
					"<html>Last Changed: <b>%s</b></html>", lastChange));
			infoTextLabel[4].setToolTipText(text);
		}

		// icon is still null for a null novel and for one without an image, so both get the
		// default.
		if (icon == null)
			icon = defaultIcon;

		imageLabel.setIcon(new ImageIcon(icon));
	}

}
