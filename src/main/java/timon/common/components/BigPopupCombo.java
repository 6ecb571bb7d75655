/*
 * An editable combo box whose drop-down list is at least a given width, however narrow the box.
 */
package timon.common.components;

import java.awt.Dimension;

import javax.swing.JComboBox;

@SuppressWarnings("rawtypes")
public class BigPopupCombo extends JComboBox
{
	private int popupWidth;
	private boolean layingOut;
	
	public BigPopupCombo(int popupWidth)
	{
		this.popupWidth = popupWidth;
		setEditable(true);
	}
	
	@Override
	public void doLayout()
	{
		layingOut = true;
		try
		{
			super.doLayout();
		}
		finally
		{
			layingOut = false;
		}
	}
	
	/**
	 * The popup takes its width from the box's size: outside the box's own layout, the size
	 * reported is at least the popup's width.
	 */
	@Override
	public Dimension getSize()
	{
		Dimension size = super.getSize();
		if (!layingOut)
			size.width = Math.max(size.width, popupWidth);
		return size;
	}
}
