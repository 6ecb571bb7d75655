package vnds.novelswitcher;

import javax.swing.ImageIcon;

/**
 * The program's images, kept as class-path resources beside this class.
 */
public class Icons {
	public static ImageIcon get(String fileName) {
		return new ImageIcon(Icons.class.getResource(fileName));
	}
}
