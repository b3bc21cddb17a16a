/*
 * Batches several remote transaction statements into one group: statements are added in order,
 * composeRequestString joins their request strings with newlines, and saveResult splits the answer
 * on newlines and hands the lines back to the statements in the same order. The list order is
 * therefore what pairs each answer line with its request. Metadata comes from the user profile
 * once, at construction.
 */
package jalrator.remote.rmi.ra;

import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import jalrator.remote.client.GroupTransactionStatementMetadata;
import jalrator.remote.rmi.RMIGroupTransactionStatement;
import jalrator.remote.rmi.RMIObserver;
import jalrator.remote.rmi.RMITransactionStatement;
import jalrator.remote.util.ICVException;

public class RMIGroupTransactionStatementImpl extends RMIStatementImpl implements RMIGroupTransactionStatement
{
  protected Vector rmiTransactionStatements;
  protected GroupTransactionStatementMetadata metadata;

  public RMIGroupTransactionStatementImpl(ICVRemoteImpl icvRemoteImpl, RMIObserver rmiObserver)
    throws ICVException, RemoteException
  {
    super(icvRemoteImpl, rmiObserver);
    rmiTransactionStatements = new Vector();
    metadata = this.icvRemoteImpl.getUserProfile().getGroupTransactionStatementMetadata();
  }

  public GroupTransactionStatementMetadata getMetadata()
    throws ICVException, RemoteException
  {
    return metadata;
  }

  public RMITransactionStatement[] getRMITransactionStatements()
    throws ICVException, RemoteException
  {
    // Returns a fresh array, so callers can't change the list through it, though the statements
    // themselves are shared.
    RMITransactionStatement[] statements = new RMITransactionStatement[rmiTransactionStatements.size()];
    rmiTransactionStatements.copyInto(statements);
    return statements;
  }

  public void addRMITransactionStatement(RMITransactionStatement rmiTransactionStatement)
    throws ICVException, RemoteException
  {
    rmiTransactionStatements.addElement(rmiTransactionStatement);
  }

  protected String composeRequestString()
    throws ICVException
  {
    // One request line per statement, separated by newlines.
    String requestString = "";
    // With no statements the request is the empty string; with three it is "a\nb\nc", with no
    // trailing newline.
    for (int i = 0; i < rmiTransactionStatements.size(); i++)
    {
      RMITransactionStatement statement = (RMITransactionStatement) rmiTransactionStatements.elementAt(i);
      // Any failure fetching a statement's request string, including a RemoteException, aborts the
      // whole composition.
      try
      {
        if (i < rmiTransactionStatements.size() - 1)
          requestString += statement.getRequestString() + "\n";
        else
          requestString += statement.getRequestString();
      }
      catch (Exception e)
      {
        throw new ICVException("RMIGroupTransactionStatementImpl.composeRequestString: Error", e);
      }
    }
    return requestString;
  }

  protected void saveResult(String answerString)
    throws ICVException
  {
    // StringTokenizer skips empty tokens, so blank answer lines are not counted; answer lines
    // beyond the statement count are ignored, while too few raise ICVException after the earlier
    // statements have already been given theirs.
    StringTokenizer tokenizer = new StringTokenizer(answerString, "\n");
    for (int i = 0; i < rmiTransactionStatements.size(); i++)
    {
      RMITransactionStatement statement = (RMITransactionStatement) rmiTransactionStatements.elementAt(i);
      if (!tokenizer.hasMoreTokens())
        throw new ICVException("RMIGroupTransactionStatementImpl.saveResult: Error in the number of answer strings");
      try
      {
        statement.setAnswerString(tokenizer.nextToken());
      }
      catch (Exception e)
      {
        throw new ICVException("RMIGroupTransactionStatementImpl.saveResult: Error", e);
      }
    }
  }

  protected void saveException(String exception)
  {
  }
}
