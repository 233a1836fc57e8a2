/*
 * Declares one pay-side call that contacts customer service with event arguments.
 */
package com.selritra.api;

public interface IPayDelegate {
    void contactCustomerService(EventArgs eventArgs);
}
