import com.ibm.etill.framework.clientapi.PaymentCommandConstants;
import com.ibm.etill.framework.clientapi.PaymentServerClient;
import com.ibm.etill.framework.clientapi.PaymentServerResponse;
import com.ibm.etill.framework.payapi.FrameworkReturnCodes;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet performs sample store payment operations
 * through the Payment Manager.
 * 
 */
public class SampleStore extends HttpServlet implements PaymentCommandConstants, FrameworkReturnCodes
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

  public void init( ServletConfig objServletConfig )
    throws
      ServletException
  {
   super.init(objServletConfig);
    // Either is null when its init parameter is absent. The same pair is sent with every
    // ACCEPTPAYMENT command.
    objUserId   = objServletConfig.getInitParameter("UserId");
    objPassword = objServletConfig.getInitParameter("Password");
    // Create the Java Payment Manager interface object
    objPaymentManager =
      new PaymentServerClient(objDtdPath, objPaymentManagerHost,  objPaymentManagerPort);    
  }

  /**
   * Perform accept payment operation in response to POST request.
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
    int                ndxPaymentId;
    PrintWriter        objWriterHTML;
    PaymentServerResponse objPaymentResponse;
    // Set output stream for results from servlet
    objResponse.setContentType("text/html");

    // Access form / output writer stream
    objWriterHTML = objResponse.getWriter();

    // Perform servlet operation
    try
    {

    // Check servlet form parameters
    for (Enumeration enParameter = objRequest.getParameterNames();
         enParameter.hasMoreElements();)
	{
	  // Access parameter name
	  strName = (String) enParameter.nextElement();

	  // Validate number of parameter values
	  if (objRequest.getParameterValues(strName).length > 1)
	    {
	     // Throw exception for application defect
         throw (new Exception("HTML Form Parameter Defect:" +
	     "\n\n" +
	     strName +
	     " has more than one value."+
	     "\n"));
	    }
	}

    // Create an order from the parameters passed in,
    // issue an "accept payment" payment command
    // and display the response to the client.

    // Accept payment
    strCommand  = "ACCEPTPAYMENT";
                
    // Create empty parms Hashtable
    objParms = new Hashtable();
    
    // Add payment type
    strValue = getServletParameter(objRequest, "PAYMENTTYPE");
    // Missing or empty fields are left out of the parameters rather than sent empty. The same rule
    // applies to the merchant number, amount and currency below.
    if(strValue != null)
	  objParms.put("PAYMENTTYPE", strValue);
    
    // Add merchant number
    strValue = getServletParameter(objRequest, "MERCHANTNUMBER");
    if(strValue != null)
	      objParms.put("MERCHANTNUMBER", strValue);

    // Add order number
    ndxPaymentId = (int) (System.currentTimeMillis() & 0xFFFFFFF);
    strValue = Integer.toString(ndxPaymentId);
    objParms.put("ORDERNUMBER", strValue);

    // Add amount
    strValue = getServletParameter(objRequest, "AMOUNT");
    if(strValue != null)
	  objParms.put("AMOUNT", strValue);
      
    // Add currency
    strValue = getServletParameter(objRequest, "CURRENCY");
    if(strValue != null)
	      objParms.put("CURRENCY", strValue);

    // Add the expiry (year followed by month)
    strValue   = getServletParameter(objRequest, "EXPIRYMONTH");
    strName   = getServletParameter(objRequest, "EXPIRYYEAR");
    // strName holds the year here. The year comes first, then the month, each only if sent: year Y
    // and month M give "YM", and one alone gives just that one. With neither, $EXPIRY is left out.
    strValue =  (strName!=null?strName:"") + (strValue!=null?strValue:"");
    if(strValue.length() > 0)
      objParms.put("$EXPIRY", strValue);

    // Move all $escaped variables from the form to the command parms
    for (Enumeration enParameter = objRequest.getParameterNames();
         enParameter.hasMoreElements();)
      {
  	  // Access parameter name
          strName = (String) enParameter.nextElement();

          // Any field whose name starts with "$" is passed through under its own name. This runs
          // after $EXPIRY is set, so a form field named "$EXPIRY" replaces the combined expiry
          // value.
          if(strName.startsWith("$"))
          {
  	  // Retrieve and store the value
	  strValue = getServletParameter(objRequest, strName);
          if(strValue != null)
	    objParms.put(strName, strValue);
          }
      }

    // Issue the Payment command via the Java Payment Manager interface object
    objPaymentResponse = objPaymentManager.issueCommand(strCommand, objParms, objUserId , objPassword);	

    // Display result to client	
    displayResultToClient(objPaymentResponse.getPrimaryRC(), objPaymentResponse.getSecondaryRC(), objWriterHTML);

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

	// A field that the form did not send has no value
	if (arrValues == null)
	  return (null);

	// Extract single parameter value
	// Only one value is allowed much earlier in the HTML form processing
	strValue =  arrValues[0];

    // Multi-valued fields are rejected at the start of doPost, so the first value is the only one.
    // An empty value counts as not sent.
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
   * Display payment command result to the client.
   *
   * @param primaryRC Primary return code
   * @param secondaryRC Secondary return code
   * @param objWriterHTML Output destination for this HTML output.
   */
  private void displayResultToClient (
	short primaryRC,
	short secondaryRC,
	PrintWriter objWriterHTML
	)
  {
	// Declare working variables
	HTMLPage   objHTMLPage;
    String     strResultTitle;
    String     strResultMessage;

    strResultTitle = "Error:";
    strResultMessage = "The requested operation has failed.";

    // Primary 0 with secondary 0 is success, and primary 0 with any other secondary is a warning.
    // Any nonzero primary is an error, whatever the secondary holds.
    if(primaryRC == 0)
      {
        if(secondaryRC == 0)
          {
            strResultTitle = "Successful:";
            strResultMessage = "The requested operation has been completed.";
          }
        else
          {
            strResultTitle = "Warning:";
            strResultMessage = "The requested operation has been completed but the secondary return code indicates a warning.";
          }
      }

    // Define the HTML page
    objHTMLPage = new HTMLPage(objWriterHTML);

    objHTMLPage.StartPage();
    objHTMLPage.StartHead();
    objHTMLPage.Title("Sample Store Result Message");
    objHTMLPage.EndHead();
    objHTMLPage.StartBody("#ffffff");
    objHTMLPage.HeadingThree("Sample Store Result Message");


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

    objHTMLPage.EndTable();

   objHTMLPage.Paragraph("Press the 'back button' on your browser to repeat the operation");

    objHTMLPage.EndBody();
    objHTMLPage.EndPage();

	return;

  }


}
