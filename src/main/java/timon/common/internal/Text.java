/*
 * The library's own texts. A key names a class below timon.common and a text of it, such as
 * "components.multibrowser.MultiViewBrowser.filter"; the texts of a class are kept in a properties
 * file beside it, named after it.
 */
package timon.common.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Text
{
	private static Map<String, Properties> texts = new HashMap<String, Properties>();
	
	public static synchronized String get(String key)
	{
		int dot = key.lastIndexOf('.');
		String path = "/timon/common/" + key.substring(0, dot).replace('.', '/') + ".properties";
		Properties properties = texts.get(path);
		if (properties == null)
		{
			properties = new Properties();
			try (InputStream in = Text.class.getResourceAsStream(path))
			{
				if (in != null)
					properties.load(in);
			}
			catch (IOException e)
			{
				throw new IllegalStateException("Can't read " + path, e);
			}
			texts.put(path, properties);
		}
		return properties.getProperty(key.substring(dot + 1), key);
	}
}
