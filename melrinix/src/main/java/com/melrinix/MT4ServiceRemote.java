package com.melrinix;

/**
 * Same members as MT4ServiceLocal, so only the type tells them apart.
 */
public interface MT4ServiceRemote extends com.telledor.jboss.JFXService {

}
