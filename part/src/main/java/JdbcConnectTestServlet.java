import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet performs a JDBC connection test.
 *
 * <p><B>IMPORTANT NOTE:</B></p>
 *
 * <p>The username and password required to connect to the database
 * are passed into this servlet as HTML form parameters.</p>
 * 
 */
public class JdbcConnectTestServlet extends HttpServlet
{

  /**
   * The servlet parameter name for the JDBC Driver class name.
   */
  public static final String KEY_CLASS    = "CLASS";

  /**
   * The servlet parameter name for the JDBC Driver URL.
   */
  public static final String KEY_DATABASE = "DATABASE";

  /**
   * The servlet parameter name for the Database Owner.
   */
  public static final String KEY_OWNER    = "OWNER";

  /**
   * The servlet parameter name for the Database Userid.
   */
  public static final String KEY_USERID   = "USERID";

  /**
   * The servlet parameter name for the Database Password.
   */
  public static final String KEY_PASSWORD = "PASSWORD";

  /**
   * The servlet parameter name for the JDBC SQL statement.
   */
  public static final String KEY_SQL      = "SQL";

  /**
   * The JDBC Driver classes this servlet may load, from the Drivers init parameter in web.xml.
   */
  Vector objPermittedDrivers;

  /**
   * Perform one-time initialization for the servlet.
   *
   * @param objServletConfig The Configuration for this servlet
   *
   * @exception javax.servlet.ServletException If an internal servet error occurs.
   */
  public void init (
	ServletConfig objServletConfig
	)
	throws
	  ServletException
  {
    // Save servlet configuration for future use
    super.init(objServletConfig);

    // Access the permitted JDBC Driver class names, separated by commas
    objPermittedDrivers = new Vector();
    // Drivers is split on every comma and space, with runs of them skipped: "a.B, c.D" gives the
    // two names a.B and c.D. A missing parameter leaves the list empty, so every CLASS is then
    // rejected.
    String strDrivers = objServletConfig.getInitParameter("Drivers");
    for (StringTokenizer objTokens = new StringTokenizer(strDrivers == null ? "" : strDrivers, ", ");
         objTokens.hasMoreTokens();)
      objPermittedDrivers.addElement(objTokens.nextToken());

    return;
  }


  /**
   * Perform JDBC connection test operation in response to GET request.
   *
   * @param objRequest Servlet Request Object
   * @param objResponse Servlet Response Object
   *
   * @exception javax.servlet.ServletException If an internal servet error occurs.
   * @exception java.io.IOException If a data stream IO error occurs.
   */
  public void doGet (
	HttpServletRequest objRequest,
	HttpServletResponse objResponse
	)
	throws
	  ServletException,
	  IOException
  {
    // Process request as a POST
    doPost(objRequest, objResponse);
    return;
  }


  /**
   * Perform JDBC connection test operation in response to POST request.
   *
   * @param objRequest Servlet Request Object
   * @param objResponse Servlet Response Object
   *
   * @exception javax.servlet.ServletException If an internal servet error occurs.
   * @exception java.io.IOException If a data stream I/O error occurs.
   */
  public synchronized void doPost (
	HttpServletRequest objRequest,
	HttpServletResponse objResponse
	)
	throws
	  ServletException,
	  IOException
  {
    // Declare working variables
    String       strClass;
    String       strDatabase;
    String       strUserid;
    String       strPassword;
    String       strSql;
    boolean      blnResult;
    Connection   objConnection;
    Statement    objStatement;
    ResultSet    objResultSet;
    Vector       objTable;
    String[]     arrRow;
    String       strName;
    PrintWriter  objWriterHTML;
    PrintStream  objPrintStream;
    ByteArrayOutputStream objJdbcLog;

    // Set output stream for results from servlet
    objResponse.setContentType("text/html");

    // Access writer stream
    objWriterHTML = objResponse.getWriter();

    // Allocate I/O streams
    objJdbcLog = new ByteArrayOutputStream();
    // Stays null until getConnection succeeds, which is how the catch block tells whether there is
    // a connection to close.
    objConnection = null;

    // Perform servlet operation
    try
	  {
        // Check servlet form parameters
        for (Enumeration enParameter = objRequest.getParameterNames();
             enParameter.hasMoreElements();)
		  {
			// Access parameter name and value
			strName = (String) enParameter.nextElement();
			// Every form field must carry exactly one value. A repeated field fails the whole
			// request before any value is read, and getCgiFormParameter relies on that when it
			// takes only the first value. arrRow is reused later for result rows.
			arrRow  = objRequest.getParameterValues(strName);

			// Validate number of parameter values
			if (arrRow.length > 1)
			  {
				// Throw exception for application defect
                throw (new Exception("HTML Form Parameter Defect:" +
									 "\n\n" +
									 strName +
									 " has more than one value."+
									 "\n"));
			  }
		  }

		// Access required servlet parameters
        // These are defined in the HTML form record
        strClass    = getCgiFormParameter(objRequest, KEY_CLASS);

        // Validate CLASS
        if (strClass == null)
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_CLASS + " parameter value has not been provided." +
                                 "\n"));
          }

        // As with CLASS, an empty field counts as missing, because getCgiFormParameter turns an
        // empty string into null. Fields are checked in the order CLASS, DATABASE, USERID,
        // PASSWORD, SQL, and only the first missing one is reported.
        strDatabase = getCgiFormParameter(objRequest, KEY_DATABASE);

        // Validate DATABASE
        if (strDatabase == null)
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_DATABASE + " parameter value has not been provided." +
                                 "\n"));
          }

        strUserid   = getCgiFormParameter(objRequest, KEY_USERID);

        // Validate USERID
        if (strUserid == null)
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_USERID + " parameter value has not been provided." +
                                 "\n"));
          }

        strPassword = getCgiFormParameter(objRequest, KEY_PASSWORD);

        // Validate PASSWORD
        if (strPassword == null)
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_PASSWORD + " parameter value has not been provided." +
                                 "\n"));
          }

        strSql      = getCgiFormParameter(objRequest, KEY_SQL);

        // Validate SQL
        if (strSql == null)
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_SQL + " parameter value has not been provided." +
                                 "\n"));
          }

        // Load JDBC driver class, if it is permitted
        if (!objPermittedDrivers.contains(strClass))
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_CLASS + " " + strClass + " is not a permitted JDBC driver." +
                                 "\n"));
          }
        // Loading the class runs its static initializer, which is where JDBC drivers register
        // themselves with DriverManager. Only names found in the permitted list reach this line.
        Class.forName(strClass).newInstance();

        // Set database logging stream
        objPrintStream = new PrintStream(objJdbcLog);
        // The DriverManager log stream is shared by the whole JVM. It is pointed at this request's
        // buffer here and reset in the finally block. doPost is synchronized, so requests served
        // by this servlet instance take turns with it.
        DriverManager.setLogStream(objPrintStream);
        DriverManager.println("");

        // Connect to database, through a permitted driver only
        if (!objPermittedDrivers.contains(DriverManager.getDriver(strDatabase).getClass().getName()))
          {
            // Throw exception for user defect
            throw (new Exception("HTML Form Parameter Defect:" +
                                 "\n\n" +
                                 KEY_DATABASE + " " + strDatabase + " is not served by a permitted JDBC driver." +
                                 "\n"));
          }
        // Reached only when the driver DriverManager picks for this URL is itself on the permitted
        // list. A URL that no registered driver accepts makes getDriver throw SQLException, which
        // goes to the error page along with the log so far.
        DriverManager.println("JdbcConnectTestServlet:  About to connect");
        objConnection = DriverManager.getConnection(strDatabase,
                                                    strUserid,
                                                    strPassword);
        DriverManager.println("JdbcConnectTestServlet:  Successfully connected");

        // Allocate statement
        DriverManager.println("JdbcConnectTestServlet:  About to create statement");
        objStatement = objConnection.createStatement();
        DriverManager.println("JdbcConnectTestServlet:  Successfully created statment");

        // Execute the SQL statement
        DriverManager.println("JdbcConnectTestServlet:  About to execute statement");
        // execute returns true only when the first result is a ResultSet. An update or DDL
        // statement returns false, which leaves objTable empty so the success page shows no table.
        blnResult    = objStatement.execute(strSql);
        DriverManager.println("JdbcConnectTestServlet:  Successfully executed statment");
        // Row 0 of objTable holds the column names and every later row holds one data row, each a
        // String[] of the same length. displayResultToClient reads the first element as headings.
        objTable     = new Vector();

        if (blnResult)
          {
            // Statement produced a result set
            // Process the result set
            DriverManager.println("JdbcConnectTestServlet:  About to process result set");
            objResultSet = objStatement.getResultSet();

	    // Process the resultset metadata.
	    ResultSetMetaData objMetaData = objResultSet.getMetaData();

            // Save column headings
	    int intColumnCount = objMetaData.getColumnCount();
            String[] arrColumnHeaders = new String[intColumnCount];

            // JDBC columns are numbered from 1, so array slot i holds column i + 1. With three
            // columns, getColumnName(1) to getColumnName(3) fill slots 0 to 2; the data loop below
            // uses the same offset.
            for(int i = 0; i < arrColumnHeaders.length; i++)
              arrColumnHeaders[i] = objMetaData.getColumnName(i + 1);

	    // Add row to table
            objTable.addElement(arrColumnHeaders);

            // Process result set data rows and save in table
            while(objResultSet.next())
		      {
		        // Create row array of correct size
		        arrRow = new String[intColumnCount];

		        // Save column data
		        for(int ndxColumn = 0; ndxColumn < arrRow.length; ndxColumn++)
				{
				  // Save column for this row
				  arrRow[ndxColumn] = objResultSet.getString(ndxColumn + 1);
				}

		        // Add row to table
		        objTable.addElement(arrRow);
		      }
            DriverManager.println("JdbcConnectTestServlet:  Successfully processed result set");

            // Close result set
            DriverManager.println("JdbcConnectTestServlet:  About to close result set");
            objResultSet.close();
            DriverManager.println("JdbcConnectTestServlet:  Successfully closed result set");
          }

        // Close statement
        DriverManager.println("JdbcConnectTestServlet:  About to close statement");
        objStatement.close();
        DriverManager.println("JdbcConnectTestServlet:  Successfully closed statement");

        // Close connection
        DriverManager.println("JdbcConnectTestServlet:  About to close connection");
        // The closes run before the page is built, so the log text handed to displayResultToClient
        // already holds the close messages. The result set, then the statement, then the
        // connection are closed, the reverse of the order they were opened.
        objConnection.close();
        DriverManager.println("JdbcConnectTestServlet:  Successfully closed connection");

        // Display result to client
        displayResultToClient(objTable, objJdbcLog.toString(), objWriterHTML);
      }

    // Test objRequest processing failed
    catch (Exception objException)
      {
        // Close the connection, and with it the statement, that the failure left open
        try
          {
            // Errors from this close are swallowed so the page reports the original failure rather
            // than the cleanup.
            if (objConnection != null)
              objConnection.close();
          }
        catch (Exception objCloseException)
          {
          }

        // Display exception to client
        displayErrorToClient(objException, objJdbcLog.toString(), objWriterHTML);
      }

    // Stop logging into this request's buffer
    finally
      {
        // Runs on success and failure alike, so driver logging after this request does not land in
        // a buffer that is no longer read.
        DriverManager.setLogStream(null);
      }

    return;
  }


  /**
   * Access and return a single form parameter value.
   *
   * @param objRequest Servlet Request Object
   * @param strKey Form parameter name
   */
  private String getCgiFormParameter (
	HttpServletRequest objRequest,
	String             strKey
	)
  {
	String   strValue;
	String[] arrValues;

	// Access parameter value array
	arrValues = objRequest.getParameterValues(strKey);

	// A field that the form did not send has no value
	if (arrValues == null)
	  return (null);

	// Extract single parameter value
	// Only one value is allowed much earlier in the HTML form processing
	strValue =  arrValues[0];

    // An empty field is returned as null, the same as a field the form did not send, so the
    // required-field checks treat blanks as missing.
    if (strValue.length() == 0)
      strValue = null;

	return (strValue);
  }


  /**
   * Display error message to the client.
   *
   * @param objException Object that contains an exception value.
   * @param strJdbcLog Database log messages.
   * @param objWriterHTML Output destination for this HTML output.
   */
  private void displayErrorToClient (
	Exception   objException,
    String      strJdbcLog,
	PrintWriter objWriterHTML
	)
  {
	// Declare working variables
	HTMLPage   objHTMLPage;
    String     strErrorMessage;
    String     strClassPath;
    String     strToken;
    StringTokenizer objStringTokenizer;

	// Access error message
	strErrorMessage = objException.getMessage();

	// Validate message
    if (strErrorMessage == null)
      strErrorMessage = "Internal Error - Programming Defect";

    // Define the HTML page
    objHTMLPage = new HTMLPage(objWriterHTML);

    objHTMLPage.StartPage();
    objHTMLPage.StartHead();
    objHTMLPage.Title("JDBC Connect Test Error Message");
    objHTMLPage.EndHead();
    objHTMLPage.StartBody("#ffffff");
    objHTMLPage.HeadingThree("JDBC Connect Test Error Message");

    // Add error table to the HTML page
    objHTMLPage.StartTable(0);

    // Add exception message row within table
    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("ERROR: ");
    objHTMLPage.TableData(strErrorMessage);
	objHTMLPage.EndTableRow();

    objHTMLPage.EndTable();

    objHTMLPage.Paragraph();
    objHTMLPage.Paragraph("<B>Exception:</B>");
    objHTMLPage.PreFormatted(objException);

    objHTMLPage.Paragraph();
    objHTMLPage.Paragraph("<B>Database Log:</B>");
    // On failure the log holds only what was written before the exception.
    objHTMLPage.PreFormatted(strJdbcLog);

    // Display system properties
    objHTMLPage.Paragraph("<B>JVM Classpath:</B>");
    strClassPath = System.getProperty("java.class.path");
    // Classpath entries are split on the platform path separator and shown one per line. With ":"
    // as the separator, "a.jar:b.jar" gives two lines.
    objStringTokenizer = new StringTokenizer(strClassPath, System.getProperty("path.separator"));
    while (objStringTokenizer.hasMoreTokens())
      {
        strToken = objStringTokenizer.nextToken();
        objHTMLPage.Text(strToken);
        objHTMLPage.LineBreak();
      }

    objHTMLPage.Paragraph("<B>Directory that was current when properties were initialized:</B>");
    objHTMLPage.Paragraph(System.getProperty("user.dir"));

    objHTMLPage.Paragraph("<B>Home directory:</B>");
    objHTMLPage.Paragraph(System.getProperty("user.home"));

    objHTMLPage.Paragraph("Note: Some JDBC drivers need access to native dynamic link libraries.  If your exception contains a \"No suitable driver.\" message, check the environment variable that contains the dynamic link library path (PATH on WIN/NT, LD_LIBRARY_PATH on AIX and Spark).");
	objHTMLPage.Paragraph("Press the 'back button' on your browser and correct the problem");

    objHTMLPage.EndBody();
    objHTMLPage.EndPage();

	return;
  }


  /**
   * Display result table to the client.
   *
   * @param objTable DataBase result table.
   * @param strJdbcLog Database log messages.
   * @param objWriterHTML Output destination for this HTML output.
   */
  private void displayResultToClient (
	Vector      objTable,
    String      strJdbcLog,
	PrintWriter objWriterHTML
	)
  {
	// Declare working variables
	HTMLPage   objHTMLPage;
    String[]   arrRow;
    String[]   arrHeadings;
    String     strClassPath;
    String     strToken;
    StringTokenizer objStringTokenizer;
    Enumeration enTable;

    // Define the HTML page
    objHTMLPage = new HTMLPage(objWriterHTML);

    objHTMLPage.StartPage();
    objHTMLPage.StartHead();
    objHTMLPage.Title("JDBC Connect Test Success Message");
    objHTMLPage.EndHead();
    objHTMLPage.StartBody("#ffffff");
    objHTMLPage.HeadingThree("JDBC Connect Test Success Message");

    // Empty when the SQL produced no result set. In that case only the log and environment
    // sections follow.
    if (objTable.size() > 0)
	  {
        // Add parameter table to the HTML page
        objHTMLPage.StartTable(3);

        // First row contains column headings
        enTable = objTable.elements();
        // The first element is always the heading row, because doPost adds it before any data
        // rows.
        arrHeadings = (String[]) enTable.nextElement();

        // Display column heading row
	    objHTMLPage.StartTableRow("left", "top");
        for(int ndxHeader = 0; ndxHeader < arrHeadings.length; ndxHeader++)
          objHTMLPage.TableHeader(arrHeadings[ndxHeader]);
	    objHTMLPage.EndTableRow();

        // Process data row output
        while (enTable.hasMoreElements())
		  {
	        // Start row
	        objHTMLPage.StartTableRow("left", "top");

		    // Access next row
		    arrRow = (String[]) enTable.nextElement();

		    // Display data rows
            for(int ndxRow = 0; ndxRow < arrRow.length; ndxRow++)
              objHTMLPage.TableData(arrRow[ndxRow]);

		    // End of data row
		    objHTMLPage.EndTableRow();
		  }

        objHTMLPage.EndTable();
	  }

    objHTMLPage.Paragraph();
    objHTMLPage.Paragraph("<B>Database Log:</B>");
    objHTMLPage.PreFormatted(strJdbcLog);

    // Display system properties
    objHTMLPage.Paragraph("<B>JVM Classpath:</B>");
    strClassPath = System.getProperty("java.class.path");
    objStringTokenizer = new StringTokenizer(strClassPath, System.getProperty("path.separator"));
    while (objStringTokenizer.hasMoreTokens())
      {
        strToken = objStringTokenizer.nextToken();
        objHTMLPage.Text(strToken);
        objHTMLPage.LineBreak();
      }

    objHTMLPage.Paragraph("<B>Directory that was current when properties were initialized:</B>");
    objHTMLPage.Paragraph(System.getProperty("user.dir"));

    objHTMLPage.Paragraph("<B>Home directory:</B>");
    objHTMLPage.Paragraph(System.getProperty("user.home"));

    objHTMLPage.Paragraph("Press the 'back button' on your browser to repeat the operation");

    objHTMLPage.EndBody();
    objHTMLPage.EndPage();

	return;
  }

}
