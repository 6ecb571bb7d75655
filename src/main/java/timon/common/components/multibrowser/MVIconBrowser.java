/*
 * Shows the children of the browser's root as thumbnails with their labels below, in rows that
 * wrap at the view's width.
 */
package timon.common.components.multibrowser;

import java.awt.Image;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import timon.common.collections.BasicTreeNode;
import timon.common.components.UniversalCellRenderer;
import timon.common.internal.Icons;

public class MVIconBrowser implements MVBrowser
{
	/**
	 * Side of a thumbnail in pixels until setThumbSize is called again; at 64 each cell is 96
	 * pixels wide.
	 */
	private static final int DEFAULT_THUMB_SIZE = 64;
	
	private MultiViewBrowser browser;
	private JList<Object> list;
	private DefaultListModel<Object> listModel = new DefaultListModel<Object>();
	// Set while the view changes its own selection, which the browser is not told of.
	private boolean selecting;
	
	public MVIconBrowser(final MultiViewBrowser browser)
	{
		this.browser = browser;
		list = new JList<Object>(listModel);
		// HORIZONTAL_WRAP with a visible row count of -1 lets Swing fit as many cells in a row as
		// the view's width allows.
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setVisibleRowCount(-1);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Adjusting events are skipped, so a selection made by dragging the mouse is
				// reported once, when it settles.
				if (!selecting && !e.getValueIsAdjusting())
					browser.onItemSelected(list.getSelectedValue());
			}
		});
		setThumbSize(DEFAULT_THUMB_SIZE);
	}
	
	public void setThumbSize(int size)
	{
		// Each call builds a new renderer, so its icon cache starts empty and every image is
		// scaled again to the new size.
		UniversalCellRenderer renderer = new UniversalCellRenderer(size, size)
		{
			@Override
			public Image getImageFor(Object object)
			{
				return browser.getImageFor(object);
			}
			
			@Override
			public String getLabelFor(Object object)
			{
				return browser.getLabelFor(object);
			}
		};
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer.setHorizontalTextPosition(SwingConstants.CENTER);
		renderer.setVerticalTextPosition(SwingConstants.BOTTOM);
		list.setCellRenderer(renderer);
		// A fixed cell width of one and a half thumbnails leaves room for a label wider than its
		// image: a size of 64 gives cells 96 pixels wide.
		list.setFixedCellWidth(size + size / 2);
	}
	
	@Override
	public Icon getIcon()
	{
		return Icons.get("components.multibrowser.MVIconBrowser.icon");
	}
	
	@Override
	public JComponent getComponent()
	{
		return list;
	}
	
	@Override
	public void setRootNode(BasicTreeNode<Object> root)
	{
		selecting = true;
		// Clearing the model drops the selection; the flag keeps that from reaching the browser.
		// Only the root's direct children are listed, not those below them.
		listModel.clear();
		for (BasicTreeNode<Object> child : root.getChildren())
			listModel.addElement(child.getValue());
		selecting = false;
	}
	
	@Override
	public void setSelectedValue(Object value, boolean shouldScroll)
	{
		selecting = true;
		list.setSelectedValue(value, shouldScroll);
		// If the value is null or is not in the list, the selection is cleared, so an earlier
		// selection never stays behind.
		if (value == null || !value.equals(list.getSelectedValue()))
			list.clearSelection();
		selecting = false;
	}
	
	@Override
	public List<Object> getSelectedPath()
	{
		List<Object> path = new LinkedList<Object>();
		// The path holds at most one value, since this view shows a single level.
		if (list.getSelectedValue() != null)
			path.add(list.getSelectedValue());
		return path;
	}
	
	@Override
	public void setSelectedPath(List<Object> path)
	{
		// Only the first value is used: with a path [folder, novel], the folder is selected if it
		// is one of the listed children.
		setSelectedValue(path.isEmpty() ? null : path.get(0), true);
	}
}
