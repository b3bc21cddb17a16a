/*
 * Turns one raw request line and its answer line into a client Transaction: both are split by
 * ICVDecoder, request fields are copied under fixed names, the answer's flags set the status, and
 * the metadata gets fieldNames plus whatever update transactions the user profile lists for the
 * decoded transaction type.
 */
package jalrator.remote.rmi.ra;

import java.util.Hashtable;

import jalrator.remote.client.Transaction;
import jalrator.remote.client.TransactionMetadata;
import jalrator.remote.util.ICVException;
import jalrator.remote.util.ra.ICVDecoder;

public class ICVTransaction
{
  /**
   * Indexes into the decoded request fields; each equals the position of the matching name in
   * fieldNames.
   */
  static final int TRANSACTION_TYPE = 0;
  static final int CLERK = 1;
  static final int COMMENT = 2;
  static final int ACCOUNT = 3;
  static final int EXPIRY = 4;
  static final int AMOUNT = 5;
  static final int ZIP_CODE = 6;
  static final int ADDRESS = 7;
  static final int APPROVAL_CODE = 8;

  /**
   * Passed whole as the FieldNames metadata entry; besides the request fields it names
   * ApprovalCode and Status, which come from the answer.
   */
  static final String[] fieldNames =
  {
    "TransactionType",
    "Clerk",
    "Comment",
    "Account",
    "Expiry",
    "Amount",
    "ZipCode",
    "Address",
    "ApprovalCode",
    "Status"
  };

  public static Transaction getTransaction(String request, String answer, ICVRemoteImpl icvRemoteImpl)
    throws ICVException
  {
    // Request arrays need at least eight fields and answer arrays four, or an
    // ArrayIndexOutOfBoundsException escapes instead of ICVException.
    String[] requestFields = (new ICVDecoder(request)).toStrings();
    String[] answerFields = (new ICVDecoder(answer)).toStrings();
    Transaction transaction = new Transaction();

    String transType = getTransType(requestFields[TRANSACTION_TYPE]);
    transaction.set("TransactionType", transType);

    String clerk = requestFields[CLERK];

    // At most one tilde goes from each end: "~abc~" gives "abc", and "~~abc" gives "~abc".
    if (clerk.startsWith("~"))
      clerk = clerk.substring(1);

    if (clerk.endsWith("~"))
      clerk = clerk.substring(0, clerk.length() - 1);

    transaction.set("Clerk", clerk);
    transaction.set("Comment", requestFields[COMMENT]);
    transaction.set("Account", requestFields[ACCOUNT]);
    transaction.set("Expiry", requestFields[EXPIRY]);
    transaction.set("Amount", requestFields[AMOUNT]);
    transaction.set("ZipCode", requestFields[ZIP_CODE]);
    transaction.set("Address", requestFields[ADDRESS]);

    // Answer field 2: result flag followed by the approval code or decline reason;
    // answer field 3: the state of an accepted transaction.
    if (answerFields[2].charAt(0) == 'Y' || answerFields[2].charAt(0) == 'Q')
    {
      // Drops the flag character, so "Y123" stores "123".
      transaction.set("ApprovalCode", answerFields[2].substring(1));
      if (answerFields[3].charAt(0) == 'A' || answerFields[3].charAt(0) == 'C')
        transaction.set("Status", "Approved");
      else if (answerFields[3].charAt(0) == 'V')
        transaction.set("Status", "Voided");
      else if (answerFields[3].charAt(0) == 'R')
        transaction.set("Status", "Reversed");
      else
        transaction.set("Status", "Unknown");
    }
    else
    {
      // Any other flag counts as a decline, and no ApprovalCode is set.
      transaction.set("Status", "Failed");
      transaction.set("DeclinedReason", answerFields[2].substring(1));
    }

    Hashtable metadataConstructor = new Hashtable();
    metadataConstructor.put("FieldNames", fieldNames);

    try
    {
      String[] updateTransactions =
        icvRemoteImpl.
          getUserProfile().
            getTransactionStatementMetadata().
              getUpdateTransactions(transType);
      // Hashtable rejects null values, so a null list leaves the key out.
      if (updateTransactions != null)
      {
        metadataConstructor.put("UpdateTransactions", updateTransactions);
      }
    }
    catch (Exception e)
    {
      // Failures in the profile lookup, such as a null profile, are rethrown as ICVException.
      throw new ICVException("ICVTransaction.getTransaction: Error", e);
    }

    transaction.setMetadata(new TransactionMetadata(metadataConstructor));

    return transaction;
  }

  /**
   * Exact, case-sensitive match on the type code; an unknown code gives the empty string, which is
   * still stored and still used for the update lookup.
   */
  private static String getTransType(String transCode)
  {
    if (transCode.equals("C1"))
      return "Sale";
    if (transCode.equals("C2"))
      return "Void";
    if (transCode.equals("C3"))
      return "Credit";
    if (transCode.equals("C4"))
      return "Book";
    if (transCode.equals("C5"))
      return "Force";
    if (transCode.equals("C6"))
      return "PreAuth";
    if (transCode.equals("CO"))
      return "Ship";
    if (transCode.equals("CR"))
      return "CreditVoid";
    return "";
  }
}
