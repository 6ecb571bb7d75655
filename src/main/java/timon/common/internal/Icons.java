/*
 * The library's own images. A key names a class below timon.common and an image of it, such as
 * "components.multibrowser.MultiViewBrowser.folderImage"; the image is a PNG beside the class,
 * named by the key's last two parts (MultiViewBrowser.folderImage.png).
 */
package timon.common.internal;

import javax.swing.ImageIcon;

public class Icons
{
	public static ImageIcon get(String key)
	{
		int dot = key.lastIndexOf('.', key.lastIndexOf('.') - 1);
		String path = "/timon/common/" + key.substring(0, dot + 1).replace('.', '/') + key.substring(dot + 1) + ".png";
		return new ImageIcon(Icons.class.getResource(path));
	}
}
