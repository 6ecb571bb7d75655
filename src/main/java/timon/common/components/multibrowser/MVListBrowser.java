/*
 * Shows the browser's tree as a JTree, the root itself hidden, one row selectable at a time.
 */
package timon.common.components.multibrowser;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import timon.common.collections.BasicTreeNode;
import timon.common.internal.Icons;

public class MVListBrowser implements MVBrowser
{
	private JTree tree;
	// Set while the view changes its own selection, which the browser is not told of.
	private boolean selecting;
	
	public MVListBrowser(final MultiViewBrowser browser)
	{
		// An empty root model from the start lets the selection methods cast the root to
		// DefaultMutableTreeNode before setRootNode is first called.
		tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
		tree.setRootVisible(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				if (!selecting)
				{
					TreePath path = tree.getSelectionPath();
					// The browser gets the value of the last node of the selection, or null when
					// the selection is cleared.
					browser.onItemSelected(path != null ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() : null);
				}
			}
		});
	}
	
	/**
	 * Hands out the JTree itself, not only as a JComponent.
	 */
	public JTree getTree()
	{
		return tree;
	}
	
	@Override
	public Icon getIcon()
	{
		return Icons.get("components.multibrowser.MVListBrowser.icon");
	}
	
	@Override
	public JComponent getComponent()
	{
		return tree;
	}
	
	@Override
	public void setRootNode(BasicTreeNode<Object> root)
	{
		selecting = true;
		// A new model drops the old selection; the flag keeps that change from reaching the
		// browser.
		tree.setModel(new DefaultTreeModel(toTreeNode(root)));
		selecting = false;
	}
	
	/**
	 * Copies the structure recursively into Swing nodes; each Swing node holds the same value
	 * object as its source node.
	 */
	private static DefaultMutableTreeNode toTreeNode(BasicTreeNode<Object> node)
	{
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node.getValue());
		for (BasicTreeNode<Object> child : node.getChildren())
			treeNode.add(toTreeNode(child));
		return treeNode;
	}
	
	@Override
	public void setSelectedValue(Object value, boolean shouldScroll)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The search is breadth-first, so a value found at several depths selects the shallowest
		// node. The hidden root never matches, and a null value matches nothing.
		for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (value != null && node != root && value.equals(node.getUserObject()))
			{
				select(new TreePath(node.getPath()), shouldScroll);
				return;
			}
		}
		// Reached when nothing matches, which clears the selection.
		select(null, false);
	}
	
	private void select(TreePath path, boolean shouldScroll)
	{
		selecting = true;
		tree.setSelectionPath(path);
		// The flag is reset before scrolling, because scrolling does not change the selection.
		selecting = false;
		if (path != null && shouldScroll)
			tree.scrollPathToVisible(path);
	}
	
	@Override
	public List<Object> getSelectedPath()
	{
		List<Object> values = new LinkedList<Object>();
		TreePath path = tree.getSelectionPath();
		if (path != null)
			for (int n = 1; n < path.getPathCount(); n++)
				values.add(((DefaultMutableTreeNode) path.getPathComponent(n)).getUserObject());
		return values;
	}
	
	@Override
	public void setSelectedPath(List<Object> values)
	{
		// Walks down one level for each value, taking the first child equal to it, and stops at
		// the first value not found. For [A, X] where X is not under A, A is selected; if not even
		// A is found, the walk stays at the root and the selection is cleared.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Object value : values)
		{
			DefaultMutableTreeNode next = null;
			for (int n = 0; n < node.getChildCount() && next == null; n++)
			{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(n);
				if (value != null && value.equals(child.getUserObject()))
					next = child;
			}
			if (next == null)
				break;
			node = next;
		}
		// This method always scrolls the chosen node into view.
		select(node.isRoot() ? null : new TreePath(node.getPath()), true);
	}
}
