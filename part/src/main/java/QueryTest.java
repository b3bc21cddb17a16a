import com.ibm.etill.framework.clientapi.PaymentCommandConstants;
import com.ibm.etill.framework.clientapi.PaymentServerClient;
import com.ibm.etill.framework.clientapi.PaymentServerResponse;
import com.ibm.etill.framework.payapi.FrameworkReturnCodes;
import com.ibm.etill.xml.parser.Parser;
import com.ibm.etill.xml.parser.TXDocument;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet issues a query command to the Payment Manager
 * and displays the XML response.
 * 
 */
public class QueryTest extends HttpServlet
                                   implements PaymentCommandConstants, FrameworkReturnCodes
  {
////////////////////////////////////////////////////////////
// Payment Manager is identified during initialization  ////
////////////////////////////////////////////////////////////
  
   /**
    * Payment Manager Host Address - default is to use localhost.
	*/
   String objPaymentManagerHost = "localhost";
  
   /**
    * Payment Manager port - default is 80.
    */
   int objPaymentManagerPort = 80;   
   
   /**
    * DTD path passed to the Payment Manager client.
    */
   String objDtdPath;
   
   
////////////////////////////////////////////////////////////
// Properties that should be customized for your needs    //
////////////////////////////////////////////////////////////

   // Basic User Id and Password for admin, from the UserId and Password init parameters in web.xml
   String objUserId;
   String objPassword;

   PaymentServerClient objPaymentManager;

  public void init(     ServletConfig objServletConfig)
    throws
      ServletException
  {
	super.init(objServletConfig);
    // Either is null when its init parameter is absent. The same pair is sent with every command.
    objUserId   = objServletConfig.getInitParameter("UserId");
    objPassword = objServletConfig.getInitParameter("Password");
    // Create the Java Payment Manager interface object
    objPaymentManager =
      new PaymentServerClient(objDtdPath, objPaymentManagerHost,  objPaymentManagerPort);    
  }

  /**
   * Perform query test operation in response to POST request.
   *
   * @param objRequest Servlet Request Object
   * @param objResponse Servlet Response Object
   *
   * @exception javax.servlet.ServletException If an internal servet error occurs.
   * @exception java.io.IOException If a data stream I/O error occurs.
   */
  public void doPost(
		  HttpServletRequest objRequest,
		  HttpServletResponse objResponse)
    throws
      ServletException,
      IOException
  {
    // Declare working variables
    String             strName;
    String             strValue;
    String             strCommand;
    Hashtable          objParms;
    PrintWriter        objWriterHTML;
    PaymentServerResponse objPaymentResponse;

    // Set output stream for results from servlet
    objResponse.setContentType("text/html");

    // Access form / output writer stream
    objWriterHTML = objResponse.getWriter();

    // Perform servlet operation
    try
    {

    // Create empty parms Hashtable
    objParms = new Hashtable();
	strCommand = null;

    // Retrieve the COMMAND and load the parms
    // from the html form
    for (Enumeration enParameter = objRequest.getParameterNames();
         enParameter.hasMoreElements();)
	{
	  // Access parameter name
	  strName = (String) enParameter.nextElement();

	  // Retrieve the value
	  strValue = getServletParameter(objRequest, strName);
          
      // Store in Hashtable if COMMAND or value is non-null
      if(strName.equals("COMMAND"))
		{
          // COMMAND is kept apart from the command parameters and is taken even when empty, as
          // null. It stays null if the form has no COMMAND field and is passed to issueCommand as
          // is. Every other field goes into objParms only when non-empty.
          strCommand = strValue;
        }
	  else if(strValue != null)
		{
		  objParms.put(strName, strValue);
		}

	}


    String         strRequest                    = null;
    StringReader objXmlResponseReader           = null;
    Parser         objParser                     = null;
    TXDocument     objXmlResponseTree            = null;

// One PaymentServerClient serves every request. getLastRequest and getLastXML report the most
// recent command, so issuing it and reading both must happen under the same lock; otherwise
// another request's command could replace them in between.
synchronized(objPaymentManager){

objPaymentResponse = objPaymentManager.issueCommand(strCommand, objParms, objUserId , objPassword);

strRequest = objPaymentManager.getLastRequest();
objXmlResponseReader = new StringReader(objPaymentManager.getLastXML());
}

    // Parse the XML as a validation test
        objParser = new Parser("XML Response Parser");

        // Parsing works on the StringReader captured inside the lock, so it runs without holding
        // it. The parser's error and warning counts are shown on the page.
        objXmlResponseTree = objParser.readStream(objXmlResponseReader);

        // Display result to client	
    displayResultToClient(objPaymentResponse.getPrimaryRC(), objPaymentResponse.getSecondaryRC(),objPaymentResponse.getObjectCount(), objParser.getNumberOfErrors(), objParser.getNumberOfWarnings(), strRequest, objXmlResponseTree, objWriterHTML);

    }

    // Test objRequest processing failed
    catch (Exception objException)
      {
        // Display exception to client
        displayErrorToClient(objException, objWriterHTML);
      }

    return;
  }

  /**
   * Access and return a single form parameter value.
   *
   * @param objRequest Servlet Request Object
   * @param strKey Form parameter name
   */
  private String getServletParameter (
	HttpServletRequest objRequest,
	String             strKey
	)
  {
	String   strValue;
	String[] arrValues;

	// Access parameter value array
	arrValues = objRequest.getParameterValues(strKey);

	// Extract first parameter value
	strValue =  arrValues[0];

    // Only the first value of a repeated field is used, since this servlet does not reject
    // repeats. It is called only with names from getParameterNames, so a values array is present.
    // An empty value is returned as null.
    if (strValue.length() == 0)
      strValue = null;

	return (strValue);
  }

  /**
   * Display error message to the client.
   *
   * @param objException Exception to display
   * @param objWriterHTML Output destination for this HTML output.
   */
  private void displayErrorToClient (
	Exception   objException,
	PrintWriter objWriterHTML
	)
  {
	// Declare working variables
	HTMLPage   objHTMLPage;
    String     strErrorMessage;

	// Access error message
	strErrorMessage = objException.getMessage();

	// Validate message
    if (strErrorMessage == null)
      strErrorMessage = "Internal Error - Programming Defect";

    // Define the HTML page
    objHTMLPage = new HTMLPage(objWriterHTML);

    objHTMLPage.StartPage();
    objHTMLPage.StartHead();
    objHTMLPage.Title("Sample Store Error Message");
    objHTMLPage.EndHead();
    objHTMLPage.StartBody("#ffffff");
    objHTMLPage.HeadingThree("Sample Store Error Message");

    // Add error table to the HTML page
    objHTMLPage.StartTable(0);

    // Add exception message row within table
    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("ERROR: ");
    objHTMLPage.TableData(strErrorMessage);
	objHTMLPage.EndTableRow();

    objHTMLPage.EndTable();

    objHTMLPage.PreFormatted(objException);
	objHTMLPage.Paragraph("Press the 'back button' on your browser and correct the problem");

    objHTMLPage.EndBody();
    objHTMLPage.EndPage();

	return;
  }


  /**
   * Display query result to the client.
   *
   * @param primaryRC Primary return code
   * @param secondaryRC Secondary return code
   * @param objectCount Number of objects returned
   * @param errorCount Number of XML parser errors
   * @param warningCount Number of XML parser warnings
   * @param strSentToJECF Command request that was issued
   * @param objXML Parsed XML response
   * @param objWriterHTML Output destination for this HTML output.
   *
   * @exception java.io.IOException If a data stream I/O error occurs.
   */
  private void displayResultToClient (
	short primaryRC,
	short secondaryRC,
	int objectCount,
    int errorCount,
    int warningCount,
	String strSentToJECF,
	TXDocument objXML,
	PrintWriter objWriterHTML
	)
  throws
   IOException
  {
	// Declare working variables
	HTMLPage   objHTMLPage;
    String     strResultTitle;
    String     strResultMessage;

    strResultTitle = "Error:";
    strResultMessage = "The requested query has failed.";

    // Primary 0 with secondary 0 is success, and primary 0 with any other secondary is a warning.
    // Any nonzero primary is an error, whatever the secondary holds.
    if(primaryRC == 0)
      {
        if(secondaryRC == 0)
          {
            strResultTitle = "Successful:";
            strResultMessage = "The requested query has been completed.";
          }
        else
          {
            strResultTitle = "Warning:";
            strResultMessage = "The requested query has been completed but the secondary return code indicates a warning.";
          }
      }

    // Define the HTML page
    objHTMLPage = new HTMLPage(objWriterHTML);

    objHTMLPage.StartPage();
    objHTMLPage.StartHead();
    objHTMLPage.Title("Query Test Result Message");
    objHTMLPage.EndHead();
    objHTMLPage.StartBody("#ffffff");
    objHTMLPage.HeadingThree("Query Test Result Message");

    // Add result message row within table
    objHTMLPage.StartTable(0);
    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader(strResultTitle);
    objHTMLPage.TableData(strResultMessage);
	objHTMLPage.EndTableRow();

    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("Primary Return Code ==>");
    objHTMLPage.TableData(Short.toString(primaryRC), "right", "top");
    objHTMLPage.EndTableRow();

    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("Secondary Return Code ==>");
    objHTMLPage.TableData(Short.toString(secondaryRC), "right", "top");
    objHTMLPage.EndTableRow();

    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("Object count ==>");
    objHTMLPage.TableData(Integer.toString(objectCount), "right", "top");
    objHTMLPage.EndTableRow();

    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("Number of XML Parser Errors ==>");
    objHTMLPage.TableData(Integer.toString(errorCount), "right", "top");
    objHTMLPage.EndTableRow();

    objHTMLPage.StartTableRow("left", "top");
    objHTMLPage.TableHeader("Number of XML Parser Warnings ==>");
    objHTMLPage.TableData(Integer.toString(warningCount), "right", "top");
    objHTMLPage.EndTableRow();

    objHTMLPage.EndTable();

    objHTMLPage.HeadingThree("Query Test Command Issued");
    objHTMLPage.PreFormatted(strSentToJECF);

    objHTMLPage.HeadingThree("Query Test XML Response");
    // Display the returned XML Document object
	objWriterHTML.println("<XMP>");
    objXML.print(objWriterHTML);
	objWriterHTML.println("\n</XMP>");

	objHTMLPage.Paragraph("Press the 'back button' on your browser to repeat the operation");

    objHTMLPage.EndBody();
    objHTMLPage.EndPage();

	return;

  }


}
