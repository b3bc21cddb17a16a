/*
 * Application exception that the remote stub's methods declare; each constructor passes its
 * message and chained exception straight to ChainedException.
 */
package jalrator.remote.util;

public class ICVException extends ChainedException {
	public ICVException() {
		super();
	}
	public ICVException(String msg) {
		super(msg);
	}
	public ICVException(String msg, Exception e) {
		super(msg, e);
	}
	public ICVException(Exception e) {
		super(e);
	}
}
