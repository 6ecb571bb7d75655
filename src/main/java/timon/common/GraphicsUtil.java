/*
 * Loads and scales images.
 */
package timon.common;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GraphicsUtil
{
	/**
	 * Returns null when the file is missing or holds no readable image.
	 */
	public static Image getImage(String path)
	{
		File file = new File(path);
		if (!file.isFile())
			return null;
		try
		{
			return ImageIO.read(file);
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	/**
	 * Scales the image to fit inside width x height, keeping its proportions.
	 */
	public static Image getScaledImageProp(Image image, int width, int height, int hints)
	{
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		if (w <= 0 || h <= 0)
			return image;
		double scale = Math.min((double) width / w, (double) height / h);
		return image.getScaledInstance(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), hints);
	}
}
