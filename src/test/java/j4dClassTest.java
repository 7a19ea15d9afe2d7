/*
 * Runs j4dClass.main on a free loopback port in a background thread, sends a call and then quit
 * over a socket, and checks the answers, that jvm.j4d exists only during the session, and that the
 * thread ends.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.Test;

public class j4dClassTest
{
	@Test
	public void mainAnswersACallAndEndsOnQuit () throws Exception
	{
		int port;
		// Port 0 picks a free port; closing the socket at once leaves the number free for the
		// server.
		try ( ServerSocket free = new ServerSocket ( 0, 1, InetAddress.getLoopbackAddress() ) ) {
			port = free.getLocalPort();
		}
		Thread server = new Thread ( () -> {
			try {
				j4dClass.main ( new String[] { "port:" + port, "folder:none" } );
			}
			catch ( Exception e ) {
				throw new RuntimeException ( e );
			}
		} );
		server.setDaemon ( true );
		server.start();

		Socket socket = null;
		// Up to 100 tries 50 ms apart give the server about five seconds to start listening.
		for ( int i = 0; socket == null && i < 100; i++ ) {
			try {
				socket = new Socket ( InetAddress.getLoopbackAddress(), port );
			}
			catch ( Exception e ) {
				Thread.sleep ( 50 );
			}
		}
		PrintWriter out = new PrintWriter ( socket.getOutputStream(), true );
		BufferedReader in = new BufferedReader ( new InputStreamReader ( socket.getInputStream() ) );
		out.print ( "call\njava.lang.Math\nmax\n2\nint\n3\nint\n5\n" );
		out.flush();
		assertEquals ( "int", in.readLine() );
		assertEquals ( "5", in.readLine() );
		// Math.max(3, 5) answers int and 5, and the test expects a blank line after them.
		assertEquals ( "", in.readLine() );
		assertTrue ( new File ( "jvm.j4d" ).exists() );
		out.print ( "quit\n" );
		out.flush();
		assertEquals ( "quit", in.readLine() );
		server.join ( 5000 );
		assertFalse ( server.isAlive() );
		assertFalse ( new File ( "jvm.j4d" ).exists() );
		socket.close();
	}
}
