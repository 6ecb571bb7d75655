/*
 * Settings kept as an XML properties file. Subclasses set the defaults in init(); the file, when it
 * exists, then overrides them. Values are kept as text.
 */
package timon.common.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import timon.common.Log;

public abstract class AbstractPreferences
{
	private File file;
	private Properties properties = new Properties();
	
	public AbstractPreferences(String folder, String fileName)
	{
		file = new File(folder, fileName);
		init();
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.loadFromXML(in);
			}
			catch (IOException e)
			{
				Log.error(e);
			}
		}
	}
	
	protected abstract void init();
	
	public void setProperty(String key, Object value)
	{
		properties.setProperty(key, String.valueOf(value));
	}
	
	public Object getProperty(String key, Object defaultValue)
	{
		Object value = properties.getProperty(key);
		return value != null ? value : defaultValue;
	}
	
	public void save()
	{
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.storeToXML(out, null);
		}
		catch (IOException e)
		{
			Log.error(e);
		}
	}
}
