package jalrator.remote.rmi.ra;

/**
    Implementation of an RMI statement object.
*/
public abstract class RMIStatementImpl extends java.rmi.server.UnicastRemoteObject implements java.lang.Runnable, jalrator.remote.rmi.RMIStatement
{
    //Variables
    
    protected jalrator.remote.rmi.ra.ICVRemoteImpl icvRemoteImpl;
    protected jalrator.remote.rmi.RMIObserver observer;
    protected java.util.Hashtable data;

    //Constructor
    
    RMIStatementImpl (jalrator.remote.rmi.ra.ICVRemoteImpl icvRemoteImpl, jalrator.remote.rmi.RMIObserver observer) throws jalrator.remote.util.ICVException, java.rmi.RemoteException
    {
	super();
	this.icvRemoteImpl = icvRemoteImpl;
	this.observer = observer;
	data = new java.util.Hashtable();
    }

    //public Methods
    
    /**
	Stores a <name,value> pair.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate anRMI error.
    */
    public void set(String name, String value)
	    throws jalrator.remote.util.ICVException, java.rmi.RemoteException
    {
	data.put(name, value);
    }
    
    /**
	Gets the value of the specified name.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate anRMI error.
    */
    public java.lang.String get(String name)
	    throws jalrator.remote.util.ICVException, java.rmi.RemoteException
    {
	return (String) data.get(name);
    }
    
    /**
	Executes the statement synchronously.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate anRMI error.
    */
    public void execute()
	    throws jalrator.remote.util.ICVException, java.rmi.RemoteException
    {
	try {
	    process();
	} catch (jalrator.remote.util.ICVException e) {
	    throw new jalrator.remote.util.ICVException("RMIStatementImpl.execute: ", e);
	}
    }

    /**
	Executes the statement asynchronously.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate anRMI error.
    */
    public void executeWithoutBlocking()
	    throws jalrator.remote.util.ICVException, java.rmi.RemoteException
    {
	(new Thread(this)).start();
    }

    /**
	Disconnects from the ICV server. Does nothing in this implementation.

	@exception ICVException Thrown to indicate a protocol specific error.
	@exception RemoteException Thrown to indicate anRMI error.
    */
    public void disconnect()
	    throws jalrator.remote.util.ICVException, java.rmi.RemoteException
    {
    }
    
    //Runnable interface.
    
    /**
	Executes the statement.
    */
    public void run ()
    {
	try {
	    process();
	} catch (jalrator.remote.util.ICVException e) {}
    }
    
    //protected Methods
    
    /**
	This method composes a request string to be sent to the ICV server.
	Implemented by a sub-class.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected abstract String composeRequestString() throws jalrator.remote.util.ICVException;
    
    /**
	This method saves the result string from the ICV server.
	Implemented by a sub-class.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected abstract void saveResult(String resultString) throws jalrator.remote.util.ICVException;

    /**
	This method saves an exception (error) message.
	Implemented by a sub-class.
    */
    protected abstract void saveException(String errorMessage);

    /**
	This is the main process.
	
	@exception ICVException Thrown to indicate a protocol specific error.
    */
    protected void process() throws jalrator.remote.util.ICVException
    {
	//Compose request string.
	try {
	    String requestString = composeRequestString();
	    
	    //Process the request.
	    String resultString = icvRemoteImpl.processRequest(requestString);

	    //Save the result.
	    saveResult(resultString);
	} catch (jalrator.remote.util.ICVException e) {
	    saveException(e.toString());
	    throw e;
	}
	
	//Notify the observer that the processing has been completed.
	try {
	    observer.update(this, null);
	} catch (java.rmi.RemoteException e) {
	    throw new jalrator.remote.util.ICVException(e);
	}
    }
}
