/*
 * Statement whose request is the caller-supplied "RequestString" entry, passed through unchanged,
 * and whose reply is stored whole under "AnswerString". A missing request or a null reply raises
 * ICVException, and exception messages are ignored.
 */
package jalrator.remote.rmi.ra;

import java.rmi.RemoteException;

import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMIRawTransactionStatement;
import jalrator.remote.util.ICVException;

public class RMIRawTransactionStatementImpl extends RMIStatementImpl
implements RMIRawTransactionStatement
{
	public RMIRawTransactionStatementImpl(ICVRemoteImpl icvRemoteImpl, RMIObserver rmiObserver)
	throws ICVException, RemoteException
	{
		super(icvRemoteImpl, rmiObserver);
	}

	protected String composeRequestString() throws ICVException {
		String requestString = (String) data.get("RequestString");
		if(requestString != null) {
			return requestString;
		} else {
			throw new ICVException("RMIRawTransactionStatementImpl.composeRequestString: Request string not specified");
		}
	}
	
	protected void saveResult(String string) throws ICVException {
		if(string != null) {
			data.put("AnswerString", string);
		} else {
			throw new ICVException("RMIRawTransactionStatementImpl.saveResult: Empty result");
		}
	}
	
	protected void saveException(String exceptionMessage) {
		return;
	}
	
}
