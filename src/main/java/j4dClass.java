import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Main class of j4d
 * The main method handels arguments and the incomming packages.
 */
public class j4dClass
{
	/**
	 * Sets up a socket connection and determines if their are parameters
	 * If so extracts the parameters
	 * Within a loop handels all packages incomming until quit is answered.
	 */
	public static void main ( String [] args ) throws IOException
	{
		//Log the version of Java
		String jvm_version = System.getProperty ( "java.vm.version" );

		System.out.println ( "j4DClass: jvm version: " + jvm_version );
		System.out.println ( "j4DClass: JRE Architecture: " + System.getProperty("os.arch" ) );

		//Get path of the j4dclas.jar
		classPath = System.getProperty ( "java.class.path" );
		//A leading -d argument shifts the port and folder arguments by one
		int modus = 0;

		// indexOf(...)==0 is a prefix test, so any argument starting with "-d" shifts the rest.
		if ( args.length > 0 && args[0].indexOf("-d") == 0 ) {
			modus = 1;
		}

		//Logging
		for ( int i = 0; i < args.length ; i++ ) {
			System.out.println ( "arg" + i + ": " + args[i] );
		}

		String checkArg1Name, checkArg2Name;
		char splitChar = ':';
		boolean eingabeOK = true;
		String port = "9003";
		String libsFolder = "";

		// Port and folder are read only if both arguments contain ':'. Otherwise port 9003 and an
		// empty folder remain.
		if ( args.length > modus + 1 && ( args[modus].indexOf( splitChar ) != -1 ) && (args[modus + 1].indexOf( splitChar ) != -1) ) {
			port = args[modus].substring( args[modus].indexOf( splitChar ) + 1 );
			libsFolder = args[modus + 1].substring( args[modus + 1].indexOf( splitChar ) + 1 );
			// Names are checked with contains(): "portNummer:9010" passes and yields port "9010".
			checkArg1Name = args[modus].substring( 0, args[modus].indexOf( splitChar ) );
			checkArg2Name = args[modus + 1].substring( 0, args[modus + 1].indexOf( splitChar ) );

			if ( !checkArg1Name.contains( "port" ) ) {
				eingabeOK = false;
				System.out.println("Argument 2 sollte die Portnummer sein. Bsp: portNummer:9003");
			}

			if ( !checkArg2Name.contains( "folder" ) ) {
				eingabeOK = false;
				System.out.println("Argument 2 sollte die Portnummer sein. Bsp: folder:LibCOALLA");
			}
		}

		try {
			// Returning here ends main before any socket is opened.
			if ( !eingabeOK ) {
				return;
			}

			socketNumber = Integer.parseInt ( port );
			libsToLoad = libsFolder;
		}
		catch ( ArrayIndexOutOfBoundsException e ) {
			//socketNumber bereits richtig initialisiert
			libsToLoad = "";
		}
		catch ( Exception e ) {
			// On a port that cannot be parsed, socketNumber keeps 9003 and libsToLoad stays empty.
			System.out.println ( "Parameter for port could not be parsed: " + args[modus] );
		}

		//Set up the socket
		ServerSocket serverSocket = null;

		try {
			// getByName(null) resolves to the loopback address, so only local clients can connect.
			// The backlog is 50.
			serverSocket = new ServerSocket ( socketNumber, 50, InetAddress.getByName ( null ) );
			System.out.println( "#debug# uebergebener port: " + socketNumber );
		}
		catch ( IOException e ) {
			//try the next n ports
			boolean freePortFound = false;
			System.out.println( "#debug# port ist besetzt " + socketNumber );

			// Tries the next ANZAHLPORTSTOCHECK ports in order; for 9003 that is 9004 to 9008.
			for ( int i = 0; i < ANZAHLPORTSTOCHECK; i++ ) {
				int socketNumber2 = socketNumber + i + 1;
				System.out.println( "#debug# versuche port: " + socketNumber2 );

				if ( available( socketNumber2 ) == false ) {
					continue;
				}
				else {
					socketNumber = socketNumber2;
					System.out.println( "#debug# port ist frei, nutze diesen: " + socketNumber );
					serverSocket = new ServerSocket ( socketNumber, 50, InetAddress.getByName ( null ) );
					freePortFound = true;
					break;
				}
			}

			if ( freePortFound == false ) {
				// socketNumber is unchanged on this path, so the range printed is the one tried,
				// e.g. 9003 to 9008.
				System.err.println ( "Could not open socket on ports " + socketNumber + " to " + (socketNumber + ANZAHLPORTSTOCHECK) );
				System.exit ( -1 );
			}
		}

		//Write TCP-Port Number in File
		writePortToFile ( socketNumber );

		//create jvm.j4d file to indicate that the jvm is running
		File check_file = new File ( "jvm.j4d" );

		//Adding external Libraries to the class Path
		String library = null;
		try {
			System.out.println( "classPath: " + classPath );
			// Libraries are loaded from <jar directory>/Library/<folder>. If the class path lacks
			// "j4dClass.jar", substring throws and no libraries are loaded.
			library = classPath.substring ( 0,classPath.indexOf("j4dClass.jar") );
			library +="Library/" + libsToLoad;
			System.out.println( "#debug# pfad to load libraries from: " + library );
			File dir = new File(library);
			addAllDirsAndFiles ( dir );
			System.out.println ( "alle gefundene Bibliotheken wurden geladen" );
		}
		catch ( Exception e ) {
			//keine Bibliotheken zu laden

			e.toString();
		}

		//write jvm.j4d timestamp, then close the file
		boolean running = true;
		try {
			// jvm.j4d holds the start time in milliseconds. It appears only after the port file is
			// written and the libraries are loaded, and it is deleted on quit or on a failed
			// accept.
			FileOutputStream out = new FileOutputStream ( "jvm.j4d" );
			PrintStream p = new PrintStream( out );
			p.println ( System.currentTimeMillis() );
			p.close();
		}
		catch ( Exception e ) {
			System.err.println ( "Error writing to jvm.j4d file" );
		}

		//Waite for Communication
		Socket clientSocket = null;
		try {
			System.out.println( "waiting for client connection" );
			// Exactly one client is served. After it quits, both sockets are closed and main
			// returns.
			clientSocket = serverSocket.accept();
			System.out.println( "accepted" );
		}
		catch ( IOException e ) {
			System.out.println ( "Accept failed: " + serverSocket );

			try {
				check_file.delete();
			}
			catch ( Exception e2 ) {
				System.out.println ( "Unable to delete jvm.j4d" );
			}

			System.out.println( "IOException" );
			System.exit ( -1 ) ;
		}

		try {
			System.out.println( "Getting socket's input and output streams" );
			PrintWriter os = new PrintWriter ( clientSocket.getOutputStream(), true );
			ProtectedBufferedReader is = new ProtectedBufferedReader ( new BufferedReader ( new InputStreamReader ( clientSocket.getInputStream() ) ) );
			//Handeling the package that came through
			j4dProtocol j4dp = new j4dProtocol();

			while ( running == true ) {
				String inputLine = is.readLine();
				// The protocol object also gets both streams, so it can read or write more than
				// one message per request.
				String outputLine = j4dp.processInput ( inputLine, is, os );
				os.println ( outputLine );

				// The loop ends only on an output of exactly "quit\n"; println then adds its own
				// line separator.
				if ( outputLine.equals("quit\n") ) {
					//close ( below)
					running = false;

					try {
						check_file.delete();
					}
					catch ( Exception e ) {
						System.out.println( "Unable to delete jvm.j4d" );
					}
				}
			}

			os.close();
			is.close();
			clientSocket.close();
			serverSocket.close();
			System.out.println( "Kommunikation erfolgreich" );
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}

	}//End Main

	/**
	 * Writs the portnumber in a file.
	 *
	 * Portnumber will be behind the portFileName.
	 */
	private static void writePortToFile(int socketNumber) {
		try{
			// Writes a single line such as "Port: 9004" to openPortNumber.tmp next to the jar.
			FileOutputStream fout = new FileOutputStream ( classPath.substring ( 0,classPath.indexOf("j4dClass.jar") ) + portFileName);
			// Connect print stream to the output stream
			PrintStream ps = new PrintStream( fout );
			ps.println ( "Port: " + socketNumber );
			// Close the stream
			ps.close();
		}
		catch (Exception e){
			System.err.println ("Error writing to file");
		}
	}


	/**
	* Checks whether the given port is free for TCP and UDP.
	*/
	private static boolean available(int port) {
		// The port must lie in socketNumber..socketNumber+ANZAHLPORTSTOCHECK, otherwise
		// IllegalArgumentException is thrown. Both TCP and UDP are bound and closed again in
		// finally, so true means both were free at that moment.
		if (port >= socketNumber && port <= socketNumber+ANZAHLPORTSTOCHECK) {
			ServerSocket ss = null;
			DatagramSocket ds = null;
			try {
				ss = new ServerSocket(port);
				ss.setReuseAddress(true);
				ds = new DatagramSocket(port);
				ds.setReuseAddress(true);
				return true;
			} catch (IOException e) {
			} finally {
				if (ds != null) {
					ds.close();
				}

				if (ss != null) {
					try {
						ss.close();
					} catch (IOException e) {
						//Leere Exception
					}
				}
			}

			return false;
		}
		else {
			throw new IllegalArgumentException("Invalid start port: " + port);
		}
	}

	/**
	* Code to open an existing jar or class file during runtime.
	*/
	private static urlLoader Loader = new urlLoader();

	/**
	 * Recursively adds every .jar and .class file under dir through urlLoader. Directories named
	 * with a "1.4" or "1.5" suffix are entered only on a JVM whose version starts the same way.
	 * Any exception abandons that subtree.
	 */
	private static void addAllDirsAndFiles(File dir) {
		try	{
			//Get Java version
			String jvm_version = System.getProperty("java.vm.version");

			if(dir.isDirectory()!=true) {
			     if(dir.getName().endsWith(".jar") || dir.getName().endsWith(".class")){
			          urlLoader.addFile(dir, false);
			     }
		    }

			if(dir.getName().endsWith("1.4")) {
				if(jvm_version.startsWith("1.4")) {
					//Do nothing
				}
				else {
					System.out.println("Skipping URL: " + dir.getAbsolutePath());
					return;
				}
		    }

			if(dir.getName().endsWith("1.5")) {
				if(jvm_version.startsWith("1.5")) {
					//Do nothing
				}
				else {
					System.out.println("Skipping URL: " + dir.getName());
					return;
				}
		    }

		     String[] children = dir.list();
		     // list() returns null for a plain file, which ends the recursion there.
		     if (children == null){
			  return;
			}

		for (int i=0;i<children.length;i++){
			 // Recursive
			 addAllDirsAndFiles(new File(dir, children[i]));
	    	}

	    }catch(Exception ioe){
	     ioe.printStackTrace();
	    }
	}

	//Port handling around
	static int socketNumber = 9003;
	private static int ANZAHLPORTSTOCHECK = 5;//Anzahl von Portnummer durch denen es geht
	private static String libsToLoad = "";//Lib-Folder der zu den Libraries gehoert
	private static String portFileName = "openPortNumber.tmp";// name des Filees wo der Port hin geschrieben wird
	private static String classPath;

}//END of the class
