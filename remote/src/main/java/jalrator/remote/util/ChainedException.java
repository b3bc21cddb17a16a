/*
 * Checked exception that can carry a second exception. Only the two constructors that take one set
 * it, and getNextException returns it.
 */
package jalrator.remote.util;

public class ChainedException extends Exception {

	private Exception chainee;
	
	public ChainedException() {
		super();
	}
	
	public ChainedException(String msg) {
		super(msg);
	}
	
	public ChainedException(String msg, Exception chainee) {
		super(msg);
		this.chainee = chainee;
	}

	public ChainedException(Exception chainee) {
		super();
		this.chainee = chainee;
	}

	public Exception getNextException() {
		return chainee;
	}
	
	/**
	 * Adds the chained exception's text on a new line after this one's, or nothing when there is
	 * none.
	 */
	public String toString() {
		return super.toString()+
					((chainee != null) ? ("\n " + chainee.toString()) : "");
	}
}
