/*
 * Compiles two classes at runtime, puts one in a jar and leaves the other loose, adds both to
 * urlLoader and calls each by name through j4dProtocol.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class urlLoaderTest
{
	@Test
	public void classesOfAddedJarAndClassFileAreCalledByName ( @TempDir Path dir ) throws Exception
	{
		Files.writeString ( dir.resolve ( "InJar.java" ), "public class InJar { public static int triple ( int x ) { return 3 * x; } }" );
		Files.writeString ( dir.resolve ( "Loose.java" ), "public class Loose { public static String hello ( String n ) { return \"hello \" + n; } }" );
		ToolProvider.getSystemJavaCompiler().run ( null, null, null, "-d", dir.toString(), dir.resolve ( "InJar.java" ).toString(), dir.resolve ( "Loose.java" ).toString() );
		File jar = dir.resolve ( "injar.jar" ).toFile();
		try ( JarOutputStream out = new JarOutputStream ( new FileOutputStream ( jar ) ) ) {
			out.putNextEntry ( new JarEntry ( "InJar.class" ) );
			out.write ( Files.readAllBytes ( dir.resolve ( "InJar.class" ) ) );
		}
		// Deleting the compiled InJar.class means InJar can be found only in the jar.
		Files.delete ( dir.resolve ( "InJar.class" ) );

		// The constructor must run first, because addFile uses the instance it stores.
		new urlLoader();
		urlLoader.addFile ( jar, false );
		// For a class file its parent folder is added, and the loader becomes the thread's context
		// loader, where j4dProtocol looks classes up.
		urlLoader.addFile ( dir.resolve ( "Loose.class" ).toFile(), false );

		j4dProtocol p = new j4dProtocol();
		// triple(7) returns 21.
		assertEquals ( "int\n21\n", j4dProtocolTest.ask ( p, "call\nInJar\ntriple\n1\nint\n7\n" ) );
		assertEquals ( "string\nhello you\n", j4dProtocolTest.ask ( p, "call\nLoose\nhello\n1\nstring\nyou\n" ) );
	}
}
