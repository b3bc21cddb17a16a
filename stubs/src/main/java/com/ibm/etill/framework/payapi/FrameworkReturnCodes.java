package com.ibm.etill.framework.payapi;

/**
 * Stand-in for the payment framework's return codes, which these machines lack. The servlets
 * implement it but use none of its members, so it declares none.
 */
public interface FrameworkReturnCodes {
}
