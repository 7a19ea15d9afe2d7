import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles the requests of the client: quit, call and new.
 * A request is a list of lines; it may come in one message or spread over several.
 */
public class j4dProtocol
{
	/**
	* @return Returns the answer to the request that starts with inputLine, "quit\n" when the session ends.
	*/
	public String processInput ( String inputLine, ProtectedBufferedReader is, PrintWriter os )
	{
		m_reader = is;
		// Drops lines left from an earlier request, such as the rest of a failed one, so each
		// request starts at inputLine.
		m_lines.clear();

		try {
			addLines ( inputLine );
			String command = nextLine();

			if ( command.equals ( "quit" ) )
				return "quit\n";

			if ( !command.equals ( "call" ) && !command.equals ( "new" ) )
				throw new IllegalArgumentException ( "Unknown command: " + command );

			//call: target, method; new: name, class
			String target = nextLine();
			String member = nextLine();
			int n = Integer.parseInt ( nextLine() );
			Class [] types = new Class [ n ];
			Object [] values = new Object [ n ];

			for ( int i = 0; i < n; i++ ) {
				String typeName = nextLine();
				types[i] = m_converter.stringToClass ( typeName );

				if ( types[i] == null )
					throw new ClassNotFoundException ( typeName );

				String value = nextLine();
				values[i] = types[i].isArray() ? m_converter.stringArrayToObject ( m_converter.ASToSA ( value ), types[i] ) : m_converter.stringToObject ( value, types[i] );
			}

			if ( command.equals ( "new" ) ) {
				m_objects.put ( target, loadClass ( member ).getConstructor ( types ).newInstance ( values ) );
				return answer ( null );
			}

			Object object = m_objects.get ( target );
			// A kept object's name wins over a class name; for a static call invoke ignores the
			// null object.
			Class targetClass = object != null ? object.getClass() : loadClass ( target );
			// getMethod matches public methods whose parameter types equal types exactly.
			return answer ( targetClass.getMethod ( member, types ).invoke ( object, values ) );
		}
		catch ( EOFException e ) {
			// The stream ended before or inside a request; either way the session ends.
			return "quit\n";
		}
		catch ( InvocationTargetException e ) {
			// Reports the exception the called method or constructor threw, not its wrapper.
			return "error\n" + e.getCause() + "\n";
		}
		catch ( Exception e ) {
			return "error\n" + e + "\n";
		}
	}

	/**
	* Adds the lines of one message, the end of the stream ends the session.
	*/
	private void addLines ( String message ) throws EOFException
	{
		if ( message == null )
			throw new EOFException();

		// The limit -1 keeps empty lines, so "a\n\nb" adds a, an empty line and b; an empty value
		// can be sent.
		m_lines.addAll ( Arrays.asList ( message.split ( "\n", -1 ) ) );
	}

	/**
	* @return Returns the next line of the request, reading the next message while none is left.
	*/
	private String nextLine () throws IOException
	{
		while ( m_lines.isEmpty() )
			addLines ( m_reader.readLine() );

		return m_lines.removeFirst();
	}

	private Class loadClass ( String name ) throws ClassNotFoundException
	{
		// Also finds classes added through urlLoader.addFile.
		return Class.forName ( name, true, Thread.currentThread().getContextClassLoader() );
	}

	private String answer ( Object result )
	{
		String res = "";

		for ( String piece : m_converter.objectToString ( result ) )
			res += piece;

		return res;
	}

	private argConverter m_converter = new argConverter();
	private HashMap<String, Object> m_objects = new HashMap<String, Object>();
	private LinkedList<String> m_lines = new LinkedList<String>();
	private ProtectedBufferedReader m_reader;
}
