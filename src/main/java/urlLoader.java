import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader for the jar and class files found under Library/NAME at runtime.
 * addFile makes it the context class loader of the calling thread, where j4dProtocol looks classes up.
 */
public class urlLoader extends URLClassLoader
{
	public urlLoader ()
	{
		super ( new URL[0], urlLoader.class.getClassLoader() );
		// addFile works through this field, so a urlLoader must exist before addFile is called.
		m_loader = this;
	}

	/**
	* Adds a jar, or the folder of a class file of the default package, to the loader.
	* isDirectory tells that the file is itself a folder to load classes from.
	*/
	public static void addFile ( File file, boolean isDirectory ) throws IOException
	{
		File root = file;

		if ( !isDirectory && file.getName().endsWith ( ".class" ) )
			root = file.getAbsoluteFile().getParentFile();

		m_loader.addURL ( root.toURI().toURL() );
		// Only the calling thread gets this loader.
		Thread.currentThread().setContextClassLoader ( m_loader );
	}

	private static urlLoader m_loader;
}
