/*
 * Declares a lifecycle contract with a create step and a destroy step.
 */
package com.melrinix;

public interface MT4ServiceManagement{
	/**
	 * Callers must catch or declare Exception, since any exception may escape.
	 */
	public void create()throws Exception;
	public void destroy();
}
