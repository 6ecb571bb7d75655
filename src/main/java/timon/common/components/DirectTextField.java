/*
 * A text field that tells its listeners of each change of its text, as it is typed. They are told
 * after the document's own notification, so they may set the text themselves, and only when the
 * text differs from the one told last.
 */
package timon.common.components;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DirectTextField extends JTextField
{
	private List<TextChangeListener> listeners = new LinkedList<TextChangeListener>();
	private String lastText = "";
	
	public DirectTextField()
	{
		final Runnable tell = new Runnable()
		{
			@Override
			public void run()
			{
				String text = getText();
				if (text.equals(lastText))
					return;
				lastText = text;
				for (TextChangeListener l : listeners)
					l.textChanged(DirectTextField.this, text);
			}
		};
		getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				SwingUtilities.invokeLater(tell);
			}
			
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				SwingUtilities.invokeLater(tell);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}
	
	public void addTextChangeListener(TextChangeListener listener)
	{
		listeners.add(listener);
	}
}
