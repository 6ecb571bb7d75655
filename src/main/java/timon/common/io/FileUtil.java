/*
 * Copies, deletes and measures file trees, with optional progress reporting to a FileOpListener.
 * collectFiles first flattens a folder into a map from a slash-separated relative path to each
 * regular file. copyFiles and deleteFiles then walk that map, calling onOpStart before each file
 * with a 1-based counter and onFinished once at the end. The show methods run the same work on a
 * background thread behind an always-on-top progress dialog, and pass every callback to the Swing
 * event thread.
 */
package timon.common.io;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import timon.common.Log;
import timon.common.collections.Tuple2;

public class FileUtil
{
	public static File copyFolder(final File src, final File dstFolder) throws IOException
	{
		return copyFolder(src, dstFolder, null);
	}
	
	/**
	 * The keys include src's own name, so copying folder "b" into "dst" produces dst/b/…. A
	 * plain-file source is copied as dst/<its name>.
	 */
	public static File copyFolder(final File src, final File dstFolder, final FileOpListener fol) throws IOException
	{
		if (!src.exists())
			throw new IOException("File doesn't exist: " + src.getAbsolutePath());
		Map<String, File> fileMap = new HashMap<>();
		collectFiles(fileMap, src, true);
		return copyFiles(fileMap, dstFolder, fol);
	}
	
	/**
	 * Files are handled in the map's iteration order, and fileNum runs from 1 to the map size.
	 * Missing parent folders are created, and an existing target file is overwritten.
	 */
	public static File copyFiles(final Map<String, File> fileMap, final File dstFolder, final FileOpListener fol) throws IOException
	{
		int fileNum = 0;
		for (Map.Entry<String, File> entry : fileMap.entrySet())
		{
			String relPath = entry.getKey();
			File f = entry.getValue();
			fileNum++;
			if (fol != null)
				fol.onOpStart(relPath, f, fileNum, fileMap.size());
			File dst = new File(dstFolder.getAbsolutePath() + File.separator + relPath);
			dst.getParentFile().mkdirs();
			dst.createNewFile();
			try (FileChannel ic = new FileInputStream(f).getChannel();
					FileChannel oc = new FileOutputStream(dst).getChannel())
			{
				ic.transferTo(0, ic.size(), oc);
			}
		}
		if (fol != null)
			fol.onFinished(fileMap.size());
		return dstFolder;
	}
	
	public static void deleteFolder(final File file)
	{
		deleteFolder(file, null);
	}
	
	/**
	 * The inner deleteFiles is told not to report completion, so that onFinished is sent exactly
	 * once, here. deleteFiles only prunes below each file's parent, so the folder itself and any
	 * empty subfolders are pruned afterwards.
	 */
	public static void deleteFolder(final File file, final FileOpListener fol)
	{
		Map<String, File> fileMap = new HashMap<>();
		collectFiles(fileMap, file, true);
		deleteFiles(fileMap, fol, false);
		deleteEmptyFolders(file);
		if (fol != null)
			fol.onFinished(fileMap.size());
	}
	
	public static void deleteFiles(final Map<String, File> fileMap, final FileOpListener fol)
	{
		deleteFiles(fileMap, fol, true);
	}
	
	private static void deleteFiles(final Map<String, File> fileMap, final FileOpListener fol, boolean generateFinishEvent)
	{
		int fileNum = 0;
		for (Map.Entry<String, File> entry : fileMap.entrySet())
		{
			String relPath = entry.getKey();
			File f = entry.getValue();
			fileNum++;
			if (fol != null)
				fol.onOpStart(relPath, f, fileNum, fileMap.size());
			// After each deletion, empty folders at or below the file's parent are removed.
			f.delete();
			deleteEmptyFolders(f.getParentFile());
		}
		if (generateFinishEvent && fol != null)
			fol.onFinished(fileMap.size());
	}
	
	/**
	 * Adds all files below the given file to a map, keyed by their relative paths,
	 * which start with the root folder's name if prefixRootFolderName is set.
	 */
	public static void collectFiles(final Map<String, File> map, final File file, final boolean prefixRootFolderName)
	{
		// For a root "data" holding x/y.txt, the key is "data/x/y.txt" with the prefix and
		// "x/y.txt" without it.
		if (!prefixRootFolderName)
		{
			for (File f : file.listFiles())
				collectFiles(map, f, "");
			return;
		}
		collectFiles(map, file, "");
	}
	
	/**
	 * Directories add no entry of their own, so empty folders are neither copied nor listed. Keys
	 * always use '/' whatever the platform.
	 */
	private static void collectFiles(final Map<String, File> map, final File file, final String relPath)
	{
		final String path;
		if (relPath.length() > 0)
			path = relPath + '/' + file.getName();
		else path = file.getName();
		if (file.isDirectory())
		{
			for (File f : file.listFiles())
				collectFiles(map, f, path);
			return;
		}
		map.put(path, file);
	}
	
	/**
	 * Returns at once while the copy runs in the background. A null destination is refused because
	 * show treats it as a delete request.
	 */
	public static void showCopy(File source, File destination, String formatString, FileOpListener fol)
	{
		if (destination == null)
			throw new IllegalArgumentException("Can't copy to a null folder");
		show(source, destination, formatString, fol);
	}
	
	public static void showCopy(Map<String, File> fileMap, File destination, String formatString, FileOpListener fol)
	{
		if (destination == null)
			throw new IllegalArgumentException("Can't copy to a null folder");
		show(fileMap, destination, formatString, fol);
	}
	
	public static void showDelete(File f, String formatString, FileOpListener fol)
	{
		show(f, null, formatString, fol);
	}
	
	public static void showDelete(Map<String, File> fileMap, String formatString, FileOpListener fol)
	{
		show(fileMap, null, formatString, fol);
	}
	
	/**
	 * source must be a File or a Map<String, File>. The user cannot close the dialog; it is
	 * disposed on the event thread once the worker ends, including after an IOException has been
	 * reported or another exception has stopped it.
	 */
	private static void show(final Object source, final File destination, final String formatString, final FileOpListener fol)
	{
		final JLabel messageLabel = new JLabel();
		final JProgressBar progressBar = new JProgressBar();
		
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.CENTER);
		panel.add(progressBar, BorderLayout.SOUTH);
		
		final JDialog dialog = new JDialog();
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setAlwaysOnTop(true);
		panel.setPreferredSize(new Dimension(400, 60));
		dialog.add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		
		final FileOpListener progressListener = new FileOpListener()
		{
			@Override
			public void onOpStart(final String relPath, final File file, final int fileNum, final int fileCount)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						progressBar.setMaximum(fileCount);
						progressBar.setValue(fileNum);
						
						// Only the first 32 characters of the path are shown. formatString
						// receives the file number, the file count and that path, in that order.
						String p = relPath.substring(0, Math.min(32, relPath.length()));
						messageLabel.setText(String.format(formatString, fileNum, fileCount, p));
						
						if (fol != null)
							fol.onOpStart(relPath, file, fileNum, fileCount);
					}
				});
			}
			
			@Override
			public void onFinished(final int fileCount)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						if (fol != null)
							fol.onFinished(fileCount);
					}
				});
			}
		};
		
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (source instanceof File)
					{
						if (destination != null)
							copyFolder((File) source, destination, progressListener);
						else deleteFolder((File) source, progressListener);
					}
					else if (source instanceof Map<?,?>)
					{
						@SuppressWarnings("unchecked")
						Map<String, File> fileMap = (Map<String, File>) source;
						if (destination != null)
							copyFiles(fileMap, destination, progressListener);
						else deleteFiles(fileMap, progressListener);
					}
					else throw new IllegalArgumentException("Invalid argument type: " + (source != null ? source.getClass().getName() : null));
				}
				catch (IOException ioe)
				{
					Log.showError(ioe);
				}
				finally
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							dialog.dispose();
						}
					});
				}
			}
		});
		t.start();
	}
	
	/**
	 * x counts regular files and y sums their bytes; folders themselves count zero, so an empty
	 * folder, or one that cannot be listed, gives (0, 0).
	 */
	public static Tuple2<Integer, Long> calculateFolderSize(File file)
	{
		Tuple2<Integer, Long> tuple = new Tuple2<Integer, Long>();
		tuple.x = 0;
		tuple.y = 0L;
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			for (File f : files != null ? files : new File[0])
			{
				Tuple2<Integer, Long> t = calculateFolderSize(f);
				tuple.x += t.x;
				tuple.y += t.y;
			}
		}
		else
		{
			tuple.x = 1;
			tuple.y = file.length();
		}
		return tuple;
	}
	
	/**
	 * For 1536, one shift gives remainder 1 at index 1, and fraction = (1536 - 1024) / 1024 = 0.5,
	 * so the result is "1.50KB". Values stop growing units at TB, and the decimal separator follows
	 * the default locale.
	 */
	public static String toSizeString(long filesize)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int index = 0;
		long remainder = filesize;
		while (remainder >= 1024 && index < units.length - 1)
		{
			remainder = remainder >> 10;
			index++;
		}
		double fraction = (filesize - (remainder << (10 * index))) / Math.pow(1024, index);
		return String.format("%.2f%s", (remainder + fraction), units[index]);
	}
	
	/**
	 * Subfolders are handled first, so a folder that holds only empty folders ends up empty and is
	 * deleted too. A non-directory is ignored.
	 */
	public static void deleteEmptyFolders(File folder)
	{
		if (!folder.isDirectory())
			return;
		for (File f : folder.listFiles())
			if (f.isDirectory())
				deleteEmptyFolders(f);
		if (folder.list().length == 0)
			folder.delete();
	}
}
