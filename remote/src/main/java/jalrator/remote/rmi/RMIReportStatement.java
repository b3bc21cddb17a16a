/*
 * Remote report statement that offers the report either as a remote stream, which RMIConnection
 * wraps in ReportInputStream, or as one complete String.
 */
package jalrator.remote.rmi;

import java.rmi.RemoteException;

import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.util.ICVException;

public interface RMIReportStatement extends RMIStatement {

    public ReportStatementMetadata getMetadata() throws ICVException, RemoteException;

    public RMIInputStream getReport() throws ICVException, RemoteException;
    public String getFullReport() throws ICVException, RemoteException;
}
