package com.melrinix;

public interface MT4ServiceManagement{
	public void create()throws Exception;
	/**
	 * Unlike create, this declares no checked exceptions, so implementations cannot throw them.
	 */
	public void destroy();
}
