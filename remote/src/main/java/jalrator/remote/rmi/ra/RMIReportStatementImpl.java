/*
 * Statement that requests a report and reads it back from a file. composeRequestString names the
 * report file under the report directory from the Clerk entry, deletes any old copy, and encodes a
 * request whose fields depend on ReportType, provided the user profile's report metadata permits
 * that type. saveResult records Approved or Declined from the first decoded reply field. getReport
 * and getFullReport read the file that composeRequestString last named. The metadata is read from
 * the user profile once, at construction.
 */
package jalrator.remote.rmi.ra;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jalrator.remote.client.ReportStatementMetadata;
import jalrator.remote.rmi.RMIInputStream;
import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMIReportStatement;
import jalrator.remote.util.ICVDate;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.ICVDecoder;
import jalrator.remote.util.ra.ICVEncoder;

public class RMIReportStatementImpl extends RMIStatementImpl
implements RMIReportStatement
{
	protected ReportStatementMetadata metadata;
	/**
	 * Assigned only in composeRequestString, so it stays null until a request has been composed.
	 */
	protected File reportFile;

	public RMIReportStatementImpl(ICVRemoteImpl icvRemoteImpl,
			RMIObserver rmiObserver) throws ICVException, RemoteException
	{
		super(icvRemoteImpl, rmiObserver);
		this.metadata = this.icvRemoteImpl.getUserProfile().getReportStatementMetadata();
	}

	public ReportStatementMetadata getMetadata() throws ICVException, RemoteException {
		return metadata;
	}

	public RMIInputStream getReport() throws ICVException, RemoteException {
		try {
			return new RMIInputStreamImpl(new FileInputStream(reportFile));
		} catch (FileNotFoundException e) {
			throw new ICVException("RMIReportStatementImpl.getReport: Error in finding file", e); //$NON-NLS-1$
		}
	}
	
	public String getFullReport() throws ICVException, RemoteException {
		StringBuffer report = new StringBuffer();

		try (DataInputStream stream = new DataInputStream(new FileInputStream(reportFile))) {
			String line = null;
			// readLine drops each line terminator and the loop appends "\n" instead, so the result
			// uses "\n" endings and ends with one when the file is non-empty.
			while((line = stream.readLine()) != null) {
				report.append(line + "\n");
			}
			return report.toString();
		} catch(IOException e) {
			throw new ICVException("RMIReportStatementImpl.getFullReport: Error", e);
		}
	}
	
	protected String composeRequestString()	throws ICVException {
		reportFile = new File(icvRemoteImpl.getReportDirectory(), data.get("Clerk") + ".RPT");
		try {
			// A trailing separator is added so that a sibling directory such as "reports2" cannot
			// pass the prefix test for "reports".
			String basePath = new File(icvRemoteImpl.getReportDirectory(), ".").getCanonicalPath();
			if(!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			// Rejects a Clerk value that resolves outside the report directory; for example,
			// "../x" gives a canonical path that no longer starts with basePath.
			if(!reportFile.getCanonicalPath().startsWith(basePath)) {
				throw new ICVException("RMIReportStatementImpl.composeRequestString: Invalid Clerk: " + data.get("Clerk")); //$NON-NLS-1$
			}
		} catch(IOException e) {
			throw new ICVException("RMIReportStatementImpl.composeRequestString: Error in resolving report file", e); //$NON-NLS-1$
		}
		if(reportFile.exists()) {
			reportFile.delete();
		}

		ICVEncoder encoder = new ICVEncoder();
		String reportType = (String) data.get("ReportType");

		if(reportType == null) {
			throw new ICVException("RMIReportStatementImpl.composeRequestString: Unspecified ReportType: " + reportType); //$NON-NLS-1$
		}
		// If the type is not permitted, control falls through to return null. The same happens for
		// a permitted type other than the three handled here.
		if(checkReportType(reportType)) {
			if(reportType.equals("PreSettle")) {
				encoder.append("RC");
				encoder.append("~" + data.get("Clerk") + "~" + reportFile.toString());
				// A single ICVDate string fills both date fields, so they carry the same value.
				String date = (new ICVDate()).toString();
				encoder.append(date);
				encoder.append(date);
				encoder.append("");
				encoder.append("Y");
				return encoder.toString();
			} else if(reportType.equals("PostSettle")) {
				encoder.append("SP");
				
				StringBuffer accountTypes = new StringBuffer();
				// Each flag adds one letter only when its entry is exactly "Yes". For example,
				// Captured, Visa and Amex give "YVA", and no flags give an empty field.
				if(_get("Captured").equals("Yes"))
					accountTypes.append("Y");
				if(_get("NotCaptured").equals("Yes"))
					accountTypes.append("N");
				if(_get("Errors").equals("Yes"))
					accountTypes.append("E");
				if(_get("Other").equals("Yes"))
					accountTypes.append("O"); 
				if(_get("Visa").equals("Yes"))
					accountTypes.append("V"); 
				if(_get("Master").equals("Yes"))
					accountTypes.append("M"); 
				if(_get("Discover").equals("Yes"))
					accountTypes.append("D"); 
				if(_get("Amex").equals("Yes"))
					accountTypes.append("A"); 
				if(_get("CarteBlanche").equals("Yes"))
					accountTypes.append("C"); 
				if(_get("DinersClub").equals("Yes"))
					accountTypes.append("B"); 
				if(_get("VisaMaster").equals("Yes"))
					accountTypes.append("X"); 
				if(_get("Serial").equals("Yes"))
					accountTypes.append("S");

				encoder.append(accountTypes.toString());
				encoder.append("~" + data.get("Clerk") + "~" + reportFile.toString());
				return encoder.toString();
			} else if(reportType.equals("CreditCard")) {
				encoder.append("RC");
				encoder.append("~" + data.get("Clerk") + "~" + reportFile.toString());
				encoder.append(_get("StartDate")); 
				encoder.append(_get("EndDate"));
				
				StringBuffer accountTypes = new StringBuffer();
				if(_get("Captured").equals("Yes"))
					accountTypes.append("Y");
				if(_get("NotCaptured").equals("Yes"))
					accountTypes.append("N");
				if(_get("Errors").equals("Yes"))
					accountTypes.append("E");
				if(_get("Other").equals("Yes"))
					accountTypes.append("O"); 
				if(_get("Visa").equals("Yes"))
					accountTypes.append("V"); 
				if(_get("Master").equals("Yes"))
					accountTypes.append("M"); 
				if(_get("Discover").equals("Yes"))
					accountTypes.append("D"); 
				if(_get("Amex").equals("Yes"))
					accountTypes.append("A"); 
				if(_get("CarteBlanche").equals("Yes"))
					accountTypes.append("C"); 
				if(_get("DinersClub").equals("Yes"))
					accountTypes.append("B"); 
				if(_get("VisaMaster").equals("Yes"))
					accountTypes.append("X"); 
				if(_get("Serial").equals("Yes"))
					accountTypes.append("S");
				encoder.append(accountTypes.toString());

				// Details and Subtotals choose one code: both "Yes" gives "D", Details alone "N",
				// Subtotals alone "S", and neither "Y".
				if(_get("Details").equals("Yes")) {
					if(_get("Subtotals").equals("Yes"))
						encoder.append("D");
					else
						encoder.append("N");
				} else {
					if(_get("Subtotals").equals("Yes"))
						encoder.append("S");
					else
						encoder.append("Y"); 
				}
				encoder.append("N");
				encoder.append("~" + _get("Clerk") + "~");
				encoder.append(_get("Comment"));
				encoder.append(_get("Account"));
				encoder.append(_get("Expiry"));
				encoder.append(_get("Amount"));
				encoder.append(_get("CustomerName"));
				return encoder.toString();
			}
		}
		return null;
	}

	protected void saveResult(String string) throws ICVException {
		String res = string.trim();
		ICVDecoder decoder = new ICVDecoder(res);
		String[] fields = decoder.toStrings();

		// The first character of the first field carries the status: "Y" approves, and anything
		// else declines with the rest of the field as the reason. For example, "NTIMEOUT" stores
		// DeclineReason "TIMEOUT".
		if(fields[0].startsWith("Y")) {
			data.put("ReportStatus", "Approved"); 
		} else {
			data.put("ReportStatus", "Declined"); 
			data.put("DeclineReason", fields[0].substring(1)); 
		}
	}

	protected void saveException(String exceptionMessage) {
		return;
	}
	
	protected boolean checkReportType(String reportType) throws ICVException {
		// A null list of available types is treated as unset metadata and raises ICVException
		// before any permission lookup.
		if(metadata.getAvailableReportTypes() == null) {
			throw new ICVException("RMIReportStatementImpl.checkReportType: Metadata is not set for: " + reportType); 
		}
		// A type is allowed only when its Permission attribute is exactly "Yes".
		return metadata.getAttribute(reportType, "Permission").equals("Yes");
	}

	protected String _get(String tag) {
		// Missing entries become "", so the equals checks and encoder fields above never receive
		// null.
		String val = (String) data.get(tag);
		if(val == null)
			val = "";
		return val;
	}
	
}
