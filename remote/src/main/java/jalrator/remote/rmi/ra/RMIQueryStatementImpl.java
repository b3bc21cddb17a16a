/*
 * Builds and runs a transaction query. composeRequestString turns the string attributes in data
 * into an encoded request that names a per-clerk file in the query directory. saveResult then
 * decodes the answer and, when it is approved, loadResult reads that file back in line pairs and
 * turns them into Transaction objects. queryFile links the two steps, so composeRequestString must
 * have run on the same instance before an approved answer is saved. Query permissions come from
 * the user profile's metadata, read once at construction. The filtered transactions are kept in
 * result for getQueryResult.
 */
package jalrator.remote.rmi.ra;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import jalrator.remote.client.QueryStatementMetadata;
import jalrator.remote.client.Transaction;
import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMIQueryStatement;
import jalrator.remote.util.ICVDate;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.ICVDecoder;
import jalrator.remote.util.ra.ICVEncoder;

public class RMIQueryStatementImpl extends RMIStatementImpl implements RMIQueryStatement {
    /**
     * Read once in the constructor from the user profile; checkQueryType consults it for every
     * request.
     */
    protected QueryStatementMetadata metadata;
    /**
     * Set by composeRequestString and read by loadResult.
     */
    protected File queryFile;
    /**
     * Null until an approved answer has been loaded; after that it holds only the transactions
     * that passed the filters, possibly none.
     */
    protected Transaction[] result;
    
    public RMIQueryStatementImpl(ICVRemoteImpl icvRemoteImpl, RMIObserver observer) throws ICVException, RemoteException {
        super(icvRemoteImpl, observer);
        metadata = icvRemoteImpl.getUserProfile().getQueryStatementMetadata();
    }
    
    public QueryStatementMetadata getMetadata() throws ICVException, RemoteException {
        return metadata;
    }
    
    public Transaction[] getQueryResult() throws ICVException {
        return result;
    }
    
    protected String composeRequestString() throws ICVException {
        // The clerk name picks the file. A Clerk such as ../x gives dir/../x.QRY, which
        // isInQueryDirectory rejects because its canonical path is not dir/x.QRY.
        queryFile = new File(icvRemoteImpl.getQueryDirectory(), data.get("Clerk") + ".QRY");
        
        if (!isInQueryDirectory(queryFile)) {
            throw new ICVException("RMIQueryStatementImpl.composeRequestString: Invalid Clerk: " + data.get("Clerk"));
        }
        
        // Any file already at this path is deleted before the new request names it.
        if (queryFile.exists()) {
            queryFile.delete();
        }
        
        ICVEncoder icvEncoder = new ICVEncoder();
        String queryType = (String) data.get("QueryType");
        
        if (queryType == null) {
            throw new ICVException("RMIQueryStatementImpl.composeRequestString: Unspecified QueryType: " + queryType);
        }
        
        // Only a permitted TPP query yields a request; a permitted query of another type and a
        // type without permission both fall through to return null.
        if (checkQueryType(queryType)) {
            if (queryType.equals("TPP")) {
                icvEncoder.append("RC");
                icvEncoder.append("~" + _get("Clerk") + "~" + queryFile.toString());
                
                // With an open batch, both dates are today's ICVDate; otherwise the caller's
                // StartDate and EndDate are sent as given.
                if (_get("OpenBatch").equals("Yes")) {
                    ICVDate icvDate = new ICVDate();
                    icvEncoder.append(icvDate.toString());
                    icvEncoder.append(icvDate.toString());
                } else {
                    icvEncoder.append(_get("StartDate"));
                    icvEncoder.append(_get("EndDate"));
                }
                
                // Filter code: capture status, or card types followed by a transaction type
                StringBuffer filter = new StringBuffer();
                
                // The first matching branch wins. Book gives P and NotCaptured gives N; All with
                // Sale and no Captured gives Y1. With none of these set, Visa, Amex and Credit
                // give VA4, and card flags alone give just the card letters.
                if (_get("Book").equals("Yes")) {
                    filter.append("P");
                } else if (_get("NotCaptured").equals("Yes")) {
                    filter.append("N");
                } else if (_get("All").equals("Yes")) {
                    if (_get("Captured").equals("Yes")) {
                        filter.append("Y");
                    } else if (_get("Sale").equals("Yes")) {
                        filter.append("Y1");
                    } else if (_get("Book").equals("Yes")) {
                        filter.append("P");
                    } else if (_get("Ship").equals("Yes")) {
                        filter.append("Y8");
                    } else if (_get("Credit").equals("Yes")) {
                        filter.append("Y4");
                    } else if (_get("Void").equals("Yes")) {
                        filter.append("Y5");
                    } else if (_get("PreAuth").equals("Yes")) {
                        filter.append("N2");
                    } else if (_get("Force").equals("Yes")) {
                        filter.append("Y3");
                    }
                } else {
                    if (_get("Visa").equals("Yes")) {
                        filter.append("V");
                    }
                    
                    if (_get("Master").equals("Yes")) {
                        filter.append("M");
                    }
                    
                    if (_get("Discover").equals("Yes")) {
                        filter.append("D");
                    }
                    
                    if (_get("Amex").equals("Yes")) {
                        filter.append("A");
                    }
                    
                    if (_get("CarteBlanche").equals("Yes")) {
                        filter.append("C");
                    }
                    
                    if (_get("DinersClub").equals("Yes")) {
                        filter.append("B");
                    }
                    
                    if (_get("Other").equals("Yes")) {
                        filter.append("O");
                    }
                    
                    // At most one transaction-type digit is added: the first set flag in this
                    // order.
                    if (_get("Sale").equals("Yes")) {
                        filter.append("1");
                    } else if (_get("Ship").equals("Yes")) {
                        filter.append("8");
                    } else if (_get("Credit").equals("Yes")) {
                        filter.append("4");
                    } else if (_get("Void").equals("Yes")) {
                        filter.append("5");
                    } else if (_get("PreAuth").equals("Yes")) {
                        filter.append("2");
                    } else if (_get("Force").equals("Yes")) {
                        filter.append("3");
                    }
                }
                
                icvEncoder.append(filter.toString());
                icvEncoder.append("Q");
                icvEncoder.append("~" + _get("Clerk") + "~");
                icvEncoder.append(_get("Comment"));
                icvEncoder.append(_get("Account"));
                icvEncoder.append(_get("Expiry"));
                icvEncoder.append(_get("Amount"));
                icvEncoder.append(_get("CustomerName"));
                
                return icvEncoder.toString();
            }
        }
        
        return null;
    }
    
    protected void saveResult(String answerString) throws ICVException {
        // Surrounding whitespace is trimmed before decoding, and only the first decoded field is
        // examined.
        answerString = answerString.trim();
        ICVDecoder icvDecoder = new ICVDecoder(answerString);
        String[] params = icvDecoder.toStrings();
        
        // A first field starting with Y marks approval and triggers loadResult. Otherwise the rest
        // of that field after its first character is kept, so Nxyz gives DeclineReason xyz.
        if (params[0].startsWith("Y")) {
            data.put("QueryStatus", "Approved");
            loadResult();
        } else {
            data.put("QueryStatus", "Declined");
            data.put("DeclineReason", params[0].substring(1));
        }
    }
    
    protected void saveException(String exceptionString) {}
    
    /**
     * Throws when the metadata has no available query types; otherwise returns true only when the
     * type's Permission attribute is exactly Yes.
     */
    protected boolean checkQueryType(String queryType) throws ICVException {
        if (metadata.getAvailableQueryTypes() == null) {
            throw new ICVException("RMIQueryStatementImpl.checkQueryType: Metadata is not set for: " + queryType);
        } else {
            String permission = metadata.getAttribute(queryType, "Permission");
            
            return permission.equals("Yes");
        }
    }
    
    protected void loadResult() throws ICVException {
        DataInputStream dataInputStream = null;
        
        try {
            FileInputStream fis = new FileInputStream(queryFile);
            dataInputStream = new DataInputStream(fis);
            Vector transactions = new Vector();
            
            String requestLine = null;
            String answerLine = null;
            
            // Each transaction takes two lines of the query file
            while ((requestLine = dataInputStream.readLine()) != null && (answerLine = dataInputStream.readLine()) != null) {
                Transaction transaction = ICVTransaction.getTransaction(requestLine, answerLine, icvRemoteImpl);
                
                // Line pairs that getTransaction turns into null are skipped without stopping the
                // loop.
                if (transaction == null) {
                    continue;
                }
                
                String type = transaction.get("TransactionType");
                
                // Keep transactions whose type and status match the requested filters
                if ((type.equals("Sale") && (_get("Sale").equals("Yes") || _get("Captured").equals("Yes")) || type.equals("Book") && (_get("Book").equals("Yes") || _get("NotCaptured").equals("Yes")) || type.equals("Ship") && (_get("Ship").equals("Yes") || _get("Captured").equals("Yes")) || type.equals("Credit") && (_get("Credit").equals("Yes") || _get("Captured").equals("Yes")) || type.equals("Void") && (_get("Void").equals("Yes") || _get("Captured").equals("Yes")) || type.equals("CreditVoid") && (_get("CreditVoid").equals("Yes") || _get("Captured").equals("Yes")) || type.equals("PreAuth") && (_get("PreAuth").equals("Yes") || _get("NotCaptured").equals("Yes")) || type.equals("Force") && (_get("Force").equals("Yes") || _get("Captured").equals("Yes"))) && (_get("Approved").equals("Yes") && transaction.get("Status").equals("Approved") || _get("Voided").equals("Yes") && transaction.get("Status").equals("Voided"))) {
                    // A transaction is kept when its type is selected by its own flag or by its
                    // group flag, and its status is Approved with Approved set or Voided with
                    // Voided set. NotCaptured covers Book and PreAuth; Captured covers Sale, Ship,
                    // Credit, Void, CreditVoid and Force. An approved Sale with Captured and
                    // Approved set is kept, and the same Sale without Approved is not.
                    transactions.addElement(transaction);
                }
            }
            
            // The array is sized to the matches, so no match gives an empty array rather than
            // null.
            result = new Transaction[transactions.size()];
            transactions.copyInto(result);
            
        } catch (IOException e) {
            throw new ICVException("RMIQueryStatementImpl.loadResult: Error", e);
        } finally {
            if (dataInputStream != null) {
                try {
                    // The file is closed in finally, whether reading succeeded or not.
                    dataInputStream.close();
                } catch (IOException e) {
                    throw new ICVException("RMIQueryStatementImpl.loadResult: Can't close file: " + queryFile);
                }
            }
        }
    }
    
    /**
     * Canonical paths resolve .. segments and symbolic links, so the file passes only when it
     * resolves to the entry of the same name directly in the query directory.
     */
    private boolean isInQueryDirectory(File file) throws ICVException {
        try {
            File expected = new File(icvRemoteImpl.getQueryDirectory(), file.getName());
            return expected.getCanonicalFile().equals(file.getCanonicalFile());
        } catch (IOException e) {
            throw new ICVException("RMIQueryStatementImpl.composeRequestString: Can't resolve query file: " + file, e);
        }
    }
    
    /**
     * Missing attributes read as an empty string, so the equals checks above never meet null and
     * an unset flag counts as not Yes.
     */
    protected String _get(String name) {
        String value = (String) data.get(name);
        
        if (value == null) {
            value = "";
        }
        
        return value;
    }
}
