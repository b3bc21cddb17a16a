package jalrator.remote.client;

import java.io.InputStream;

import jalrator.remote.util.ICVException;

/**
 * A <code>Statement</code> used to obtain a report from the server.
 *
 */
public class ReportStatement extends Statement {
    /**
     * Cached after the first getMetadata call.
     */
    protected ReportStatementMetadata metadata;

/**
 * Creates a new <code>ReportStatement</code> instance.
 * @param a <code>Connection</code> value
 */
    public ReportStatement (Connection cnx) {
        super (cnx);
    }

/**
 * <code>getMetadata</code> returns the <code>ReportStatementMetadata</code>, which
   includes information, among other things, about which reports may be executed.
 *
 * @return a <code>ReportStatementMetadata</code> value
 */
    public ReportStatementMetadata getMetadata () throws ICVException {
        // Loaded from the user profile once per statement.
        if (metadata == null)
            metadata = connection.getUserProfile ().getReportStatementMetadata ();

        return metadata;
    }

/**
 * <code>getReport</code> returns the report as an <code>InputStream</code>.
 *
 * @return a <code>InputStream</code> value
 */
    public InputStream getReport () throws ICVException {
        // The stream comes from the connection; closing it is left to the caller.
        return connection.getReport (this);
    }

/**
 * <code>getFullReport</code> returns the report as a <code>String</code>.
 *
 * @return a <code>String</code> value
 */
    public String getFullReport () throws ICVException {
        // Returns the whole report in memory, unlike getReport.
        return connection.getFullReport (this);
    }
}
