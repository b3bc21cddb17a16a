package com.ibm.etill.framework.clientapi;

import org.w3c.dom.Element;

/**
 * Stand-in for the payment client's command response, which these machines lack: the return codes
 * and the object count read from the root element of the payment server's XML answer.
 */
public class PaymentServerResponse {
  private final short primaryRC;
  private final short secondaryRC;
  private final int objectCount;

  PaymentServerResponse(Element root) {
    primaryRC = Short.parseShort(root.getAttribute("primaryRC"));
    secondaryRC = Short.parseShort(root.getAttribute("secondaryRC"));
    objectCount = Integer.parseInt(root.getAttribute("objectCount"));
  }

  public short getPrimaryRC() {
    return primaryRC;
  }

  public short getSecondaryRC() {
    return secondaryRC;
  }

  public int getObjectCount() {
    return objectCount;
  }
}
