/*
 * Serializable base holding one permission flag, which stays false unless a constructor is given
 * true; subclasses may change the protected field.
 */
package jalrator.remote.util;

import java.io.Serializable;

public class Metadata implements Serializable {

	protected boolean isPermitted;
	
	public Metadata() {
		isPermitted = false;
	}

	public Metadata(boolean isPermitted) {
		this.isPermitted = isPermitted;
	}

	public boolean isPermitted() {
		return isPermitted;
	}
}
