/*
 * A thin bar between two components of a container. Dragging it moves width (or height, for a
 * horizontal bar) from the component on one side to the one on the other, through their preferred
 * sizes. Fillers such as struts are passed over.
 */
package timon.common.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Sash extends JPanel
{
	private static final int THICKNESS = 5;
	
	private boolean vertical;
	private int lastPos;
	
	public Sash(int orientation)
	{
		vertical = orientation == SwingConstants.VERTICAL;
		setBorder(BorderFactory.createEtchedBorder());
		setCursor(Cursor.getPredefinedCursor(vertical ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
		setPreferredSize(new Dimension(THICKNESS, THICKNESS));
		setMaximumSize(vertical ? new Dimension(THICKNESS, Integer.MAX_VALUE) : new Dimension(Integer.MAX_VALUE, THICKNESS));
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				lastPos = vertical ? e.getXOnScreen() : e.getYOnScreen();
			}
			
			@Override
			public void mouseDragged(MouseEvent e)
			{
				int pos = vertical ? e.getXOnScreen() : e.getYOnScreen();
				moveBy(pos - lastPos);
				lastPos = pos;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}
	
	/**
	 * Grows the component before the bar by delta pixels and shrinks the one after it by as much;
	 * neither goes below zero.
	 */
	private void moveBy(int delta)
	{
		Container parent = getParent();
		if (parent == null)
			return;
		Component before = null, after = null;
		boolean passed = false;
		for (Component c : parent.getComponents())
		{
			if (c == this)
				passed = true;
			else if (!(c instanceof Box.Filler))
			{
				if (!passed)
					before = c;
				else if (after == null)
					after = c;
			}
		}
		if (before == null || after == null)
			return;
		Dimension b = before.getPreferredSize();
		Dimension a = after.getPreferredSize();
		if (vertical)
		{
			delta = Math.max(-b.width, Math.min(a.width, delta));
			b.width += delta;
			a.width -= delta;
		}
		else
		{
			delta = Math.max(-b.height, Math.min(a.height, delta));
			b.height += delta;
			a.height -= delta;
		}
		before.setPreferredSize(b);
		after.setPreferredSize(a);
		parent.revalidate();
	}
}
