package jalrator.remote.client;

import jalrator.remote.util.ICVException;

/**
 * A sub-class of Statement used to send raw strings to the transaction
 * host.  A user can set a transaction request with the setRequestString() method.
 * The answer to the transaction request can then be the result of calling the
 * getAnswerString() method.
 *
 */
public class RawTransactionStatement extends Statement {
    
/**
 * Create a new RawTransactionStatement.  This method should not be called
   by the user. A new RawTransactionStatement can be obtained by calling
   Connection.createRawTransactionStatement() .
 *
 * @param a <code>Connection</code> value
 */
    public RawTransactionStatement (Connection connection) {
        super (connection);
    }

/**
 * setRequestString sets the request string that will be sent to the
 * transaction host.  The answer string won't be received until the
 * execute() method is called.
 *
 * @param a <code>String</code> value
 * @exception ICVException 
 */
    public void setRequestString (String requestString) throws ICVException {
        // The request is stored through the connection and only sent when execute is called.
        set ("RequestString", requestString);
    }

/**
 * getAnswerString returns the answer string returned from the transaction
 * host.
 *
 * @return a <code>String</code> value
 * @exception ICVException if an error occurs
 */
    public String getAnswerString () throws ICVException {
        // Meaningful only after execute has returned an answer.
        return get ("AnswerString");
    }
    
} // RawTransactionStatement
