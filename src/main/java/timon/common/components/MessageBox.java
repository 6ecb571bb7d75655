/*
 * A modal dialog with a message and a row of buttons. showMessage returns the index of the pressed
 * button, in the order they were added, or -1 when the dialog is closed without one.
 */
package timon.common.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MessageBox
{
	private JDialog dialog;
	private JPanel buttonPanel;
	private int result;
	
	public MessageBox(String title, String message)
	{
		dialog = new JDialog((JDialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(message), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		dialog.add(panel);
	}
	
	public void addButton(String text, String toolTip)
	{
		final int index = buttonPanel.getComponentCount();
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				result = index;
				dialog.dispose();
			}
		});
		buttonPanel.add(button);
	}
	
	/**
	 * Blocks until the dialog is closed.
	 */
	public int showMessage()
	{
		result = -1;
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		return result;
	}
}
