import java.io.BufferedReader;
import java.io.IOException;

//=============================================================================================
/**
  * Decorator class for a BufferedReader.
  * Method readLine() does NOT read line by line; it returns whatever a single
  * read call on the underlying reader delivers.
  */
public class ProtectedBufferedReader{

	/**
	* The reader parameter is the reader this class decorates.
	*/
	public ProtectedBufferedReader (BufferedReader reader){
		m_reader = reader;
	}

	/**
	* @return Returns the most recent data the system got to read from its pipe, or null at the end of the stream.
	* @throws IOException In case of a IOException in the pipe.
	* @throws NullPointerException Whenever no underlying reader was given.
	*/
	public String readLine() throws IOException, NullPointerException{
		final int MAXLEN = 32000;
		char[] toProcessBuffer = new char[MAXLEN];
		int i = 0;

		//Read in data and handle exceptions.
		try {
			// A single read returns at most MAXLEN (32000) chars and may return fewer, so one
			// message can arrive over several calls and two messages can arrive in one.
			i = m_reader.read(toProcessBuffer,0,MAXLEN);
		}
		catch (IOException e){
			throw new IOException();
		}

		// A result of -1 marks end of stream; callers get null, the same as from
		// BufferedReader.readLine.
		if (i == -1){
			return null;
			}
			
		String toProcess = new String(toProcessBuffer,0,i);

		//Clean up the received data.
		if(toProcess.charAt(i-1) == '\n')
			toProcess = toProcess.substring(0,i-1);
		//Return the data.
		return toProcess;
	}

	/**
	* @throws IOException in case of a bad underlying reader.
	*/
	public void close() throws IOException{
		try {
			m_reader.close();
		}
		catch (IOException e){
			throw new IOException();
		}

	}

	//=========================================================================================
	private BufferedReader m_reader;
}
//=============================================================================================
