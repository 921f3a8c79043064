package com.melrinix;

import com.telledor.Broker;

/**
 * Plays the JBoss server's part, which can't be had here. Arguments: terminal server host and port, broker, user, password.
 */
public class MT4ServiceExample {
	public static void main(String[] args) throws Exception {
		MT4Service service = new MT4Service();
		service.create();
		service.start();
		int session = service.connect(args[0], Integer.parseInt(args[1]), new Broker(args[2]), args[3], args[4]);
		System.out.println("Session " + session + ": account " + service.accountNumber(session) + " of " + service.accountName(session)
				+ ", balance " + service.accountBalance(session) + " " + service.accountCurrency(session));
		service.disconnect(session);
		service.stop();
		service.destroy();
	}
}
