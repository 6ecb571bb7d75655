/*
 * Told of the progress of a file operation: before each file, and once when all are done.
 */
package timon.common.io;

import java.io.File;

public interface FileOpListener
{
	void onOpStart(String relPath, File file, int fileNum, int fileCount);
	
	void onFinished(int fileCount);
}
