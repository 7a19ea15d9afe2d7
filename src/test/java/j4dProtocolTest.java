/*
 * Drives j4dProtocol through a stub reader and checks exact answers for calls, arrays, kept
 * objects, split requests, errors and the end of a session.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

public class j4dProtocolTest
{
	/**
	 * Hands the messages to processInput as main does: each read of the reader delivers one message.
	 */
	static String ask ( j4dProtocol protocol, String... messages ) throws IOException
	{
		Iterator<String> it = Arrays.asList ( messages ).iterator();
		// Each read returns one whole message, and -1 once all are used, so the stream ends after
		// the last one.
		ProtectedBufferedReader is = new ProtectedBufferedReader ( new BufferedReader ( new Reader() {
			public int read ( char[] buf, int off, int len ) {
				if ( !it.hasNext() )
					return -1;
				String s = it.next();
				s.getChars ( 0, s.length(), buf, off );
				return s.length();
			}
			public void close () {}
		} ) );
		// The first line comes from readLine here, and processInput reads the rest from the same
		// reader.
		return protocol.processInput ( is.readLine(), is, null );
	}

	@Test
	public void staticCallWithScalarArguments () throws IOException
	{
		assertEquals ( "int\n5\n", ask ( new j4dProtocol(), "call\njava.lang.Math\nmax\n2\nint\n3\nint\n5\n" ) );
	}

	@Test
	public void arrayArgumentAndArrayResult () throws IOException
	{
		// copyOf of 3, 1, 2 with length 2 keeps 3 and 1, and each is answered on its own line
		// after the type.
		assertEquals ( "integerArray\n3\n1\n", ask ( new j4dProtocol(), "call\njava.util.Arrays\ncopyOf\n2\nintegerArray\n3;1;2;\nint\n2\n" ) );
		assertEquals ( "longArray\n3\n1\n", ask ( new j4dProtocol(), "call\njava.util.Arrays\ncopyOf\n2\nlongArray\n3;1;2;\nint\n2\n" ) );
	}

	@Test
	public void keptObjectCarriesStateAndBooleanResult () throws IOException
	{
		j4dProtocol p = new j4dProtocol();
		// new answers void with an empty value; the same instance then finds the ArrayList under
		// the name list, so size counts both adds.
		assertEquals ( "void\n\n", ask ( p, "new\nlist\njava.util.ArrayList\n0\n" ) );
		assertEquals ( "boolean\ntrue\n", ask ( p, "call\nlist\nadd\n1\njava.lang.Object\nx\n" ) );
		assertEquals ( "boolean\ntrue\n", ask ( p, "call\nlist\nadd\n1\njava.lang.Object\ny\n" ) );
		assertEquals ( "int\n2\n", ask ( p, "call\nlist\nsize\n0\n" ) );
	}

	@Test
	public void requestOverSeveralMessages () throws IOException
	{
		// Lines arrive one or two per read, and nextLine keeps reading until the request is
		// complete.
		assertEquals ( "int\n5\n", ask ( new j4dProtocol(), "call\n", "java.lang.Math\nmax\n", "2\n", "int\n3\n", "int\n", "5\n" ) );
	}

	@Test
	public void errorsAreAnsweredAndTheNextRequestWorks () throws IOException
	{
		j4dProtocol p = new j4dProtocol();
		assertTrue ( ask ( p, "call\nNoSuchClass\nx\n0\n" ).startsWith ( "error\n" ) );
		assertTrue ( ask ( p, "call\njava.lang.Math\nmax\n2\nint\nabc\nint\n5\n" ).startsWith ( "error\n" ) );
		// parseInt throws inside the invoked method, so the answer names that cause and not the
		// reflection wrapper.
		assertTrue ( ask ( p, "call\njava.lang.Integer\nparseInt\n1\nstring\nxyz\n" ).startsWith ( "error\njava.lang.NumberFormatException" ) );
		assertTrue ( ask ( p, "hello\n" ).startsWith ( "error\n" ) );
		assertEquals ( "int\n5\n", ask ( p, "call\njava.lang.Math\nmax\n2\nint\n3\nint\n5\n" ) );
	}

	@Test
	public void endOfStreamAndQuitEndTheSession () throws IOException
	{
		assertEquals ( "quit\n", ask ( new j4dProtocol() ) );
		// A request cut off by the end of the stream answers quit, not error.
		assertEquals ( "quit\n", ask ( new j4dProtocol(), "call\njava.lang.Math\n" ) );
		assertEquals ( "quit\n", ask ( new j4dProtocol(), "quit\n" ) );
	}
}
