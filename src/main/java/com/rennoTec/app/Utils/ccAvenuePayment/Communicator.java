/*
 * Callback contract through which implementers receive response text and a selected action
 * identifier.
 */
package com.rennoTec.app.Utils.ccAvenuePayment;

public interface Communicator
{
	public void respond(String data);

	public void actionSelected(String id);
	
}
