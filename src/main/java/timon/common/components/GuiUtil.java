/*
 * Helpers for Swing programs.
 */
package timon.common.components;

import javax.swing.UIManager;

public class GuiUtil
{
	/**
	 * Sets the look and feel; NATIVE is the system's own.
	 */
	public static void setSkin(Skin skin) throws Exception
	{
		switch (skin)
		{
			case NATIVE:
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				break;
		}
	}
}
