/*
 * Holds display labels keyed by a type string, read from the Label children of a UI node and
 * written back in the same shape by toXMLNode.
 */
package jalrator.remote.client;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import jalrator.remote.util.xml.XMLNode;

public class UI implements Serializable {
    /**
     * Maps each Label Type to its Name; a repeated Type keeps the last Name read.
     */
    protected Hashtable data;

    public UI() {
        data = new Hashtable();
    }

    public UI(XMLNode node) {
        data = new Hashtable();
        XMLNode[] labels = node.getSubnodes("Label");
        if (labels == null)
            return;
        for (int i = 0; i < labels.length; i++) {
            String key = labels[i].getAttribute("Type");
            String label = labels[i].getAttribute("Name");
            data.put(key, label);
        }
    }

    /**
     * Returns null for a key with no label.
     */
    public String get(String key) {
        return (String) data.get(key);
    }

    /**
     * Hashtable rejects null, so neither key nor value may be null.
     */
    public void set(String key, String value) {
        data.put(key, value);
    }

    /**
     * Each entry is written as a Label with its key as Type and its label as Name, the form the
     * constructor reads.
     */
    public XMLNode toXMLNode() {
        XMLNode ui = new XMLNode();
        ui.setTag("UI");
        // Labels come out in Hashtable enumeration order, not the order they were read or set.
        Enumeration keys = data.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            XMLNode label = new XMLNode();
            label.setTag("Label");
            XMLNode.Attribute[] attributes = new XMLNode.Attribute[2];
            attributes[0] = new XMLNode.Attribute();
            attributes[0].name = "Type";
            attributes[0].value = key;
            attributes[1] = new XMLNode.Attribute();
            attributes[1].name = "Name";
            attributes[1].value = get(key);
            label.setAttributes(attributes);
            ui.addSubnode(label);
        }
        return ui;
    }
}
