/*
 * Reports errors: to System.err with the stack trace, and on request in an error dialog too.
 */
package timon.common;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Log
{
	public static void error(Throwable t)
	{
		t.printStackTrace();
	}
	
	/**
	 * May be called from any thread; the dialog is shown on the event thread.
	 */
	public static void showError(final Throwable t)
	{
		error(t);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JOptionPane.showMessageDialog(null, String.valueOf(t.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
	}
}
