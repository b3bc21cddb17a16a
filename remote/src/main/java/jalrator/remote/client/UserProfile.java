/*
 * Represents one user's profile as plain key/value settings plus optional sections for UI labels
 * and each kind of statement metadata. The XMLNode constructor sorts the children of a profile
 * node by tag. A known section tag builds the matching object, with a Permission of "Yes" marking
 * it permitted. Any other tag becomes a setting if it wraps exactly one single value. toXMLNode
 * rebuilds a UserProfile node from the settings followed by every non-null section, so a profile
 * read from XML can be written back and read again.
 */
package jalrator.remote.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import jalrator.remote.util.ICVException;
import jalrator.remote.util.xml.XMLNode;

public class UserProfile implements Serializable {
    /**
     * Setting name to value; the name doubles as the XML tag when written, so a setting named like
     * a section tag, such as "UI", would be read back as that section.
     */
    protected Hashtable data;
    /**
     * Each section stays null until parsed or set; toXMLNode skips null sections.
     */
    protected UI ui;
    protected TransactionStatementMetadata transactionStatementMetadata;
    protected GroupTransactionStatementMetadata groupTransactionStatementMetadata;
    protected QueryStatementMetadata queryStatementMetadata;
    protected ReportStatementMetadata reportStatementMetadata;
    protected AdminStatementMetadata adminStatementMetadata;
    
    public UserProfile() {
        data = new Hashtable();
    }

    public UserProfile(XMLNode node) throws ICVException {
        data = new Hashtable();
        XMLNode[] values = node.getSubnodes();
        for (int i = 0; i < values.length; i++) {
            String key = values[i].getTag();
            if (key.equals("TransactionStatementMetadata")) {
                String perm = values[i].getAttribute("Permission");
                // Permission must equal "Yes" exactly; any other value, including "yes", yields an
                // unpermitted section, and if getAttribute yields null, equals throws
                // NullPointerException.
                transactionStatementMetadata = new TransactionStatementMetadata(perm.equals("Yes"), values[i]);
            } else if (key.equals("GroupTransactionStatementMetadata")) {
                String perm = values[i].getAttribute("Permission");
                groupTransactionStatementMetadata = new GroupTransactionStatementMetadata(perm.equals("Yes"), values[i]);
            } else if (key.equals("QueryStatementMetadata")) {
                String perm = values[i].getAttribute("Permission");
                queryStatementMetadata = new QueryStatementMetadata(perm.equals("Yes"), values[i]);
            } else if (key.equals("ReportStatementMetadata")) {
                String perm = values[i].getAttribute("Permission");
                reportStatementMetadata = new ReportStatementMetadata(perm.equals("Yes"), values[i]);
            } else if (key.equals("AdminStatementMetadata")) {
                String perm = values[i].getAttribute("Permission");
                adminStatementMetadata = new AdminStatementMetadata(perm.equals("Yes"), values[i]);
            } else if (key.equals("UI")) {
                ui = new UI(values[i]);
            } else {
                // Tags with no children, several children, or a child that is not single-valued
                // are dropped silently rather than rejected.
                XMLNode[] subs = values[i].getSubnodes();
                if (subs == null || subs.length != 1 || !subs[0].isSingleValued())
                    continue;
                // A repeated tag keeps its last value.
                data.put(key, subs[0].getValue());
            }
        }
    }

    /**
     * Hashtable rejects null, so key and value must be non-null.
     */
    public void set(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return (String) data.get(key);
    }
    
    public UI getUI() {
        return ui;
    }
        
    public void setUI(UI ui) {
        this.ui = ui;
    }

    public TransactionStatementMetadata getTransactionStatementMetadata() {
        return transactionStatementMetadata;
    }
       
    public void setTransactionStatementMetadata(TransactionStatementMetadata tsm) {
        transactionStatementMetadata = tsm;
    }

    public GroupTransactionStatementMetadata getGroupTransactionStatementMetadata() {
        return groupTransactionStatementMetadata;
    }
       
    public void setGroupTransactionStatementMetadata(GroupTransactionStatementMetadata gtsm) {
        groupTransactionStatementMetadata = gtsm;
    }

    public QueryStatementMetadata getQueryStatementMetadata() {
        return queryStatementMetadata;
    }
       
    public void setQueryStatementMetadata(QueryStatementMetadata qsm) {
        queryStatementMetadata = qsm;
    }

    public ReportStatementMetadata getReportStatementMetadata() {
        return reportStatementMetadata;
    }
       
    public void setReportStatementMetadata(ReportStatementMetadata rsm) {
        reportStatementMetadata = rsm;
    }

    public AdminStatementMetadata getAdminStatementMetadata() {
        return adminStatementMetadata;
    }
       
    public void setAdminStatementMetadata(AdminStatementMetadata asm) {
        adminStatementMetadata = asm;
    }

    public XMLNode toXMLNode() throws ICVException {
        XMLNode userProfileNode = new XMLNode();
        userProfileNode.setTag("UserProfile");
        XMLNode.Attribute[] attributes = new XMLNode.Attribute[1];
        attributes[0] = new XMLNode.Attribute();
        attributes[0].name = "Version";
        attributes[0].value = "1.0";
        userProfileNode.setAttributes(attributes);
        Enumeration keys = data.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // Each setting becomes a tag wrapping one value node, the exact shape the
            // constructor's fallback branch accepts, so settings round-trip.
            XMLNode value = new XMLNode();
            value.setTag(key);
            XMLNode valueValue = new XMLNode();
            valueValue.setValue(get(key));
            value.addSubnode(valueValue);
            userProfileNode.addSubnode(value);
        }
        // Every section that is set is written.
        if (ui != null)
            userProfileNode.addSubnode(ui.toXMLNode());
        // TransactionStatementMetadata returns the node it was parsed from, so its section is
        // written back as originally read.
        if (transactionStatementMetadata != null)
            userProfileNode.addSubnode(transactionStatementMetadata.toXMLNode());
        if (groupTransactionStatementMetadata != null)
            userProfileNode.addSubnode(groupTransactionStatementMetadata.toXMLNode());
        if (queryStatementMetadata != null)
            userProfileNode.addSubnode(queryStatementMetadata.toXMLNode());
        if (reportStatementMetadata != null)
            userProfileNode.addSubnode(reportStatementMetadata.toXMLNode());
        if (adminStatementMetadata != null)
            userProfileNode.addSubnode(adminStatementMetadata.toXMLNode());
        return userProfileNode;
    }
}
