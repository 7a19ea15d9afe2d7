/**
 * Class for converting method's arguments between string and object values.
 */
public class argConverter
{
	/**
	* @return Returns a Class description of the String input value.
	*/
	public Class stringToClass(String inputString)
	{
		// Each check uses String.matches, which must match the whole string, so "int" does not
		// catch "integerArray". A null inputString throws NullPointerException here.
		if ( inputString.matches("byte") )
			return byte.class;

		if ( inputString.matches("short") )
			return short.class;

		if ( inputString.matches("int") )
			return int.class;

		if ( inputString.matches("long") )
			return long.class;

		if ( inputString.matches("float") )
			return float.class;

		if ( inputString.matches("double") )
			return double.class;

		if ( inputString.matches("char") )
			return char.class;

		if ( inputString.matches("boolean") )
			return boolean.class;

		// The array names checked from here on are the tags objectToString writes in slot 0, minus
		// the trailing newline, so a tag read back resolves to its array class.
		if ( inputString.matches("booleanArray") ) {
			try
			{
				// "[Z" is the JVM name of boolean[], and Class.forName accepts this form. If the
				// lookup fails, the exception is printed and control falls through to the later
				// checks instead of returning.
				return Class.forName("[Z");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		if ( inputString.matches("shortArray") ) {
			try
			{
				return Class.forName("[S");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		if ( inputString.matches("integerArray") ) {
			try
			{
				return Class.forName("[I");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		if ( inputString.matches("longArray") ) {
			try
			{
				return Class.forName("[J");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		if ( inputString.matches("doubleArray") ) {
			try
			{
				return Class.forName("[D");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		if ( inputString.matches("charArray") ) {
			try
			{
				return Class.forName("[C");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		if ( inputString.matches("stringArray") ) {
			try
			{
				return Class.forName("[Ljava.lang.String;");
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println(e);
			}

		}

		// Lower-case "string" maps to String. The fully qualified "java.lang.String" instead
		// reaches the forName fallback below.
		if ( inputString.matches("string") )
			return String.class;

		// Any other name is handed to Class.forName, so it must be fully qualified and loadable
		// from this class's loader. On failure the caller gets null rather than an exception.
		try{
			System.out.println("Type not supported, using forName to convert");
			return Class.forName(inputString);
			}
		catch (ClassNotFoundException e){
				System.out.println(e);
				return null;
			}
	}


	/**
	* @return Returns an Object filled with the value of the String parameter.
	*/
	public Object stringToObject (String inputString,Class inputClass) {
		// Primitive classes report bare names such as "int", so the branches below match only
		// primitive classes and String. Wrapper classes such as Integer.class report
		// "java.lang.Integer" and fall through to the end.
		String className =  inputClass.getName();

		if ( className.matches("byte") ) {
			return Byte.valueOf(inputString);
		}

		if ( className.matches("short") ) {
			return Short.valueOf(inputString);
		}

		// valueOf throws NumberFormatException for text that is not a number of this type, for
		// example "3.5" for int or "300" for byte. Nothing here catches it.
		if ( className.matches("int") ) {
			return Integer.valueOf(inputString);
		}

		if ( className.matches("long") ) {
			return Long.valueOf(inputString);
		}

		if ( className.matches("float") ) {
			return Float.valueOf(inputString);
		}

		if ( className.matches("double") ) {
			return Double.valueOf(inputString);
		}

		// Only the first character is kept, so "abc" gives 'a', boxed to Character. An empty
		// string throws StringIndexOutOfBoundsException.
		if ( className.matches("char") ) {
			return inputString.charAt(0);
		}

		// Boolean.valueOf never throws: anything but "true", ignoring case, yields false.
		if ( className.matches("boolean") ) {
			return Boolean.valueOf(inputString);
		}

		if ( className.matches("java.lang.String") ) {
			return inputString;
		}

		// For an unmatched class the raw string comes back unchanged, so the caller receives a
		// String whatever type it asked for.
		System.out.println("Unable to parse argument");
		return inputString;
	}

		/**
	* @return Returns an Object filled with the value of the String array parameter.
	*/
	public Object stringArrayToObject (String [] inputStringArray,Class inputClass) {
		// Unlike stringToObject, this compares with equals against JVM array names, for example
		// "[I" for int[], which are the names of the array classes stringToClass returns.
		String className =  inputClass.getName();

		// The result has the input's length, so an empty input gives an empty array. Each element
		// follows parseBoolean, so "yes" becomes false.
		if ( className.equals("[Z")) {
			boolean [] res = new boolean[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = Boolean.parseBoolean(inputStringArray[i]);
			}

			return res;
		}

		if ( className.equals("[S")) {
			short [] res = new short[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = Short.parseShort(inputStringArray[i]);
			}

			return res;
		}

		// One unparsable element makes parseInt throw NumberFormatException, and the partly filled
		// array is lost.
		if ( className.equals("[I")) {
			int [] res = new int[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = Integer.parseInt(inputStringArray[i]);
			}

			return res;
		}

		if ( className.equals("[J")) {
			long [] res = new long[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = Long.parseLong(inputStringArray[i]);
			}

			return res;
		}

		if ( className.equals("[D")) {
			double [] res = new double[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = Double.parseDouble(inputStringArray[i]);
			}

			return res;
		}

		// Each element contributes only its first character. An empty element throws
		// StringIndexOutOfBoundsException.
		if ( className.equals("[C")) {
			char [] res = new char[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = inputStringArray[i].charAt(0);
			}

			return res;
		}

		if ( className.equals("[Ljava.lang.String;")) {
			String [] res = new String[inputStringArray.length];
			for ( int i = 0; i < inputStringArray.length ; i++ ) {
				res[i] = inputStringArray[i];
			}

			return res;
		}

		// Any other class returns the caller's own String[] rather than a converted array.
		System.out.println("Unable to parse argument");
		return inputStringArray;
	}

	/**
	* @return Returns a String filled with the value of the Object parameter.
	*/
	public String[] objectToString(Object obj)
	{
		// The result is a list of lines: index 0 holds a type tag and the rest hold values, each
		// ending in "\n".
		String[] arrayParameter;
		//Handell void
		if ( obj == null ) {
			// A null object becomes the tag "void" followed by an empty value line.
			arrayParameter = new String[2];
			arrayParameter[0] = "void\n";
			arrayParameter[1] = "\n";
			return arrayParameter;
		}
		String className =  obj.getClass().getName();
		//Handell single arguments
		if ( className.matches("java.lang.Byte") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "byte\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Short") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "short\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Integer") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "int\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Long") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "long\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Float") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "float\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Double") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "double\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Character") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "char\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.Boolean") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "boolean\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}

		if ( className.matches("java.lang.String") ) {
			arrayParameter = new String[2];
			arrayParameter[0] = "string\n";
			arrayParameter[1] = obj.toString() + "\n";
			return arrayParameter;
		}
		//Handell list of arguments
		if ( className.equals("[Z")) {
			// Arrays take one slot per element plus slot 0 for the tag. The helper fills slots
			// 1..n first, then the tag is set; for example, int[]{3, 7} gives {"integerArray\n",
			// "3\n", "7\n"}.
			arrayParameter = new String [ ((boolean[])obj).length+1 ];
			arrayToStringArray ( (boolean [])obj , arrayParameter ) ;
			arrayParameter[0] = "booleanArray\n";
			return arrayParameter;
		}

		if ( className.equals("[S")) {
			arrayParameter = new String [ ((short[])obj).length+1 ];
			arrayToStringArray ( (short [])obj , arrayParameter ) ;
			arrayParameter[0] = "shortArray\n";
			return arrayParameter;
		}

		if ( className.equals("[I")) {
			arrayParameter = new String [ ((int[])obj).length+1 ];
			arrayToStringArray ( (int [])obj , arrayParameter ) ;
			arrayParameter[0] = "integerArray\n";
			return arrayParameter;
		}

		if ( className.equals("[J")) {
			arrayParameter = new String [ ((long[])obj).length + 1];
			arrayToStringArray ( (long [])obj , arrayParameter ) ;
			arrayParameter[0] = "longArray\n";
			return arrayParameter;
		}

		if ( className.equals("[D")) {
			arrayParameter = new String [ ((double[])obj).length+1 ];
			System.out.println("double array");
			arrayToStringArray ( (double [])obj , arrayParameter ) ;
			arrayParameter[0] = "doubleArray\n";
			return arrayParameter;
		}

		if ( className.equals("[C")) {
			arrayParameter = new String [ ((char[])obj).length+1 ];
			arrayToStringArray ( (char [])obj , arrayParameter ) ;
			arrayParameter[0] = "charArray\n";
			return arrayParameter;
		}

		if ( className.equals("[Ljava.lang.String;")) {
			arrayParameter = new String [ ((String[])obj).length+1 ];
			arrayToStringArray ( (String [])obj , arrayParameter ) ;
			arrayParameter[0] = "stringArray\n";
			return arrayParameter;
		}

		// Unrecognized objects, including any array type not listed above, yield an empty array
		// with no tag, so callers must check the length before reading slot 0.
		System.out.println("Object class not recognized");
		return new String[0];
	}

	/**
	* @return Returns the elements of a ';'-separated String as a String array.
	*/
	String[] ASToSA( String s ){
		//Stoppbedingung, falls das Array leer oder am Anfang ist
		if(s.length() == 0){
			
			// An empty string yields an empty array and ends the recursion.
			String[] res= {};
			return res;
		}

		String parsedString;
		// The last character is always taken as the closing ';' and skipped, so s must end with
		// ';', as in "1;2;3;". i is then the separator before the last element.
		int i = s.substring(0,s.length()-1).lastIndexOf(';');

		//Stoppbedingung dass kein Semikolon mehr vorhanden, sollte am Anfang sein
		if (i == -1)
		{
			// With no earlier ';', one element remains; for example, "1;" gives {"1"}.
			parsedString = s.substring(0,s.length()-1);
			String res[] =  {parsedString};

			
			System.out.println("i: " + i + " Last element: " + s);
			return res;
		}
		System.out.println("i: " + i + " Last element: " + s.substring(i+1,s.length()-1));
		// Trace for "1;2;3;": i is 3 and the last element is "3". The recursion gets "1;2;", which
		// yields "2" and then "1".
		parsedString = s.substring(i+1,s.length()-1); //Last String ()
		String [] tmp = ASToSA(s.substring(0,i+1)); 
		String res[] =  {parsedString};

		// concat puts the earlier elements first, so order is kept and the trace ends as
		// {"1","2","3"}. Recursion depth grows by one per element.
		return concat(tmp, res);
	}
	
	/**
	 * Writes element i into slot i+1, keeping slot 0 free for the caller's tag. parameterArray
	 * must be at least one longer than objarray, or ArrayIndexOutOfBoundsException follows. The
	 * returned count is the number of values written.
	 */
	private int arrayToStringArray ( boolean [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	private int arrayToStringArray ( short [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	private int arrayToStringArray ( int [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	private int arrayToStringArray ( long [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	private int arrayToStringArray ( double [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	private int arrayToStringArray ( char [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			// Adding "\n" to a char gives text, not a numeric sum, because the right operand is a
			// String.
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	private int arrayToStringArray ( String [] objarray, String [] parameterArray )
	{
		for ( int i = 0; i < objarray.length ; i++ )
		{
			parameterArray[i+1] = objarray[i] + "\n";
		}

		return objarray.length;
	}

	/**
	 * Puts a ';' after every element, including the last; for example, {true,false} gives
	 * "true;false;", the form ASToSA splits. An empty array gives "".
	 */
	private String arrayToString ( boolean [] objarray )
	{
		String res = "";

		for ( int i = 0; i < objarray.length ; i++ )
		{
			res += objarray[i] + ";";
		}

		return res;
	}

	private String arrayToString ( short [] objarray )
	{
		String res  = "";

		for ( int i = 0; i < objarray.length ; i++ )
		{
			res+=objarray[i] + ";";
		}

		return res;
	}

	private String arrayToString ( int [] objarray )
	{
		String res  = "";

		for ( int i = 0; i < objarray.length ; i++ )
		{
			res+=objarray[i] + ";";
		}

		return res;
	}

	private String arrayToString ( long [] objarray )
	{
		String res  = "";

		for ( int i = 0; i < objarray.length ; i++ )
		{
			res+=objarray[i] + ";";
		}

		return res;
	}

	private String arrayToString ( double [] objarray )
	{
		String res  = "";

		for ( int i = 0; i < objarray.length ; i++ )
		{
			// Doubles are printed by Double.toString, so 1 appears as "1.0".
			res+=objarray[i] + ";";
		}

		return res;
	}

	private String arrayToString ( char [] objarray )
	{
		String res  = "";

		for ( int i = 0; i < objarray.length ; i++ )
		{
			res+=objarray[i] + ";";
		}

		return res;
	}
	
	/**
	 * Returns a new array holding all of tab1 followed by all of tab2, leaving both inputs
	 * unchanged. A null argument throws NullPointerException.
	 */
	private String[] concat(String[] tab1,String[] tab2){
        String[] tabResult = new String[tab1.length+tab2.length];
        System.arraycopy(tab1,0,tabResult,0,tab1.length);
        System.arraycopy(tab2,0,tabResult,tab1.length,tab2.length);
        return tabResult;
   }
}
