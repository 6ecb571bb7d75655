/*
 * One view of a MultiViewBrowser. A view tells the browser's onItemSelected of the selections the
 * user makes, and of none that it makes itself through these methods.
 */
package timon.common.components.multibrowser;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import timon.common.collections.BasicTreeNode;

public interface MVBrowser
{
	/**
	 * The icon of the view's toggle button.
	 */
	Icon getIcon();
	
	JComponent getComponent();
	
	void setRootNode(BasicTreeNode<Object> root);
	
	void setSelectedValue(Object value, boolean shouldScroll);
	
	/**
	 * The values from below the root down to the selected one; empty when nothing is selected.
	 */
	List<Object> getSelectedPath();
	
	void setSelectedPath(List<Object> path);
}
