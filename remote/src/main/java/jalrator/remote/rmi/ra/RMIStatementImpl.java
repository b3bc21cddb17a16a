package jalrator.remote.rmi.ra;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMIStatement;
import jalrator.remote.util.ICVException;

/**
    Implementation of an RMI statement object.
*/
public abstract class RMIStatementImpl extends UnicastRemoteObject implements Runnable, RMIStatement
{
    //Variables
    
    protected ICVRemoteImpl icvRemoteImpl;
    /**
     * Notified after each successful process, from whichever thread ran it.
     */
    protected RMIObserver observer;
    /**
     * Holds the statement's name/value pairs. Hashtable is synchronized, which matters because
     * executeWithoutBlocking runs process on its own thread while remote set and get calls
     * continue. Null names or values are rejected with NullPointerException.
     */
    protected Hashtable data;

    //Constructor
    
    RMIStatementImpl (ICVRemoteImpl icvRemoteImpl, RMIObserver observer) throws ICVException, RemoteException
    {
	super();
	this.icvRemoteImpl = icvRemoteImpl;
	this.observer = observer;
	data = new Hashtable();
    }

    //public Methods
    
    /**
	Stores a <name,value> pair.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public void set(String name, String value)
	    throws ICVException, RemoteException
    {
	// A null name or value throws NullPointerException.
	data.put(name, value);
    }
    
    /**
	Gets the value of the specified name.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public String get(String name)
	    throws ICVException, RemoteException
    {
	// Returns null for a name that was never set.
	return (String) data.get(name);
    }
    
    /**
	Executes the statement synchronously.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public void execute()
	    throws ICVException, RemoteException
    {
	try {
	    process();
	} catch (ICVException e) {
	    // Keeps the original exception as the cause and adds this method's prefix.
	    throw new ICVException("RMIStatementImpl.execute: ", e);
	}
    }

    /**
	Executes the statement asynchronously.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public void executeWithoutBlocking()
	    throws ICVException, RemoteException
    {
	(new Thread(this)).start();
    }

    /**
	Disconnects from the ICV server. Does nothing in this implementation.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate an RMI error.
    */
    public void disconnect()
	    throws ICVException, RemoteException
    {
    }
    
    //Runnable interface.
    
    /**
	Executes the statement.
    */
    public void run ()
    {
	try {
	    // The error is dropped here, but process has already recorded it through saveException, so
	    // the caller can still read it with get. The observer is not notified on failure.
	    process();
	} catch (ICVException e) {}
    }
    
    //protected Methods
    
    /**
	This method composes a request string to be sent to the ICV server.
	Implemented by a sub-class.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected abstract String composeRequestString() throws ICVException;
    
    /**
	This method saves the result string from the ICV server.
	Implemented by a sub-class.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected abstract void saveResult(String resultString) throws ICVException;

    /**
	This method saves an exception (error) message.
	Implemented by a sub-class.
    */
    protected abstract void saveException(String errorMessage);

    /**
	This is the main process.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected void process() throws ICVException
    {
	//Compose request string.
	try {
	    // Steps run in this order: compose, send, save. A failure in any of them records the
	    // message through saveException and rethrows, so update below runs only after a saved
	    // result.
	    String requestString = composeRequestString();
	    
	    //Process the request.
	    String resultString = icvRemoteImpl.processRequest(requestString);

	    //Save the result.
	    saveResult(resultString);
	} catch (ICVException e) {
	    saveException(e.toString());
	    throw e;
	}
	
	//Notify the observer that the processing has been completed.
	try {
	    // The observer receives this statement and a null argument.
	    observer.update(this, null);
	} catch (RemoteException e) {
	    // The result is already saved when a RemoteException from the observer is turned into an
	    // ICVException.
	    throw new ICVException(e);
	}
    }
}
