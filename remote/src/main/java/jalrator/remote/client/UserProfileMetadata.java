/*
 * Metadata subclass adding nothing; its constructor only calls the superclass's.
 */
package jalrator.remote.client;

import jalrator.remote.util.Metadata;

public class UserProfileMetadata extends Metadata {

	public UserProfileMetadata() {
            super();
	}
}
