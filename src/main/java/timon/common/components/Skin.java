/*
 * The looks that GuiUtil.setSkin can apply.
 */
package timon.common.components;

public enum Skin
{
	NATIVE
}
