/*
 * Stand-in for com.ingenico.pclservice.TransactionIn of the card-terminal vendor's PCL service (a device
 * SDK that is not served). The app's code only declares fields of this type; it has no members.
 */
package com.ingenico.pclservice;

public class TransactionIn {
}
