package jalrator.remote.rmi.ra;

import java.rmi.RemoteException;

import jalrator.remote.client.InputField;
import jalrator.remote.client.OutputField;
import jalrator.remote.client.Transaction;
import jalrator.remote.client.TransactionStatementMetadata;
import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMITransactionStatement;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.ICVDecoder;
import jalrator.remote.util.ra.ICVEncoder;

/**
    Implementation of an RMI transaction statement object.
*/
public class RMITransactionStatementImpl extends RMIStatementImpl implements RMITransactionStatement
{
    //Variables

    protected TransactionStatementMetadata metadata;
    
    //Constructor
    
    public RMITransactionStatementImpl (ICVRemoteImpl icvRemoteImpl, RMIObserver observer) throws ICVException, RemoteException
    {
	// The superclass creates data first. Metadata is read once here, so a later
	// setTransactionStatementMetadata on the profile is not seen by this statement.
	super(icvRemoteImpl, observer);
	
	//Gets transaction statement metadata.
	metadata = icvRemoteImpl.getUserProfile().getTransactionStatementMetadata();
    }

    //public Methods
    
    /**
	Gets the metadata for RMITransactionStatement including available transaction types, input fields, and output fields for each transaction type.

	@exception RemoteException Thrown to indicate an RMI error.
    */
    public TransactionStatementMetadata getMetadata() throws RemoteException
    {
	// Returns the object taken at construction.
	return metadata;
    }
    
    /**
	Converts the given transaction object to a TransactionStatement object according to the metadata.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public void convertFrom(Transaction trans)
	    throws ICVException, RemoteException
    {
	// TransactionType must already be set through set. An empty value counts as not set.
	String newType = (String) data.get("TransactionType");
	if ((newType == null) || newType.equals("")) {
	    throw new ICVException("RMITransactionStatementImpl.convertFrom: TransactionType not set.");
	}
	
	//Get an original type.
	String type = trans.get("TransactionType");

	//Gets transaction Ids of updatable transactions.
	String[] updateTransactionIds = metadata.getUpdateTransactions(type);
	
	//Checks if the current statement supports the "new" transaction.
	boolean updatable = false;
	// A null list means the original type allows no conversion at all. The comparison is exact and
	// case-sensitive.
	if (updateTransactionIds != null) {
	    for (int i = 0; i < updateTransactionIds.length; i++) {
		if (updateTransactionIds[i].equals(newType)) {
		    updatable = true;
		    break;
		}
	    }
	}
	if (!updatable) {
	    throw new ICVException("RMITransactionStatementImpl.convertFrom: " + type + " doesn't allow " + newType);
	}

	//Grab required fields from the original transaction object, which holds them by type,
	//and keep them by name, as composeRequestString reads them.
	InputField[] fields = metadata.getInputFields(newType);
	if (fields != null) {
	    for (int i = 0; i < fields.length; i++) {
		// If the original transaction has no value for a field type, Hashtable.put throws
		// NullPointerException.
		Object value = trans.get(fields[i].type);
		data.put(fields[i].name, value);
	    }
	} else {
	    throw new ICVException("RMITransactionStatementImpl.convertFrom: Error: Inputs for " + newType + " not set.");
	}
    }

    /**
	Gets a request string to be sent to the ICV server or another ICV RA server.

	@exception ICVException Thrown to indicate a protocol specific error.
    */
    public String getRequestString() throws ICVException
    {
	// Runs the same checks as execute but does not send the request.
	return composeRequestString();
    }

    /**
	Sets a raw answer string (result) from a server application.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public void setAnswerString(String resultString)
	    throws ICVException, RemoteException
    {
	//Saves the result.
	saveResult(resultString);
    }

    //protected Methods

    /**
	This method composes a request string to be sent to the ICV server.
	Overrides RMIStatementImpl.composeRequestString() in order to
	produce correct request strings for RMITransaction.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected String composeRequestString() throws ICVException
    {
	ICVEncoder icvCoder = new ICVEncoder();

	//Gets the transaction type.
	String transType = (String) data.get("TransactionType");
	// An empty type passes this check and is then judged by checkTransactionType.
	if (transType == null) {
	    throw new ICVException("RMITransactionStatementImpl.composeRequestString: Unspecified TransactionType: " + transType);
	}
	
	//Check the transaction type.
	if (checkTransactionType(transType)) {
	    //Convert the transaction type to its ICV code.
	    String code = getICVTransCode(transType);
	    // A permitted type that getICVTransCode does not know produces a null code here.
	    icvCoder.append(code);
	} else {
	    throw new ICVException("RMITransactionStatement.checkTransactionType: " + transType + " is not allowed.");	
	}

	//Gets input fields for this transaction.
	InputField[] fields = metadata.getInputFields(transType);
	if (fields != null) {
	    for (int i = 0; i < fields.length; i++) {
		// Fields are appended in metadata order, which fixes the layout of the request. Every
		// input field is required.
		String value = (String) data.get(fields[i].name);
		if (value != null) {
		    //Checks whether or not this data item is a clerk id.
		    if (fields[i].name.equals("Clerk")) {
			//A clerk id is in the form, ~clerkId~. Append this clerk id.
			icvCoder.append("~" + value + "~");
		    } else {
			//Append this data item.
			icvCoder.append(value);
		    }
		} else {
		    throw new ICVException("Unspecified " + fields[i].name);
		}
	    }
	} else {
	    throw new ICVException("Metadata is not set for RequiredFields for: " + transType);
	}
	return icvCoder.toString();
    }
    
    /**
	This method saves the result string from the ICV server.
	Overrides RMIStatementImpl.saveResult(String) in order to produce
	correct toString form for a TransactionStatement object.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected void saveResult(String resultString) throws ICVException
    {
	//Process for raw result string.
	String input = resultString.trim();

	//Decode the result string.
	ICVDecoder icvDecoder = new ICVDecoder(input);
	// The first decoded field carries the outcome. For example, "Y123" means approved with value
	// "123", and "N..." means declined with the rest as the reason.
	String[] fields = icvDecoder.toStrings();

	// The first field must be non-empty, since substring(1) fails on an empty string.
	if (fields[0].startsWith("Y")) {
	    //Approved transaction.
	    data.put("TransactionStatus", "Approved");
	    
	    //Look up for an output field for the given transaction type.
	    OutputField[] outFields = metadata.getOutputFields((String) data.get("TransactionType"));
	    if (outFields != null) {
		// Only the first output field receives a value.
		data.put(outFields[0].name, fields[0].substring(1));
	    }
	} else {
	    //Declined transaction.
	    data.put("TransactionStatus", "Declined");
	    // Declined results store everything after the leading character.
	    data.put("DeclineReason", fields[0].substring(1));
	}
    }

    /**
	This method saves an exception (error) message.
	Overrides RMIStatementImpl.saveException(String) in order to produce correct toString form for a TransactionStatement object.
    */
    protected void saveException(String err)
    {
	// The key includes the trailing colon, so a get call must use "InvalidSetting:" exactly.
	data.put("TransactionStatus", "Invalid");
	data.put("InvalidSetting:", err);
    }
    
    /**
	checks security to see if a transaction type is allowed or not.
	
	@param transType a transaction type.
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected boolean checkTransactionType(String transType)
	    throws ICVException
    {
	// A null type list means the metadata was never filled in.
	if (metadata.getAvailableTransactionTypes() == null) {
	    throw new ICVException("RMITransactionStatementImpl.checkTransactionType: Metadata is not set for: " + transType);
	}
	// Only an exact "Yes" permits the type.
	return (metadata.getAttribute(transType, "Permission").equals("Yes"));
    }
    
    /**
	converts a transaction type String to an ICV transaction code String.

	@param transType a transaction type.
    */
    protected String getICVTransCode(String transType)
    {
	// Matching is case-sensitive. An unrecognised type yields null.
	if (transType.equals("Sale")) {
	    return "C1";
	}
	else if (transType.equals("Void")) {
	    return "C2";
	}
	else if (transType.equals("Credit")) {
	    return "C3";
	}
	else if (transType.equals("Book")) {
	    return "C4";
	}
	else if (transType.equals("Force")) {
	    return "C5";
	}
	else if (transType.equals("PreAuth")) {
	    return "C6";
	}
	else if (transType.equals("Ship")) {
	    return "CO";
	}
	else if (transType.equals("CreditVoid")) {
	    return "CR";
	}
	else if (transType.equals("Settle")) {
	    return "ST";
	}
	return null;
    }
}
