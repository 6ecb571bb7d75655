/*
 * Marks the types whose objects a MultiViewBrowser treats as folders.
 */
package timon.common.components.multibrowser;

public interface MVFolder
{
}
