/*
 * Told when the text of a DirectTextField changes.
 */
package timon.common.components;

public interface TextChangeListener
{
	void textChanged(Object source, String newText);
}
