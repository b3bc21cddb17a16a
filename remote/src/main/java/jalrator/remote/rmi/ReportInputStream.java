/*
 * Adapts a remote RMIInputStream to java.io.InputStream so report data can be read with ordinary
 * stream code. Each method forwards one call and turns any failure into an IOException that
 * carries only the original exception's text, not the exception itself as cause.
 */
package jalrator.remote.rmi;

import java.io.IOException;
import java.io.InputStream;

public class ReportInputStream extends InputStream {
    /**
     * Every call goes over RMI, so reading one byte at a time costs one remote call per byte.
     */
    private RMIInputStream rmiInputStream;

    public ReportInputStream(RMIInputStream rmiInputStream) {
	this.rmiInputStream = rmiInputStream;
    }

    public int available() throws IOException {
	try {
	    return rmiInputStream.available();
	} catch (Exception e) {
	    throw new IOException(e.toString());
	}
    }

    public void close() throws IOException {
	try {
	    rmiInputStream.close();
	} catch (Exception e) {
	    throw new IOException(e.toString());
	}
    }

    public int read() throws IOException {
	try {
	    return rmiInputStream.read();
	} catch (Exception e) {
	    throw new IOException(e.toString());
	}
    }

    public int read(byte[] b) throws IOException {
	try {
	    return rmiInputStream.read(b);
	} catch (Exception e) {
	    throw new IOException(e.toString());
	}
    }

    public int read(byte[] b, int off, int len) throws IOException {
	try {
	    return rmiInputStream.read(b, off, len);
	} catch (Exception e) {
	    throw new IOException(e.toString());
	}
    }
}
