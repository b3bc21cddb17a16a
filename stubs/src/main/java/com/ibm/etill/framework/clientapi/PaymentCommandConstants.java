package com.ibm.etill.framework.clientapi;

/**
 * Stand-in for the payment client API's command constants, which these machines lack. The servlets
 * implement it but use none of its members, so it declares none.
 */
public interface PaymentCommandConstants {
}
